/*
 * Redirects the manager to an external page when managerUrl is set: the confirm screen shows the
 * managerNotice text over the given manager screen, and true tells the caller not to open the
 * manager itself.
 */
package com.selladex.dlc_manager.client.remote;

import com.selladex.dlc_manager.client.screen.DlcRedirectConfirmScreen;
import com.selladex.dlc_manager.core.DlcPathConfig;

import net.minecraft.class_310;
import net.minecraft.class_437;

public final class DlcRemoteManager {
    private DlcRemoteManager() {
    }

    public static boolean tryShowFromManager(class_437 managerScreen) {
        String url = DlcPathConfig.getString("managerUrl");
        if (url.isBlank()) {
            return false;
        }
        class_310.method_1551().method_1507(new DlcRedirectConfirmScreen(managerScreen, url, DlcPathConfig.getString("managerNotice")));
        return true;
    }
}
