// Stand-in for Minecraft's Language (the game is not rebuilt here).
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/** English texts from assets/<namespace>/lang/en_us.json, for minecraft and every loaded mod. */
public final class Language {
    private static Map<String, String> table;

    private Language() {
    }

    /** The text for the key, or the key itself when no file has it. */
    public static synchronized String getOrDefault(String key) {
        // Loads once, on the first lookup, and only English, where Minecraft swaps its table when
        // the chosen language changes.
        if (table == null) {
            table = load();
        }
        return table.getOrDefault(key, key);
    }

    private static Map<String, String> load() {
        Map<String, String> loaded = new HashMap<>();
        List<String> namespaces = new ArrayList<>(FabricLoader.getInstance().modIds());
        namespaces.add(0, "minecraft");
        try {
            for (String namespace : namespaces) {
                String path = "assets/" + namespace + "/lang/en_us.json";
                for (URL url : Collections.list(Language.class.getClassLoader().getResources(path))) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        loaded.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return loaded;
    }
}
