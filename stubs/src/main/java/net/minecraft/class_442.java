// Stand-in for Minecraft's TitleScreen (class_442): the vanilla buttons in their vanilla places.
package net.minecraft;

public class class_442 extends class_437 {
    public class_442() {
        super(class_2561.method_43471("narrator.screen.title"));
    }

    @Override
    protected void method_25426() {
        int x = field_22789 / 2 - 100;
        int y = field_22790 / 4 + 48;
        add("menu.singleplayer", x, y, 200, 20);
        add("menu.multiplayer", x, y + 24, 200, 20);
        add("menu.online", x, y + 48, 200, 20);
        add("options.language", x - 24, y + 84, 20, 20);
        add("menu.options", x, y + 84, 98, 20);
        add("menu.quit", x + 102, y + 84, 98, 20);
        add("options.accessibility", x + 204, y + 84, 20, 20);
    }

    private void add(String key, int x, int y, int width, int height) {
        // Each press does nothing here, while Minecraft's buttons open their screens or quit.
        method_37063(class_4185.method_46430(class_2561.method_43471(key), button -> { }).method_46434(x, y, width, height).method_46431());
    }
}
