// Stand-in for Minecraft's TextRenderer (class_327): every character is 6 pixels wide and a
// section-sign colour code takes no room.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    public final int field_2000 = 9;

    public int method_1727(String text) {
        return text.replaceAll("\u00a7.?", "").length() * 6;
    }

    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }

    public int method_30880(class_5481 text) {
        return method_1727(class_5481.string(text));
    }

    /** Greedy word wrap; a word wider than the line is cut. */
    public List<class_5481> method_1728(class_5348 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        // Splits only on spaces, while the game's wrapper also breaks at newlines.
        for (String word : text.getString().split(" ", -1)) {
            String joined = line.length() == 0 ? word : line + " " + word;
            if (method_1727(joined) <= width) {
                line = new StringBuilder(joined);
                continue;
            }
            if (line.length() > 0) {
                lines.add(class_5481.of(line.toString()));
            }
            line = new StringBuilder(word);
            while (method_1727(line.toString()) > width && line.length() > 1) {
                int cut = Math.max(1, width / 6);
                lines.add(class_5481.of(line.substring(0, cut)));
                line.delete(0, cut);
            }
        }
        lines.add(class_5481.of(line.toString()));
        return lines;
    }
}
