/*
 * Shows a pack-release update prompt with current and target base and DLC versions, a markdown
 * changelog, and buttons to open the modpack page, download, optionally skip this update, or
 * leave. The side is SERVER when a server entry is given and CLIENT otherwise; it picks which
 * download routine runs and what follows a success. A download runs on its own thread that writes
 * progress and status into volatile fields read by each draw pass, and its result is queued back
 * onto the client executor before finishDownload touches screens or widgets. updateButtons runs on
 * every draw so button labels and enabled states follow the downloading flag.
 */
package com.selladex.dlc_manager.client.screen;

import com.selladex.dlc_manager.client.core.DlcMarkdownRenderer;
import com.selladex.dlc_manager.client.server.DlcServerEntry;
import com.selladex.dlc_manager.client.update.DlcPackReleaseUpdateService;
import com.selladex.dlc_manager.client.update.DlcUpdateClient;
import com.selladex.dlc_manager.client.update.DlcUpdateService;
import com.selladex.dlc_manager.platform.CrossPlatformRuntime;

import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

public class DlcPackReleaseUpdateScreen extends class_437 {
    private final class_437 parent;
    private final DlcPackReleaseUpdateService.CheckResult checkResult;
    private final DlcServerEntry serverEntry;
    private final DlcPackReleaseUpdateService.Side side;
    /**
     * Only takes effect on the CLIENT side; the layout code ignores it when a server entry was
     * given.
     */
    private final boolean allowSkipThisUpdate;

    private class_4185 openButton;
    private class_4185 downloadButton;
    private class_4185 skipThisUpdateButton;
    private class_4185 skipButton;
    /**
     * Shared with the worker thread: onProgress writes progress and statusText there while the
     * render pass reads them, so volatile makes each write visible without locking.
     */
    private volatile boolean downloading;
    private volatile float progress;
    private volatile String statusText = "";
    private volatile String errorText = "";
    /**
     * Set by pressing the download button a second time; the download routine polls it through
     * cancelRequested::get, so cancelling only raises the flag and the worker decides when to
     * stop.
     */
    private final AtomicBoolean cancelRequested = new AtomicBoolean(false);

    public DlcPackReleaseUpdateScreen(class_437 parent, DlcPackReleaseUpdateService.CheckResult checkResult) {
        this(parent, checkResult, null, false);
    }

    public DlcPackReleaseUpdateScreen(class_437 parent, DlcPackReleaseUpdateService.CheckResult checkResult, boolean allowSkipThisUpdate) {
        this(parent, checkResult, null, allowSkipThisUpdate);
    }

    public DlcPackReleaseUpdateScreen(class_437 parent, DlcPackReleaseUpdateService.CheckResult checkResult, DlcServerEntry serverEntry) {
        this(parent, checkResult, serverEntry, false);
    }

    /**
     * A null checkResult is replaced by an empty one so later field reads and canDownload calls
     * never hit null.
     */
    public DlcPackReleaseUpdateScreen(class_437 parent, DlcPackReleaseUpdateService.CheckResult checkResult, DlcServerEntry serverEntry, boolean allowSkipThisUpdate) {
        super(class_2561.method_43471("dlc_manager.pack_update.title"));
        this.parent = parent;
        this.checkResult = checkResult == null ? new DlcPackReleaseUpdateService.CheckResult() : checkResult;
        this.serverEntry = serverEntry;
        this.side = serverEntry == null ? DlcPackReleaseUpdateService.Side.CLIENT : DlcPackReleaseUpdateService.Side.SERVER;
        this.allowSkipThisUpdate = allowSkipThisUpdate;
    }

