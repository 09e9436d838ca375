/*
 * Holds the game directory set by the loader glue, and reads the player name, uuid and language
 * from the running client.
 */
package com.selladex.dlc_manager.platform;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.class_310;

/** What the mod asks of the running game, behind one door so the rest stays loader-neutral. */
public final class CrossPlatformRuntime {
    /**
     * Relative to the working directory until setGameDir is called, so paths resolved earlier
     * point there.
     */
    private static Path gameDir = Path.of(".");

    private CrossPlatformRuntime() {
    }

    public static void setGameDir(Path dir) {
        gameDir = dir;
    }

    public static Path gameDir() {
        return gameDir;
    }

    public static String playerName() {
        return class_310.method_1551().method_1548().method_1676();
    }

    /** The session uuid as text, or "" when the session has none (offline play). */
    public static String playerUuid() {
        UUID uuid = class_310.method_1551().method_1548().method_44717();
        return uuid == null ? "" : uuid.toString();
    }

    public static String languageCode() {
        return class_310.method_1551().field_1690.field_1883;
    }
}
