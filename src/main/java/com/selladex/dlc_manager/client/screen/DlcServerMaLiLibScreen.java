package com.selladex.dlc_manager.client.screen;

import com.selladex.dlc_manager.client.preset.DlcPresetStatus;
import com.selladex.dlc_manager.client.server.DlcServerEntry;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public class DlcServerMaLiLibScreen extends class_437 {
    public DlcServerMaLiLibScreen(class_437 parent, DlcServerEntry entry) {
        super(class_2561.method_43471("dlc_manager.server.manage"));
    }

    public DlcPresetStatus getPresetStatus(String presetId) {
        return DlcPresetStatus.OFF;
    }

    public void refreshAfterPresetChange() {
    }
}
