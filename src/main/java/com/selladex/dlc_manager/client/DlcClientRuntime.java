package com.selladex.dlc_manager.client;

import com.selladex.dlc_manager.client.update.DlcUpdateClient;
import com.selladex.dlc_manager.client.update.DlcUpdateService;
import com.selladex.dlc_manager.core.DlcPathConfig;

import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;

/** The client-side work behind DlcManagerClient's commands, buttons and events. */
public final class DlcClientRuntime {
    private DlcClientRuntime() {
    }

    /** The first widget among the screen's children whose label is that translation key. */
    public static class_339 findButtonByKey(class_437 screen, String key) {
        for (class_364 child : screen.method_25396()) {
            if (child instanceof class_339 widget
                && widget.method_25369().method_10851() instanceof class_2588 contents
                && key.equals(contents.method_11022())) {
                return widget;
            }
        }
        return null;
    }

    public static boolean canOpenServerManager() {
        return false;
    }

    public static void openManagerFromCommand() {
    }

    public static void openSelfUpdateFromCommand() {
        DlcUpdateService.UpdateCheckResult check = DlcUpdateService.checkForUpdates(true);
        if (check.error != null) {
            DlcUpdateClient.toast("dlc_manager.update.check_failed", check.error);
        } else {
            DlcUpdateClient.showPrompt(class_310.method_1551().field_1755, check);
        }
    }

    public static void openUpdateManagerFromCommand() {
        DlcUpdateClient.openUpdateManager(class_310.method_1551().field_1755);
    }

    public static void openUpdatePromptFromCommand() {
        DlcUpdateService.UpdateCheckResult check = DlcUpdateService.checkForUpdates(true);
        if (check.hasUpdates()) {
            DlcUpdateClient.showPrompt(class_310.method_1551().field_1755, check);
        } else if (check.error != null) {
            DlcUpdateClient.toast("dlc_manager.update.check_failed", check.error);
        } else {
            DlcUpdateClient.toast("dlc_manager.update.up_to_date");
        }
    }

    public static void openServerManagerFromCommand() {
    }

    public static void openServerManagerFromIngame(class_437 parent) {
    }

    public static void maybeOpenManagerOnFirstRun(class_437 screen) {
    }

    private static boolean startupChecked;

    public static void runStartupChecksAsync(class_437 screen) {
        if (startupChecked || !DlcPathConfig.isUpdateManagerOn() || DlcPathConfig.getReleaseUrl().isBlank()) {
            return;
        }
        startupChecked = true;
        // The feed may be slow to answer, so the title screen is not held up by it.
        Thread worker = new Thread(() -> {
            DlcUpdateService.UpdateCheckResult check = DlcUpdateService.checkForUpdates(false);
            if (check.hasUpdates()) {
                class_310 client = class_310.method_1551();
                client.execute(() -> {
                    if (client.field_1755 == screen) {
                        DlcUpdateClient.showPrompt(screen, check);
                    }
                });
            }
        }, "dlc-startup-update-check");
        worker.setDaemon(true);
        worker.start();
    }

    public static boolean shouldShowMainMenuNoticeButton() {
        return false;
    }

    public static boolean shouldShowMainMenuNoticePanel() {
        return false;
    }

    public static void openNoticeFromTitle(class_437 screen) {
    }

    public static void renderTitleNoticePanel(class_437 screen, class_332 context, int mouseX, int mouseY) {
    }

    public static boolean handleTitleNoticePanelClick(class_437 screen, double mouseX, double mouseY, int button) {
        return false;
    }

    public static boolean handleTitleNoticePanelScroll(class_437 screen, double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    public static boolean handleTitleNoticePanelRelease(class_437 screen, double mouseX, double mouseY, int button) {
        return false;
    }

    public static void syncEnabledResourcePacks() {
    }
}
