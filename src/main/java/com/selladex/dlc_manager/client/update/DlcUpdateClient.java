/*
 * Opens the release update screen, either on demand after a fresh check or as a prompt for a check
 * already made, and shows failures as a titled notification.
 */
package com.selladex.dlc_manager.client.update;

import com.selladex.dlc_manager.client.screen.DlcPackReleaseUpdateScreen;
import com.selladex.dlc_manager.client.screen.DlcScreenCompat;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

public final class DlcUpdateClient {
    private DlcUpdateClient() {
    }

    public static void openUpdateManager(class_437 parent) {
        // The forced check ignores any skipped release; on failure no screen opens and the error
        // text fills the toast's argument.
        DlcUpdateService.UpdateCheckResult check = DlcUpdateService.checkForUpdates(true);
        if (check.error != null) {
            toast("dlc_manager.update.check_failed", check.error);
            return;
        }
        class_310.method_1551().method_1507(new DlcPackReleaseUpdateScreen(parent, check.result));
    }

    public static void showPrompt(class_437 parent, DlcUpdateService.UpdateCheckResult result) {
        // The extra true argument is the only difference from the screen that openUpdateManager
        // opens.
        class_310.method_1551().method_1507(new DlcPackReleaseUpdateScreen(parent, result.result, true));
    }

    public static void toast(String key, Object... args) {
        DlcScreenCompat.addOrUpdatePeriodicNotification(
            class_310.method_1551().method_1566(),
            class_2561.method_43471("dlc_manager.update.manager_title"),
            class_2561.method_43469(key, args)
        );
    }
}
