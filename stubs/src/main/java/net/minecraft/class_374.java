// Stand-in for Minecraft's ToastManager (class_374): records the toasts shown.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_374 {
    public final List<String> shown = new ArrayList<>();

    /**
     * Only records and prints the text; nothing is drawn.
     */
    public void add(String toast) {
        shown.add(toast);
        System.out.println("[toast] " + toast);
    }
}
