// Stand-in for Minecraft's integrated server: a world folder, the command dispatcher with the
// mods' commands, and the status.
package net.minecraft.server;

import java.nio.file.Path;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2926;
import net.minecraft.class_5218;

public class MinecraftServer {
    private final Path worldDir;
    private final class_2170 commands = new class_2170();
    private final class_2926 status = new class_2926(class_2561.method_43473());

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
    }

    /** Stand-in: registers the commands, then fires SERVER_STARTED. */
    public void start() {
        // Null is passed for the registry access and environment, which Fabric always supplies.
        CommandRegistrationCallback.EVENT.invoker().register(commands.dispatcher, null, null);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public class_2168 method_3739() {
        return new class_2168(this, 4);
    }

    public class_2170 method_3734() {
        return commands;
    }

    public class_2926 method_3765() {
        return status;
    }

    public Path method_27050(class_5218 path) {
        return worldDir.resolve(path.relativePath);
    }
}
