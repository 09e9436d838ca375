/*
 * Derives the mod's folders from the game directory and holds the settings as one JsonObject in
 * static state. load starts from the defaults and overlays every top-level key of the file, or
 * writes the defaults when no file exists. Only then does it swap the object in, so readers see
 * either the old or the new settings, never a mix. Until load runs, the getters answer from the
 * defaults.
 */
package com.selladex.dlc_manager.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selladex.dlc_manager.platform.CrossPlatformRuntime;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The game folder's layout and the settings in config/dlc_manager.json. A missing file is written
 * with the defaults; a key missing from an existing file keeps its default.
 */
public final class DlcPathConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Initialised from the defaults so getters work before load; keys beyond the defaults, such as
     * the button coordinates, are kept when the file has them.
     */
    private static JsonObject settings = defaults();

    private DlcPathConfig() {
    }

    public static Path gameDir() {
        return CrossPlatformRuntime.gameDir();
    }

    public static Path configDir() {
        return gameDir().resolve("config");
    }

    public static Path dlcDir() {
        return gameDir().resolve("dlc");
    }

    public static Path updateDir() {
        return gameDir().resolve("dlc_updates");
    }

    public static void load() {
        Path file = configDir().resolve("dlc_manager.json");
        JsonObject loaded = defaults();
        try {
            if (Files.exists(file)) {
                // Each file key replaces the whole default value, and keys the defaults do not
                // know are added.
                GSON.fromJson(Files.readString(file), JsonObject.class).entrySet().forEach(e -> loaded.add(e.getKey(), e.getValue()));
            } else {
                Files.createDirectories(file.getParent());
                Files.writeString(file, GSON.toJson(loaded));
            }
        } catch (IOException e) {
            // A read or write failure stops load with an unchecked exception and leaves the
            // previous settings in place.
            throw new UncheckedIOException(e);
        }
        settings = loaded;
    }

    private static JsonObject defaults() {
        JsonObject json = new JsonObject();
        json.addProperty("releaseUrl", "");
        json.addProperty("serverPort", 25585);
        json.addProperty("showUpdateButton", true);
        json.addProperty("updateManager", true);
        json.addProperty("updateButtonLeft", false);
        json.addProperty("notice", "");
        json.addProperty("noticeUrl", "");
        json.addProperty("noticeButton", true);
        json.addProperty("noticePanel", false);
        json.addProperty("managerUrl", "");
        json.addProperty("managerNotice", "");
        return json;
    }

    public static String getString(String key) {
        JsonElement value = settings.get(key);
        // Absent and JSON null both read as "", so an unset releaseUrl looks the same as a blank
        // one to check.
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean getBoolean(String key) {
        // Called only with boolean keys that the defaults supply, so settings always holds them.
        return settings.get(key).getAsBoolean();
    }

    public static String getReleaseUrl() {
        return getString("releaseUrl");
    }

    public static int getServerPort() {
        return settings.get("serverPort").getAsInt();
    }

    public static boolean isUpdateButtonShown() {
        return getBoolean("showUpdateButton");
    }

    public static boolean isUpdateManagerOn() {
        return getBoolean("updateManager");
    }

    public static boolean shouldPlaceTitleUpdateButtonLeftOfTitle() {
        return getBoolean("updateButtonLeft");
    }

    public static boolean isNoticeButtonOn() {
        return getBoolean("noticeButton");
    }

    public static boolean isNoticePanelOn() {
        return getBoolean("noticePanel");
    }

    public static int[] computeTitleButtonPosition(int screenW, int screenH, int w, int h, int defaultX, int defaultY) {
        return position("titleButtonX", "titleButtonY", screenW, screenH, w, h, defaultX, defaultY);
    }

    public static int[] computeTitleUpdateButtonPosition(int screenW, int screenH, int w, int h, int defaultX, int defaultY) {
        return position("updateButtonX", "updateButtonY", screenW, screenH, w, h, defaultX, defaultY);
    }

    public static int[] computeNoticeButtonPosition(int screenW, int screenH, int w, int h, int defaultX, int defaultY) {
        return position("noticeButtonX", "noticeButtonY", screenW, screenH, w, h, defaultX, defaultY);
    }

    /** A configured coordinate replaces the default; either way the button is kept on screen. */
    private static int[] position(String keyX, String keyY, int screenW, int screenH, int w, int h, int defaultX, int defaultY) {
        // The coordinate keys are absent from the defaults, so only a file that sets them
        // overrides the caller's default.
        int x = settings.has(keyX) ? settings.get(keyX).getAsInt() : defaultX;
        int y = settings.has(keyY) ? settings.get(keyY).getAsInt() : defaultY;
        // Clamped to [0, screen size minus widget size]. Example: x 500 with screenW 400 and w 100
        // gives 300, and x -20 gives 0; when w exceeds screenW the upper bound is negative and the
        // result is 0.
        return new int[] {Math.max(0, Math.min(x, screenW - w)), Math.max(0, Math.min(y, screenH - h))};
    }
}
