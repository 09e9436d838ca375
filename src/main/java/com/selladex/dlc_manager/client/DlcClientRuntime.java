/*
 * Carries out the client's DLC actions: opening the manager, update and server screens from
 * commands or the title screen, opening the manager once on first run, a once-per-run background
 * update check, the title-screen notice panel, and copying enabled DLC resource packs into the
 * game's pack folder and selecting them. Screen changes that come from chat commands or from the
 * worker thread are queued onto the client's execute queue. The notice panel's render, click,
 * scroll and release handlers all recompute the same wrapped lines and bounds from the config, and
 * share only the static scroll offset.
 */
package com.selladex.dlc_manager.client;

import com.selladex.dlc_manager.DlcManagerClient;
import com.selladex.dlc_manager.client.preset.DlcPresetRuntimeState;
import com.selladex.dlc_manager.client.remote.DlcRemoteManager;
import com.selladex.dlc_manager.client.screen.DlcMaLiLibScreen;
import com.selladex.dlc_manager.client.screen.DlcRedirectConfirmScreen;
import com.selladex.dlc_manager.client.screen.DlcScreenCompat;
import com.selladex.dlc_manager.client.screen.DlcServerMaLiLibScreen;
import com.selladex.dlc_manager.client.server.DlcServerEntry;
import com.selladex.dlc_manager.client.server.DlcServerList;
import com.selladex.dlc_manager.client.text.DlcTextFormatter;
import com.selladex.dlc_manager.client.update.DlcUpdateClient;
import com.selladex.dlc_manager.client.update.DlcUpdateService;
import com.selladex.dlc_manager.core.DlcPathConfig;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3283;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_5481;

/** The client-side work behind DlcManagerClient's commands, buttons and events. */
public final class DlcClientRuntime {
    /**
     * Panel width in pixels; text wraps 8 pixels narrower, which leaves 4 pixels of padding on
     * each side to match the x + 4 draw offset.
     */
    private static final int NOTICE_PANEL_WIDTH = 160;
    /**
     * Most notice lines shown at once; longer notices scroll.
     */
    private static final int NOTICE_PANEL_LINES = 5;
    /**
     * Index of the first shown notice line, shared by render and scroll for every title screen and
     * kept for the whole run.
     */
    private static int noticeScroll;

    private DlcClientRuntime() {
    }

    /** The first widget among the screen's children whose label is that translation key. */
    public static class_339 findButtonByKey(class_437 screen, String key) {
        // Only widgets whose label content is a translatable text are compared, so a literal label
        // with the same words never matches.
        for (class_364 child : screen.method_25396()) {
            if (child instanceof class_339 widget
                && widget.method_25369().method_10851() instanceof class_2588 contents
                && key.equals(contents.method_11022())) {
                return widget;
            }
        }
        // Null when no child matches, so callers must check the result.
        return null;
    }

    /**
     * True only while the client reports a current server, which the server manager needs to build
     * its entry.
     */
    public static boolean canOpenServerManager() {
        return class_310.method_1551().method_1558() != null;
    }

    public static void openManagerFromCommand() {
        // Queued: a command typed in chat runs before the chat screen closes itself.
        class_310 client = class_310.method_1551();
        client.execute(() -> {
            // The screen open when the task runs becomes the parent, so Back returns there.
            class_437 manager = new DlcMaLiLibScreen(client.field_1755);
            // When a manager URL is configured, the redirect confirm screen is shown instead, with
            // the manager as its parent.
            if (!DlcRemoteManager.tryShowFromManager(manager)) {
                client.method_1507(manager);
            }
        });
    }

    public static void openSelfUpdateFromCommand() {
        // Shows the prompt even when nothing is newer; only a failed check turns into a toast
        // instead.
        DlcUpdateService.UpdateCheckResult check = DlcUpdateService.checkForUpdates(true);
        if (check.error != null) {
            DlcUpdateClient.toast("dlc_manager.update.check_failed", check.error);
        } else {
            DlcUpdateClient.showPrompt(class_310.method_1551().field_1755, check);
        }
    }

    public static void openUpdateManagerFromCommand() {
        DlcUpdateClient.openUpdateManager(class_310.method_1551().field_1755);
    }

    public static void openUpdatePromptFromCommand() {
        // Unlike the self-update command, an up-to-date result gives a toast rather than a prompt,
        // and a result with updates shows the prompt even if it also carries an error, because
        // hasUpdates is tested first.
        DlcUpdateService.UpdateCheckResult check = DlcUpdateService.checkForUpdates(true);
        if (check.hasUpdates()) {
            DlcUpdateClient.showPrompt(class_310.method_1551().field_1755, check);
        } else if (check.error != null) {
            DlcUpdateClient.toast("dlc_manager.update.check_failed", check.error);
        } else {
            DlcUpdateClient.toast("dlc_manager.update.up_to_date");
        }
    }

