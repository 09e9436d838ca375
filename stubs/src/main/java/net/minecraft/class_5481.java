// Stand-in for Minecraft's OrderedText (class_5481): a line of characters handed to a visitor.
package net.minecraft;

public interface class_5481 {
    class_5481 field_26385 = visitor -> true;

    boolean accept(class_5224 visitor);

    /** Stand-in helper: the characters of a plain string. */
    static class_5481 of(String text) {
        return visitor -> {
            for (int i = 0; i < text.length(); i++) {
                if (!visitor.accept(i, class_2583.field_24360, text.charAt(i))) {
                    return false;
                }
            }
            return true;
        };
    }

    /** Stand-in helper: the characters read back as a string. */
    static String string(class_5481 text) {
        StringBuilder builder = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            builder.appendCodePoint(codePoint);
            return true;
        });
        return builder.toString();
    }
}
