// Stand-in for Minecraft's TranslatableTextContent (class_2588): resolves keys through every
// assets/<mod id>/lang/en_us.json on the class path (the mods' ids come from their fabric.mod.json).
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class class_2588 implements class_7417 {
    private static Map<String, String> translations;
    private final String key;
    private final Object[] args;

    public class_2588(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public String method_11022() {
        return key;
    }

    @Override
    public String text() {
        // Only en_us files are read, whatever language the options select. A missing key shows as
        // the key itself, as in the game.
        String format = translations().getOrDefault(key, key);
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] instanceof class_2561 text ? text.getString() : args[i];
        }
        try {
            // String.format accepts more conversions than the game's own %s-only parser does.
            return values.length == 0 ? format : String.format(format, values);
        } catch (java.util.IllegalFormatException e) {
            return format;
        }
    }

    private static synchronized Map<String, String> translations() {
        if (translations == null) {
            translations = new HashMap<>();
            ClassLoader loader = class_2588.class.getClassLoader();
            Gson gson = new Gson();
            try {
                load(loader, gson, "minecraft");
                for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                    try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        load(loader, gson, gson.fromJson(reader, JsonObject.class).get("id").getAsString());
                    }
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return translations;
    }

    private static void load(ClassLoader loader, Gson gson, String id) throws java.io.IOException {
        URL url = loader.getResource("assets/" + id + "/lang/en_us.json");
        if (url != null) {
            try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                gson.fromJson(reader, JsonObject.class).entrySet().forEach(e -> translations.put(e.getKey(), e.getValue().getAsString()));
            }
        }
    }
}