    public static void openServerManagerFromCommand() {
        openServerManagerFromIngame(class_310.method_1551().field_1755);
    }

    public static void openServerManagerFromIngame(class_437 parent) {
        class_310 client = class_310.method_1551();
        // Not connected: a notification says so and no screen opens.
        if (!canOpenServerManager()) {
            DlcScreenCompat.addOrUpdatePeriodicNotification(client.method_1566(),
                    class_2561.method_43471("dlc_manager.server.manage"),
                    class_2561.method_43471("dlc_manager.server.not_connected"));
            return;
        }
        DlcServerEntry entry = DlcManagerClient.createEntryFromServer(client.method_1558());
        // From the file, so a password saved in an earlier session is filled in.
        DlcServerList.load();
        // Matched by key; when nothing is saved, the entry keeps the password it was created with.
        DlcServerEntry saved = DlcManagerClient.findEntryByKey(entry.getKey());
        if (saved != null) {
            entry.password = saved.password;
        }
        client.method_1507(new DlcServerMaLiLibScreen(parent, entry));
    }

    public static void maybeOpenManagerOnFirstRun(class_437 screen) {
        // The marker makes this a one-time event per config folder, and it is created before the
        // manager is queued, so the manager is not shown again on a later start.
        Path marker = DlcPathConfig.configDir().resolve("dlc_manager.first_run");
        if (Files.exists(marker)) {
            return;
        }
        try {
            Files.createFile(marker);
        } catch (IOException e) {
            // A failed marker write aborts before the manager is queued, so the manager never
            // opens without the marker in place.
            throw new UncheckedIOException(e);
        }
        // Queued, so the title screen finishes its init before the manager covers it.
        screen.field_22787.execute(() -> screen.field_22787.method_1507(new DlcMaLiLibScreen(screen)));
    }

    /**
     * Set once a check has started, so later title-screen inits in the same run skip it even if
     * that check found nothing.
     */
    private static boolean startupChecked;

