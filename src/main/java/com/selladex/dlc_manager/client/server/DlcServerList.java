/*
 * Keeps the remembered servers and the last selected key in static state, stored as
 * dlc_manager_servers.json in the config folder. load replaces both fields with the file's
 * contents, setEntries and setLastSelectedKey change them in memory, and only save writes them
 * back. Callers must therefore save after any change they want kept.
 */
package com.selladex.dlc_manager.client.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.selladex.dlc_manager.core.DlcPathConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class DlcServerList {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * getEntries hands out this live list, so additions made to it are written by the next save.
     */
    private static List<DlcServerEntry> entries = new ArrayList<>();
    private static String lastSelectedKey;

    private DlcServerList() {
    }

    private static final class Data {
        List<DlcServerEntry> entries;
        String lastSelectedKey;
    }

    private static Path file() {
        return DlcPathConfig.configDir().resolve("dlc_manager_servers.json");
    }

    public static void load() {
        Data data = null;
        try {
            data = GSON.fromJson(Files.readString(file()), Data.class);
        } catch (IOException | JsonParseException e) {
            // A missing or broken file starts an empty list.
        }
        // A file whose entries key is absent still yields an empty mutable list, never null.
        entries = data == null || data.entries == null ? new ArrayList<>() : data.entries;
        lastSelectedKey = data == null ? null : data.lastSelectedKey;
    }

    public static void save() {
        Data data = new Data();
        data.entries = entries;
        data.lastSelectedKey = lastSelectedKey;
        try {
            Files.createDirectories(file().getParent());
            Files.writeString(file(), GSON.toJson(data));
        } catch (IOException e) {
            // Losing the remembered servers is not worth breaking the screen that saved them.
        }
    }

    public static List<DlcServerEntry> getEntries() {
        return entries;
    }

    public static void setEntries(List<DlcServerEntry> list) {
        // Copied, so later changes to the caller's list do not reach the stored entries, and an
        // immutable list passed in can still be modified here.
        entries = new ArrayList<>(list);
    }

    public static void setLastSelectedKey(String key) {
        lastSelectedKey = key;
    }
}
