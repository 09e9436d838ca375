package com.selladex.dlc_manager.client;

import com.selladex.dlc_manager.DlcManagerClient;
import com.selladex.dlc_manager.client.screen.DlcScreenCompat;
import com.selladex.dlc_manager.client.screen.DlcServerMaLiLibScreen;
import com.selladex.dlc_manager.client.server.DlcServerEntry;
import com.selladex.dlc_manager.client.server.DlcServerList;

import net.minecraft.class_2561;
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
        return class_310.method_1551().method_1558() != null;
    }

    public static void openManagerFromCommand() {
    }

    public static void openSelfUpdateFromCommand() {
    }

    public static void openUpdateManagerFromCommand() {
    }

    public static void openUpdatePromptFromCommand() {
    }

    public static void openServerManagerFromCommand() {
        openServerManagerFromIngame(class_310.method_1551().field_1755);
    }

    public static void openServerManagerFromIngame(class_437 parent) {
        class_310 client = class_310.method_1551();
        if (!canOpenServerManager()) {
            DlcScreenCompat.addOrUpdatePeriodicNotification(client.method_1566(),
                    class_2561.method_43471("dlc_manager.server.manage"),
                    class_2561.method_43471("dlc_manager.server.not_connected"));
            return;
        }
        DlcServerEntry entry = DlcManagerClient.createEntryFromServer(client.method_1558());
        // From the file, so a password saved in an earlier session is filled in.
        DlcServerList.load();
        DlcServerEntry saved = DlcManagerClient.findEntryByKey(entry.getKey());
        if (saved != null) {
            entry.password = saved.password;
        }
        client.method_1507(new DlcServerMaLiLibScreen(parent, entry));
    }

    public static void maybeOpenManagerOnFirstRun(class_437 screen) {
    }

    public static void runStartupChecksAsync(class_437 screen) {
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
