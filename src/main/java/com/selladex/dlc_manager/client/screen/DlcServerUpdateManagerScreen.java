/*
 * Compares the server's installed versions with the versions offered by the server-side release
 * feed. refreshData, run from the constructor, fetches both and then replaces the check's current
 * versions with the ones the server reported, so the update screen opened from here works from the
 * server's state. The open-update button passes that check and the entry on, and its flag is set
 * only when both the info and the check exist.
 */
package com.selladex.dlc_manager.client.screen;

import com.selladex.dlc_manager.DlcManagerClient;
import com.selladex.dlc_manager.client.server.DlcServerEntry;
import com.selladex.dlc_manager.client.server.DlcServerInfo;
import com.selladex.dlc_manager.client.update.DlcPackReleaseUpdateService;

import java.io.IOException;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class DlcServerUpdateManagerScreen extends class_437 {
    private final class_437 parent;
    private final DlcServerEntry entry;
    private DlcServerInfo info;
    /**
     * Null when the feed check threw; feedLine then holds the error text.
     */
    private DlcPackReleaseUpdateService.CheckResult serverCheck;
    private class_2561 feedLine;

    public DlcServerUpdateManagerScreen(class_437 parent, DlcServerEntry entry) {
        super(class_2561.method_43471("dlc_manager.update.manager_title"));
        this.parent = parent;
        this.entry = entry;
        // Run from the constructor rather than from init, so resizing does not query the server
        // and the feed again.
        refreshData();
    }

    public void refreshData() {
        this.info = DlcManagerClient.fetchServerInfo(this.entry);
        try {
            this.serverCheck = DlcPackReleaseUpdateService.check(DlcPackReleaseUpdateService.Side.SERVER);
            this.feedLine = DlcServerMaLiLibScreen.versions("dlc_manager.server.feed_versions", this.serverCheck.targetBase, this.serverCheck.targetDlc);
        } catch (IOException e) {
            this.serverCheck = null;
            this.feedLine = class_2561.method_43469("dlc_manager.server.feed_failed", e.getMessage());
        }
        // Without server info, the check keeps whatever current versions the feed check set.
        if (this.info != null && this.serverCheck != null) {
            // The feed knows only its own versions; what is installed is the server's to say.
            this.serverCheck.currentBase = this.info.base;
            this.serverCheck.currentDlc = this.info.dlc;
        }
    }

    @Override
    protected void method_25426() {
        // Two 100-wide buttons with a 6-pixel gap, centred from the centre - 103 to the centre +
        // 103.
        int x = this.field_22789 / 2 - 103;
        int y = this.field_22790 - 40;
        // The flag set on this button is true only when both the server info and the feed check
        // exist, the two things the update screen is given.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("dlc_manager.server.open_update"),
                button -> DlcServerMaLiLibScreen.open(new DlcPackReleaseUpdateScreen(this, this.serverCheck, this.entry)))
                .method_46434(x, y, 100, 20).method_46431()).field_22763 = this.info != null && this.serverCheck != null;
        this.method_37063(class_4185.method_46430(class_2561.method_43471("dlc_manager.back"),
                button -> DlcServerMaLiLibScreen.open(this.parent)).method_46434(x + 106, y, 100, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        DlcScreenCompat.renderBackground(this, guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
        DlcServerMaLiLibScreen.renderServerLines(this, guiGraphics, this.entry, this.info);
        // The feed line sits at y 68, under the address and server versions at 40 and 54.
        guiGraphics.method_27534(this.field_22793, this.feedLine, this.field_22789 / 2, 68, 0xDCDCDC);
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }
}
