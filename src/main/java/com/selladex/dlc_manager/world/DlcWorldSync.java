/*
 * register hooks syncAndReload to server start, and the same method backs the sync command. It
 * refreshes the preset state, then copies every entry under dlc/<id>/datapacks of each enabled DLC
 * into the folder the server names. A reload follows only if something was copied.
 */
package com.selladex.dlc_manager.world;

import com.selladex.dlc_manager.DlcManagerClient;
import com.selladex.dlc_manager.client.preset.DlcPresetRuntimeState;
import com.selladex.dlc_manager.core.DlcPathConfig;
import com.selladex.dlc_manager.server.DlcServerCompat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/** Keeps the world's datapacks in step with the enabled DLCs each time a server starts. */
public final class DlcWorldSync {
    private DlcWorldSync() {
    }

    public static void register() {
        ServerLifecycleEvents.SERVER_STARTED.register(DlcWorldSync::syncAndReload);
    }

    /**
     * Copies each enabled DLC's datapacks into the world and answers how many. The reload runs only
     * when something was copied, because a reload is slow and nothing else changed.
     */
    public static int syncAndReload(MinecraftServer server) {
        // Reloaded first so that a command run after the presets change sees the current enabled
        // set, not the one from start-up.
        DlcPresetRuntimeState.reload();
        Path target = server.method_27050(class_5218.field_24188);
        int copied = 0;
        try {
            for (String id : DlcPresetRuntimeState.getDlcIds()) {
                Path packs = DlcPathConfig.dlcDir().resolve(id).resolve("datapacks");
                // A disabled DLC, or one with no datapacks folder, is skipped without error.
                if (!DlcPresetRuntimeState.isDlcEnabled(id) || !Files.isDirectory(packs)) {
                    continue;
                }
                List<Path> entries;
                // The listing is collected and its stream closed before copying, so no directory
                // handle stays open during the copy.
                try (Stream<Path> list = Files.list(packs)) {
                    entries = list.toList();
                }
                for (Path pack : entries) {
                    DlcManagerClient.copyRecursive(pack, target.resolve(pack.getFileName().toString()));
                    // Each top-level entry counts once, whether a zip or a folder of many files;
                    // two packs in one DLC and one in another give 3.
                    copied++;
                }
            }
        } catch (IOException e) {
            // On the start event this exception escapes the handler; packs copied before it stay,
            // and no reload runs.
            throw new UncheckedIOException(e);
        }
        if (copied > 0) {
            DlcServerCompat.executeCommand(server, "reload");
        }
        return copied;
    }
}
