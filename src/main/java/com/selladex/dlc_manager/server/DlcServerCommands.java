/*
 * Adds the sync subcommand through Fabric's command registration event; the work itself is done by
 * DlcWorldSync.syncAndReload.
 */
package com.selladex.dlc_manager.server;

import com.selladex.dlc_manager.world.DlcWorldSync;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

/** The server command `dlcmanager sync`, for operators, which runs the start-up world sync again. */
public final class DlcServerCommands {
    private DlcServerCommands() {
    }

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
            class_2170.method_9247("dlcmanager").then(class_2170.method_9247("sync")
                .requires(source -> source.method_9259(2))
                .executes(ctx -> {
                    // copied counts datapack entries; the reload happens only when it is above
                    // zero.
                    int copied = DlcWorldSync.syncAndReload(ctx.getSource().method_9211());
                    ctx.getSource().method_9226(() -> class_2561.method_43469("dlc_manager.sync.done", copied), true);
                    // The command reports 1 even when nothing was copied; the count appears only
                    // in the feedback.
                    return 1;
                }))));
    }
}
