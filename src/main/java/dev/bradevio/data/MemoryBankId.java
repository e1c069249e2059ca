package dev.bradevio.data;

/**
 * Stable internal id.
 */
public record MemoryBankId(String value) {
}
