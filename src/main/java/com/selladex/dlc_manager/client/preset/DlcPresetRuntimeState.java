/*
 * Keeps the preset list and the set of enabled DLC ids in static fields, filled from presets.json
 * in the DLC folder and from a state file in the config folder the first time any query needs
 * them. A preset's status is derived rather than stored, by counting how many of its DLCs are in
 * the enabled set. Enabling or disabling a preset adds or removes its DLCs and rewrites the state
 * file at once; because the set is shared, one preset's change can alter another preset's status.
 */
package com.selladex.dlc_manager.client.preset;

import com.google.gson.Gson;
import com.selladex.dlc_manager.core.DlcPathConfig;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Read on first use, so the server side and the pack sync need no screen. */
public final class DlcPresetRuntimeState {
    private static final Gson GSON = new Gson();
    private static List<DlcPresetEntry> presets;
    /**
     * Null means not loaded; enabled() checks it, and reload fills presets first, so presets is
     * set whenever this is.
     */
    private static Set<String> enabled;

    private DlcPresetRuntimeState() {
    }

    public static void reload() {
        DlcPresetEntry[] read = read(DlcPathConfig.dlcDir().resolve("presets.json"), DlcPresetEntry[].class);
        presets = read == null ? List.of() : List.of(read);
        State state = read(stateFile(), State.class);
        enabled = new LinkedHashSet<>(state == null ? List.of() : state.enabled);
    }

    public static List<DlcPresetEntry> getPresets() {
        // Called for its loading side effect, so presets is never returned null.
        enabled();
        return presets;
    }

    public static DlcPresetStatus getPresetStatus(String id) {
        DlcPresetEntry entry = find(id);
        // Example: dlcs [a, b, c] with only a enabled gives PART; an unknown id or an empty dlcs
        // list gives OFF.
        long on = entry == null ? 0 : entry.dlcs.stream().filter(enabled()::contains).count();
        return on == 0 ? DlcPresetStatus.OFF : on == entry.dlcs.size() ? DlcPresetStatus.ON : DlcPresetStatus.PART;
    }

    public static boolean isPresetEnabled(String id) {
        return getPresetStatus(id) == DlcPresetStatus.ON;
    }

    public static void setPresetEnabled(String id, boolean enable) {
        // The id must name a loaded preset.
        DlcPresetEntry entry = find(id);
        if (enable) {
            enabled().addAll(entry.dlcs);
        } else {
            enabled().removeAll(entry.dlcs);
        }
        try {
            // Written as {"enabled": [...]}, the shape State reads back.
            Files.writeString(stateFile(), GSON.toJson(Map.of("enabled", enabled)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static boolean isPresetBlocked(String id) {
        return !blockers(id).isEmpty();
    }

    public static List<String> getPresetBlockerNames(String id, String lang) {
        return blockers(id).stream().map(entry -> entry.resolveDisplayName(lang)).toList();
    }

    public static List<String> getDlcIds() {
        // Every subdirectory of the DLC folder counts as a DLC, sorted by name; a missing folder
        // gives an empty list.
        File[] dirs = DlcPathConfig.dlcDir().toFile().listFiles(File::isDirectory);
        return dirs == null ? List.of() : Arrays.stream(dirs).map(File::getName).sorted().toList();
    }

    public static boolean isDlcEnabled(String dlcId) {
        return enabled().contains(dlcId);
    }

    private static List<DlcPresetEntry> blockers(String id) {
        DlcPresetEntry entry = find(id);
        // Only the checked preset's own conflicts list is consulted, and a conflicting preset
        // blocks as soon as any one of its DLCs is enabled.
        return getPresets().stream()
            .filter(other -> entry != null && entry.conflicts.contains(other.id) && getPresetStatus(other.id) != DlcPresetStatus.OFF)
            .toList();
    }

    private static DlcPresetEntry find(String id) {
        return getPresets().stream().filter(entry -> entry.id.equals(id)).findFirst().orElse(null);
    }

    private static Set<String> enabled() {
        if (enabled == null) {
            reload();
        }
        return enabled;
    }

    private static Path stateFile() {
        return DlcPathConfig.configDir().resolve("dlc_manager_state.json");
    }

    private static <T> T read(Path file, Class<T> type) {
        try {
            // A missing file reads as null, which reload turns into an empty list or set.
            return Files.exists(file) ? GSON.fromJson(Files.readString(file), type) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static final class State {
        List<String> enabled = List.of();
    }
}
