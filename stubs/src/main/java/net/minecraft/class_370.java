// Stand-in for Minecraft's SystemToast (class_370): the addOrUpdate entry point and its id enum
// that DlcScreenCompat looks up by name.
package net.minecraft;

public class class_370 {
    public static void method_1990(class_374 manager, class_371 id, class_2561 title, class_2561 description) {
        // Records plain text instead of queueing a drawn toast.
        manager.add(title.getString() + ": " + description.getString());
    }

    public enum class_371 {
        field_36445
    }
}
