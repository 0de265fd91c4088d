/*
 * Checks the title menu's option and help panels: the sound switches, the tab arrows with the
 * small hit-area option, the language choice, the help links with the error report, and the
 * buttons that Japanese hides. Each test reaches the title with atTitle and opens a panel from the
 * bottom row, (163, 720) for options and (264, 720) for help. It then taps controls in base
 * coordinates. Links that ask before opening are followed through confirm.
 */
package jp.ne.sk_mine.android.game.swipe_and_wipe;

import static jp.ne.sk_mine.android.game.swipe_and_wipe.GameDriver.atTitle;
import static jp.ne.sk_mine.android.game.swipe_and_wipe.GameDriver.get;
import static jp.ne.sk_mine.android.game.swipe_and_wipe.GameDriver.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import jp.ne.sk_mine.util.andr_applet.AppEnv;
import jp.ne.sk_mine.util.andr_applet.Button;
import jp.ne.sk_mine.util.andr_applet.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w500dp-h800dp-mdpi")
public class TitlePanelsTest {
    private static Intent confirm(GameDriver d) {
        // Presses the newest dialog's positive button and runs a frame so the game can start the
        // linked activity. It returns null if nothing was started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        d.frames(1);
        return shadowOf(d.activity).getNextStartedActivity();
    }

    @Test
    public void soundSettingActsAtOnceAndAtTheNextStart() {
        GameDriver d = atTitle();
        d.tap(163, 720);
        d.frames(2);
        // The sound switch at (80, 341) acts at once. Closing the panel at (250, 740) returns to
        // the menu, and a new start reads the saved choice, with music still on.
        d.tap(80, 341);
        assertFalse(AppEnv.getSoundPlayer().isEnabled());
        d.tap(250, 740);
        d.frames(2);
        assertEquals(2, d.sceneState());
        d = new GameDriver();
        assertFalse(AppEnv.getSoundPlayer().isEnabled());
        assertTrue(AppEnv.getBgmPlayer().isEnabled());
    }

    @Test
    public void arrowsWrapTheTabsAndTheOptionMakesTheHitAreaSmall() {
        GameDriver d = atTitle();
        d.tap(163, 720);
        d.frames(2);
        // The left arrow wraps from tab 0 to tab 1, and the right arrow at (470, 400) later brings
        // it back to 0.
        d.tap(30, 400);
        d.frames(2);
        assertEquals(1, get(d.scene(), "tabIndex"));
        app.sprite.AnswerSprite item = new app.sprite.AnswerSprite(250, 300, 3.0, d.game().createImage(64, 64), 0, 0);
        // A point 40 to the right of the x the item was made at hits with the normal area. It
        // misses once the small area is chosen at (80, 121).
        assertTrue(item.hitTest(290, item.getY()));
        d.tap(80, 121);
        assertTrue(Platform.useSmallHitArea());
        assertFalse(item.hitTest(290, item.getY()));
        d.tap(470, 400);
        assertEquals(0, get(d.scene(), "tabIndex"));
    }

    @Test
    public void aNewLanguageRestartsTheGameWithAllItsTexts() {
        GameDriver d = atTitle();
        d.tap(163, 720);
        d.frames(2);
        // The tap at (200, 100) picks Japanese. Closing the panel restarts at the opening (state
        // 0) with Japanese labels in both the scene and the game, and a later start keeps them.
        d.tap(200, 100);
        d.tap(250, 740);
        d.frames(45);
        assertEquals("ja", d.game().loadString("lang", null));
        assertEquals(0, d.sceneState());
        assertEquals("スタート", get(get(d.scene(), "startButton"), "label"));
        assertEquals("リトライ", get(get(d.game(), "mRetryButton"), "label"));
        d = new GameDriver();
        assertEquals("ステージ選択", get(get(d.game(), "mStageSelectButton"), "label"));
    }

    @Test
    public void helpLinksOpenTheirPagesAfterConfirmingAndTheErrorReportIsSentOnce() {
        GameDriver d = atTitle();
        d.tap(264, 720);
        d.frames(2);
        d.tap(187, 118);
        assertEquals(AppEnv.getMessages().get("base_url") + "materials", confirm(d).getDataString());
        Object help = get(d.scene(), "helpPanel");
        Button report = (Button) get(help, "errorReportButton");
        assertTrue(((java.util.List<?>) get(get(help, "components"), "items")).contains(get(help, "supportButton")));
        // With no error logged, the report button is disabled; a tap on it opens no dialog and
        // starts nothing.
        assertFalse(report.isEnabled());
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        d.tap(report.getCenterX(), report.getCenterY());
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(d.activity).getNextStartedActivity());
        // Logging an error enables the button. Once the mail has been sent, the log is gone.
        d.game().handleException(new IllegalStateException("test"));
        d.frames(100);
        assertTrue(report.isEnabled());
        d.tap(report.getCenterX(), report.getCenterY());
        Intent mail = confirm(d);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("test"));
        assertFalse(d.game().hasErrorLog());
    }

    @Test
    public void japaneseHidesTheTranslationAndSupportButtons() {
        // With Japanese saved before the start, the help panel hides these two buttons but keeps
        // the FAQ button.
        prefs().edit().putString("lang", "ja").commit();
        GameDriver d = atTitle();
        d.tap(264, 720);
        d.frames(2);
        Object help = get(d.scene(), "helpPanel");
        assertFalse(((Button) get(help, "translationButton")).isVisible());
        assertFalse(((Button) get(help, "supportButton")).isVisible());
        assertTrue(((Button) get(help, "faqButton")).isVisible());
    }
}
