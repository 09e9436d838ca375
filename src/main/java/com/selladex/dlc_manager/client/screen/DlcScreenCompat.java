/*
 * Looks up, once at class load and through reflection, members of game classes that may exist in
 * one of several signatures. It offers static wrappers that call whichever form was found. A
 * failed lookup leaves its field null: renderBackground then does nothing,
 * addOrUpdatePeriodicNotification throws, and renderWidgets skips its fallback. Failures during
 * invocation are rethrown as IllegalStateException.
 */
package com.selladex.dlc_manager.client.screen;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_370;
import net.minecraft.class_4068;
import net.minecraft.class_437;

public final class DlcScreenCompat {
    /**
     * renderBackground tries this four-argument form first, and the single-argument form only when
     * this one is absent.
     */
    private static final Method MODERN_RENDER_BACKGROUND = findMethod(
            class_437.class,
            "method_25420",
            class_332.class,
            int.class,
            int.class,
            float.class
    );
    private static final Method LEGACY_RENDER_BACKGROUND = findMethod(
            class_437.class,
            "method_25420",
            class_332.class
    );
    /**
     * The method and the id are resolved separately and may be null independently.
     * addOrUpdatePeriodicNotification needs both.
     */
    private static final Method ADD_OR_UPDATE_PERIODIC_NOTIFICATION = findAddOrUpdateMethod();
    private static final Object PERIODIC_NOTIFICATION_ID = findPeriodicNotificationId();
    /**
     * Read from class_437 itself and made accessible. It stays null if no such declared field
     * exists.
     */
    private static final Field RENDERABLES_FIELD = findField(class_437.class, "field_33816");

    private DlcScreenCompat() {
    }

    public static void renderBackground(class_437 screen, class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        try {
            if (MODERN_RENDER_BACKGROUND != null) {
                MODERN_RENDER_BACKGROUND.invoke(screen, guiGraphics, mouseX, mouseY, partialTick);
                return;
            }
            if (LEGACY_RENDER_BACKGROUND != null) {
                LEGACY_RENDER_BACKGROUND.invoke(screen, guiGraphics);
            }
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Failed to render compatible background", ex);
        }
    }

    public static void addOrUpdatePeriodicNotification(Object toasts, class_2561 title, class_2561 description) {
        if (ADD_OR_UPDATE_PERIODIC_NOTIFICATION == null || PERIODIC_NOTIFICATION_ID == null) {
            throw new IllegalStateException("Failed to resolve SystemToast periodic notification compatibility");
        }
        try {
            // Invoked with a null receiver, so the resolved method must be static. toasts is typed
            // Object because the fallback lookup accepts any first parameter type.
            ADD_OR_UPDATE_PERIODIC_NOTIFICATION.invoke(null, toasts, PERIODIC_NOTIFICATION_ID, title, description);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Failed to show compatible periodic notification", ex);
        }
    }

    /**
     * Draws each child from method_25396 that is a class_4068. Only when none was drawn does it
     * read the list in field_33816 and draw its class_4068 entries, so no widget is drawn by both
     * paths.
     */
    public static void renderWidgets(class_437 screen, class_332 graphics, int mouseX, int mouseY, float partialTick) {
        boolean renderedAny = false;
        for (class_364 child : screen.method_25396()) {
            if (child instanceof class_4068 renderable) {
                renderable.method_25394(graphics, mouseX, mouseY, partialTick);
                renderedAny = true;
            }
        }
        if (renderedAny || RENDERABLES_FIELD == null) {
            return;
        }
        try {
            Object value = RENDERABLES_FIELD.get(screen);
            // A null value, or one that is not Iterable, is silently ignored.
            if (!(value instanceof Iterable<?> iterable)) {
                return;
            }
            for (Object candidate : iterable) {
                if (candidate instanceof class_4068 renderable) {
                    renderable.method_25394(graphics, mouseX, mouseY, partialTick);
                }
            }
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Failed to render compatible widgets", ex);
        }
    }

    /**
     * getMethod sees only public methods, inherited ones included. A missing method returns null
     * instead of failing class initialisation.
     */
    private static Method findMethod(Class<?> owner, String name, Class<?>... parameterTypes) {
        try {
            return owner.getMethod(name, parameterTypes);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * getDeclaredField finds only fields declared on owner itself, at any access level.
     */
    private static Field findField(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Tries each nested id type in order with an exact signature. If neither the class nor the
     * method resolves, it returns any public method_1990 with four parameters whose last two are
     * class_2561, whatever the first two are.
     */
    private static Method findAddOrUpdateMethod() {
        String[] nestedTypes = {
                "net.minecraft.class_370$class_9037",
                "net.minecraft.class_370$class_371"
        };
        for (String nestedType : nestedTypes) {
            try {
                Class<?> toastIdClass = Class.forName(nestedType);
                return class_370.class.getMethod(
                        "method_1990",
                        Object.class,
                        toastIdClass,
                        class_2561.class,
                        class_2561.class
                );
            } catch (ReflectiveOperationException ignored) {
            }
        }
        for (Method method : class_370.class.getMethods()) {
            if (!"method_1990".equals(method.getName())) {
                continue;
            }
            Class<?>[] parameterTypes = method.getParameterTypes();
            if (parameterTypes.length == 4
                    && class_2561.class.equals(parameterTypes[2])
                    && class_2561.class.equals(parameterTypes[3])) {
                return method;
            }
        }
        return null;
    }

    /**
     * Reads static field field_36445 from the first nested type that has it.
     * addOrUpdatePeriodicNotification passes the value as its second argument.
     */
    private static Object findPeriodicNotificationId() {
        String[] nestedTypes = {
                "net.minecraft.class_370$class_9037",
                "net.minecraft.class_370$class_371"
        };
        for (String nestedType : nestedTypes) {
            try {
                Class<?> toastIdClass = Class.forName(nestedType);
                Field field = toastIdClass.getField("field_36445");
                return field.get(null);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return null;
    }
}
