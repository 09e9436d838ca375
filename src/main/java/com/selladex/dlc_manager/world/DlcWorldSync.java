package com.selladex.dlc_manager.world;

public final class DlcWorldSync {
    private DlcWorldSync() {
    }

    public static void register() {
    }
}
