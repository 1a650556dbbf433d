// Stand-in for the game (see README): translations, read from each loaded mod's
// assets/<modid>/lang/en_us.json with Gson, beside the few of the game's own keys the mod uses.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>(Map.of(
            "gui.cancel", "Cancel", "options.on", "ON", "options.off", "OFF"));

    private Language() {
    }

    public static void load(String modid) {
        String path = "assets/" + modid + "/lang/en_us.json";
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                return;
            }
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .entrySet().forEach(entry -> TRANSLATIONS.put(entry.getKey(), entry.getValue().getAsString()));
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
    }

    /** The key's text, or the key itself when there is none. */
    public static String get(String key) {
        return TRANSLATIONS.getOrDefault(key, key);
    }
}
