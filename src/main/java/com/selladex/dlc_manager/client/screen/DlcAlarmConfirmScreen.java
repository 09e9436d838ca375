package com.selladex.dlc_manager.client.screen;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public class DlcAlarmConfirmScreen extends class_437 {
    public DlcAlarmConfirmScreen(class_437 parent, String tip, Runnable onConfirm) {
        super(class_2561.method_43471("dlc_manager.title"));
    }
}
