/*
 * Client initializer for the mod. It registers a `dlcmanager` client command tree, adds buttons to
 * two kinds of screens right after they initialize, and uses end-of-tick callbacks for a second
 * button-alignment pass and a one-time resource pack sync. Most actions are handed to
 * DlcClientRuntime. This class keeps the layout math for the added buttons, plus public helpers
 * for server entries, pack id matching and recursive file copying. The init handler and the tick
 * handler share state through pendingAlignScreen and resourcePackSynced.
 */
package com.selladex.dlc_manager;

import com.selladex.dlc_manager.client.DlcClientRuntime;
import com.selladex.dlc_manager.client.remote.DlcRemoteManager;
import com.selladex.dlc_manager.client.screen.DlcMaLiLibScreen;
import com.selladex.dlc_manager.client.server.DlcServerConnection;
import com.selladex.dlc_manager.client.server.DlcServerEntry;
import com.selladex.dlc_manager.client.server.DlcServerInfo;
import com.selladex.dlc_manager.client.server.DlcServerList;
import com.selladex.dlc_manager.client.update.DlcUpdateClient;
import com.selladex.dlc_manager.client.update.DlcUpdateService;
import com.selladex.dlc_manager.core.DlcPathConfig;
import com.selladex.dlc_manager.platform.CrossPlatformRuntime;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;

public class DlcManagerClient implements ClientModInitializer {
    /**
     * Set the first time the tick handler sees a non-null field_1724 on the client. It is static
     * and never cleared, so the sync is scheduled at most once per process.
     */
    private static boolean resourcePackSynced = false;
    /**
     * Screen recorded by the init handler for one more alignTitleButtons pass at the end of the
     * next tick. It is cleared on that tick whether or not the pass ran.
     */
    private static net.minecraft.class_437 pendingAlignScreen;
    private static volatile boolean startupCheckRunning = false;
    private static volatile boolean selfUpdatePrompted = false;
    private static final org.slf4j.Logger LOGGER = com.mojang.logging.LogUtils.getLogger();

    @Override
    public void onInitializeClient() {
        DlcUpdateService.ensureUpdateDir();
        // Bare `/dlcmanager` opens the manager. The selfupdate, updatemanager, update and server
        // subcommands each go to their own DlcClientRuntime opener. Every branch returns 1 as its
        // Brigadier result.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
            dispatcher.register(
                ClientCommandManager.literal("dlcmanager")
                    .executes(ctx -> {
                        openManagerFromCommand();
                        return 1;
                    })
                    .then(ClientCommandManager.literal("selfupdate")
                        .executes(ctx -> {
                            openSelfUpdateFromCommand();
                            return 1;
                        })
                    )
                    .then(ClientCommandManager.literal("updatemanager")
                        .executes(ctx -> {
                            openUpdateManagerFromCommand();
                            return 1;
                        })
                    )
                    .then(ClientCommandManager.literal("update")
                        .executes(ctx -> {
                            openUpdatePromptFromCommand();
                            return 1;
                        })
                    )
                    .then(ClientCommandManager.literal("server")
                        .executes(ctx -> {
                            openServerManagerFromCommand();
                            return 1;
                        })
                    )
            )
        );

