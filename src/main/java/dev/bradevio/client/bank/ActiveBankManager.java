package dev.bradevio.client.bank;

import dev.bradevio.BradevioCore;
import dev.bradevio.data.MemoryBank;
import dev.bradevio.data.MemoryBankId;
import dev.bradevio.persistence.MemoryBankRepository;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Classifies the current connection as singleplayer world or multiplayer server, derives a stable ID for it,
 * and loads, saves and drops the active bank.
 *
 * <p>Static instance convention: the last constructed manager is available through {@link #instance()}.
 *
 * <p>Bank ID conventions ({@link MemoryBankId}): singleplayer uses a marker ID stored in the world folder
 * ({@code sp_} prefix), multiplayer is derived from the server address ({@code mp_} prefix).
 */
public final class ActiveBankManager {
    /**
     * Set by the constructor. The last manager built wins, and the value is null until one is
     * built.
     */
    private static ActiveBankManager instance;

    private final MemoryBankRepository repository;
    private MemoryBank activeBank;

    public ActiveBankManager(MemoryBankRepository repository) {
        this.repository = repository;
        instance = this;
    }

    public static ActiveBankManager instance() {
        return instance;
    }

    /** Current bank; {@code null} while not in a world — see {@link #onWorldLeave()}. */
    public MemoryBank activeBank() {
        return activeBank;
    }

    public MemoryBankRepository repository() {
        return repository;
    }

    /**
     * Called on joining a world or server.
     *
     * <p>Loads the bank for this world/server if the repository lists it; otherwise, or if the manifest
     * or the bank can't be read, starts a fresh empty {@link MemoryBank} with the same ID and logs a warning
     * on read failures.
     */
    public void onWorldJoin(Minecraft client) {
        // The ID and display name are resolved before any I/O, so every fallback path still makes
        // a bank under the same ID.
        MemoryBankId id = resolveBankId(client);
        String displayName = resolveDisplayName(client);

        boolean known;
        try {
            // The manifest is checked first, so an unknown world starts empty without trying to
            // load it.
            known = repository.listBanks().stream().anyMatch(b -> b.bankId.equals(id.value()));
        } catch (IOException e) {
            BradevioCore.LOGGER.warn("Failed to read memory bank manifest, starting a fresh bank for {}",
                    id.value(), e);
            activeBank = new MemoryBank(id, displayName);
            return;
        }

        if (!known) {
            activeBank = new MemoryBank(id, displayName);
            return;
        }

        try {
            activeBank = repository.load(id);
        } catch (IOException e) {
            BradevioCore.LOGGER.warn("Failed to load memory bank {}, starting fresh", id.value(), e);
            activeBank = new MemoryBank(id, displayName);
        }
    }

    /** Called on disconnect; saves (if anything is live) and drops the active bank. */
    public void onWorldLeave() {
        // save() returns early when no bank is loaded, so a repeated disconnect is harmless.
        save();
        activeBank = null;
    }

    /**
     * Saves the live bank through the repository; failures are logged.
     *
     * <p>A no-op if {@link #activeBank()} is {@code null}, so it can be called while not in a world.
     */
    public void save() {
        if (activeBank == null) {
            return;
        }
        try {
            repository.save(activeBank);
        } catch (IOException e) {
            BradevioCore.LOGGER.error("Failed to save memory bank {}", activeBank.id().value(), e);
        }
    }

    private static MemoryBankId resolveBankId(Minecraft client) {
        // An integrated server takes precedence over getCurrentServer(). Both checks must pass
        // before the world marker is used.
        if (client.isLocalServer() && client.getSingleplayerServer() != null) {
            return new MemoryBankId("sp_" + worldMarkerId(client.getSingleplayerServer()));
        }
        ServerData server = client.getCurrentServer();
        if (server != null) {
            // The address is sanitized, e.g. "My Server:25565" becomes "mp_my_server_25565".
            return new MemoryBankId("mp_" + sanitize(server.ip));
        }
        // Every connection that is neither singleplayer nor a known server shares this one bank.
        return new MemoryBankId("unknown");
    }

    /**
     * A stable ID per world, stored in the world folder ({@code bradevio_bank_id.txt}).
     * If the file is missing or empty, a new {@code UUID.randomUUID()} is written to it.
     * If the file can't be read or written, falls back to the sanitized level name.
     */
    private static String worldMarkerId(MinecraftServer server) {
        Path markerFile = server.getWorldPath(LevelResource.ROOT).resolve("bradevio_bank_id.txt");
        try {
            if (Files.exists(markerFile)) {
                // Trimmed so that a trailing newline does not change the ID.
                String existing = Files.readString(markerFile, StandardCharsets.UTF_8).trim();
                if (!existing.isEmpty()) {
                    return existing;
                }
            }
            String fresh = UUID.randomUUID().toString();
            // The new UUID is saved, so the world keeps its bank when the level is renamed.
            Files.writeString(markerFile, fresh, StandardCharsets.UTF_8);
            return fresh;
        } catch (IOException e) {
            BradevioCore.LOGGER.warn("Failed to read/write world bank-id marker, falling back to level name", e);
            // This fallback is not saved. If the marker can be written later, a new UUID replaces
            // it and the bank ID changes.
            return sanitize(server.getWorldData().getLevelName());
        }
    }

    private static String resolveDisplayName(Minecraft client) {
        if (client.isLocalServer() && client.getSingleplayerServer() != null) {
            return client.getSingleplayerServer().getWorldData().getLevelName();
        }
        ServerData server = client.getCurrentServer();
        return server != null ? server.name : "Unknown world";
    }

    private static String sanitize(String raw) {
        // Locale.ROOT keeps lowercasing the same in every locale. For example, "My World!" becomes
        // "my_world_".
        return raw.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9._-]", "_");
    }
}
