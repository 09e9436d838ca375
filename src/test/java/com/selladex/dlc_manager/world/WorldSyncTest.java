/*
 * Sets up two DLCs: on, whose datapack has a pack.mcmeta, and off, whose datapack folder is empty.
 * Only on is enabled before a server starts. The test checks that only the enabled pack is copied
 * into saves/world/datapacks and named in the reload line, and that /dlcmanager sync copies it
 * back after its pack.mcmeta is deleted. It also checks how DlcServerCompat.executeCommand answers
 * a real command, a blank one and a null server.
 */
package com.selladex.dlc_manager.world;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selladex.dlc_manager.server.DlcServerCompat;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_2561;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorldSyncTest {
    @Test
    void enabledDatapacksReachTheWorld(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("dlc/on/datapacks/packOn"));
        Files.writeString(dir.resolve("dlc/on/datapacks/packOn/pack.mcmeta"), "{}");
        Files.createDirectories(dir.resolve("dlc/off/datapacks/packOff"));
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/dlc_manager_state.json"), "{\"enabled\":[\"on\"]}");
        Files.writeString(dir.resolve("config/dlc_manager.first_run"), "");
        Main game = Main.start(dir, "Player", null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        // System.out is put back in finally so a failed check here does not leave later output
        // captured.
        try {
            game.run("server start");
            Path datapacks = dir.resolve("saves/world/datapacks");
            assertTrue(Files.exists(datapacks.resolve("packOn/pack.mcmeta")));
            assertFalse(Files.exists(datapacks.resolve("packOff")));
            assertTrue(out.toString().contains("Reloading! Data packs: packOn"));

            // Deleting the copied pack.mcmeta gives sync something to copy, and the output counts
            // that one pack.
            Files.delete(datapacks.resolve("packOn/pack.mcmeta"));
            game.run("server /dlcmanager sync");
            assertTrue(Files.exists(datapacks.resolve("packOn/pack.mcmeta")));
            assertTrue(out.toString().contains("Copied 1 datapacks"));
        } finally {
            System.setOut(console);
        }

        // reload must succeed, while a blank command and a null server both give false.
        assertTrue(DlcServerCompat.executeCommand(game.server, "reload"));
        assertFalse(DlcServerCompat.executeCommand(game.server, " "));
        assertFalse(DlcServerCompat.executeCommand(null, "reload"));
        // 1.20.1's server metadata has no setDescription.
        assertFalse(DlcServerCompat.setStatusDescription(game.server, class_2561.method_43470("DLC world")));
    }
}
