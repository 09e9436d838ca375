/*
 * Turns '&' colour codes into game text and splits multi-line text into wrapped lines for a given
 * font width.
 */
package com.selladex.dlc_manager.client.text;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_5481;

/** Settings and presets write colour codes with '&'; the game reads the section sign. */
public final class DlcTextFormatter {
    private DlcTextFormatter() {
    }

    public static class_2561 parse(String text) {
        // Case-insensitive: "&aHi" and "&AHi" both become the section sign plus the letter, while
        // "&zHi" is left as is; null reads as empty.
        return class_2561.method_43470(text == null ? "" : text.replaceAll("(?i)&([0-9a-fk-or])", "\u00a7$1"));
    }

    public static List<class_5481> splitMultiline(class_327 font, String text, int width) {
        List<class_5481> lines = new ArrayList<>();
        // Blank text gives no lines at all, not one empty line.
        if (text == null || text.isBlank()) {
            return lines;
        }
        for (String line : text.split("\n")) {
            lines.addAll(font.method_1728(parse(line), width));
        }
        return lines;
    }
}
