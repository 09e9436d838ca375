/*
 * Runs the client-side release check without throwing. It packs either the CheckResult or an error
 * text into UpdateCheckResult, whose hasUpdates decides whether an update should be offered.
 */
package com.selladex.dlc_manager.client.update;

import com.selladex.dlc_manager.client.update.DlcPackReleaseUpdateService.CheckResult;
import com.selladex.dlc_manager.client.update.DlcPackReleaseUpdateService.Side;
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
        UpdateCheckResult check = new UpdateCheckResult();
        check.force = force;
        try {
            check.result = DlcPackReleaseUpdateService.check(Side.CLIENT);
        } catch (IOException | RuntimeException e) {
            check.error = String.valueOf(e.getMessage());
        }
        return check;
    }

    public static class UpdateCheckResult {
        public CheckResult result;
        public String error;
        private boolean force;

        public boolean hasUpdates() {
            // True when either version differs after defaulting, and the release is not skipped
            // unless forced. Example: nothing installed and a 2.0.0 target compare "1.0.0" with
            // "2.0.0", so an update is offered.
            return result != null
                && (!version(result.currentBase).equals(version(result.targetBase)) || !version(result.currentDlc).equals(version(result.targetDlc)))
                && (force || !DlcPackReleaseUpdateService.isSkipped(result, Side.CLIENT));
        }

        /** A missing version counts as 1.0.0, as the screens show it. */
        private static String version(String value) {
            return value == null || value.isBlank() ? "1.0.0" : value;
        }
    }
}
