/*
 * Builds a class_310 and a bare class_437 with one text field directly, without Main. It checks
 * that the background, widget and toast calls of DlcScreenCompat reach them: the background first,
 * then the field's text, then a toast joining title and body.
 */
package com.selladex.dlc_manager.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_374;
import net.minecraft.class_437;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DlcScreenCompatTest {
    @Test
    void backgroundToastAndWidgetsReachTheGame(@TempDir Path dir) {
        class_310 client = new class_310(dir, new class_320("Player", null));
        class_437 screen = new class_437(class_2561.method_43470("t")) {
            @Override
            protected void method_25426() {
                // The field at 10,20 holds typed, which is drawn at 14,26, 4 right of and 6 below
                // its corner.
                class_342 field = method_37063(new class_342(field_22793, 10, 20, 100, 20, class_2561.method_43473()));
                field.method_1852("typed");
            }
        };
        screen.method_25423(client, 427, 240);
        class_332 context = new class_332();
        DlcScreenCompat.renderBackground(screen, context, 0, 0, 0);
        DlcScreenCompat.renderWidgets(screen, context, 0, 0, 0);
        // The list must hold exactly these two entries, so anything else drawn by either call
        // fails the test.
        assertEquals(List.of("background", "text \"typed\" at 14,26"), context.drawn);

        class_374 toasts = new class_374();
        DlcScreenCompat.addOrUpdatePeriodicNotification(toasts, class_2561.method_43470("Title"), class_2561.method_43470("Body"));
        assertTrue(toasts.shown.contains("Title: Body"));
    }
}
