// Stand-in for the toast id type that DlcScreenCompat looks up by name.
package net.minecraft.client.gui.components.toasts;

public final class SystemToast {
    public enum SystemToastId {
        PERIODIC_NOTIFICATION
    }
}
