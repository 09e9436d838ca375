/*
 * Manages one server entry: each init fetches the server's info, shows the address and versions,
 * and offers a password field with a save button, plus buttons to the preset manager, the server
 * update manager and back. The static helpers open, renderServerLines and versions are shared with
 * the server update screen. refreshAfterPresetChange sends every local preset's status to the
 * server and then fetches the info again; a failed send leaves its message shown in red under the
 * password field.
 */
package com.selladex.dlc_manager.client.screen;

import com.selladex.dlc_manager.DlcManagerClient;
import com.selladex.dlc_manager.client.preset.DlcPresetEntry;
import com.selladex.dlc_manager.client.preset.DlcPresetRuntimeState;
import com.selladex.dlc_manager.client.preset.DlcPresetStatus;
import com.selladex.dlc_manager.client.server.DlcServerConnection;
import com.selladex.dlc_manager.client.server.DlcServerEntry;
import com.selladex.dlc_manager.client.server.DlcServerInfo;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class DlcServerMaLiLibScreen extends class_437 {
    private final class_437 parent;
    private final DlcServerEntry entry;
    /**
     * Null when the server did not answer; render and getPresetStatus treat that as unreachable
     * and OFF.
     */
    private DlcServerInfo info;
    private class_342 passwordField;
    /**
     * Empty after a successful push, otherwise the last push's error message.
     */
    private String message = "";

    public DlcServerMaLiLibScreen(class_437 parent, DlcServerEntry entry) {
        super(class_2561.method_43471("dlc_manager.server.manage"));
        this.parent = parent;
        this.entry = entry;
    }

    @Override
    protected void method_25426() {
        // On every init, so the versions an update set show on return.
        this.info = DlcManagerClient.fetchServerInfo(this.entry);
        int x = this.field_22789 / 2 - 100;
        // The field, 146 wide at x, and the 50-wide save button at x + 150 together span 200
        // pixels centred on the screen.
        this.passwordField = this.method_37063(new class_342(this.field_22793, x, 84, 146, 20, class_2561.method_43471("dlc_manager.server.password")));
        // A null password shows as an empty field.
        this.passwordField.method_1852(this.entry.password == null ? "" : this.entry.password);
        addButton("dlc_manager.server.save", x + 150, 84, 50, () -> {
            // Save reads the field at click time, so typing alone changes nothing stored.
            this.entry.password = this.passwordField.method_1882();
            DlcManagerClient.saveEntryToList(this.entry);
        });
        // Three 100-wide buttons with 6-pixel gaps, running from the centre - 156 to the centre +
        // 156.
        int y = this.field_22790 - 40;
        addButton("dlc_manager.preset.title", x - 56, y, 100, () -> open(new DlcPresetManagerScreen(this)));
        addButton("dlc_manager.update.manager_title", x + 50, y, 100, () -> open(new DlcServerUpdateManagerScreen(this, this.entry)));
        addButton("dlc_manager.back", x + 156, y, 100, () -> open(this.parent));
    }

    private void addButton(String key, int x, int y, int width, Runnable action) {
        this.method_37063(class_4185.method_46430(class_2561.method_43471(key), button -> action.run()).method_46434(x, y, width, 20).method_46431());
    }

    static void open(class_437 screen) {
        class_310.method_1551().method_1507(screen);
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        DlcScreenCompat.renderBackground(this, guiGraphics, mouseX, mouseY, partialTick);
        int centerX = this.field_22789 / 2;
        guiGraphics.method_27534(this.field_22793, this.field_22785, centerX, 20, 0xFFFFFF);
        renderServerLines(this, guiGraphics, this.entry, this.info);
        // The field's own label is drawn above it at y 72.
        guiGraphics.method_51439(this.field_22793, this.passwordField.method_25369(), centerX - 100, 72, 0xC8C8C8, false);
        guiGraphics.method_25300(this.field_22793, this.message, centerX, 112, 0xFF7777);
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }

    /** The address, then the server's versions or that it did not answer. */
    static void renderServerLines(class_437 screen, class_332 guiGraphics, DlcServerEntry entry, DlcServerInfo info) {
        int centerX = screen.field_22789 / 2;
        // Address at y 40 and versions at y 54, drawn red when the server did not answer.
        guiGraphics.method_27534(screen.field_22793, class_2561.method_43470(entry.getKey()), centerX, 40, 0xDCDCDC);
        guiGraphics.method_27534(screen.field_22793, info == null
                ? class_2561.method_43471("dlc_manager.server.unreachable")
                : versions("dlc_manager.server.versions", info.base, info.dlc), centerX, 54, info == null ? 0xFF7777 : 0xDCDCDC);
    }

    static class_2561 versions(String key, String base, String dlc) {
        // As the pack update screen shows a version never set.
        return class_2561.method_43469(key, base == null ? "1.0.0" : base, dlc == null ? "1.0.0" : dlc);
    }

    public DlcPresetStatus getPresetStatus(String presetId) {
        return this.info == null ? DlcPresetStatus.OFF : this.info.getPresetStatus(presetId);
    }

    public void refreshAfterPresetChange() {
        // Local statuses, in preset order, are what gets pushed; the server's own view is held in
        // info.
        Map<String, DlcPresetStatus> statuses = new LinkedHashMap<>();
        for (DlcPresetEntry preset : DlcPresetRuntimeState.getPresets()) {
            statuses.put(preset.getId(), DlcPresetRuntimeState.getPresetStatus(preset.getId()));
        }
        try {
            DlcServerConnection.pushPresets(this.entry, 5000, statuses);
            this.message = "";
        } catch (IOException e) {
            // Shown once this screen is back, next to the password that is the likely cause.
            this.message = e.getMessage();
        }
        // Refetched whether or not the push worked, so the screen shows what the server now
        // reports.
        this.info = DlcManagerClient.fetchServerInfo(this.entry);
    }
}
