/*
 * Mutable data holder that lists memory banks as summaries, each pairing an id and display name
 * with a file name.
 */
package dev.bradevio.persistence.schema;

import java.util.ArrayList;
import java.util.List;

public final class ManifestFile {
    public int schemaVersion = SchemaV1.VERSION;
    public List<BankSummary> banks = new ArrayList<>();

    public static final class BankSummary {
        public String bankId;
        public String displayName;
        public String fileName;
    }
}
