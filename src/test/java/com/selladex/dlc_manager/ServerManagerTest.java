/*
 * Drives the client's server manager end to end against the server opened by
 * DlcServerStandIn.start with the password secret. start builds a game folder whose config points
 * serverPort at that server and releaseUrl at a local feed listing two random 30000-byte server
 * assets, then boots the game. serverManager walks the screens through text commands to game.run,
 * checking what is drawn and what lands on disk. addressFormsAndMerge checks how entries are built
 * from game addresses and merged by key. Both tests share the static game and server.
 */
package com.selladex.dlc_manager;

import static org.junit.jupiter.api.Assertions.*;

import com.selladex.dlc_manager.client.screen.DlcServerUpdateManagerScreen;
import com.selladex.dlc_manager.client.server.DlcServerEntry;
import com.selladex.dlc_manager.client.server.DlcServerList;
import dlcserver.DlcServerStandIn;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_642;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerManagerTest {
    @TempDir
    static Path dir;
    static ServerSocket server;
    static int port;
    static Main game;
    static final String[] ASSETS = {"a.zip", "b.zip"};

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system choose a free port, which the next line reads back.
        server = DlcServerStandIn.start(0, "secret", dir.resolve("srv"));
        port = server.getLocalPort();
        Path g = dir.resolve("g");
        Files.createDirectories(g.resolve("config"));
        Files.createDirectories(g.resolve("dlc/extra"));
        Files.writeString(g.resolve("dlc/presets.json"), "[{\"id\":\"p\",\"dlcs\":[\"extra\"]}]");
        String assets = "";
        for (String name : ASSETS) {
            byte[] bytes = new byte[30000];
            // Seeding with the name's hash makes each asset's bytes repeatable; they are compared
            // byte for byte with the server's copies at the end.
            new java.util.Random(name.hashCode()).nextBytes(bytes);
            assets += ",{\"name\":\"" + name + "\",\"url\":\"" + Files.write(dir.resolve(name), bytes).toUri() + "\",\"size\":30000}";
        }
        // The feed lists assets only for the server side and targets base 2.0.0 and DLC 3.0.0.
        Path feed = Files.writeString(dir.resolve("feed.json"), "{\"base\":\"2.0.0\",\"dlc\":\"3.0.0\",\"server\":[" + assets.substring(1) + "]}");
        Files.writeString(g.resolve("config/dlc_manager.json"), "{\"serverPort\":" + port + ",\"releaseUrl\":\"" + feed.toUri() + "\"}");
        game = Main.start(g, "Player", null);
    }

    static String drawn() {
        class_332 context = new class_332();
        // Draws the current screen into a fresh context and joins its recorded lines, so
        // assertions can search the text.
        game.client.field_1755.method_25394(context, -1, -1, 0);
        return String.join("\n", context.drawn);
    }

    static class_339 button(String label) {
        for (class_364 child : game.client.field_1755.method_25396()) {
            if (child instanceof class_339 widget && widget.method_25369().getString().equals(label)) {
                return widget;
            }
        }
        return null;
    }

    static String toggle() throws Exception {
        // The boxes are placed when drawn.
        drawn();
        // The first widget with an empty label is taken; the click lands one pixel inside its
        // corner.
        class_339 box = button("");
        game.run("mouse " + (box.method_46426() + 1) + " " + (box.method_46427() + 1));
        return drawn();
    }

    @Test
    void serverManager() throws Exception {
        game.run("pause");
        assertNull(button("Manage server"));
        game.run("/dlcmanager server");
        assertTrue(game.client.method_1566().shown.contains("Manage server: No server is connected."));
        game.run("join");
        game.run("pause");
        assertNull(button("Manage server"));
        game.run("leave");
        // Only after joining an address does Manage server appear, sharing the method_46427 value
        // of the Give Feedback button.
        game.run("join 127.0.0.1:25565");
        game.run("pause");
        class_339 feedback = button("Give Feedback");
        assertFalse(feedback.field_22764);
        assertEquals(feedback.method_46427(), button("Manage server").method_46427());

        game.run("click Manage server");
        String info = drawn();
        // The entry's port is the configured serverPort, not the join address's 25565; with no
        // release file yet, both versions show as 1.0.0.
        assertTrue(info.contains("127.0.0.1:" + port) && info.contains("Installed: base 1.0.0, DLC 1.0.0"));
        game.run("click DLC Presets");
        // No password yet: refused, the box keeps the server's OFF.
        assertFalse(toggle().contains("#FF7BFF4A"));
        game.run("click Back");
        assertTrue(drawn().contains("Wrong password"));
        game.run("click Password");
        game.run("type secret");
        game.run("click Save");
        assertTrue(Files.readString(dir.resolve("g/config/dlc_manager_servers.json")).contains("\"secret\""));
        game.run("click DLC Presets");
        // The first toggle after saving is not checked; the second must draw #FF7BFF4A, and the
        // server's state.json must then hold p as ON.
        toggle();
        assertTrue(toggle().contains("#FF7BFF4A"));
        assertTrue(Files.readString(dir.resolve("srv/state.json")).contains("\"p\":\"ON\""));

        game.run("click Back");
        game.run("click DLC Updates");
        assertTrue(drawn().contains("Release: base 2.0.0, DLC 3.0.0"));
        game.run("click Update server");
        game.run("click Download");
        // Polls up to 200 times with wait 20 until DlcServerUpdateManagerScreen is showing.
        for (int i = 0; i < 200 && !(game.client.field_1755 instanceof DlcServerUpdateManagerScreen); i++) {
            game.run("wait 20");
        }
        assertTrue(drawn().contains("Installed: base 2.0.0, DLC 3.0.0"));
        for (String name : ASSETS) {
            assertArrayEquals(Files.readAllBytes(dir.resolve(name)), Files.readAllBytes(dir.resolve("srv").resolve(name)));
        }

        // A new visit reads the saved password back from the file.
        DlcServerList.setEntries(java.util.List.of());
        game.run("/dlcmanager server");
        assertTrue(drawn().contains("\"secret\""));
        server.close();
        // The listening socket is let go by the stand-in's accept thread, not at once.
        Thread.sleep(200);
        game.run("/dlcmanager server");
        // With the listener closed, opening the manager reports the server as unreachable.
        assertTrue(drawn().contains("The server cannot be reached."));
    }

    @Test
    void addressFormsAndMerge() {
        for (String[] form : new String[][] {{"h:25565", "h"}, {"[::1]:25565", "::1"}, {"h", "h"}}) {
            // Each form keeps only the host and takes the configured port: h:25565 and h both give
            // h with that port, and [::1]:25565 loses its brackets.
            assertEquals(form[1] + ":" + port, DlcManagerClient.createEntryFromServer(new class_642("S", form[0], false)).getKey());
        }
        for (String password : new String[] {"one", "two"}) {
            DlcServerEntry entry = DlcManagerClient.createEntryFromServer(new class_642("M", "m", false));
            entry.password = password;
            DlcManagerClient.saveEntryToList(entry);
        }
        DlcServerList.load();
        // After reloading from disk, only one entry for host m remains, and it carries the later
        // password.
        assertEquals(1, DlcServerList.getEntries().stream().filter(e -> "m".equals(e.host)).count());
        assertEquals("two", DlcManagerClient.findEntryByKey("m:" + port).password);
    }
}
