/*
 * Turns a small Markdown subset into wrapped text lines: lines of three or more dashes become
 * horizontal rules, lines starting with one to three hashes and a space become larger headings,
 * and lines starting with a dash and a space become bullets. Each produced line is a Line record
 * that still acts as an ordinary text sequence, so callers can draw it directly and then ask
 * isHrLine, getHeadingScale and getLineHeight about it at draw time.
 */
package com.selladex.dlc_manager.client.core;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_5224;
import net.minecraft.class_5481;

public final class DlcMarkdownRenderer {
    private static final Pattern HEADING = Pattern.compile("(#{1,3})\\s+(.*)");
    /**
     * Indexed by the hash count less one: # gives 1.5, ## gives 1.25 and ### gives 1.1; four or
     * more hashes fail the pattern and stay plain text.
     */
    private static final float[] HEADING_SCALES = {1.5F, 1.25F, 1.1F};

    private DlcMarkdownRenderer() {
    }

    /** Each wrapped line carries how it is drawn, so the per-frame queries below need no shared state. */
    private record Line(class_5481 text, float scale, boolean rule) implements class_5481 {
        @Override
        public boolean accept(class_5224 visitor) {
            return text.accept(visitor);
        }
    }

    public static List<class_5481> wrapMarkdown(class_327 font, String markdown, int width) {
        List<class_5481> lines = new ArrayList<>();
        for (String raw : markdown.split("\r?\n")) {
            String line = raw.strip();
            // A rule becomes a single empty line flagged as a rule and is not wrapped.
            if (line.matches("-{3,}")) {
                lines.add(new Line(class_5481.field_26385, 1.0F, true));
                continue;
            }
            float scale = 1.0F;
            Matcher heading = HEADING.matcher(line);
            if (heading.matches()) {
                // Example: at width 300, a "# Intro" heading wraps at 200.
                scale = HEADING_SCALES[heading.group(1).length() - 1];
                line = heading.group(2);
            } else if (line.startsWith("- ")) {
                line = "\u2022 " + line.substring(2);
            }
            // A heading wraps at the narrower width it has once scaled up.
            for (class_5481 wrapped : font.method_1728(class_2561.method_43470(line), (int) (width / scale))) {
                lines.add(new Line(wrapped, scale, false));
            }
        }
        return lines;
    }

    public static boolean isHrLine(class_5481 line) {
        return line instanceof Line l && l.rule;
    }

    public static float getHeadingScale(class_327 font, class_5481 line, int width) {
        if (!(line instanceof Line l) || l.scale <= 1.0F) {
            return 1.0F;
        }
        // Shrinks the scale until the scaled line fits the width, but never below 1: a 150-pixel
        // line at width 200 with scale 1.5 gets min(1.5, 1.33) = 1.33.
        return Math.max(1.0F, Math.min(l.scale, (float) width / Math.max(1, font.method_30880(line))));
    }

    public static int getLineHeight(class_327 font, class_5481 line, int defaultHeight, int width) {
        // Rounded up, so with height 9 that 1.33 heading takes 12 pixels.
        return (int) Math.ceil(defaultHeight * getHeadingScale(font, line, width));
    }
}
