/*
 * Checks the version of a loaded bank file and returns the same object unchanged, because version
 * 1 is the only version it accepts.
 */
package dev.bradevio.persistence.schema;

public final class SchemaMigrator {
    private SchemaMigrator() {
    }

    public static SchemaV1.BankFile migrateToCurrent(SchemaV1.BankFile file) {
        // Any other version, older or newer, throws IllegalArgumentException instead of being
        // converted.
        if (file.schemaVersion != SchemaV1.VERSION) {
            throw new IllegalArgumentException("Unknown memory bank schema version: " + file.schemaVersion);
        }

        return file;
    }
}