    @Override
    protected void method_25426() {
        // Buttons are centred as one row: with skip-this shown, 4 × 100 + 3 × 6 = 418 wide, so on
        // a width of 854 they start at 427 − 209 = 218; otherwise 3 × 120 + 2 × 6 = 372, starting
        // at 241.
        boolean showSkipThis = allowSkipThisUpdate && side == DlcPackReleaseUpdateService.Side.CLIENT;
        int actionWidth = showSkipThis ? 100 : 120;
        int actionHeight = 20;
        int gap = 6;
        int actionCount = showSkipThis ? 4 : 3;
        int totalActionsWidth = actionWidth * actionCount + gap * (actionCount - 1);
        int actionStartX = this.field_22789 / 2 - totalActionsWidth / 2;
        int actionY = this.field_22790 - 40;

        this.openButton = class_4185.method_46430(
                class_2561.method_43471("dlc_manager.pack_update.open_modpack"),
                btn -> openModpackUrl()
        ).method_46434(actionStartX, actionY, actionWidth, actionHeight).method_46431();

        this.downloadButton = class_4185.method_46430(
                class_2561.method_43471("dlc_manager.pack_update.download"),
                btn -> onDownloadButton()
        ).method_46434(actionStartX + actionWidth + gap, actionY, actionWidth, actionHeight).method_46431();

        // Third slot: it holds the skip-this button when shown, else the plain skip button moves
        // into it.
        int skipThisX = actionStartX + (actionWidth + gap) * 2;
        if (showSkipThis) {
            this.skipThisUpdateButton = class_4185.method_46430(
                    class_2561.method_43471("dlc_manager.self_update.skip_this_update"),
                    btn -> skipThisUpdate()
            ).method_46434(skipThisX, actionY, actionWidth, actionHeight).method_46431();

            this.skipButton = class_4185.method_46430(
                    class_2561.method_43471("dlc_manager.pack_update.skip"),
                    btn -> class_310.method_1551().method_1507(this.parent)
            ).method_46434(actionStartX + (actionWidth + gap) * 3, actionY, actionWidth, actionHeight).method_46431();
        } else {
            // Cleared so the add step and updateButtons skip a button that isn't shown.
            this.skipThisUpdateButton = null;
            this.skipButton = class_4185.method_46430(
                    class_2561.method_43471("dlc_manager.pack_update.skip"),
                    btn -> class_310.method_1551().method_1507(this.parent)
            ).method_46434(skipThisX, actionY, actionWidth, actionHeight).method_46431();
        }

        method_37063(openButton);
        method_37063(downloadButton);
        if (skipThisUpdateButton != null) {
            method_37063(skipThisUpdateButton);
        }
        method_37063(skipButton);
        // Applied at once so enabled states match checkResult before the first frame.
        updateButtons();
    }

    /**
     * Records the skip for this result and side through the service, then returns to the parent
     * screen.
     */
    private void skipThisUpdate() {
        DlcPackReleaseUpdateService.skipPromptForUpdate(checkResult, side);
        class_310.method_1551().method_1507(parent);
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        DlcScreenCompat.renderBackground(this, guiGraphics, mouseX, mouseY, partialTick);
        // Rerun each frame because downloading changes outside init, keeping labels and enabled
        // states current.
        updateButtons();

        int centerX = this.field_22789 / 2;
        // Content starts 78 above the vertical centre; each block below advances y by its own
        // height.
        int y = this.field_22790 / 2 - 78;

        guiGraphics.method_27534(this.field_22793, this.field_22785, centerX, y, 0xFFFFFF);
        y += 20;

        String baseLine = formatVersionLine(
                class_2561.method_43471("dlc_manager.pack_update.base").getString(),
                checkResult.currentBase,
                checkResult.targetBase
        );
        guiGraphics.method_25300(this.field_22793, baseLine, centerX, y, 0xDCDCDC);
        y += 14;

        String dlcLine = formatVersionLine(
                class_2561.method_43471("dlc_manager.pack_update.dlc").getString(),
                checkResult.currentDlc,
                checkResult.targetDlc
        );
        guiGraphics.method_25300(this.field_22793, dlcLine, centerX, y, 0xDCDCDC);
        y += 16;

        y = renderChangelog(guiGraphics, centerX, y);

        // Only one status block shows, in this priority: download progress, then an error, then
        // the missing-asset notice.
        if (downloading) {
            guiGraphics.method_25300(this.field_22793, statusText == null ? "" : statusText, centerX, y, 0xE6E6E6);
            y += 14;
            drawProgressBar(guiGraphics, centerX - 120, y, 240, 8, progress);
            // Clamped before rounding, e.g. progress 0.456 gives 45.6 and prints 46%; values
            // outside 0..1 print 0% or 100%.
            int percent = Math.round(Math.max(0f, Math.min(1f, progress)) * 100f);
            guiGraphics.method_25300(this.field_22793, percent + "%", centerX, y + 12, 0xC8C8C8);
            y += 26;
        } else if (errorText != null && !errorText.isBlank()) {
            guiGraphics.method_25300(this.field_22793, errorText, centerX, y, 0xFF7777);
        } else if (!checkResult.canDownload()) {
            guiGraphics.method_27534(
                    this.field_22793,
                    class_2561.method_43471("dlc_manager.pack_update.asset_missing"),
                    centerX,
                    y,
                    0xD7B56D
            );
        }

        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }

