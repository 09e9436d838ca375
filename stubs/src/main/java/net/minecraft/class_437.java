// Stand-in for Minecraft's Screen (class_437): children, drawables, focus and input, plus the
// per-screen Fabric events, which are cleared on each init as Fabric does.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public abstract class class_437 implements class_4068, class_364 {
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;
    public class_327 field_22793;
    protected final class_2561 field_22785;
    /** Stand-in for Fabric's per-screen events, keyed by the event's kind. */
    public final Map<String, Object> fabricEvents = new HashMap<>();
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> field_33816 = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Init as the client calls it when the screen opens or the window resizes. */
    public void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        fabricEvents.clear();
        method_37067();
        method_25426();
        // Only AFTER_INIT fires here; Fabric also fires BEFORE_INIT ahead of the screen's own
        // init.
        ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
    }

    protected void method_25426() {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 drawable : new ArrayList<>(field_33816)) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    public boolean method_25422() {
        return true;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public void method_25420(class_332 context) {
        // Records a marker instead of drawing a background.
        context.drawn.add("background");
    }

    public class_2561 method_25440() {
        return field_22785;
    }

    public List<? extends class_364> method_25396() {
        return children;
    }

    protected <T extends class_364 & class_4068> T method_37063(T widget) {
        field_33816.add(widget);
        children.add(widget);
        return widget;
    }

    protected void method_37067() {
        children.clear();
        field_33816.clear();
        focused = null;
    }

    public void method_25410(class_310 client, int width, int height) {
        method_25423(client, width, height);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // Every child is offered the scroll in order; Minecraft offers it only to the element
        // under the mouse.
        for (class_364 child : new ArrayList<>(children)) {
            if (child.method_25401(mouseX, mouseY, amount)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : new ArrayList<>(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                method_25395(child);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // The release goes to the focused element; Minecraft sends it to the element under the
        // mouse.
        return focused != null && focused.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }

    public void method_25395(class_364 element) {
        if (focused != null) {
            focused.method_25365(false);
        }
        focused = element;
        if (element != null) {
            element.method_25365(true);
        }
    }

    /** Stand-in for Fabric's live button list: adding to it adds the widget to the screen. */
    public List<class_339> fabricButtons() {
        return new AbstractList<>() {
            private List<class_339> buttons() {
                return children.stream().filter(class_339.class::isInstance).map(class_339.class::cast).toList();
            }

            @Override
            public class_339 get(int index) {
                return buttons().get(index);
            }

            @Override
            public int size() {
                return buttons().size();
            }

            @Override
            public void add(int index, class_339 widget) {
                // The index is ignored and the widget goes last; Fabric's list inserts at the
                // given place and also supports removal, which this list does not.
                method_37063(widget);
            }
        };
    }
}
