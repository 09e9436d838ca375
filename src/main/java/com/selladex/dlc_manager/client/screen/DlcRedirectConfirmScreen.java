/*
 * Confirm screen for a URL that shows a scaled heading, a wrapped prompt, the URL and an optional
 * notice, stacked and centred. method_25426 first calls buildLines, which wraps the text and sets
 * textTop and contentHeight; the three buttons are then placed just below that block. method_25394
 * redraws the lines with the same spacing. The first two buttons pass the URL to method_670 and
 * method_1455, and all three then reopen the parent screen.
 */
package com.selladex.dlc_manager.client.screen;

import com.selladex.dlc_manager.client.text.DlcTextFormatter;

import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

public class DlcRedirectConfirmScreen extends class_437 {
    private final class_437 parent;
    private final String url;
    private final String notice;

    /**
     * Wrapped lines filled by buildLines. They stay empty until method_25426 runs.
     */
    private java.util.List<class_5481> promptLines = java.util.List.of();
    private java.util.List<class_5481> urlLines = java.util.List.of();
    private java.util.List<class_5481> noticeLines = java.util.List.of();
    /**
     * Top of the text block and its height. method_25426 uses them to place the buttons, and
     * method_25394 uses them to draw.
     */
    private int textTop;
    private int contentHeight;

    /**
     * A null url or notice becomes an empty string, so wrapping and the button actions never get
     * null.
     */
    public DlcRedirectConfirmScreen(class_437 parent, String url, String notice) {
        super(class_2561.method_43471("dlc_manager.redirect.title"));
        this.parent = parent;
        this.url = url == null ? "" : url;
        this.notice = notice == null ? "" : notice;
    }

    @Override
    protected void method_25426() {
        buildLines();

        int buttonHeight = 20;
        int gap = 8;
        int openWidth = Math.max(60, this.field_22793.method_27525(class_2561.method_43471("dlc_manager.redirect.open")) + 12);
        int copyWidth = Math.max(80, this.field_22793.method_27525(class_2561.method_43471("dlc_manager.redirect.copy")) + 12);
        int cancelWidth = Math.max(60, this.field_22793.method_27525(class_2561.method_43471("dlc_manager.confirm_no")) + 12);
        // All three buttons share the widest label width (text + 12, with minimums 60, 80 and 60).
        // The row is 3 widths plus 2 gaps of 8, centred on field_22789.
        int buttonWidth = Math.max(openWidth, Math.max(copyWidth, cancelWidth));
        int totalWidth = buttonWidth * 3 + gap * 2;
        int startX = (this.field_22789 - totalWidth) / 2;
        // Buttons go 8 below the content, but never lower than field_22790 minus 28.
        int y = Math.min(this.field_22790 - 28, textTop + contentHeight + 8);

        this.method_37063(class_4185.method_46430(class_2561.method_43471("dlc_manager.redirect.open"), btn -> {
            class_156.method_668().method_670(this.url);
            class_310.method_1551().method_1507(this.parent);
        }).method_46434(startX, y, buttonWidth, buttonHeight).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("dlc_manager.redirect.copy"), btn -> {
            class_310.method_1551().field_1774.method_1455(this.url);
            class_310.method_1551().method_1507(this.parent);
        }).method_46434(startX + buttonWidth + gap, y, buttonWidth, buttonHeight).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("dlc_manager.confirm_no"), btn -> {
            class_310.method_1551().method_1507(this.parent);
        }).method_46434(startX + (buttonWidth + gap) * 2, y, buttonWidth, buttonHeight).method_46431());
    }

    private void buildLines() {
        // Wrap width is 360 or field_22789 minus 40, whichever is smaller. contentHeight adds one
        // header line plus 10, each prompt line at lineHeight + 2, 8, each URL line, and 8 plus
        // the notice lines only if there are any. For example, lineHeight 9 with 2 prompt lines, 1
        // URL line and no notice gives 9+10+22+8+11 = 60.
        int maxWidth = Math.min(360, this.field_22789 - 40);
        this.promptLines = this.field_22793.method_1728(class_2561.method_43471("dlc_manager.redirect.prompt"), maxWidth);
        this.urlLines = this.field_22793.method_1728(class_2561.method_43470(this.url), maxWidth);
        this.noticeLines = DlcTextFormatter.splitMultiline(this.field_22793, this.notice, maxWidth);

        int lineHeight = this.field_22793.field_2000;
        int total = lineHeight + 10 + this.promptLines.size() * (lineHeight + 2) + 8 + this.urlLines.size() * (lineHeight + 2);
        if (!this.noticeLines.isEmpty()) {
            total += 8 + this.noticeLines.size() * (lineHeight + 2);
        }
        this.contentHeight = total;
        // Centres the block vertically, then lifts it by 14, never above y 6.
        this.textTop = Math.max(6, (this.field_22790 - total) / 2 - 14);
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        DlcScreenCompat.renderBackground(this, guiGraphics, mouseX, mouseY, partialTick);
        int y = this.textTop;
        int centerX = this.field_22789 / 2;

        class_2561 header = class_2561.method_43471("dlc_manager.redirect.header").method_27692(class_124.field_1067);
        float titleScale = 1.1F;
        int titleHeight = Math.round(this.field_22793.field_2000 * titleScale);
        // Between method_22903 and method_22909 everything is scaled by titleScale. x and y are
        // therefore divided by it first, so the heading still lands centred at centerX and at y,
        // and later text is unscaled.
        guiGraphics.method_51448().method_22903();
        guiGraphics.method_51448().method_22905(titleScale, titleScale, 1.0F);
        float titleX = (centerX - (this.field_22793.method_27525(header) * titleScale) / 2.0F) / titleScale;
        float titleY = y / titleScale;
        guiGraphics.method_51439(this.field_22793, header, (int) titleX, (int) titleY, 0xE6E6E6, false);
        guiGraphics.method_51448().method_22909();
        // Advances by the scaled heading height; if field_2000 were 9, that is round(9 * 1.1) =
        // 10, plus 10.
        y += titleHeight + 10;

        for (class_5481 line : this.promptLines) {
            guiGraphics.method_35719(this.field_22793, line, centerX, y, 0xE6E6E6);
            y += this.field_22793.field_2000 + 2;
        }

        y += 8;
        for (class_5481 line : this.urlLines) {
            guiGraphics.method_35719(this.field_22793, line, centerX, y, 0xBFD7FF);
            y += this.field_22793.field_2000 + 2;
        }

        if (!this.noticeLines.isEmpty()) {
            y += 8;
            for (class_5481 line : this.noticeLines) {
                guiGraphics.method_35719(this.field_22793, line, centerX, y, 0xE6E6E6);
                y += this.field_22793.field_2000 + 2;
            }
        }

        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }
}
