// Stand-in for Minecraft's ServerCommandSource (class_2168): the server, a permission level and
// feedback printed to the console.
package net.minecraft;

import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final int level;

    public class_2168(MinecraftServer server, int level) {
        this.server = server;
        this.level = level;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcast) {
        // The broadcast flag is ignored, although the game also sends such feedback to operators.
        System.out.println("[server] " + feedback.get().getString());
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }
}
