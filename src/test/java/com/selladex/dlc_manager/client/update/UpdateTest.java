/*
 * Serves a release from local files: two 100000-byte archives and a feed.json naming base 1.1.0
 * and dlc 1.0.1 with changelogs, which releaseUrl points to for a game started under g. Tests run
 * in method-name order, so downloadCancelAndFailure runs first, then f08 to f10, and markdownRules
 * runs last. f08 catches the prompt raised after start, and f10 is the test that downloads and
 * records the versions. waitFor polls for a screen, and shown flattens a screen's drawing and
 * button labels into one string for contains checks.
 */
package com.selladex.dlc_manager.client.update;

import static org.junit.jupiter.api.Assertions.*;

import com.selladex.dlc_manager.client.core.DlcMarkdownRenderer;
import com.selladex.dlc_manager.client.screen.DlcPackReleaseUpdateScreen;
import com.selladex.dlc_manager.client.update.DlcPackReleaseUpdateService.CheckResult;
import com.selladex.dlc_manager.client.update.DlcPackReleaseUpdateService.DownloadResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_5481;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

@TestMethodOrder(MethodOrderer.MethodName.class)
class UpdateTest {
    @TempDir
    static Path dir;
    static Main game;
    static Path feed;

    @BeforeAll
    static void start() throws Exception {
        for (String name : new String[] {"a.zip", "b.zip"}) {
            // a.zip repeated 20000 times is 5 × 20000 = 100000 bytes, the size each asset entry
            // declares.
            Files.writeString(dir.resolve(name), name.repeat(20_000));
        }
        feed = dir.resolve("feed.json");
        Files.writeString(feed, "{\"base\":\"1.1.0\",\"dlc\":\"1.0.1\",\"baseChangelog\":{\"en_us\":\"# News\\n- fix\"},"
            + "\"dlcChangelog\":{\"en_us\":\"more\"},\"client\":[" + asset("a.zip") + "," + asset("b.zip") + "]}");
        Files.createDirectories(dir.resolve("g/config"));
        Files.writeString(dir.resolve("g/config/dlc_manager.first_run"), "");
        Files.writeString(dir.resolve("g/config/dlc_manager.json"), "{\"releaseUrl\":\"" + feed.toUri() + "\"}");
        game = Main.start(dir.resolve("g"), "Player", null);
    }

    static String asset(String name) {
        return "{\"name\":\"" + name + "\",\"url\":\"" + dir.resolve(name).toUri() + "\",\"size\":100000}";
    }

    static void waitFor(Predicate<class_437> done) throws Exception {
        // Polls at most 100 times with wait 20 and never fails by itself; the assertion after the
        // call decides.
        for (int i = 0; i < 100 && !done.test(game.client.field_1755); i++) {
            game.run("wait 20");
        }
    }

    static String shown(class_437 screen) {
        class_332 context = new class_332();
        screen.method_25394(context, 0, 0, 0);
        // Labels are appended in brackets after the drawing, so [Skip this update] means a button
        // with that text is present.
        screen.method_25396().forEach(w -> context.drawn.add("[" + ((class_339) w).method_25369().getString() + "]"));
        return context.drawn.toString();
    }

    @Test
    void f08StartupPromptOnceUntilSkipped() throws Exception {
        waitFor(s -> s instanceof DlcPackReleaseUpdateScreen);
        assertTrue(shown(game.client.field_1755).contains("[Skip this update]"));
        game.run("click Skip");
        game.run("wait 200");
        assertInstanceOf(class_442.class, game.client.field_1755);
        game.run("/dlcmanager selfupdate");
        game.run("click Skip this update");
        // After Skip this update, a check with false finds nothing, while a check with true still
        // finds the release.
        assertFalse(DlcUpdateService.checkForUpdates(false).hasUpdates());
        assertTrue(DlcUpdateService.checkForUpdates(true).hasUpdates());
    }

    @Test
    void f09Commands() throws Exception {
        game.run("/dlcmanager update");
        assertTrue(shown(game.client.field_1755).contains("[Skip this update]"));
        game.run("click Skip");
        game.run("/dlcmanager updatemanager");
        assertFalse(shown(game.client.field_1755).contains("[Skip this update]"));
        game.run("click Skip");
        game.run("click U");
        assertInstanceOf(DlcPackReleaseUpdateScreen.class, game.client.field_1755);
        game.run("click Skip");
        // The feed is moved away for one check so that check fails, then put back before the
        // assertion so later tests still find it. The failure is the first toast shown.
        Files.move(feed, dir.resolve("gone.json"));
        game.run("/dlcmanager update");
        Files.move(dir.resolve("gone.json"), feed);
        assertTrue(game.client.method_1566().shown.get(0).contains("Update check failed"));
    }

