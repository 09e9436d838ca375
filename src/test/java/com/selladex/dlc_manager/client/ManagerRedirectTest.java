/*
 * Sets managerUrl and managerNotice, then checks that the DLC button opens a screen that draws the
 * URL and the notice and offers Open, Copy link and Cancel. Each choice is reached again through
 * /dlcmanager. Open and Cancel are both expected to end on DlcMaLiLibScreen.
 */
package com.selladex.dlc_manager.client;

import static org.junit.jupiter.api.Assertions.*;

import com.selladex.dlc_manager.client.screen.DlcMaLiLibScreen;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.class_332;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ManagerRedirectTest {
    @TempDir static Path dir;

    @Test
    void managerUrlRedirects() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/dlc_manager.first_run"), "");
        Files.writeString(dir.resolve("config/dlc_manager.json"), "{\"managerUrl\":\"https://x.org\",\"managerNotice\":\"&aSign in\"}");
        Main game = Main.start(dir, "Player", null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is captured from here so the line printed when Open is clicked can be read
        // back.
        System.setOut(new PrintStream(out));
        game.run("click DLC");
        class_332 context = new class_332();
        game.client.field_1755.method_25394(context, 0, 0, 0);
        // Entries 3 and 4 of the drawn list are the URL and the notice. The & in the notice is
        // drawn as the section sign.
        assertEquals(List.of("text \"https://x.org\" at 174,111", "text \"\u00a7aSign in\" at 192,130"), context.drawn.subList(3, 5));
        game.run("click Open");
        assertTrue(out.toString().contains("[open url] https://x.org"));
        assertInstanceOf(DlcMaLiLibScreen.class, game.client.field_1755);
        game.run("/dlcmanager");
        game.run("click Copy link");
        assertEquals("https://x.org", game.client.field_1774.clipboard);
        game.run("/dlcmanager");
        game.run("click Cancel");
        assertInstanceOf(DlcMaLiLibScreen.class, game.client.field_1755);
    }
}
