/*
 * Shows a scrollable list of presets, each with a hand-drawn toggle box and a label, plus a back
 * button that returns to the parent screen. method_25426 reloads presets from
 * DlcPresetRuntimeState, then builds one PresetToggleButton per preset, stored in entryButtons by
 * preset id. On each frame method_25394 works out how many rows fit, clamps scrollIndex, and moves
 * and enables only the buttons in the visible window. A press goes through togglePreset, which may
 * first open DlcAlarmConfirmScreen; applyPresetEnabledState then saves the new state and tells the
 * parent to refresh. Tooltips join the preset tip with any blocker names.
 */
package com.selladex.dlc_manager.client.screen;

import com.selladex.dlc_manager.client.preset.DlcPresetEntry;
import com.selladex.dlc_manager.client.preset.DlcPresetRuntimeState;
import com.selladex.dlc_manager.client.preset.DlcPresetStatus;
import com.selladex.dlc_manager.client.text.DlcTextFormatter;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

/**
 * Preset 管理界面，支持勾选启用选项。
 */
public class DlcPresetManagerScreen extends class_437 {
    /**
     * Layout constants in screen coordinates, shared by drawing, hit tests and scroll maths. For
     * example, the label x is CHECKBOX_X + CHECKBOX_SIZE + LABEL_GAP = 24 + 14 + 8 = 46.
     */
    private static final int ROW_HEIGHT = 22;
    private static final int CHECKBOX_SIZE = 14;
    private static final int CHECKBOX_X = 24;
    private static final int LABEL_GAP = 8;
    /**
     * Screen reopened by the back button and passed to the alarm confirm screen. Its runtime type
     * decides who refreshes after a change and where box status comes from.
     */
    private final class_437 parent;
    /**
     * Starts as an empty immutable list, so drawing before method_25426 runs iterates nothing. It
     * is replaced on every reloadPresets.
     */
    private java.util.List<DlcPresetEntry> presets = java.util.List.of();
    /**
     * Maps preset id to its button. A later entry with the same id overwrites the map slot, though
     * both buttons are still passed to method_37063.
     */
    private final Map<String, PresetToggleButton> entryButtons = new HashMap<>();
    /**
     * Index of the first visible preset row. Drawing clamps it down to maxScroll, and scrolling
     * keeps it within 0..maxScroll.
     */
    private int scrollIndex;
    private java.util.List<String> descLines = java.util.List.of();
    private class_4185 backButton;

    public DlcPresetManagerScreen(class_437 parent) {
        super(class_2561.method_43471("dlc_manager.preset.title"));
        this.parent = parent;
    }

    /**
     * Presets must be reloaded before buildEntryButtons, which reads this.presets. The back button
     * is 140 wide, centred on field_22789 and placed at field_22790 minus 40.
     */
    @Override
    protected void method_25426() {
        reloadPresets();
        int buttonWidth = 140;
        int buttonHeight = 20;
        int y = this.field_22790 - 40;
        this.backButton = class_4185.method_46430(class_2561.method_43471("dlc_manager.back"), button -> handleBack())
                .method_46434((this.field_22789 / 2) - (buttonWidth / 2), y, buttonWidth, buttonHeight)
                .method_46431();
        this.method_37063(this.backButton);
        buildEntryButtons();
    }

    /**
     * Lays out from the top down: the title at y 20, description lines from y 38 each advancing
     * field_2000 + 2, then a 10 gap. The list runs from there to field_22790 minus 70, and
     * getListTop must mirror these steps.
     */
    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(guiGraphics);
        int centerX = this.field_22789 / 2;
        int y = 20;
        guiGraphics.method_27534(this.field_22793, this.method_25440(), centerX, y, 0xFFFFFF);

        y += 18;
        for (String line : this.descLines) {
            guiGraphics.method_25300(this.field_22793, line, centerX, y, 0xC8C8C8);
            y += this.field_22793.field_2000 + 2;
        }

        y += 10; // spacing before list
        int listTop = y;
        int listBottom = this.field_22790 - 70;

        // At least one row is used even when the space is shorter than ROW_HEIGHT. For example,
        // 130 of space gives 130 / 22 = 5 rows, and 8 presets then give maxScroll 3.
        int maxVisible = Math.max(1, (listBottom - listTop) / ROW_HEIGHT);
        int totalLines = this.presets.size();
        int maxScroll = Math.max(0, totalLines - maxVisible);
        // Needed when the list shrinks or the height changes after scrolling, so scrollIndex never
        // points past the last full page.
        if (this.scrollIndex > maxScroll) {
            this.scrollIndex = maxScroll;
        }

        int rowY = listTop;
        // Language code from the options, used for both display names and tips.
        String lang = class_310.method_1551().field_1690.field_1883;

