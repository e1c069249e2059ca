package dev.bradevio.data;

/**
 * A label attached to containers. Equality is by label, so two tags with the same text are the
 * same tag.
 */
public record Tag(String label) {

    /** Surrounding whitespace is trimmed, e.g. " ores " becomes "ores". */
    public static Tag of(String text) {
        return new Tag(text.trim());
    }
}
