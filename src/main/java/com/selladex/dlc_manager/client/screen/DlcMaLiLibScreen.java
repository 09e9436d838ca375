/*
 * Shows each DLC folder with whether it is enabled, and a centred row of buttons leading to the
 * preset manager, to the update manager when it is turned on, to the server manager when
 * connected, and back.
 */
package com.selladex.dlc_manager.client.screen;

import com.selladex.dlc_manager.client.DlcClientRuntime;
import com.selladex.dlc_manager.client.preset.DlcPresetRuntimeState;
import com.selladex.dlc_manager.client.update.DlcUpdateClient;
import com.selladex.dlc_manager.core.DlcPathConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class DlcMaLiLibScreen extends class_437 {
    private final class_437 parent;
    /**
     * Rebuilt from the preset state by refreshAfterStateChange, which init calls, so returning
     * from another screen shows the current states.
     */
    private final List<class_2561> rows = new ArrayList<>();

    public DlcMaLiLibScreen(class_437 parent) {
        super(class_2561.method_43471("dlc_manager.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        refreshAfterStateChange();
        // Insertion order is button order from left to right, with back always last.
        Map<String, Runnable> actions = new LinkedHashMap<>();
        actions.put("dlc_manager.manager.presets", () -> this.field_22787.method_1507(new DlcPresetManagerScreen(this)));
        if (DlcPathConfig.isUpdateManagerOn()) {
            actions.put("dlc_manager.manager.updates", () -> DlcUpdateClient.openUpdateManager(this));
        }
        if (DlcClientRuntime.canOpenServerManager()) {
            actions.put("dlc_manager.manager.server", () -> DlcClientRuntime.openServerManagerFromIngame(this));
        }
        actions.put("dlc_manager.back", () -> this.field_22787.method_1507(this.parent));
        // Buttons are 80 wide with a 6-pixel gap, so n buttons span n × 86 - 6; with width 400 and
        // four buttons, x starts at 31.
        int x = (this.field_22789 - actions.size() * 86 + 6) / 2;
        for (Map.Entry<String, Runnable> action : actions.entrySet()) {
            this.method_37063(class_4185.method_46430(class_2561.method_43471(action.getKey()), button -> action.getValue().run())
                .method_46434(x, this.field_22790 - 28, 80, 20).method_46431());
            x += 86;
        }
    }

    /**
     * Public so that other screens can refresh the rows after they change DLC state.
     */
    public void refreshAfterStateChange() {
        this.rows.clear();
        for (String id : DlcPresetRuntimeState.getDlcIds()) {
            this.rows.add(class_2561.method_43469(DlcPresetRuntimeState.isDlcEnabled(id) ? "dlc_manager.manager.enabled" : "dlc_manager.manager.disabled", id));
        }
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        DlcScreenCompat.renderBackground(this, guiGraphics, mouseX, mouseY, partialTick);
        int centerX = this.field_22789 / 2;
        guiGraphics.method_27534(this.field_22793, this.method_25440(), centerX, 20, 0xFFFFFF);
        // Rows start below the title and step by the font height plus 4.
        int y = 44;
        for (class_2561 row : this.rows) {
            guiGraphics.method_27534(this.field_22793, row, centerX, y, 0xE6E6E6);
            y += this.field_22793.field_2000 + 4;
        }
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }
}
