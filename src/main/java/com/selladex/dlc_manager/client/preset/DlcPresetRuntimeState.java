package com.selladex.dlc_manager.client.preset;

import java.util.List;

public final class DlcPresetRuntimeState {
    private DlcPresetRuntimeState() {
    }

    public static void reload() {
    }

    public static List<DlcPresetEntry> getPresets() {
        return List.of();
    }

    public static DlcPresetStatus getPresetStatus(String id) {
        return DlcPresetStatus.OFF;
    }

    public static boolean isPresetEnabled(String id) {
        return false;
    }

    public static void setPresetEnabled(String id, boolean enabled) {
    }

    public static boolean isPresetBlocked(String id) {
        return false;
    }

    public static List<String> getPresetBlockerNames(String id, String lang) {
        return List.of();
    }
}
