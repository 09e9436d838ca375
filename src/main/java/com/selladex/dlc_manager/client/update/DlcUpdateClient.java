package com.selladex.dlc_manager.client.update;

import net.minecraft.class_437;

public final class DlcUpdateClient {
    private DlcUpdateClient() {
    }

    public static void openUpdateManager(class_437 parent) {
    }

    public static void showPrompt(class_437 parent, DlcUpdateService.UpdateCheckResult result) {
    }
}
