// Stand-in for Minecraft's TextFieldWidget (class_342): takes typed characters while focused and
// draws its text.
package net.minecraft;

public class class_342 extends class_339 {
    private final class_327 font;
    private String text = "";
    private boolean focused;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void method_1852(String text) {
        this.text = text;
    }

    public String method_1882() {
        return text;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Characters are always appended at the end with no filter or length cap; Minecraft
        // inserts at the cursor and limits text to 32 characters by default.
        if (focused && field_22763) {
            text += chr;
            return true;
        }
        return false;
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_51439(font, class_2561.method_43470(text), method_46426() + 4, method_46427() + 6, 0xE0E0E0, true);
    }
}
