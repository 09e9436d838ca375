// Stand-in for Minecraft's MinecraftClient (class_310): the open screen, the world join state, the
// task queue that the host launcher runs between lines, options, packs, toasts and session.
package net.minecraft;

import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {
    private static class_310 instance;
    public final class_327 field_1772 = new class_327();
    public final class_315 field_1690;
    public final class_309 field_1774 = new class_309();
    public class_746 field_1724;
    public volatile class_437 field_1755;
    /** Stand-in: the multiplayer server joined, null in singleplayer or on the title screen. */
    public class_642 serverEntry;
    public int width = 427;
    public int height = 240;
    private final class_374 toasts = new class_374();
    private final class_3283 packs;
    private final class_320 session;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310(Path gameDir, class_320 session) {
        instance = this;
        this.session = session;
        this.field_1690 = new class_315(gameDir.resolve("options.txt"));
        this.packs = new class_3283(gameDir.resolve("resourcepacks"));
        packs.method_14445();
        packs.method_14447(field_1690.field_1887);
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Null opens the title screen when no world is joined, as the game does. */
    public void method_1507(class_437 screen) {
        if (screen == null && field_1724 == null) {
            screen = new class_442();
        }
        field_1755 = screen;
        System.out.println(screen == null ? "[screen] none (in world)" : "[screen] " + screen.getClass().getSimpleName() + " \"" + screen.method_25440().getString() + "\"");
        if (screen != null) {
            // Only init runs; the old screen gets no removed call, as it would in the game.
            screen.method_25423(this, width, height);
        }
    }

    public void execute(Runnable task) {
        // The task always waits for runTasks, even when called on the game's thread, where the
        // game may run it at once.
        tasks.add(task);
    }

    /** Stand-in: runs the queued tasks, as the game does each frame. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    /** Stand-in for leaving the world: back to the title screen. */
    public void disconnect() {
        field_1724 = null;
        serverEntry = null;
        method_1507(null);
    }

    public class_374 method_1566() {
        return toasts;
    }

    public class_642 method_1558() {
        return serverEntry;
    }

    public class_3283 method_1520() {
        return packs;
    }

    public CompletableFuture<Void> method_1521() {
        // Prints and completes at once, where the game reloads asynchronously.
        System.out.println("[reload] resources reloaded with " + packs.method_29210());
        return CompletableFuture.completedFuture(null);
    }

    public class_320 method_1548() {
        return session;
    }
}
