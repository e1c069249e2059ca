// Stand-in for Minecraft's Registry (the game is not rebuilt here).
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public final class Registry<T> {
    private final Map<Identifier, T> byId = new HashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();

    /** Registers under the minecraft namespace. */
    public <V extends T> V register(String path, V value) {
        Identifier id = Identifier.fromNamespaceAndPath("minecraft", path);
        // A repeated path silently replaces the earlier value, where Minecraft's registry throws
        // on a duplicate key.
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public Identifier getKey(T value) {
        return byValue.get(value);
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }
}