        for (int i = 0; i < this.presets.size(); i++) {
            DlcPresetEntry entry = this.presets.get(i);
            PresetToggleButton button = this.entryButtons.get(entry.getId());
            // Rows outside scrollIndex..scrollIndex+maxVisible-1 draw nothing and set field_22764
            // false on their button. rowY only advances for visible rows, so the first visible row
            // sits at listTop.
            boolean visible = i >= this.scrollIndex && i < this.scrollIndex + maxVisible;
            if (!visible) {
                if (button != null) {
                    button.field_22764 = false;
                }
                continue;
            }

            if (button != null) {
                button.field_22764 = true;
                // Centres the checkbox vertically in its row.
                button.method_46419(rowY + (ROW_HEIGHT - CHECKBOX_SIZE) / 2);
                button.method_46421(CHECKBOX_X);
                // Reapplied on each frame, so a change in blocked state shows without rebuilding
                // buttons.
                updateButtonState(button, entry);
            }

            boolean blocked = DlcPresetRuntimeState.isPresetBlocked(entry.getId());
            int color = blocked ? 0x888888 : 0xE6E6E6;
            int labelY = rowY + (ROW_HEIGHT - this.field_22793.field_2000) / 2;
            guiGraphics.method_51439(this.field_22793, DlcTextFormatter.parse(entry.resolveDisplayName(lang)), CHECKBOX_X + CHECKBOX_SIZE + LABEL_GAP, labelY, color, false);
            // The tooltip shows when the pointer is in the row band but not over that row's
            // visible box.
            if (isMouseOverRow(mouseX, mouseY, rowY, ROW_HEIGHT) && !isMouseOverButton(button, mouseX, mouseY)) {
                renderTooltip(guiGraphics, entry, mouseX, mouseY, lang);
            }
            rowY += ROW_HEIGHT;
        }

