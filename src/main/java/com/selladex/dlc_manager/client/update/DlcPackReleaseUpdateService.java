/*
 * Reads the release feed named by the releaseUrl setting and downloads the packages it lists for
 * the client or the server. It also records in dlc_manager_release.json which versions the client
 * installed and which update was dismissed per side. check yields a CheckResult tied to one side.
 * That result drives download, which streams every asset into a folder, reports progress and polls
 * for cancellation, then runs a Finish step. For the client that step stores the new versions; for
 * the server it uploads each file through DlcServerConnection. Download failures end as a
 * DownloadResult message, not an exception.
 */
package com.selladex.dlc_manager.client.update;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.selladex.dlc_manager.client.server.DlcServerConnection;
import com.selladex.dlc_manager.client.server.DlcServerEntry;
import com.selladex.dlc_manager.core.DlcPathConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The release feed, the installed versions, and the package downloads of either side. */
public final class DlcPackReleaseUpdateService {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private DlcPackReleaseUpdateService() {
    }

    public enum Side {
        CLIENT,
        SERVER
    }

    public static class Asset {
        public String name;
        public String url;
        /**
         * The feed's declared byte count, used only to compute progress.
         */
        public long size;
    }

    /** The feed itself, read for one side. */
    public static class CheckResult {
        public String currentBase;
        /**
         * The feed's base and dlc keys land in the target fields; on the client side check
         * overwrites the current fields.
         */
        @SerializedName("base")
        public String targetBase;
        public String currentDlc;
        @SerializedName("dlc")
        public String targetDlc;
        public String modpackUrl;
        public Map<String, String> baseChangelog;
        public Map<String, String> dlcChangelog;
        public List<Asset> client;
        public List<Asset> server;
        /**
         * transient keeps side out of Gson, so a freshly read result defaults to CLIENT until
         * check sets it.
         */
        public transient Side side = Side.CLIENT;

        public List<Asset> assets() {
            List<Asset> assets = side == Side.CLIENT ? client : server;
            // A side the feed lists no assets for gives an empty list, which makes canDownload
            // false.
            return assets == null ? List.of() : assets;
        }

        public boolean canDownload() {
            return !assets().isEmpty();
        }