    public static void runStartupChecksAsync(class_437 screen) {
        // Skipped when the update manager is off or no release feed is set.
        if (startupChecked || !DlcPathConfig.isUpdateManagerOn() || DlcPathConfig.getReleaseUrl().isBlank()) {
            return;
        }
        // Set on the calling thread before the worker starts, so a second call cannot start
        // another worker.
        startupChecked = true;
        // The feed may be slow to answer, so the title screen is not held up by it.
        Thread worker = new Thread(() -> {
            DlcUpdateService.UpdateCheckResult check = DlcUpdateService.checkForUpdates(false);
            if (check.hasUpdates()) {
                class_310 client = class_310.method_1551();
                // The result is handed back to the client thread, which is where screens are
                // changed.
                client.execute(() -> {
                    // The prompt shows only if the user is still on the title screen the check
                    // began from; otherwise the result is dropped.
                    if (client.field_1755 == screen) {
                        DlcUpdateClient.showPrompt(screen, check);
                    }
                });
            }
        }, "dlc-startup-update-check");
        // A daemon thread, so a slow feed never keeps the game process alive at exit.
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Both the button and the panel need their own toggle on and a non-blank notice text; an empty
     * notice hides them both.
     */
    public static boolean shouldShowMainMenuNoticeButton() {
        return DlcPathConfig.isNoticeButtonOn() && !DlcPathConfig.getString("notice").isBlank();
    }

    public static boolean shouldShowMainMenuNoticePanel() {
        return DlcPathConfig.isNoticePanelOn() && !DlcPathConfig.getString("notice").isBlank();
    }

    public static void openNoticeFromTitle(class_437 screen) {
        class_310.method_1551().method_1507(new DlcRedirectConfirmScreen(screen, DlcPathConfig.getString("noticeUrl"), DlcPathConfig.getString("notice")));
    }

    public static void renderTitleNoticePanel(class_437 screen, class_332 context, int mouseX, int mouseY) {
        List<class_5481> lines = noticeLines(screen);
        // The bounds follow the current line count, so the box shrinks for short notices and stops
        // growing at five lines.
        int[] box = noticePanelBounds(screen, lines.size());
        context.method_25294(box[0], box[1], box[0] + box[2], box[1] + box[3], 0xA0000000);
        // Text begins 4 pixels inside the box, and each line takes the font height plus 2.
        int y = box[1] + 4;
        // Draws at most five lines starting at noticeScroll, and fewer when the offset reaches the
        // end of the text.
        for (int i = noticeScroll; i < Math.min(lines.size(), noticeScroll + NOTICE_PANEL_LINES); i++) {
            context.method_51430(screen.field_22793, lines.get(i), box[0] + 4, y, 0xFFFFFF, false);
            y += screen.field_22793.field_2000 + 2;
        }
    }

    public static boolean handleTitleNoticePanelClick(class_437 screen, double mouseX, double mouseY, int button) {
        // Any click inside the panel opens the notice, whatever the button, and the click is
        // consumed.
        if (!isOverNoticePanel(screen, mouseX, mouseY)) {
            return false;
        }
        openNoticeFromTitle(screen);
        return true;
    }

    /** One line a wheel step, whatever its size, kept between the first and the last page. */
    public static boolean handleTitleNoticePanelScroll(class_437 screen, double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (!isOverNoticePanel(screen, mouseX, mouseY)) {
            return false;
        }
        int maxScroll = Math.max(0, noticeLines(screen).size() - NOTICE_PANEL_LINES);
        noticeScroll = Math.max(0, Math.min(maxScroll, noticeScroll + (verticalAmount > 0 ? -1 : 1)));
        return true;
    }

    /** Consumed over the panel so the release of a click that opened the notice reaches no button. */
    public static boolean handleTitleNoticePanelRelease(class_437 screen, double mouseX, double mouseY, int button) {
        return isOverNoticePanel(screen, mouseX, mouseY);
    }

    private static List<class_5481> noticeLines(class_437 screen) {
        // Wrapped afresh on every call, so an edited notice applies at once; 152 is the panel
        // width less 8 pixels of padding.
        return DlcTextFormatter.splitMultiline(screen.field_22793, DlcPathConfig.getString("notice"), NOTICE_PANEL_WIDTH - 8);
    }

    /** {x, y, width, height}: 8 pixels in from the top-right corner, tall enough for the shown lines. */
    private static int[] noticePanelBounds(class_437 screen, int lineCount) {
        // Example: a 320-pixel-wide screen with font height 9 and five or more lines gives {152,
        // 8, 160, 61}, the height being 5 × 11 + 6.
        int shown = Math.min(NOTICE_PANEL_LINES, lineCount);
        return new int[] {screen.field_22789 - NOTICE_PANEL_WIDTH - 8, 8, NOTICE_PANEL_WIDTH, shown * (screen.field_22793.field_2000 + 2) + 6};
    }

    private static boolean isOverNoticePanel(class_437 screen, double mouseX, double mouseY) {
        int[] box = noticePanelBounds(screen, noticeLines(screen).size());
        // The right and bottom edges are exclusive, matching the filled rectangle.
        return mouseX >= box[0] && mouseX < box[0] + box[2] && mouseY >= box[1] && mouseY < box[1] + box[3];
    }

    /**
     * Copies every enabled DLC's packs into the game's resourcepacks folder, rescans the
     * repository, then selects the packs of enabled DLCs and deselects those of disabled ones;
     * options are saved and resources reloaded only if the selection changed.
     */
    public static void syncEnabledResourcePacks() {
        class_310 client = class_310.method_1551();
        class_3283 repo = client.method_1520();
        Path dlcDir = DlcPathConfig.dlcDir();
        Path packsDir = DlcPathConfig.gameDir().resolve("resourcepacks");
        // Pack name -> its DLC is enabled; a disabled DLC's pack is only deselected.
        Map<String, Boolean> packs = new TreeMap<>();
        try {
            // DLC ids come sorted, so when two DLCs ship a pack with the same name, the later
            // DLC's enabled flag wins in the map.
            for (String dlcId : DlcPresetRuntimeState.getDlcIds()) {
                boolean enabled = DlcPresetRuntimeState.isDlcEnabled(dlcId);
                File[] entries = dlcDir.resolve(dlcId).resolve("resourcepacks").toFile().listFiles();
                // A DLC without a resourcepacks folder lists as null and contributes no packs.
                for (File pack : entries == null ? new File[0] : entries) {
                    packs.put(pack.getName(), enabled);
                    // Packs of disabled DLCs stay in the resourcepacks folder and are only
                    // deselected below.
                    if (enabled) {
                        DlcManagerClient.copyRecursive(pack.toPath(), packsDir.resolve(pack.getName()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The rescan must follow the copy so that newly copied packs can be resolved to ids.
        repo.method_14445();
        // A copy of the current selection in its order, so new packs are appended after those
        // already selected.
        Set<String> selected = new LinkedHashSet<>(repo.method_29210());
        boolean changed = false;
        for (Map.Entry<String, Boolean> pack : packs.entrySet()) {
            // Maps the folder name to the repository's pack id, which can be null when the
            // repository does not know the pack.
            String id = DlcManagerClient.resolvePackId(repo, pack.getKey());
            if (!pack.getValue()) {
                // Disabled: removed if present, and changed records whether anything was really
                // removed.
                changed |= selected.remove(id);
            } else if (id != null && !DlcManagerClient.isPackSelected(repo, selected, pack.getKey())) {
                changed |= selected.add(id);
            }
        }
        // When nothing changed, there is no options write and no resource reload, so repeated
        // syncs leave the game untouched.
        if (changed) {
            repo.method_14447(selected);
            // The options' pack list is replaced too and then saved, so the selection persists
            // across restarts.
            client.field_1690.field_1887 = new ArrayList<>(selected);
            client.field_1690.method_1640();
            client.method_1521();
        }
    }
}