    @Test
    void f10DownloadRecordsVersions() throws Exception {
        game.run("/dlcmanager updatemanager");
        String text = shown(game.client.field_1755);
        // 1.0.0 is the version before any download. The heading News is drawn at scale 1.5, - fix
        // is drawn as a bullet, and the dlc changelog is drawn as plain text.
        for (String part : new String[] {"1.0.0 -> 1.1.0", "1.0.0 -> 1.0.1", "News\" at 195,104 scale 1.5", "\"• fix\"", "#FF5A5A5A", "\"more\""}) {
            assertTrue(text.contains(part), part);
        }
        game.run("click Download");
        waitFor(s -> s instanceof class_442);
        for (String name : new String[] {"a.zip", "b.zip"}) {
            assertArrayEquals(Files.readAllBytes(dir.resolve(name)), Files.readAllBytes(dir.resolve("g/dlc_updates").resolve(name)));
        }
        String release = Files.readString(dir.resolve("g/config/dlc_manager_release.json"));
        assertTrue(release.contains("\"1.1.0\"") && release.contains("\"1.0.1\""), release);
        game.run("/dlcmanager update");
        // Toasts 1 and 2 are the download result and the later up-to-date report. Toast 0 is the
        // failure left by f09.
        assertEquals(List.of("DLC Updates: Download succeeded.", "DLC Updates: The modpack is up to date."),
            game.client.method_1566().shown.subList(1, 3));
    }

    @Test
    void downloadCancelAndFailure() throws Exception {
        CheckResult result = DlcPackReleaseUpdateService.check(DlcPackReleaseUpdateService.Side.CLIENT);
        Path updates = dir.resolve("g/dlc_updates");
        List<Integer> steps = new ArrayList<>();
        // The cancel check turns true once progress has reported index 1. The run must then end
        // canceled, with a.zip written and no b.zip left.
        DownloadResult canceled = DlcPackReleaseUpdateService.downloadClientPackages(result, (i, n, name, done, total, p) -> steps.add(i), () -> steps.contains(1));
        assertTrue(canceled.canceled && !canceled.success);
        assertTrue(Files.exists(updates.resolve("a.zip")));
        assertFalse(Files.exists(updates.resolve("b.zip")));

        // Appending x to the second URL points it at a file that does not exist, so the download
        // fails and the message names it.
        result.client.get(1).url += "x";
        DownloadResult failed = DlcPackReleaseUpdateService.downloadClientPackages(result, (i, n, name, done, total, p) -> { }, () -> false);
        assertFalse(failed.success || failed.canceled);
        assertTrue(failed.message.contains("b.zipx"));
        assertFalse(Files.exists(updates.resolve("b.zip")));
        assertFalse(Files.exists(dir.resolve("g/config/dlc_manager_release.json")));
    }

    @Test
    void markdownRules() {
        class_327 font = new class_327();
        List<class_5481> lines = DlcMarkdownRenderer.wrapMarkdown(font, "# Title here\n---\n- item\nword word word", 60);
        // The heading wraps word by word, --- becomes an empty line, - becomes a bullet, and the
        // paragraph breaks after two words at width 60.
        assertEquals(List.of("Title", "here", "", "• item", "word word", "word"), lines.stream().map(class_5481::string).toList());
        for (int i = 0; i < 2; i++) {
            // Both heading lines get a scale above 1 that still fits in 60 once applied, and a
            // line height of 17 against the base 11.
            float scale = DlcMarkdownRenderer.getHeadingScale(font, lines.get(i), 60);
            assertTrue(scale > 1 && font.method_30880(lines.get(i)) * scale <= 60);
            assertEquals(17, DlcMarkdownRenderer.getLineHeight(font, lines.get(i), 11, 60));
        }
        assertEquals(1.0F, DlcMarkdownRenderer.getHeadingScale(font, lines.get(4), 60));
        assertTrue(DlcMarkdownRenderer.isHrLine(lines.get(2)) && !DlcMarkdownRenderer.isHrLine(lines.get(3)));
    }
}
