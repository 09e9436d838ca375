// Stand-in for Minecraft's SystemToast (class_370): the addOrUpdate entry point that
// DlcScreenCompat looks up by name.
package net.minecraft;

import net.minecraft.client.gui.components.toasts.SystemToast;

public class class_370 {
    public static void addOrUpdate(Object manager, SystemToast.SystemToastId id, class_2561 title, class_2561 description) {
        ((class_374) manager).add(title.getString() + ": " + description.getString());
    }
}
