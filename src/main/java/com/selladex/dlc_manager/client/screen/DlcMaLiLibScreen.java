package com.selladex.dlc_manager.client.screen;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public class DlcMaLiLibScreen extends class_437 {
    private final class_437 parent;

    public DlcMaLiLibScreen(class_437 parent) {
        super(class_2561.method_43471("dlc_manager.title"));
        this.parent = parent;
    }

    public void refreshAfterStateChange() {
    }
}
