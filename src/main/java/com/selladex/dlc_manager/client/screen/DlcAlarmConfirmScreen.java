/*
 * Asks the user to confirm an action that carries a warning: the tip is wrapped and centred, Yes
 * runs the given action and then returns to the parent screen, and No only returns.
 */
package com.selladex.dlc_manager.client.screen;

import com.selladex.dlc_manager.client.text.DlcTextFormatter;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

public class DlcAlarmConfirmScreen extends class_437 {
    private final class_437 parent;
    private final String tip;
    private final Runnable onConfirm;
    /**
     * Rewrapped on each init, so a resize rewraps the tip to the new width.
     */
    private List<class_5481> lines = List.of();

    public DlcAlarmConfirmScreen(class_437 parent, String tip, Runnable onConfirm) {
        super(class_2561.method_43471("dlc_manager.title"));
        this.parent = parent;
        this.tip = tip;
        this.onConfirm = onConfirm;
    }

    @Override
    protected void method_25426() {
        // The wrap width is at most 360 and leaves 20 pixels on each side of narrow screens: width
        // 300 gives 260.
        this.lines = DlcTextFormatter.splitMultiline(this.field_22793, this.tip, Math.min(360, this.field_22789 - 40));
        // Buttons sit 12 pixels under the last text line, since the text starts at 40; three lines
        // at font height 9 give y 85, capped at height - 28 so the buttons stay on screen.
        int y = Math.min(this.field_22790 - 28, 52 + this.lines.size() * (this.field_22793.field_2000 + 2));
        int centerX = this.field_22789 / 2;
        this.method_37063(class_4185.method_46430(class_2561.method_43471("dlc_manager.confirm_yes"), button -> {
            // The action runs before the parent is shown again.
            this.onConfirm.run();
            this.field_22787.method_1507(this.parent);
        }).method_46434(centerX - 104, y, 100, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("dlc_manager.confirm_no"), button -> this.field_22787.method_1507(this.parent))
            .method_46434(centerX + 4, y, 100, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        DlcScreenCompat.renderBackground(this, guiGraphics, mouseX, mouseY, partialTick);
        int centerX = this.field_22789 / 2;
        guiGraphics.method_27534(this.field_22793, this.method_25440(), centerX, 20, 0xFFFFFF);
        int y = 40;
        for (class_5481 line : this.lines) {
            guiGraphics.method_35719(this.field_22793, line, centerX, y, 0xE6E6E6);
            y += this.field_22793.field_2000 + 2;
        }
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }
}