        public String resolveCombinedChangelog(String lang) {
            String base = localized(baseChangelog, lang);
            String dlc = localized(dlcChangelog, lang);
            // Example: base "Fixes" and dlc "New map" give "Fixes\n---\nNew map"; if either is
            // blank, only the other is returned, with no separator.
            return base.isBlank() ? dlc : dlc.isBlank() ? base : base + "\n---\n" + dlc;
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

    /** Runs once every package is on disk, inside the download, so its failure is the download's. */
    private interface Finish {
        void run(List<Path> files) throws IOException;
    }

    /** config/dlc_manager_release.json: the versions the client installed and the update skipped per side. */
    private static final class Release {
        String base;
        String dlc;
        Map<Side, String> skipped = new EnumMap<>(Side.class);
    }

    private static String localized(Map<String, String> texts, String lang) {
        // The requested language wins, then en_us; a map that holds neither, or no map at all,
        // gives "".
        String text = texts == null ? null : texts.getOrDefault(lang, texts.get("en_us"));
        return text == null ? "" : text;
    }

    /** Reads the feed; the current versions are the installed ones on the client side, the caller's on the server side. */
    public static CheckResult check(Side side) throws IOException {
        String url = DlcPathConfig.getReleaseUrl();
        if (url.isBlank()) {
            throw new IOException("no releaseUrl set");
        }
        CheckResult result;
        // The reader, and so the connection stream, is closed even when parsing fails; a parse
        // error is rethrown as an IOException so callers handle one exception type.
        try (Reader reader = new InputStreamReader(open(url), StandardCharsets.UTF_8)) {
            result = GSON.fromJson(reader, CheckResult.class);
        } catch (JsonParseException e) {
            throw new IOException(e.getMessage(), e);
        }
        result.side = side;
        // Only the client side replaces the current versions with those in the release file; on
        // the server side they stay as the feed gave them.
        if (side == Side.CLIENT) {
            Release installed = readRelease();
            result.currentBase = installed.base;
            result.currentDlc = installed.dlc;
        }
        return result;
    }

    private static InputStream open(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        // Asking for the response code sends the request, so an HTTP error status fails here with
        // the code; non-HTTP URLs such as file: ones skip this check.
        if (connection instanceof HttpURLConnection http && http.getResponseCode() >= 400) {
            throw new IOException("HTTP " + http.getResponseCode() + " " + url);
        }
        return connection.getInputStream();
    }

    public static DownloadResult downloadClientPackages(CheckResult result, ProgressListener progress, BooleanSupplier cancel) {
        // The release file is updated only after every package is written, so an interrupted
        // download keeps the old installed versions.
        return download(result, DlcPathConfig.updateDir(), progress, cancel, files -> {
            Release release = readRelease();
            release.base = result.targetBase;
            release.dlc = result.targetDlc;
            writeRelease(release);
        });
    }

    public static DownloadResult downloadServerPackages(CheckResult result, DlcServerEntry entry, int timeoutMs, ProgressListener progress, BooleanSupplier cancel) {
        // Packages go to the server subfolder and are uploaded one by one; the first failing
        // upload stops the rest and its message becomes the result.
        return download(result, DlcPathConfig.updateDir().resolve("server"), progress, cancel, files -> {
            for (Path file : files) {
                DlcServerConnection.upload(entry, timeoutMs, file, result.targetBase, result.targetDlc);
            }
        });
    }

    private static DownloadResult download(CheckResult result, Path dir, ProgressListener progress, BooleanSupplier cancel, Finish finish) {
        DownloadResult outcome = new DownloadResult();
        List<Asset> assets = result.assets();
        // Progress is measured against the sum of declared sizes. Example: two 30000-byte assets
        // give total 60000; after the whole first file and 8192 bytes of the second, done is 38192
        // and totalProgress is about 0.64.
        long total = assets.stream().mapToLong(asset -> asset.size).sum();
        // done runs across all assets, not per file.
        long done = 0;
        byte[] buffer = new byte[8192];
        List<Path> files = new ArrayList<>();
        try {
            Files.createDirectories(dir);
            for (int i = 0; i < assets.size(); i++) {
                Asset asset = assets.get(i);
                Path file = dir.resolve(asset.name);
                boolean written = false;
                try (InputStream in = open(asset.url); OutputStream out = Files.newOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        // Cancellation is polled between buffer reads, so it takes effect within
                        // one 8192-byte chunk; Finish never runs after a cancel, and files already
                        // completed stay on disk.
                        if (cancel.getAsBoolean()) {
                            outcome.canceled = true;
                            return outcome;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        // With every declared size zero, the fraction falls back to files started:
                        // the second of two assets reports 0.5.
                        progress.onProgress(i, assets.size(), asset.name, done, total, total > 0 ? (float) done / total : (float) i / assets.size());
                    }
                    // Set only after the stream ends, so an exception or the cancel return leaves
                    // it false.
                    written = true;
                } finally {
                    // A canceled or broken transfer leaves no partial package behind.
                    if (!written) {
                        Files.deleteIfExists(file);
                    }
                }
                files.add(file);
            }
            // Finish gets the files in feed order and runs inside the try, so its IOException
            // becomes the result's message and success stays false.
            finish.run(files);
            outcome.success = true;
        } catch (IOException e) {
            outcome.message = e.getMessage();
        }
        return outcome;
    }

    public static void skipPromptForUpdate(CheckResult result, Side side) {
        Release release = readRelease();
        // The skip is keyed by the target pair, for example "2.0.0/3.0.0", so a later release with
        // either version changed prompts again.
        release.skipped.put(side, target(result));
        try {
            writeRelease(release);
        } catch (IOException e) {
            // Unlike the download path, a failed write here surfaces as an unchecked exception.
            throw new UncheckedIOException(e);
        }
    }

    static boolean isSkipped(CheckResult result, Side side) {
        // A side never skipped maps to null, which equals no target string.
        return target(result).equals(readRelease().skipped.get(side));
    }

    private static String target(CheckResult result) {
        return result.targetBase + "/" + result.targetDlc;
    }

    private static Path releaseFile() {
        return DlcPathConfig.configDir().resolve("dlc_manager_release.json");
    }

    private static Release readRelease() {
        Release release = null;
        try {
            release = GSON.fromJson(Files.readString(releaseFile()), Release.class);
        } catch (IOException | JsonParseException e) {
            // Nothing installed yet reads as no versions and nothing skipped.
        }
        return release == null ? new Release() : release;
    }

    private static void writeRelease(Release release) throws IOException {
        Files.createDirectories(releaseFile().getParent());
        Files.writeString(releaseFile(), GSON.toJson(release));
    }
}
