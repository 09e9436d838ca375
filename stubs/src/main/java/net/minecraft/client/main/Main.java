// Stand-in for the game's client launcher (the host): loads the mod from fabric.mod.json as Fabric
// does, opens the title screen and lets a person drive the game by typed lines.
package net.minecraft.client.main;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_642;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

public final class Main {
    public final class_310 client;
    public MinecraftServer server;
    private final Path gameDir;
    private final CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();

    private Main(Path gameDir, String username, UUID uuid) throws Exception {
        this.gameDir = gameDir;
        FabricLoader.getInstance().gameDir = gameDir;
        Files.createDirectories(gameDir);
        client = new class_310(gameDir, new class_320(username, uuid));
        Gson gson = new Gson();
        for (String kind : new String[] {"main", "client"}) {
            for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject entrypoints = gson.fromJson(reader, JsonObject.class).getAsJsonObject("entrypoints");
                    if (entrypoints != null && entrypoints.has(kind)) {
                        for (JsonElement entry : entrypoints.getAsJsonArray(kind)) {
                            // Only plain class-name strings are read; Fabric also accepts entries
                            // written as objects with an adapter and a value.
                            Object mod = Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance();
                            if (mod instanceof ModInitializer common) {
                                common.onInitialize();
                            } else {
                                ((ClientModInitializer) mod).onInitializeClient();
                            }
                        }
                    }
                }
            }
        }
        // Null stands in for the registry access that Fabric always passes.
        ClientCommandRegistrationCallback.EVENT.invoker().register(commands, null);
        client.method_1507(null);
        client.runTasks();
        frame(-1, -1);
    }

    /** Starts the game in the given folder, as the launcher does, for the lines that follow. */
    public static Main start(Path gameDir, String username, UUID uuid) throws Exception {
        return new Main(gameDir, username, uuid);
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("run");
        String username = "Player";
        UUID uuid = null;
        // Only these three options are read; the real launcher accepts many more.
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--gameDir" -> gameDir = Path.of(args[i + 1]);
                case "--username" -> username = args[i + 1];
                case "--uuid" -> uuid = UUID.fromString(args[i + 1]);
                default -> System.out.println("unknown option " + args[i]);
            }
        }
        Main game = start(gameDir, username, uuid);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            System.out.println("> " + line.trim());
            game.run(line.trim());
        }
        System.exit(0);
    }

    /** Runs one typed line, then the client's queued tasks. */
    public void run(String line) throws Exception {
        String[] words = line.split(" +");
        class_437 screen = client.field_1755;
        try {
            switch (words[0]) {
                case "screen" -> print(words.length > 2 ? Integer.parseInt(words[1]) : -1, words.length > 2 ? Integer.parseInt(words[2]) : -1);
                case "click" -> click(line.substring(5).trim());
                case "mouse" -> mouse(Double.parseDouble(words[1]), Double.parseDouble(words[2]), true);
                case "release" -> mouse(Double.parseDouble(words[1]), Double.parseDouble(words[2]), false);
                case "scroll" -> {
                    double x = Double.parseDouble(words[1]);
                    double y = Double.parseDouble(words[2]);
                    double amount = Double.parseDouble(words[3]);
                    if (screen != null && ScreenMouseEvents.allowMouseScroll(screen).invoker().allowMouseScroll(screen, x, y, 0, amount)) {
                        screen.method_25401(x, y, amount);
                    }
                }
                // Only character events are sent; the game also sends key presses, which Fabric's
                // key events see.
                case "type" -> line.substring(4).trim().chars().forEach(c -> screen.method_25400((char) c, 0));
                // Only END_CLIENT_TICK fires here; Fabric also fires START_CLIENT_TICK, and the
                // open screen is not ticked.
                case "tick" -> ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                case "wait" -> {
                    long end = System.currentTimeMillis() + Long.parseLong(words[1]);
                    while (System.currentTimeMillis() < end) {
                        client.runTasks();
                        Thread.sleep(10);
                    }
                }
                case "join" -> {
                    client.field_1724 = new class_746();
                    client.serverEntry = words.length > 1 ? new class_642("Server", words[1], false) : null;
                    client.method_1507(null);
                }
                case "leave" -> client.disconnect();
                case "pause" -> client.method_1507(new class_433());
                case "esc" -> {
                    if (screen != null && screen.method_25422()) {
                        screen.method_25419();
                    }
                }
                case "resize" -> {
                    client.width = Integer.parseInt(words[1]);
                    client.height = Integer.parseInt(words[2]);
                    if (screen != null) {
                        screen.method_25410(client, client.width, client.height);
                    }
                }
                case "server" -> {
                    if (words[1].equals("start")) {
                        server = new MinecraftServer(gameDir.resolve("saves/world"));
                        server.start();
                    } else {
                        server.method_3734().method_44252(server.method_3739(), line.substring(6).trim());
                    }
                }
                default -> {
                    if (!line.startsWith("/")) {
                        System.out.println("unknown line: " + line);
                    } else {
                        commands.execute(line.substring(1), () -> client);
                    }
                }
            }
        } catch (RuntimeException | com.mojang.brigadier.exceptions.CommandSyntaxException e) {
            System.out.println("error: " + e);
        }
        client.runTasks();
        frame(-1, -1);
    }

    /** One frame of the open screen, as the game draws between inputs; screens place widgets there. */
    private class_332 frame(int mouseX, int mouseY) {
        class_332 context = new class_332();
        class_437 screen = client.field_1755;
        if (screen != null) {
            screen.method_25394(context, mouseX, mouseY, 0);
            // Only afterRender fires; Fabric also fires beforeRender ahead of the screen's own
            // drawing.
            ScreenEvents.afterRender(screen).invoker().afterRender(screen, context, mouseX, mouseY, 0);
        }
        return context;
    }

    private void print(int mouseX, int mouseY) {
        class_437 screen = client.field_1755;
        if (screen == null) {
            System.out.println("no screen open");
            return;
        }
        class_332 context = frame(mouseX, mouseY);
        System.out.println(screen.getClass().getSimpleName() + " \"" + screen.method_25440().getString() + "\" " + screen.field_22789 + "x" + screen.field_22790);
        context.drawn.forEach(entry -> System.out.println("  " + entry));
        for (class_364 child : screen.method_25396()) {
            if (child instanceof class_339 widget) {
                System.out.println("  widget \"" + widget.method_25369().getString() + "\"" + (widget instanceof class_342 field ? " text \"" + field.method_1882() + "\"" : "")
                    + " at " + widget.method_46426() + "," + widget.method_46427() + " size " + widget.method_25368() + "x" + widget.method_25364()
                    + (widget.field_22764 ? "" : " hidden") + (widget.field_22763 ? "" : " inactive"));
            }
        }
    }

    private void click(String label) {
        for (class_364 child : client.field_1755.method_25396()) {
            if (child instanceof class_339 widget && widget.field_22764 && widget.field_22763 && widget.method_25369().getString().equals(label)) {
                double x = widget.method_46426() + widget.method_25368() / 2.0;
                double y = widget.method_46427() + widget.method_25364() / 2.0;
                mouse(x, y, true);
                mouse(x, y, false);
                return;
            }
        }
        System.out.println("no visible, active button \"" + label + "\"");
    }

    /** A left press or release, through the screen's Fabric mouse events as the game's mouse does. */
    private void mouse(double x, double y, boolean press) {
        class_437 screen = client.field_1755;
        if (screen == null) {
            return;
        }
        // Only the allow events fire; Fabric also fires before and after events around the
        // screen's handler.
        if (press && ScreenMouseEvents.allowMouseClick(screen).invoker().allowMouseClick(screen, x, y, 0)) {
            screen.method_25402(x, y, 0);
        } else if (!press && ScreenMouseEvents.allowMouseRelease(screen).invoker().allowMouseRelease(screen, x, y, 0)) {
            screen.method_25406(x, y, 0);
        }
    }
}
