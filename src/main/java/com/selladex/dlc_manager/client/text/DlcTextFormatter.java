package com.selladex.dlc_manager.client.text;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_5481;

public final class DlcTextFormatter {
    private DlcTextFormatter() {
    }

    public static class_2561 parse(String text) {
        return class_2561.method_43470(text == null ? "" : text);
    }

    public static List<class_5481> splitMultiline(class_327 font, String text, int width) {
        return List.of();
    }
}
