/*
 * Loads the path settings and then creates the DLC folder with any missing parents, rethrowing a
 * failure unchecked so start-up stops rather than going on without that folder.
 */
package com.selladex.dlc_manager.bootstrap;

import com.selladex.dlc_manager.core.DlcPathConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/** Common start-up: settings first, because every later step reads its paths from them. */
public final class DlcBootstrap {
    private DlcBootstrap() {
    }

    public static void initializeCore() {
        DlcPathConfig.load();
        try {
            Files.createDirectories(DlcPathConfig.dlcDir());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
