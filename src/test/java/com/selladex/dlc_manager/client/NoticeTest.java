/*
 * Starts a game with a seven-line notice, a notice URL and noticePanel on. It checks the notice
 * button's place, the panel's scrolling and edges, and where clicks on the panel, the DLC button
 * and the Notice button lead. The last part reloads the settings twice, first without the button
 * and then without the notice text, and calls leave before each lookup.
 */
package com.selladex.dlc_manager.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selladex.dlc_manager.client.screen.DlcMaLiLibScreen;
import com.selladex.dlc_manager.client.screen.DlcRedirectConfirmScreen;
import com.selladex.dlc_manager.core.DlcPathConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NoticeTest {
    @TempDir
    static Path dir;
    static Main game;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/dlc_manager.first_run"), "");
        // settings runs before Main.start here, so the game reads this file on start.
        settings("\"noticePanel\": true");
        game = Main.start(dir, "Player", null);
    }

    private static void settings(String extra) throws Exception {
        // extra is spliced in before the closing brace, so it must be one or more complete JSON
        // members.
        Files.writeString(dir.resolve("config/dlc_manager.json"),
            "{\"notice\": \"&cL1\\nL2\\nL3\\nL4\\nL5\\nL6\\nL7\", \"noticeUrl\": \"https://example.invalid/n\", " + extra + "}");
        DlcPathConfig.load();
    }

    /**
     * Draws only the notice panel and returns its second drawn entry, which the checks read as the
     * top text line.
     */
    private static String firstPanelLine() {
        class_332 context = new class_332();
        DlcClientRuntime.renderTitleNoticePanel(game.client.field_1755, context, 0, 0);
        return context.drawn.get(1);
    }

    @Test
    void noticeButtonAndPanel() throws Exception {
        class_437 title = game.client.field_1755;
        class_339 button = DlcClientRuntime.findButtonByKey(title, "dlc_manager.notice");
        assertEquals(371, button.method_46426());
        assertEquals(212, button.method_46427());
        // The top line starts at x 263, 4 right of the panel's left edge at 259, and &c is drawn
        // as the section sign.
        assertTrue(firstPanelLine().startsWith("text \"\u00a7cL1\" at 263,12"));

        for (int i = 0; i < 4; i++) {
            game.run("scroll 300 20 -1");
        }
        // Four steps down leave L3 on top, so the offset stops at 2 however far the wheel goes.
        // One step up then shows L2.
        assertTrue(firstPanelLine().startsWith("text \"L3\""));
        game.run("scroll 300 20 1");
        assertTrue(firstPanelLine().startsWith("text \"L2\""));
        // x 259 is inside the panel and 258 is not, so the left edge is exactly 259. At x 300, y
        // 69 is already below the panel.
        assertTrue(DlcClientRuntime.handleTitleNoticePanelClick(title, 259, 8, 0));
        assertFalse(DlcClientRuntime.handleTitleNoticePanelClick(title, 258, 8, 0));
        assertFalse(DlcClientRuntime.handleTitleNoticePanelClick(title, 300, 69, 0));

        game.run("leave");
        // A click at 300,20 inside the panel opens the same redirect confirmation that the Notice
        // button opens.
        game.run("mouse 300 20");
        assertTrue(game.client.field_1755 instanceof DlcRedirectConfirmScreen);
        game.run("leave");
        game.run("click DLC");
        assertTrue(game.client.field_1755 instanceof DlcMaLiLibScreen);
        game.run("leave");
        game.run("click Notice");
        assertTrue(game.client.field_1755 instanceof DlcRedirectConfirmScreen);
        game.run("click Copy link");
        assertEquals("https://example.invalid/n", game.client.field_1774.clipboard);

        settings("\"noticePanel\": true, \"noticeButton\": false");
        game.run("leave");
        assertNull(DlcClientRuntime.findButtonByKey(game.client.field_1755, "dlc_manager.notice"));
        // With the notice text and URL gone as well, neither the button nor the allowMouseClick
        // handler is expected.
        Files.writeString(dir.resolve("config/dlc_manager.json"), "{\"noticePanel\": true}");
        DlcPathConfig.load();
        game.run("leave");
        assertNull(DlcClientRuntime.findButtonByKey(game.client.field_1755, "dlc_manager.notice"));
        assertFalse(game.client.field_1755.fabricEvents.containsKey("allowMouseClick"));
    }
}
