// Stand-in for Minecraft's Component (the game is not rebuilt here).
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.Locale;

import net.minecraft.locale.Language;

public final class Component {
    private final String literal;
    private final String key;
    private final Object[] args;

    private Component(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null, new Object[0]);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(null, key, args);
    }

    /** A key's English text with each %s filled from the arguments; an unknown key shows as itself. */
    public String getString() {
        if (key == null) {
            return literal;
        }
        String pattern = Language.getOrDefault(key);
        if (args.length == 0) {
            return pattern;
        }
        Object[] filled = Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : arg).toArray();
        return String.format(Locale.ROOT, pattern, filled);
    }
}
