/*
 * Builds a game folder with four DLCs, resource packs in c and d, a loose copy of DPack listed in
 * options.txt, saved state enabling only c, and four presets. It then starts without the first-run
 * marker, so the manager opens first. The setup also joins, ticks and leaves once, and records
 * field_1755 before and after. The tests drive the preset page by clicking at fixed row positions
 * and read statuses through DlcPresetRuntimeState. All tests share one game, so the enabled set
 * changed by presetsToggleBlockAndConfirm stays changed for the rest.
 */
package com.selladex.dlc_manager.client;

import static com.selladex.dlc_manager.client.preset.DlcPresetStatus.*;
import static org.junit.jupiter.api.Assertions.*;

import com.selladex.dlc_manager.client.preset.DlcPresetRuntimeState;
import com.selladex.dlc_manager.client.screen.DlcMaLiLibScreen;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ManagerAndPresetsTest {
    @TempDir static Path dir;
    static Main game;
    static class_437 firstScreen, afterLeave;

    static void write(String path, String text) throws Exception {
        Files.createDirectories(dir.resolve(path).getParent());
        Files.writeString(dir.resolve(path), text);
    }

    @BeforeAll
    static void start() throws Exception {
        write("dlc/a/x", "");
        write("dlc/b/x", "");
        write("dlc/c/resourcepacks/CPack/pack.mcmeta", "");
        write("dlc/d/resourcepacks/DPack/pack.mcmeta", "");
        write("resourcepacks/DPack/pack.mcmeta", "");
        write("options.txt", "resourcePacks:[\"file/DPack\"]\n");
        write("config/dlc_manager_state.json", "{\"enabled\":[\"c\"]}");
        // The presets are core (a, b) with a de_de name, extra (b, d), lite (d) with a tip but no
        // name and a conflict with core, and heavy (d) with alarm set.
        write("dlc/presets.json", """
            [{"id":"core","name":{"en_us":"Core","de_de":"Kern"},"dlcs":["a","b"]},
             {"id":"extra","name":{"en_us":"Extra"},"dlcs":["b","d"]},
             {"id":"lite","tip":{"en_us":"Light"},"dlcs":["d"],"conflicts":["core"]},
             {"id":"heavy","name":{"en_us":"Heavy"},"tip":{"en_us":"Big"},"alarm":true,"dlcs":["d"]}]""");
        game = Main.start(dir, "Player", null);
        firstScreen = game.client.field_1755;
        game.run("join");
        game.run("tick");
        game.run("leave");
        afterLeave = game.client.field_1755;
    }

    static String draw(int x, int y) {
        class_332 context = new class_332();
        game.client.field_1755.method_25394(context, x, y, 0);
        return String.join("\n", context.drawn);
    }

    static void toggle(int row) throws Exception {
        draw(0, 0);
        // The click goes to x 31 and y 81 plus 22 per row, so row 0 is at y 81 and row 2 is at y
        // 125, the point the tooltip check hovers.
        game.run("mouse 31 " + (81 + 22 * row));
    }

    static List<?> statuses() {
        return DlcPresetRuntimeState.getPresets().stream().map(p -> DlcPresetRuntimeState.getPresetStatus(p.getId())).toList();
    }

    @Test
    void firstRunOpensManagerOnce() {
        assertInstanceOf(DlcMaLiLibScreen.class, firstScreen);
        assertInstanceOf(class_442.class, afterLeave);
    }

    @Test
    void resourcePacksFollowDlcs() throws Exception {
        // DPack comes from the disabled d, so it is dropped. CPack from the enabled c is added,
        // both in the live pack list and in the rewritten options.txt.
        assertEquals(List.of("file/CPack"), List.copyOf(game.client.method_1520().method_29210()));
        assertTrue(Files.readString(dir.resolve("options.txt")).contains("resourcePacks:[\"file/CPack\"]"));
    }

    @Test
    void presetsToggleBlockAndConfirm() throws Exception {
        game.run("click DLC");
        game.run("click Presets");
        toggle(0);
        toggle(2);
        // toggle(0) turns core (a, b) on, so extra is PART with b on and d off. The toggle(2) on
        // lite is refused because lite conflicts with core, which is now on.
        assertEquals(List.of(ON, PART, OFF, OFF), statuses());
        assertTrue(draw(0, 0).contains("fill 28,100 34,106"));
        assertTrue(draw(100, 125).contains("""
            tooltip "Light" at 100,125
            tooltip "" at 100,125
            tooltip "Conflicts with: Core" at 100,125"""));
        // heavy has alarm set, so toggling it draws its tip in a confirmation. Cancel leaves heavy
        // off, and the second try is accepted with Yes.
        toggle(3);
        assertTrue(draw(0, 0).contains("text \"Big\""));
        game.run("click Cancel");
        toggle(3);
        game.run("click Yes");
        toggle(0);
        // Trace: Yes enables d, then toggle(0) turns core and with it a and b off. That leaves
        // core OFF and extra PART (d on, b off). lite and heavy are ON because their only DLC, d,
        // is on.
        assertEquals(List.of(OFF, PART, ON, ON), statuses());
        assertEquals("{\"enabled\":[\"c\",\"d\"]}", Files.readString(dir.resolve("config/dlc_manager_state.json")));
        game.run("click Back");
        String manager = draw(0, 0);
        assertTrue(manager.contains("\"a: disabled\"") && manager.contains("\"d: enabled\""), manager);
    }

    @Test
    void languageFallback() {
        // Under de_de, core uses its de_de name and extra falls back to en_us. lite has no name
        // and shows its id. A preset with no tip gives an empty string.
        assertEquals(List.of("Kern|", "Extra|", "lite|Light", "Heavy|Big"),
            DlcPresetRuntimeState.getPresets().stream().map(p -> p.resolveDisplayName("de_de") + "|" + p.resolveTip("de_de")).toList());
    }

    @Test
    void wheelScrollsClamped() throws Exception {
        game.run("/dlcmanager");
        game.run("click Presets");
        game.client.field_1755.method_25410(game.client, 427, 200);
        // The wheel moves -1, -5, -1, then 1. The expected rows fit an offset that stops at its
        // end during the first three moves and then steps back one.
        for (String amount : "-1 -5 -1 1".split(" ")) {
            game.run("scroll 100 100 " + amount);
        }
        draw(0, 0);
        assertEquals(List.of(false, true, true, false), game.client.field_1755.method_25396().stream().skip(1).map(w -> ((class_339) w).field_22764).toList());
    }
}