    private int renderChangelog(class_332 guiGraphics, int centerX, int startY) {
        // A null or blank changelog for the current language draws nothing and leaves y unchanged
        // for the status block.
        String changelog = checkResult.resolveCombinedChangelog(CrossPlatformRuntime.languageCode());
        if (changelog == null || changelog.isBlank()) {
            return startY;
        }

        int y = startY;
        guiGraphics.method_27534(
                this.field_22793,
                class_2561.method_43471("dlc_manager.update.changelog_tooltip_title"),
                centerX,
                y,
                0xE6E6E6
        );
        y += 12;

        // Text width is at least 120; a screen 400 wide gives 320.
        int textWidth = Math.max(120, this.field_22789 - 80);
        // Lines stop once y passes height − 90, leaving room for the status block and the button
        // row at height − 40.
        int maxHeight = this.field_22790 - 90;
        for (class_5481 line : DlcMarkdownRenderer.wrapMarkdown(this.field_22793, changelog, textWidth)) {
            if (y > maxHeight) {
                break;
            }
            // A horizontal-rule line becomes a 1-pixel rule in the middle of a line slot of font
            // height + 2, with no text drawn.
            if (DlcMarkdownRenderer.isHrLine(line)) {
                int left = centerX - textWidth / 2;
                int right = centerX + textWidth / 2;
                int ruleY = y + (this.field_22793.field_2000 + 2) / 2;
                guiGraphics.method_25294(left, ruleY, right, ruleY + 1, 0xFF5A5A5A);
                y += this.field_22793.field_2000 + 2;
                continue;
            }

            float headingScale = DlcMarkdownRenderer.getHeadingScale(this.field_22793, line, textWidth);
            int drawHeight = DlcMarkdownRenderer.getLineHeight(this.field_22793, line, this.field_22793.field_2000 + 2, textWidth);
            // x centres the scaled width; for headings the pose is scaled, so coordinates are
            // divided by the scale to land on screen, e.g. scale 1.5 with x 100, y 60 draws at 66,
            // 40, which maps back to 99, 60.
            int x = centerX - Math.round(this.field_22793.method_30880(line) * headingScale / 2f);
            if (headingScale > 1f) {
                // Push and pop keep the heading scale from leaking into later drawing.
                guiGraphics.method_51448().method_22903();
                guiGraphics.method_51448().method_22905(headingScale, headingScale, 1f);
                guiGraphics.method_51430(this.field_22793, line, (int) (x / headingScale), (int) (y / headingScale), 0xC8C8C8, false);
                guiGraphics.method_51448().method_22909();
            } else {
                guiGraphics.method_51430(this.field_22793, line, x, y, 0xC8C8C8, false);
            }
            y += drawHeight;
        }
        // Adds a 2-pixel gap after the changelog.
        return y + 2;
    }

    /**
     * Escape cannot close the screen while downloading, and the close override below ignores close
     * requests for the same reason, so the screen stays while the worker runs.
     */
    @Override
    public boolean method_25422() {
        return !downloading;
    }

    @Override
    public void method_25419() {
        if (!downloading) {
            super.method_25419();
        }
    }

    private void openModpackUrl() {
        // The URL is trimmed and a missing or blank one opens nothing, matching the open button
        // being disabled then.
        String url = checkResult.modpackUrl == null ? "" : checkResult.modpackUrl.trim();
        if (url.isBlank()) {
            return;
        }
        class_156.method_668().method_670(url);
    }

    /**
     * Shows an arrow only when the versions differ, e.g. prefix, 1.2.0 -> 1.3.0; equal versions
     * print once.
     */
    private String formatVersionLine(String prefix, String current, String target) {
        String safeCurrent = normalizeVersion(current);
        String safeTarget = normalizeVersion(target);
        if (!safeCurrent.equals(safeTarget)) {
            return prefix + " " + safeCurrent + " -> " + safeTarget;
        }
        return prefix + " " + safeCurrent;
    }

    /**
     * Null or blank is shown as 1.0.0, so a missing current version against a target of 1.0.0
     * prints no arrow.
     */
    private String normalizeVersion(String value) {
        if (value == null || value.isBlank()) {
            return "1.0.0";
        }
        return value;
    }

    /**
     * One button toggles: it starts a download or, while one runs, asks it to cancel.
     */
    private void onDownloadButton() {
        if (downloading) {
            cancelRequested.set(true);
            return;
        }
        startDownload();
    }

    private void startDownload() {
        // Does nothing when no downloadable asset exists; updateButtons also keeps the button
        // disabled then.
        if (!checkResult.canDownload()) {
            return;
        }
        // State is reset before the thread starts so the first frame shows 0%, no old error, and a
        // cleared cancel flag from any earlier cancelled run.
        downloading = true;
        progress = 0f;
        errorText = "";
        cancelRequested.set(false);
        statusText = class_2561.method_43471("dlc_manager.pack_update.downloading").getString();
        updateButtons();

        Thread worker = new Thread(() -> {
            // SERVER downloads also get the server entry and a fixed numeric argument; CLIENT
            // downloads get only the result, progress callback and cancel check.
            DlcPackReleaseUpdateService.DownloadResult result = side == DlcPackReleaseUpdateService.Side.SERVER
                    ? DlcPackReleaseUpdateService.downloadServerPackages(
                            checkResult,
                            serverEntry,
                            600_000,
                            this::onProgress,
                            cancelRequested::get
                    )
                    : DlcPackReleaseUpdateService.downloadClientPackages(
                            checkResult,
                            this::onProgress,
                            cancelRequested::get
                    );
            // Queued on the client executor so finishDownload changes screens and widgets there
            // rather than on the worker thread.
            class_310.method_1551().execute(() -> finishDownload(result));
        }, "dlc-pack-release-download");
        worker.start();
    }

