// Stand-in for Minecraft's Keyboard (class_309): the clipboard.
package net.minecraft;

public class class_309 {
    public String clipboard = "";

    public void method_1455(String text) {
        // The text is kept in a field, not on the system clipboard.
        clipboard = text;
        System.out.println("[clipboard] " + text);
    }
}
