package com.selladex.dlc_manager.client.update;

import com.selladex.dlc_manager.client.server.DlcServerEntry;

import java.util.function.BooleanSupplier;

public final class DlcPackReleaseUpdateService {
    private DlcPackReleaseUpdateService() {
    }

    public enum Side {
        CLIENT,
        SERVER
    }

    public static class CheckResult {
        public String currentBase;
        public String targetBase;
        public String currentDlc;
        public String targetDlc;
        public String modpackUrl;

        public boolean canDownload() {
            return false;
        }

        public String resolveCombinedChangelog(String lang) {
            return "";
        }
    }

    public static class DownloadResult {
        public boolean success;
        public boolean canceled;
        public String message;
    }

    public interface ProgressListener {
        void onProgress(int stepIndex, int stepCount, String currentFileName, long downloadedBytes, long totalBytes, float totalProgress);
    }

    public static CheckResult check(Side side) throws java.io.IOException {
        return new CheckResult();
    }

    public static DownloadResult downloadClientPackages(CheckResult result, ProgressListener progress, BooleanSupplier cancel) {
        return new DownloadResult();
    }

    public static DownloadResult downloadServerPackages(CheckResult result, DlcServerEntry entry, int timeoutMs, ProgressListener progress, BooleanSupplier cancel) {
        return new DownloadResult();
    }

    public static void skipPromptForUpdate(CheckResult result, Side side) {
    }
}
