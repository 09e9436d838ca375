// Stand-in for Fabric API's per-screen mouse events; a false answer stops the event.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_437;

public final class ScreenMouseEvents {
    @SuppressWarnings("unchecked")
    public static Event<AllowMouseClick> allowMouseClick(class_437 screen) {
        return (Event<AllowMouseClick>) screen.fabricEvents.computeIfAbsent("allowMouseClick", key -> new Event<AllowMouseClick>(listeners -> (s, x, y, button) ->
            listeners.stream().allMatch(l -> l.allowMouseClick(s, x, y, button))));
    }

    @SuppressWarnings("unchecked")
    public static Event<AllowMouseScroll> allowMouseScroll(class_437 screen) {
        return (Event<AllowMouseScroll>) screen.fabricEvents.computeIfAbsent("allowMouseScroll", key -> new Event<AllowMouseScroll>(listeners -> (s, x, y, horizontal, vertical) ->
            listeners.stream().allMatch(l -> l.allowMouseScroll(s, x, y, horizontal, vertical))));
    }

    @SuppressWarnings("unchecked")
    public static Event<AllowMouseRelease> allowMouseRelease(class_437 screen) {
        return (Event<AllowMouseRelease>) screen.fabricEvents.computeIfAbsent("allowMouseRelease", key -> new Event<AllowMouseRelease>(listeners -> (s, x, y, button) ->
            listeners.stream().allMatch(l -> l.allowMouseRelease(s, x, y, button))));
    }

    public interface AllowMouseClick {
        boolean allowMouseClick(class_437 screen, double mouseX, double mouseY, int button);
    }

    public interface AllowMouseScroll {
        boolean allowMouseScroll(class_437 screen, double mouseX, double mouseY, double horizontalAmount, double verticalAmount);
    }

    public interface AllowMouseRelease {
        boolean allowMouseRelease(class_437 screen, double mouseX, double mouseY, int button);
    }
}