        drawScrollBar(guiGraphics, listTop, listBottom, totalLines, maxVisible, maxScroll);
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Recomputes the same layout as method_25394 through getListTop. A positive delta moves up one
     * row, and zero or negative moves down one, clamped to 0..maxScroll. If nothing can scroll,
     * the event goes to the superclass.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double delta) {
        int listTop = getListTop();
        int listBottom = this.field_22790 - 70;
        int maxVisible = Math.max(1, (listBottom - listTop) / ROW_HEIGHT);
        int totalLines = this.presets.size();
        int maxScroll = Math.max(0, totalLines - maxVisible);
        if (maxScroll > 0) {
            int step = delta > 0 ? -1 : 1;
            this.scrollIndex = Math.max(0, Math.min(maxScroll, this.scrollIndex + step));
            return true;
        }
        return super.method_25401(mouseX, mouseY, delta);
    }

    /**
     * Calls method_37067 and empties entryButtons before rerunning method_25426. That rerun
     * reloads presets and builds fresh buttons for the new width and height.
     */
    @Override
    public void method_25410(class_310 minecraft, int width, int height) {
        super.method_25410(minecraft, width, height);
        this.method_37067();
        this.entryButtons.clear();
        this.method_25426();
    }

    /**
     * The reload call must come before getPresets so the list reflects the latest state. The
     * description text is split into separate drawn lines.
     */
    private void reloadPresets() {
        DlcPresetRuntimeState.reload();
        this.presets = DlcPresetRuntimeState.getPresets();
        this.descLines = splitLines(class_2561.method_43471("dlc_manager.preset.desc").getString());
    }

    /**
     * Null entries get no button. Each lambda captures its own entry, so a press toggles exactly
     * that preset.
     */
    private void buildEntryButtons() {
        this.entryButtons.clear();
        for (DlcPresetEntry entry : this.presets) {
            if (entry == null) {
                continue;
            }
            PresetToggleButton button = new PresetToggleButton(
                    entry.getId(),
                    btn -> togglePreset(entry)
            );
            button.method_46421(CHECKBOX_X);
            button.method_46419(0); // 临时占位，渲染时覆盖
            this.entryButtons.put(entry.getId(), button);
            this.method_37063(button);
        }
    }

    /**
     * Presses on blocked presets are ignored. Turning an alarm preset on opens
     * DlcAlarmConfirmScreen with its tip, and the change is applied only through that screen's
     * callback. Turning an alarm preset off, or toggling any other preset, applies at once.
     */
    private void togglePreset(DlcPresetEntry entry) {
        if (entry == null) {
            return;
        }
        if (DlcPresetRuntimeState.isPresetBlocked(entry.getId())) {
            return;
        }
        boolean enabled = !DlcPresetRuntimeState.isPresetEnabled(entry.getId());
        if (enabled && entry.isAlarm()) {
            String tip = entry.resolveTip(class_310.method_1551().field_1690.field_1883);
            class_310.method_1551().method_1507(
                    new DlcAlarmConfirmScreen(this, tip, () -> applyPresetEnabledState(entry, true))
            );
            return;
        }
        applyPresetEnabledState(entry, enabled);
    }

    /**
     * Saves first, so the parent refresh sees the new state. A parent that is neither known screen
     * type gets no notice.
     */
    private void applyPresetEnabledState(DlcPresetEntry entry, boolean enabled) {
        DlcPresetRuntimeState.setPresetEnabled(entry.getId(), enabled);
        if (this.parent instanceof DlcMaLiLibScreen screen) {
            screen.refreshAfterStateChange();
        } else if (this.parent instanceof DlcServerMaLiLibScreen server) {
            server.refreshAfterPresetChange();
        }
    }

    /**
     * field_22763 is false exactly when the preset is blocked. It is recomputed on each frame for
     * visible rows.
     */
    private void updateButtonState(PresetToggleButton button, DlcPresetEntry entry) {
        boolean blocked = DlcPresetRuntimeState.isPresetBlocked(entry.getId());
        button.method_25355(class_2561.method_43473()); // 无文字，靠四边绘制
        button.field_22763 = !blocked;
    }

    /**
     * Wraps the tip to at most 260 or field_22789 minus 40, whichever is smaller. It then adds
     * class_5481.field_26385 only when there are both tip lines and blockers, and one conflict
     * line per blocker. Nothing is drawn when both groups are empty.
     */
    private void renderTooltip(class_332 guiGraphics, DlcPresetEntry entry, int mouseX, int mouseY, String lang) {
        if (entry == null) {
            return;
        }
        java.util.List<class_5481> lines = new java.util.ArrayList<>();
        int maxWidth = Math.min(260, this.field_22789 - 40);
        String tip = entry.resolveTip(lang);
        if (tip != null && !tip.isBlank()) {
            lines.addAll(DlcTextFormatter.splitMultiline(this.field_22793, tip, maxWidth));
        }
        java.util.List<String> blockers = DlcPresetRuntimeState.getPresetBlockerNames(entry.getId(), lang);
        if (!blockers.isEmpty()) {
            if (!lines.isEmpty()) {
                lines.add(class_5481.field_26385);
            }
            for (String blocker : blockers) {
                class_2561 line = class_2561.method_43469("dlc_manager.preset.conflict", blocker)
                        .method_27692(class_124.field_1079);
                lines.addAll(this.field_22793.method_1728(line, maxWidth));
            }
        }
        if (!lines.isEmpty()) {
            guiGraphics.method_51447(this.field_22793, lines, mouseX, mouseY);
        }
    }

    /**
     * Null or blank text gives an empty list, and text without a newline gives one line. Text with
     * newlines is split with empty pieces dropped, so "a\n\nb" gives [a, b].
     */
    private java.util.List<String> splitLines(String text) {
        if (text == null || text.isBlank()) {
            return java.util.List.of();
        }
        if (text.contains("\n")) {
            String[] parts = text.split("\\n");
            java.util.List<String> lines = new java.util.ArrayList<>();
            for (String part : parts) {
                if (!part.isEmpty()) {
                    lines.add(part);
                }
            }
            if (!lines.isEmpty()) {
                return lines;
            }
        }
        return new java.util.ArrayList<>(java.util.List.of(text));
    }

    /**
     * The band spans x 20 to field_22789 minus 20, inclusive at both ends. In y it runs from rowY
     * up to, but not including, rowY + lineHeight, so adjacent rows never both match.
     */
    private boolean isMouseOverRow(int mouseX, int mouseY, int rowY, int lineHeight) {
        return mouseX >= 20 && mouseX <= this.field_22789 - 20
                && mouseY >= rowY && mouseY < rowY + lineHeight;
    }

    /**
     * A null button, or one with field_22764 false, never counts. Bounds are half-open, like the
     * row test.
     */
    private boolean isMouseOverButton(class_4185 button, int mouseX, int mouseY) {
        if (button == null || !button.field_22764) {
            return false;
        }
        int bx = button.method_46426();
        int by = button.method_46427();
        int bw = button.method_25368();
        int bh = button.method_25364();
        return mouseX >= bx && mouseX < (bx + bw) && mouseY >= by && mouseY < (by + bh);
    }

    /**
     * Repeats the vertical steps of method_25394 so scrolling and drawing agree on the list top. A
     * change to either must be made to both.
     */
    private int getListTop() {
        int y = 20;
        y += 18;
        y += this.descLines.size() * (this.field_22793.field_2000 + 2);
        y += 10;
        return y;
    }

    /**
     * Skips drawing when nothing scrolls. The thumb is proportional to the visible share, with a
     * minimum of 12. For example, a track of 110 with 5 of 8 rows gives 110*5/8 = 68, maxTrack 42,
     * and scrollIndex 3 of maxScroll 3 puts the thumb at top + 42.
     */
    private void drawScrollBar(class_332 guiGraphics, int top, int bottom, int totalLines, int maxVisible, int maxScroll) {
        if (maxScroll <= 0 || totalLines <= maxVisible) {
            return;
        }
        int barX = this.field_22789 - 12;
        int barWidth = 4;
        int barHeight = Math.max(12, (bottom - top) * maxVisible / totalLines);
        int trackHeight = bottom - top;
        int maxTrack = Math.max(1, trackHeight - barHeight);
        float scrollRatio = maxScroll == 0 ? 0F : (float) this.scrollIndex / maxScroll;
        int barY = top + Math.round(scrollRatio * maxTrack);
        guiGraphics.method_25294(barX, top, barX + barWidth, bottom, 0xFF22262C);
        guiGraphics.method_25294(barX, barY, barX + barWidth, barY + barHeight, 0xFF8A9099);
    }

    private void handleBack() {
        class_310.method_1551().method_1507(this.parent);
    }

    /**
     * Square CHECKBOX_SIZE button that stores only the preset id. Its look is read fresh from the
     * preset status on each frame through the outer screen's resolvePresetStatus.
     */
    private class PresetToggleButton extends class_4185 {
        private final String presetId;

        private PresetToggleButton(String presetId, class_4185.class_4241 onPress) {
            super(0, 0, CHECKBOX_SIZE, CHECKBOX_SIZE, class_2561.method_43473(), onPress, class_4185.field_40754);
            this.presetId = presetId;
        }

        /**
         * Fills the background, then draws four 1-wide border strips along the edges. ON draws
         * four 2x2 blocks inside an 8x8 area, PART draws a centred 6x6 block, and any other status
         * leaves the box empty.
         */
        @Override
        protected void method_48579(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
            DlcPresetStatus status = resolvePresetStatus(this.presetId);
            boolean blocked = DlcPresetRuntimeState.isPresetBlocked(this.presetId);
            boolean hovered = this.method_25367();
            int x0 = this.method_46426();
            int y0 = this.method_46427();
            int x1 = x0 + this.method_25368();
            int y1 = y0 + this.method_25364();

            int border = borderColor(blocked, hovered);
            int bg = blocked ? 0xFF1C1C1C : (hovered ? 0xFF2A2A2A : 0xFF151515);
            guiGraphics.method_25294(x0, y0, x1, y1, bg);
            guiGraphics.method_25294(x0, y0, x1, y0 + 1, border);
            guiGraphics.method_25294(x0, y1 - 1, x1, y1, border);
            guiGraphics.method_25294(x0, y0, x0 + 1, y1, border);
            guiGraphics.method_25294(x1 - 1, y0, x1, y1, border);

            if (status == DlcPresetStatus.ON) {
                int color = checkColor(true, blocked);
                int size = 8;
                // Centres the mark; a 14-wide box puts the 8-wide mark at x0 + 3.
                int cx = x0 + (this.method_25368() - size) / 2;
                int cy = y0 + (this.method_25364() - size) / 2;
                // 勾选符号
                guiGraphics.method_25294(cx, cy + 4, cx + 2, cy + 6, color);
                guiGraphics.method_25294(cx + 2, cy + 6, cx + 4, cy + 8, color);
                guiGraphics.method_25294(cx + 4, cy + 4, cx + 6, cy + 6, color);
                guiGraphics.method_25294(cx + 6, cy + 2, cx + 8, cy + 4, color);
            } else if (status == DlcPresetStatus.PART) {
                int color = checkColor(true, blocked);
                int size = 6;
                int cx = x0 + (this.method_25368() - size) / 2;
                int cy = y0 + (this.method_25364() - size) / 2;
                // 部分启用：实心方块
                guiGraphics.method_25294(cx, cy, cx + size, cy + size, color);
            }
        }
    }

    /**
     * Blocked takes priority over enabled.
     */
    private static int checkColor(boolean enabled, boolean blocked) {
        if (blocked) {
            return 0xFF5E5E5E;
        }
        return enabled ? 0xFF7BFF4A : 0xFFE0E0E0;
    }

    /**
     * Blocked boxes keep one border colour whether hovered or not.
     */
    private static int borderColor(boolean blocked, boolean hovered) {
        if (blocked) {
            return 0xFF3A3A3A;
        }
        return hovered ? 0xFFFFFFFF : 0xFF9A9A9A;
    }

    /**
     * A DlcServerMaLiLibScreen parent supplies status itself. Otherwise DlcPresetRuntimeState is
     * asked.
     */
    private DlcPresetStatus resolvePresetStatus(String presetId) {
        if (this.parent instanceof DlcServerMaLiLibScreen server) {
            return server.getPresetStatus(presetId);
        }
        return DlcPresetRuntimeState.getPresetStatus(presetId);
    }
}