        // This fires after each screen init, so one screen can pass through it more than once. For
        // that reason every insertion first looks up its translation key or label so it does not
        // add a second copy.
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // A class_433 screen gets the server-manager button here. Control then still reaches
            // the class_442 check below, which decides whether the title buttons are handled.
            if (screen instanceof net.minecraft.class_433) {
                if (!canOpenServerManager()) {
                    return;
                }
                if (findButtonByKey(screen, "dlc_manager.server.manage") != null) {
                    return;
                }
                // Anchor priority is the feedback button (under either key), then menu.mods, then
                // menu.options.
                net.minecraft.class_339 anchor = findButtonByKey(screen, "menu.sendFeedback");
                if (anchor == null) {
                    anchor = findButtonByKey(screen, "menu.feedback");
                }
                // This runs before the mods and options fallbacks. So only a feedback anchor gets
                // field_22764 and field_22763 cleared, and the new button takes over its slot.
                if (anchor != null) {
                    anchor.field_22764 = false;
                    anchor.field_22763 = false;
                }
                if (anchor == null) {
                    anchor = findButtonByKey(screen, "menu.mods");
                }
                if (anchor == null) {
                    anchor = findButtonByKey(screen, "menu.options");
                }
                // Default slot used when no anchor exists: 200x20, centred on field_22789, at a
                // quarter of field_22790 plus 120. For example, 427x240 gives x=113, y=180.
                int x = screen.field_22789 / 2 - 100;
                int y = screen.field_22790 / 4 + 120;
                int w = 200;
                int h = 20;
                if (anchor != null) {
                    // The feedback case is detected by searching again rather than remembering it.
                    // The remaining branches then tell a mods anchor from an options anchor.
                    if (findButtonByKey(screen, "menu.sendFeedback") != null
                        || findButtonByKey(screen, "menu.feedback") != null) {
                        x = anchor.method_46426();
                        y = anchor.method_46427();
                        w = anchor.method_25368();
                        h = anchor.method_25364();
                    } else if (anchor == findButtonByKey(screen, "menu.mods")) {
                        int gap = 4;
                        int originalWidth = anchor.method_25368();
                        int halfWidth = Math.max(20, (originalWidth - gap) / 2);
                        // Resize existing Mods button to half; keep its original position.
                        anchor.method_25358(halfWidth);
                        x = anchor.method_46426() + halfWidth + gap;
                        y = anchor.method_46427();
                        w = Math.max(20, originalWidth - halfWidth - gap);
                        h = anchor.method_25364();
                    } else {
                        x = anchor.method_46426();
                        y = anchor.method_46427() + anchor.method_25364() + 4;
                        w = anchor.method_25368();
                        h = anchor.method_25364();
                    }
                }
                net.minecraft.class_4185 button = net.minecraft.class_4185.method_46430(
                    net.minecraft.class_2561.method_43471("dlc_manager.server.manage"),
                    btn -> openServerManagerFromIngame(screen)
                ).method_46434(x, y, w, h).method_46431();
                Screens.getButtons(screen).add(button);
            }
            // Everything from here on applies only to class_442 screens.
            if (!(screen instanceof net.minecraft.class_442)) {
                return;
            }
            // Initial slot for the DLC button, 200x20 at a quarter of field_22790 plus 48.
            // alignTitleButtons usually moves it afterwards.
            int x = screen.field_22789 / 2 - 100;
            int y = screen.field_22790 / 4 + 48;
            int w = 200;
            int h = 20;

            net.minecraft.class_4185 button = net.minecraft.class_4185.method_46430(
                net.minecraft.class_2561.method_43471("dlc_manager.title"),
                btn -> {
                    // The manager screen is built before DlcRemoteManager gets a chance to take
                    // over with it. It is opened directly through method_1507 only when
                    // tryShowFromManager returns false.
                    net.minecraft.class_437 managerScreen = new DlcMaLiLibScreen(screen);
                    if (DlcRemoteManager.tryShowFromManager(managerScreen)) {
                        return;
                    }
                    net.minecraft.class_310.method_1551().method_1507(managerScreen);
                }
            ).method_46434(x, y, w, h).method_46431();

            // The update icon is 20 wide and placed 4 pixels to the right of the 200-wide DLC
            // button's default slot.
            net.minecraft.class_4185 updateButton = net.minecraft.class_4185.method_46430(
                net.minecraft.class_2561.method_43471("dlc_manager.update.import_icon"),
                btn -> DlcUpdateClient.openUpdateManager(screen)
            ).method_46434(x + w + 4, y, 20, h).method_46431();

            // The notice width is the measured label width plus 8, with a minimum of 48. Its
            // default corner is 8 pixels in from the bottom right, before DlcPathConfig may change
            // it. For example, a label width of 60 on a 427x240 screen gives width 68 at (351,
            // 212).
            int noticeWidth = Math.max(48, net.minecraft.class_310.method_1551().field_1772.method_27525(
                net.minecraft.class_2561.method_43471("dlc_manager.notice")
            ) + 8);
            int noticeHeight = 20;
            int noticeDefaultX = screen.field_22789 - noticeWidth - 8;
            int noticeDefaultY = screen.field_22790 - noticeHeight - 8;
            int[] noticePos = DlcPathConfig.computeNoticeButtonPosition(
                screen.field_22789,
                screen.field_22790,
                noticeWidth,
                noticeHeight,
                noticeDefaultX,
                noticeDefaultY
            );
            net.minecraft.class_4185 noticeButton = net.minecraft.class_4185.method_46430(
                net.minecraft.class_2561.method_43471("dlc_manager.notice"),
                btn -> DlcClientRuntime.openNoticeFromTitle(screen)
            ).method_46434(noticePos[0], noticePos[1], noticeWidth, noticeHeight).method_46431();

