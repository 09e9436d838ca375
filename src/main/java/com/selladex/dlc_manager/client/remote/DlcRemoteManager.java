package com.selladex.dlc_manager.client.remote;

import net.minecraft.class_437;

public final class DlcRemoteManager {
    private DlcRemoteManager() {
    }

    public static boolean tryShowFromManager(class_437 managerScreen) {
        return false;
    }
}
