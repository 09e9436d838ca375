package com.selladex.dlc_manager.client.core;

import java.util.List;

import net.minecraft.class_327;
import net.minecraft.class_5481;

public final class DlcMarkdownRenderer {
    private DlcMarkdownRenderer() {
    }

    public static List<class_5481> wrapMarkdown(class_327 font, String markdown, int width) {
        return List.of();
    }

    public static boolean isHrLine(class_5481 line) {
        return false;
    }

    public static float getHeadingScale(class_327 font, class_5481 line, int width) {
        return 1.0F;
    }

    public static int getLineHeight(class_327 font, class_5481 line, int defaultHeight, int width) {
        return defaultHeight;
    }
}