    /**
     * Called from the worker; stepIndex is zero-based and shown plus one, so index 0 of 3 reads
     * 1/3. Only totalProgress feeds the bar; byte counts are not used, and a blank file name shows
     * package.zip.
     */
    private void onProgress(int stepIndex, int stepCount, String currentFileName, long downloadedBytes, long totalBytes, float totalProgress) {
        progress = totalProgress;
        String safeName = currentFileName == null || currentFileName.isBlank() ? "package.zip" : currentFileName;
        statusText = class_2561.method_43469(
                "dlc_manager.pack_update.downloading_file",
                stepIndex + 1,
                stepCount,
                safeName
        ).getString();
    }

    /**
     * downloading is cleared first so buttons re-enable on every outcome. Checks run in order:
     * null result, cancel, failure with its message or failed, then success.
     */
    private void finishDownload(DlcPackReleaseUpdateService.DownloadResult result) {
        downloading = false;
        updateButtons();
        if (result == null) {
            errorText = class_2561.method_43469("dlc_manager.pack_update.download_failed", "unknown").getString();
            return;
        }
        if (result.canceled) {
            statusText = "";
            errorText = class_2561.method_43471("dlc_manager.pack_update.canceled").getString();
            return;
        }
        if (!result.success) {
            String reason = result.message == null || result.message.isBlank() ? "failed" : result.message;
            errorText = class_2561.method_43469("dlc_manager.pack_update.download_failed", reason).getString();
            return;
        }

        // A server success refreshes the manager screen when it is the parent, then returns to the
        // parent.
        if (side == DlcPackReleaseUpdateService.Side.SERVER) {
            if (parent instanceof DlcServerUpdateManagerScreen manager) {
                manager.refreshData();
            }
            class_310.method_1551().method_1507(parent);
            return;
        }

        // A client success forces a fresh update check; remaining updates replace this screen with
        // that prompt, otherwise a success notification is posted and the parent is shown.
        DlcUpdateService.UpdateCheckResult refresh = DlcUpdateService.checkForUpdates(true);
        if (refresh != null && refresh.hasUpdates()) {
            DlcUpdateClient.showPrompt(parent, refresh);
            return;
        }

        DlcScreenCompat.addOrUpdatePeriodicNotification(
                class_310.method_1551().method_1566(),
                class_2561.method_43471("dlc_manager.update.manager_title"),
                class_2561.method_43471("dlc_manager.pack_update.download_success")
        );
        class_310.method_1551().method_1507(parent);
    }

    /**
     * Buttons are null until init builds them, hence the checks. During a download the download
     * button stays active because it becomes the cancel button.
     */
    private void updateButtons() {
        if (openButton != null) {
            boolean hasUrl = checkResult.modpackUrl != null && !checkResult.modpackUrl.isBlank();
            openButton.field_22763 = hasUrl && !downloading;
        }
        if (downloadButton != null) {
            if (downloading) {
                downloadButton.field_22763 = true;
                downloadButton.method_25355(class_2561.method_43471("dlc_manager.pack_update.cancel_download"));
            } else {
                downloadButton.method_25355(class_2561.method_43471("dlc_manager.pack_update.download"));
                downloadButton.field_22763 = checkResult.canDownload();
            }
        }
        if (skipButton != null) {
            skipButton.field_22763 = !downloading;
        }
        if (skipThisUpdateButton != null) {
            skipThisUpdateButton.field_22763 = !downloading;
        }
    }

    /**
     * The value is clamped and scaled to pixels, e.g. width 240 at 0.25 fills 60; 1-pixel lines
     * are drawn just above and just below the bar.
     */
    private void drawProgressBar(class_332 guiGraphics, int x, int y, int width, int height, float progressValue) {
        float value = Math.max(0f, Math.min(1f, progressValue));
        int fillWidth = Math.max(0, Math.min(width, Math.round(width * value)));
        guiGraphics.method_25294(x, y, x + width, y + height, 0xFF2B2B2B);
        if (fillWidth > 0) {
            guiGraphics.method_25294(x, y, x + fillWidth, y + height, 0xFF4CAF50);
        }
        guiGraphics.method_25294(x, y - 1, x + width, y, 0xFF4A4A4A);
        guiGraphics.method_25294(x, y + height, x + width, y + height + 1, 0xFF1A1A1A);
    }
}
