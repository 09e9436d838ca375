/*
 * Holds one preset as read by Gson: the DLC ids it turns on, the presets it conflicts with, name
 * and tip maps by language, and an alarm flag; the lists stay empty when the JSON leaves them out.
 */
package com.selladex.dlc_manager.client.preset;

import java.util.List;
import java.util.Map;

/** One preset of dlc/presets.json. */
public class DlcPresetEntry {
    String id;
    Map<String, String> name;
    Map<String, String> tip;
    boolean alarm;
    List<String> dlcs = List.of();
    List<String> conflicts = List.of();

    public String getId() {
        return id;
    }

    public String resolveDisplayName(String lang) {
        return resolve(name, lang, id);
    }

    public String resolveTip(String lang) {
        return resolve(tip, lang, "");
    }

    public boolean isAlarm() {
        return alarm;
    }

    /**
     * Tries the language, then en_us, then the fallback, so a missing name map yields the id.
     */
    private static String resolve(Map<String, String> texts, String lang, String fallback) {
        if (texts == null) {
            return fallback;
        }
        return texts.getOrDefault(lang, texts.getOrDefault("en_us", fallback));
    }
}
