package com.selladex.dlc_manager.server;

public final class DlcServerCommands {
    private DlcServerCommands() {
    }

    public static void register() {
    }
}