            // All three buttons are built on every init but added only when absent. The update and
            // notice buttons also need their config flags to be on.
            if (!hasDlcButton(screen)) {
                Screens.getButtons(screen).add(button);
            }
            if (DlcPathConfig.isUpdateButtonShown()
                && DlcPathConfig.isUpdateManagerOn()
                && findButtonByKey(screen, "dlc_manager.update.import_icon") == null) {
                Screens.getButtons(screen).add(updateButton);
            }
            if (DlcClientRuntime.shouldShowMainMenuNoticeButton()
                && findButtonByKey(screen, "dlc_manager.notice") == null) {
                Screens.getButtons(screen).add(noticeButton);
            }
            // These hooks are registered on this screen instance. Each allow callback returns the
            // negated handler result, so an event the notice panel consumed is blocked from the
            // screen.
            if (DlcClientRuntime.shouldShowMainMenuNoticePanel()) {
                ScreenEvents.afterRender(screen).register((currentScreen, guiGraphics, mouseX, mouseY, delta) ->
                    DlcClientRuntime.renderTitleNoticePanel(currentScreen, guiGraphics, mouseX, mouseY));
                ScreenMouseEvents.allowMouseClick(screen).register((currentScreen, mouseX, mouseY, mouseButton) ->
                    !DlcClientRuntime.handleTitleNoticePanelClick(currentScreen, mouseX, mouseY, mouseButton));
                ScreenMouseEvents.allowMouseScroll(screen).register((currentScreen, mouseX, mouseY, horizontalAmount, verticalAmount) ->
                    !DlcClientRuntime.handleTitleNoticePanelScroll(currentScreen, mouseX, mouseY, horizontalAmount, verticalAmount));
                ScreenMouseEvents.allowMouseRelease(screen).register((currentScreen, mouseX, mouseY, mouseButton) ->
                    !DlcClientRuntime.handleTitleNoticePanelRelease(currentScreen, mouseX, mouseY, mouseButton));
            }
            // Layout is applied now and again at the end of the next tick. That second pass runs
            // only if this screen is still the client's field_1755.
            alignTitleButtons(screen);
            pendingAlignScreen = screen;
            DlcClientRuntime.maybeOpenManagerOnFirstRun(screen);
            runStartupChecksAsync(screen);
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (pendingAlignScreen != null) {
                if (client.field_1755 == pendingAlignScreen) {
                    alignTitleButtons(pendingAlignScreen);
                }
                pendingAlignScreen = null;
            }
            // The sync runs on the first tick with a non-null field_1724. The flag is set before
            // queuing, so later ticks return early and never queue it twice.
            if (resourcePackSynced) {
                return;
            }
            if (client.field_1724 == null) {
                return;
            }
            resourcePackSynced = true;
            client.execute(DlcManagerClient::syncEnabledResourcePacks);
        });
    }

    /**
     * The private helpers below simply forward to DlcClientRuntime.
     */
    private static void runStartupChecksAsync(net.minecraft.class_437 screen) {
        DlcClientRuntime.runStartupChecksAsync(screen);
    }

    /**
     * Returns true only when the widget's message is translatable content (class_2588) with key
     * "menu.online". Any other label kind or key returns false.
     */
    private static boolean isRealmsButton(net.minecraft.class_339 widget) {
        if (widget.method_25369().method_10851() instanceof net.minecraft.class_2588 contents) {
            return "menu.online".equals(contents.method_11022());
        }
        return false;
    }

    private static net.minecraft.class_339 findButtonByKey(net.minecraft.class_437 screen, String key) {
        return DlcClientRuntime.findButtonByKey(screen, key);
    }

    private static boolean canOpenServerManager() {
        return DlcClientRuntime.canOpenServerManager();
    }

    private static void openManagerFromCommand() {
        DlcClientRuntime.openManagerFromCommand();
    }

    private static void openSelfUpdateFromCommand() {
        DlcClientRuntime.openSelfUpdateFromCommand();
    }

    private static void openUpdateManagerFromCommand() {
        DlcClientRuntime.openUpdateManagerFromCommand();
    }

    private static void openUpdatePromptFromCommand() {
        DlcClientRuntime.openUpdatePromptFromCommand();
    }

    private static void openServerManagerFromCommand() {
        DlcClientRuntime.openServerManagerFromCommand();
    }

    /**
     * Tries "modmenu.title", then "menu.mods", then "fml.menu.mods", and returns the first hit or
     * null.
     */
    private static net.minecraft.class_339 findModsButton(net.minecraft.class_437 screen) {
        net.minecraft.class_339 widget = findButtonByKey(screen, "modmenu.title");
        if (widget != null) {
            return widget;
        }
        widget = findButtonByKey(screen, "menu.mods");
        if (widget != null) {
            return widget;
        }
        return findButtonByKey(screen, "fml.menu.mods");
    }

    /**
     * The port comes from DlcPathConfig.getServerPort, never from the address. For example,
     * "host:25565" gives host "host", and "[::1]:25565" gives "::1". A null or empty address gives
     * "". An address with no colon or a trailing colon ("host:") is kept whole as the host.
     */
    public static DlcServerEntry createEntryFromServer(net.minecraft.class_642 data) {
        DlcServerEntry entry = new DlcServerEntry();
        entry.name = data.field_3752;
        String ip = data.field_3761 == null ? "" : data.field_3761;
        String host = ip;
        int port = DlcPathConfig.getServerPort();
        int index = ip.lastIndexOf(':');
        // A colon in the first or last position is not treated as a port separator.
        if (index > 0 && index < ip.length() - 1) {
            if (ip.startsWith("[") && ip.contains("]")) {
                int end = ip.indexOf(']');
                // The end>1 check stops "[]" from producing an empty host. In that case the raw
                // string stays as the host.
                if (end > 1) {
                    host = ip.substring(1, end);
                }
            } else {
                host = ip.substring(0, index);
            }
        }
        entry.host = host;
        entry.port = port;
        entry.useTcp = true;
        return entry;
    }

    private static void openServerManagerFromIngame(net.minecraft.class_437 parent) {
        DlcClientRuntime.openServerManagerFromIngame(parent);
    }

    /**
     * Passes 5000 as the timeout along with the local player's name and uuid. Any exception
     * becomes null, so callers must treat null as a failed lookup.
     */
    public static DlcServerInfo fetchServerInfo(DlcServerEntry entry) {
        try {
            return DlcServerConnection.fetchServerInfo(entry, 5000, CrossPlatformRuntime.playerName(), CrossPlatformRuntime.playerUuid());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Linear scan that skips null entries. The first entry whose getKey equals the key wins. A
     * null key or no match returns null.
     */
    public static DlcServerEntry findEntryByKey(String key) {
        if (key == null) {
            return null;
        }
        for (DlcServerEntry entry : DlcServerList.getEntries()) {
            if (entry == null) {
                continue;
            }
            if (key.equals(entry.getKey())) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Reloads the list first so the merge works on the stored state. Entry must be non-null with a
     * non-null key. On a key match, the password is always copied (even null), while the name is
     * copied only if non-blank. Otherwise the entry is appended. The key then becomes the last
     * selected, and the list is saved.
     */
    public static void saveEntryToList(DlcServerEntry entry) {
        DlcServerList.load();
        // Edits a copy and writes it back through setEntries.
        List<DlcServerEntry> list = new java.util.ArrayList<>(DlcServerList.getEntries());
        boolean found = false;
        for (int i = 0; i < list.size(); i++) {
            DlcServerEntry existing = list.get(i);
            if (existing == null) {
                continue;
            }
            if (entry.getKey().equals(existing.getKey())) {
                existing.password = entry.password;
                if (entry.name != null && !entry.name.isBlank()) {
                    existing.name = entry.name;
                }
                found = true;
                break;
            }
        }
        if (!found) {
            list.add(entry);
        }
        DlcServerList.setEntries(list);
        DlcServerList.setLastSelectedKey(entry.getKey());
        DlcServerList.save();
    }

    /**
     * When the options button exists, every child whose y is within 1 pixel of its y moves to
     * targetY, so neighbours in that row move with it. Otherwise only the four listed keys are
     * moved, each one separately.
     */
    private static void moveBottomRow(net.minecraft.class_437 screen, int targetY) {
        net.minecraft.class_339 optionsWidget = findButtonByKey(screen, "menu.options");
        if (optionsWidget != null) {
            int currentY = optionsWidget.method_46427();
            for (net.minecraft.class_364 child : screen.method_25396()) {
                if (child instanceof net.minecraft.class_339 widget) {
                    if (Math.abs(widget.method_46427() - currentY) <= 1) {
                        widget.method_46419(targetY);
                    }
                }
            }
            return;
        }
        for (String key : new String[] {"menu.options", "menu.quit", "options.language", "options.accessibility"}) {
            net.minecraft.class_339 widget = findButtonByKey(screen, key);
            if (widget != null) {
                widget.method_46419(targetY);
            }
        }
    }

    /**
     * Returns the first child of method_25396 that passes isRealmsButton, or null.
     */
    private static net.minecraft.class_339 findRealmsButton(net.minecraft.class_437 screen) {
        for (net.minecraft.class_364 child : screen.method_25396()) {
            if (child instanceof net.minecraft.class_339 widget && isRealmsButton(widget)) {
                return widget;
            }
        }
        return null;
    }

    /**
     * Checks by label key over Screens.getButtons, so a DLC button left by an earlier init is
     * detected.
     */
    private static boolean hasDlcButton(net.minecraft.class_437 screen) {
        for (net.minecraft.class_339 widget : Screens.getButtons(screen)) {
            if (widget.method_25369().method_10851() instanceof net.minecraft.class_2588 contents) {
                if ("dlc_manager.title".equals(contents.method_11022())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The realms widget gets its flags cleared even when there is no DLC button. The layout steps
     * below need the DLC button to exist.
     */
    private static void alignTitleButtons(net.minecraft.class_437 screen) {
        net.minecraft.class_339 realmsWidget = findRealmsButton(screen);
        net.minecraft.class_339 multiplayerWidget = findButtonByKey(screen, "menu.multiplayer");
        net.minecraft.class_339 modsWidget = findModsButton(screen);
        net.minecraft.class_339 dlcWidget = findButtonByKey(screen, "dlc_manager.title");
        net.minecraft.class_339 updateWidget = findButtonByKey(screen, "dlc_manager.update.import_icon");
        if (realmsWidget != null) {
            realmsWidget.field_22764 = false;
            realmsWidget.field_22763 = false;
        }

        if (dlcWidget == null) {
            return;
        }

        // Fallback values match the init handler's defaults. A rowStep of 24 is the 20 pixel row
        // height plus a 4 pixel gap.
        int rowStep = 24;
        int rowX = screen.field_22789 / 2 - 100;
        int rowY = screen.field_22790 / 4 + 48;
        int rowW = 200;
        int rowH = 20;
        // Multiplayer is the preferred anchor, and the row goes one step below it. For example,
        // multiplayer at y=100 with height 20 gives rowStep 24 and rowY 124. When only realms
        // exists, the DLC row takes realms' own slot, since realms was cleared above.
        net.minecraft.class_339 anchor = multiplayerWidget != null ? multiplayerWidget : realmsWidget;
        if (anchor != null) {
            rowStep = anchor.method_25364() + 4;
            rowX = anchor.method_46426();
            rowW = anchor.method_25368();
            rowH = anchor.method_25364();
            rowY = anchor.method_46427() + rowStep;
            if (anchor == realmsWidget && multiplayerWidget == null) {
                rowY = anchor.method_46427();
            }
        }
        // Returns {x, y}, which replace the computed row position.
        int[] pos = DlcPathConfig.computeTitleButtonPosition(
            screen.field_22789,
            screen.field_22790,
            rowW,
            rowH,
            rowX,
            rowY
        );
        rowX = pos[0];
        rowY = pos[1];

        if (modsWidget != null) {
            int gap = 4;
            // The half width has a floor of 40. With rowW 200 it is 98, so Mods sits at rowX and
            // the DLC button at rowX+102, each 98 wide.
            int halfWidth = Math.max(40, (rowW - gap) / 2);
            int iconGap = 4;
            int iconWidth = 20;
            modsWidget.method_46421(rowX);
            modsWidget.method_46419(rowY);
            modsWidget.method_25358(halfWidth);
            setWidgetHeight(modsWidget, rowH);

            int dlcX = rowX + halfWidth + gap;
            int dlcWidth = halfWidth;

            // The default update position is 4 pixels right of the DLC button, or dlcX-24 when
            // placed on the left. DlcPathConfig then gets the final say.
            if (updateWidget != null) {
                int defaultUpdateX = dlcX + dlcWidth + iconGap;
                if (DlcPathConfig.shouldPlaceTitleUpdateButtonLeftOfTitle()) {
                    defaultUpdateX = dlcX - iconGap - iconWidth;
                }
                int[] updatePos = DlcPathConfig.computeTitleUpdateButtonPosition(
                    screen.field_22789,
                    screen.field_22790,
                    iconWidth,
                    rowH,
                    defaultUpdateX,
                    rowY
                );
                updateWidget.method_25358(iconWidth);
                updateWidget.method_46421(updatePos[0]);
                updateWidget.method_46419(updatePos[1]);
                setWidgetHeight(updateWidget, rowH);
            }
            dlcWidget.method_46421(dlcX);
            dlcWidget.method_46419(rowY);
            dlcWidget.method_25358(dlcWidth);
            setWidgetHeight(dlcWidget, rowH);

            // Mods now shares the DLC row, so the bottom row is placed one step below it.
            int optionsRowY = rowY + rowStep;
            moveBottomRow(screen, optionsRowY);
        } else {
            // Without a Mods button, the DLC button takes the full row width, and the update icon
            // is placed relative to rowX.
            int iconGap = 4;
            int iconWidth = 20;
            int dlcWidth = rowW;
            if (updateWidget != null) {
                int defaultUpdateX = rowX + dlcWidth + iconGap;
                if (DlcPathConfig.shouldPlaceTitleUpdateButtonLeftOfTitle()) {
                    defaultUpdateX = rowX - iconGap - iconWidth;
                }
                int[] updatePos = DlcPathConfig.computeTitleUpdateButtonPosition(
                    screen.field_22789,
                    screen.field_22790,
                    iconWidth,
                    rowH,
                    defaultUpdateX,
                    rowY
                );
                updateWidget.method_25358(iconWidth);
                updateWidget.method_46421(updatePos[0]);
                updateWidget.method_46419(updatePos[1]);
                setWidgetHeight(updateWidget, rowH);
            }
            dlcWidget.method_46421(rowX);
            dlcWidget.method_46419(rowY);
            dlcWidget.method_25358(dlcWidth);
            setWidgetHeight(dlcWidget, rowH);
        }
    }

    /**
     * Tries a public setHeight(int) by reflection first. If that fails, it writes class_339's
     * declared "height" field. A failure there is ignored and the height stays as it was. A null
     * widget does nothing.
     */
    private static void setWidgetHeight(net.minecraft.class_339 widget, int height) {
        if (widget == null) {
            return;
        }
        try {
            java.lang.reflect.Method method = widget.getClass().getMethod("setHeight", int.class);
            method.invoke(widget, height);
        } catch (Exception e) {
            try {
                java.lang.reflect.Field field = net.minecraft.class_339.class.getDeclaredField("height");
                field.setAccessible(true);
                field.setInt(widget, height);
            } catch (Exception ignored) {
            }
        }
    }

    private static void syncEnabledResourcePacks() {
        DlcClientRuntime.syncEnabledResourcePacks();
    }

    /**
     * Lookup order is "file/" plus the name, then the bare name, then the first id ending with
     * "/" and the name. Returns null if nothing matches.
     */
    public static String resolvePackId(net.minecraft.class_3283 repo, String fileName) {
        String fileId = "file/" + fileName;
        if (repo.method_29207(fileId)) {
            return fileId;
        }
        if (repo.method_29207(fileName)) {
            return fileName;
        }
        // Follows method_29206's iteration order, so when several ids end with the name, the first
        // one returned wins.
        for (String id : repo.method_29206()) {
            if (id.endsWith("/" + fileName)) {
                return id;
            }
        }
        return null;
    }

    /**
     * Ids in the selected set that method_29207 rejects are skipped. The rest match by the same
     * three forms resolvePackId uses. An empty set returns false.
     */
    public static boolean isPackSelected(net.minecraft.class_3283 repo, Set<String> selected, String fileName) {
        String fileId = "file/" + fileName;
        for (String id : selected) {
            if (!repo.method_29207(id)) {
                continue;
            }
            if (id.equals(fileId)
                || id.equals(fileName)
                || id.endsWith("/" + fileName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Directories are mirrored, with each directory created in preVisit before its files are
     * copied. Existing files are overwritten, and target files with no source counterpart are left
     * in place. A single file is copied after its target parent is created.
     */
    public static void copyRecursive(Path source, Path target) throws IOException {
        if (Files.isDirectory(source)) {
            Files.walkFileTree(source, new SimpleFileVisitor<>() {
                @Override
                public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                    // relativize maps the source root to an empty path, so the target root itself
                    // is created first.
                    Path relative = source.relativize(dir);
                    Files.createDirectories(target.resolve(relative));
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                    Path relative = source.relativize(file);
                    Files.copy(file, target.resolve(relative), StandardCopyOption.REPLACE_EXISTING);
                    return FileVisitResult.CONTINUE;
                }
            });
        } else {
            Files.createDirectories(target.getParent());
            Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
