// Stand-in for Minecraft's MutableText (class_5250). Formatting is kept but never drawn.
package net.minecraft;

public class class_5250 implements class_2561 {
    private final class_7417 content;
    public class_124 formatting;

    public class_5250(class_7417 content) {
        this.content = content;
    }

    @Override
    public class_7417 method_10851() {
        return content;
    }

    public class_5250 method_27692(class_124 formatting) {
        // A later call replaces the earlier one; Minecraft merges them into the style.
        this.formatting = formatting;
        return this;
    }
}
