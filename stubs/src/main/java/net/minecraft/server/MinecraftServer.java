// Stand-in for Minecraft's integrated server: a world folder, the command dispatcher with the
// mods' commands, and the status.
package net.minecraft.server;

import java.nio.file.Path;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_2168;
import net.minecraft.class_5218;
import net.minecraft.commands.Commands;
import net.minecraft.network.protocol.status.ServerStatus;

public class MinecraftServer {
    private final Path worldDir;
    private final Commands commands = new Commands();
    private final ServerStatus status = new ServerStatus();

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
    }

    /** Stand-in: registers the commands, then fires SERVER_STARTED. */
    public void start() {
        CommandRegistrationCallback.EVENT.invoker().register(commands.dispatcher, null, null);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public class_2168 method_3739() {
        return new class_2168(this, 4);
    }

    public Commands method_3734() {
        return commands;
    }

    public ServerStatus method_3765() {
        return status;
    }

    public Path method_27050(class_5218 path) {
        return worldDir.resolve(path.relativePath);
    }
}
