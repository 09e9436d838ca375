// Stand-in for Minecraft's DrawContext (class_332): draws nothing, records each text, fill and
// tooltip with its position so the host launcher can print a screen.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> drawn = new ArrayList<>();
    private final class_4587 matrices = new class_4587();

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        method_25300(font, text.getString(), centerX, y, color);
    }

    public void method_25300(class_327 font, String text, int centerX, int y, int color) {
        // Colour is dropped; only the text and its position are recorded.
        record(text, centerX - font.method_1727(text) / 2, y);
    }

    public void method_35719(class_327 font, class_5481 text, int centerX, int y, int color) {
        method_25300(font, class_5481.string(text), centerX, y, color);
    }

    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51430(font, text.method_30937(), x, y, color, shadow);
    }

    public int method_51430(class_327 font, class_5481 text, int x, int y, int color, boolean shadow) {
        String string = class_5481.string(text);
        record(string, x, y);
        return x + font.method_1727(string);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %d,%d %d,%d #%08X", scaled(x1), scaled(y1), scaled(x2), scaled(y2), color));
    }

    public void method_51447(class_327 font, List<? extends class_5481> lines, int x, int y) {
        for (class_5481 line : lines) {
            // Every line records the same x,y, while the game shifts the box away from the cursor
            // and stacks the lines.
            drawn.add("tooltip \"" + class_5481.string(line) + "\" at " + x + "," + y);
        }
    }

    private void record(String text, int x, int y) {
        if (!text.isEmpty()) {
            drawn.add("text \"" + text + "\" at " + scaled(x) + "," + scaled(y) + (matrices.scale == 1.0F ? "" : " scale " + matrices.scale));
        }
    }

    private int scaled(int value) {
        return Math.round(value * matrices.scale);
    }
}
