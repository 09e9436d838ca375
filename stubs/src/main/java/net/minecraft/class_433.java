// Stand-in for Minecraft's GameMenuScreen (class_433), the pause menu.
package net.minecraft;

public class class_433 extends class_437 {
    public class_433() {
        super(class_2561.method_43471("menu.game"));
    }

    @Override
    protected void method_25426() {
        int x = field_22789 / 2 - 102;
        int y = field_22790 / 4 + 8;
        add("menu.returnToGame", x, y, 204, () -> field_22787.method_1507(null));
        // These two do nothing here; Minecraft's open a feedback link prompt and the options
        // screen.
        add("menu.sendFeedback", x, y + 48, 98, () -> { });
        add("menu.options", x, y + 72, 98, () -> { });
        add("menu.disconnect", x, y + 96, 204, field_22787::disconnect);
    }

    private void add(String key, int x, int y, int width, Runnable action) {
        method_37063(class_4185.method_46430(class_2561.method_43471(key), button -> action.run()).method_46434(x, y, width, 20).method_46431());
    }
}
