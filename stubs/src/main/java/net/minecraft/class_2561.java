// Stand-in for Minecraft's Text (class_2561): translatable, literal and empty text.
package net.minecraft;

public interface class_2561 extends class_5348 {
    static class_5250 method_43471(String key) {
        return new class_5250(new class_2588(key, new Object[0]));
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(new class_2588(key, args));
    }

    static class_5250 method_43470(String literal) {
        return new class_5250(() -> literal);
    }

    static class_5250 method_43473() {
        return method_43470("");
    }

    class_7417 method_10851();

    @Override
    default String getString() {
        return method_10851().text();
    }

    /**
     * Each character gets the empty style here, whereas Minecraft's ordered text keeps each part's
     * own style.
     */
    default class_5481 method_30937() {
        return class_5481.of(getString());
    }
}
