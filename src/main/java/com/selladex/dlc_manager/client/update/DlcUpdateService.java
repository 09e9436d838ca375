package com.selladex.dlc_manager.client.update;

import com.selladex.dlc_manager.core.DlcPathConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public final class DlcUpdateService {
    private DlcUpdateService() {
    }

    public static void ensureUpdateDir() {
        try {
            Files.createDirectories(DlcPathConfig.updateDir());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static UpdateCheckResult checkForUpdates(boolean force) {
        return new UpdateCheckResult();
    }

    public static class UpdateCheckResult {
        public boolean hasUpdates() {
            return false;
        }
    }
}
