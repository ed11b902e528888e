/* Stand-in for Minecraft's Language: the en_us translations, loaded once from every
   assets/<ns>/lang/en_us.json on the class path for "minecraft" and each loaded mod. */
package net.minecraft.locale;

import com.google.gson.JsonParser;
import net.neoforged.fml.loading.FMLLoader;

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

/**
 * Reads only en_us files once and never reloads, whereas the game's language follows the selected
 * locale and resource packs.
 */
public class Language {
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    private Language() {
        List<String> namespaces = new ArrayList<>(List.of("minecraft"));
        FMLLoader.getLoadingModList().getMods().forEach(m -> namespaces.add(m.getModId()));
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        try {
            for (String ns : namespaces) {
                for (URL url : Collections.list(cl.getResources("assets/" + ns + "/lang/en_us.json"))) {
                    try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(r).getAsJsonObject().entrySet()
                                .forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return table.containsKey(key);
    }
}
