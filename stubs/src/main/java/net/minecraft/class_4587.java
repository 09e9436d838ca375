// Stand-in for Minecraft's MatrixStack (class_4587): only the scale is tracked.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Deque<Float> saved = new ArrayDeque<>();
    public float scale = 1.0F;

    public void method_22903() {
        saved.push(scale);
    }

    public void method_22905(float x, float y, float z) {
        // Only x is applied; Minecraft scales the matrix on all three axes.
        scale *= x;
    }

    public void method_22909() {
        scale = saved.pop();
    }
}
