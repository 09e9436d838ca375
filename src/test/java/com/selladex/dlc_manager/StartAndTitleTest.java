/*
 * Starts one game in a shared temporary folder and checks what the mod writes on start and where
 * it places its buttons on the class_442 menu. Each layout case overwrites
 * config/dlc_manager.json, reloads it with DlcPathConfig.load, then has the screen laid out again,
 * so each case sees only the settings just written.
 */
package com.selladex.dlc_manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selladex.dlc_manager.client.DlcClientRuntime;
import com.selladex.dlc_manager.core.DlcPathConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_2561;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_442;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartAndTitleTest {
    @TempDir
    static Path dir;
    static Main game;

    @BeforeAll
    static void start() throws Exception {
        // The marker keeps the first-run manager from covering the title screen.
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/dlc_manager.first_run"), "");
        game = Main.start(dir, "Player", null);
    }

    private static class_339 button(String key) {
        return DlcClientRuntime.findButtonByKey(game.client.field_1755, key);
    }

    private static void settings(String json) throws Exception {
        Files.writeString(dir.resolve("config/dlc_manager.json"), json);
        DlcPathConfig.load();
    }

    @Test
    void startLoadsTheModAndWritesDefaults() throws Exception {
        // The file is matched as text, so the spacing of the written JSON, one space after the
        // colon, is part of the check.
        assertTrue(Files.readString(dir.resolve("config/dlc_manager.json")).contains("\"serverPort\": 25585"));
        assertTrue(Files.isDirectory(dir.resolve("dlc")));
        assertTrue(Files.isDirectory(dir.resolve("dlc_updates")));
        assertTrue(game.client.field_1755 instanceof class_442);
    }

    @Test
    void titleLayout() throws Exception {
        settings("{}");
        game.run("resize 427 240");
        // 113 is (427 - 200) / 2 rounded down, which is where a 200-wide button centred on the
        // screen starts.
        assertEquals(113, button("dlc_manager.title").method_46426());
        assertEquals(156, button("dlc_manager.title").method_46427());
        assertEquals(200, button("dlc_manager.title").method_25368());
        // 317 is 4 pixels past the title button's right edge at 113 + 200 = 313.
        assertEquals(317, button("dlc_manager.update.import_icon").method_46426());
        assertTrue(!button("menu.online").field_22764);
        // The widgets are counted by their DLC label, so a duplicate DLC button fails the check.
        long dlcButtons = game.client.field_1755.method_25396().stream()
            .filter(c -> c instanceof class_339 w && w.method_25369().getString().equals("DLC")).count();
        assertEquals(1, dlcButtons);

        // x 1000 is held to 427 - 200 = 227 so the button stays on screen, and y -5 is raised to
        // 0.
        settings("{\"titleButtonX\": 1000, \"titleButtonY\": -5, \"updateButtonLeft\": true}");
        game.run("resize 427 240");
        assertEquals(227, button("dlc_manager.title").method_46426());
        assertEquals(0, button("dlc_manager.title").method_46427());
        // With updateButtonLeft on, the icon sits on the left at 227 - 24 = 203.
        assertEquals(203, button("dlc_manager.update.import_icon").method_46426());

        settings("{\"showUpdateButton\": false}");
        game.client.method_1507(new class_442() {
            @Override
            protected void method_25426() {
                super.method_25426();
                method_37063(class_4185.method_46430(class_2561.method_43471("menu.mods"), b -> { }).method_46434(0, 0, 200, 20).method_46431());
            }
        });
        // The mods and DLC buttons split the 200-wide slot: 113 + 98 = 211, a 4-pixel gap gives
        // 215, and 215 + 98 = 313 ends where the full button did.
        assertEquals(113, button("menu.mods").method_46426());
        assertEquals(98, button("menu.mods").method_25368());
        assertEquals(215, button("dlc_manager.title").method_46426());
        assertEquals(98, button("dlc_manager.title").method_25368());
        assertEquals(180, button("menu.options").method_46427());
        assertEquals(null, button("dlc_manager.update.import_icon"));
    }
}
