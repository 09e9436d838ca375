package com.selladex.dlc_manager.client.screen;

import com.selladex.dlc_manager.client.server.DlcServerEntry;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public class DlcServerUpdateManagerScreen extends class_437 {
    public DlcServerUpdateManagerScreen(class_437 parent, DlcServerEntry entry) {
        super(class_2561.method_43471("dlc_manager.update.manager_title"));
    }

    public void refreshData() {
    }
}
