/*
 * Runs a command string on a server and sets its status description through methods looked up
 * reflectively at class load, so a missing method yields false instead of an error. Each public
 * method rejects null input, invokes a resolved method and returns true only when that call
 * completes.
 */
package com.selladex.dlc_manager.server;

import java.lang.reflect.Method;

import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.server.MinecraftServer;

public final class DlcServerCompat {
    /**
     * Each field is null when its class or public method cannot be found, because findMethod
     * swallows the lookup failure.
     */
    private static final Method PERFORM_PREFIXED_COMMAND = findMethod("net.minecraft.class_2170", "method_44252", class_2168.class, String.class);
    private static final Method PERFORM_COMMAND = findMethod("net.minecraft.class_2170", "method_9249", class_2168.class, String.class);
    private static final Method SERVER_STATUS_SET_DESCRIPTION = findMethod("net.minecraft.class_2926", "method_12684", class_2561.class);

    private DlcServerCompat() {
    }

    public static boolean executeCommand(MinecraftServer server, String command) {
        if (server == null || command == null || command.isBlank()) {
            return false;
        }
        try {
            class_2168 source = server.method_3739();
            Object commands = server.method_3734();
            // The prefixed variant wins when both resolve, so the command runs at most once.
            if (PERFORM_PREFIXED_COMMAND != null) {
                PERFORM_PREFIXED_COMMAND.invoke(commands, source, command);
                return true;
            }
            if (PERFORM_COMMAND != null) {
                // Fallback for versions that only expose the unprefixed entry point.
                PERFORM_COMMAND.invoke(commands, source, command);
                return true;
            }
            return false;
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    public static boolean setStatusDescription(MinecraftServer server, class_2561 description) {
        if (server == null || description == null) {
            return false;
        }
        try {
            Object status = server.method_3765();
            // A null status object leaves nothing to update.
            if (status == null || SERVER_STATUS_SET_DESCRIPTION == null) {
                return false;
            }
            SERVER_STATUS_SET_DESCRIPTION.invoke(status, description);
            return true;
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    private static Method findMethod(String className, String methodName, Class<?>... parameterTypes) {
        try {
            Class<?> type = Class.forName(className);
            // getMethod finds only public methods, including inherited ones, with exactly these
            // parameter types.
            return type.getMethod(methodName, parameterTypes);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }
}
