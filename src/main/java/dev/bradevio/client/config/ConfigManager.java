package dev.bradevio.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import dev.bradevio.BradevioCore;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Holds the one live {@link BradevioConfig}, read from and written to {@code config.json} in the
 * folder given to {@link #init}.
 */
public final class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static Path file;
    private static BradevioConfig config = new BradevioConfig();

    private ConfigManager() {
    }

    /** Reads the config; a missing or unreadable file gives a fresh {@link BradevioConfig}. */
    public static void init(Path folder) {
        file = folder.resolve("config.json");
        config = new BradevioConfig();
        if (!Files.exists(file)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            BradevioConfig read = GSON.fromJson(reader, BradevioConfig.class);
            // Gson returns null for an empty file, which keeps the fresh config.
            if (read != null) {
                config = read;
            }
        } catch (IOException | JsonParseException e) {
            BradevioCore.LOGGER.warn("Failed to read config {}, using defaults", file, e);
        }
    }

    /** The live instance: every reader sees changes made to it. */
    public static BradevioConfig config() {
        return config;
    }

    /** Writes the live config; failures are logged. */
    public static void save() {
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException e) {
            BradevioCore.LOGGER.error("Failed to save config {}", file, e);
        }
    }
}
