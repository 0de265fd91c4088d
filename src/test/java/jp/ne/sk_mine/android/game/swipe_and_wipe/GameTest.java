/*
 * Plays through the game's flow end to end with GameDriver: the opening and tutorial, the
 * run-count prompts, the title menu, stage select, the start menu, play, clearing, failing and the
 * pause menu. Saved values are seeded through prefs() before a driver is built. Results are
 * checked through the game's load methods and through private fields read with get. Taps use the
 * 500 x 800 base coordinates, and frames() calls give the game time between input and checks.
 */
package jp.ne.sk_mine.android.game.swipe_and_wipe;

import static jp.ne.sk_mine.android.game.swipe_and_wipe.GameDriver.atTitle;
import static jp.ne.sk_mine.android.game.swipe_and_wipe.GameDriver.get;
import static jp.ne.sk_mine.android.game.swipe_and_wipe.GameDriver.played;
import static jp.ne.sk_mine.android.game.swipe_and_wipe.GameDriver.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import jp.ne.sk_mine.util.andr_applet.AppEnv;
import jp.ne.sk_mine.util.andr_applet.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w500dp-h800dp-mdpi")
public class GameTest {
    /**
     * Sets all twenty entries of p_cleared to 1.
     */
    private static final String ALL = "1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1";

    /**
     * Goes from the title to stage select and waits for it. Then it taps the stage button at x 160
     * and the given y.
     */
    private static GameDriver atStartMenu(int stageButtonY) {
        GameDriver d = atTitle();
        d.tap(250, 400);
        d.frames(5);
        d.tap(160, stageButtonY);
        d.frames(2);
        return d;
    }

    private static boolean visible(GameDriver d, String button) {
        return ((Button) get(d.game(), button)).isVisible();
    }

    @Test
    public void openingLettersJumpInWithASoundAndATapSkipsToTheTutorial() {
        GameDriver d = new GameDriver();
        d.frames(40);
        // After 40 frames the first opening letter exists and its sound has played.
        assertNotNull(((Object[]) get(d.scene(), "letters"))[0]);
        assertTrue(played(AppEnv.getSoundPlayer(), R.raw.correct));
        assertEquals(0, d.sceneState());
        d.tap(100, 100);
        assertEquals(1, d.sceneState());
    }

    @Test
    public void theTutorialClosesOnATapAndIsNotShownAgain() {
        GameDriver d = new GameDriver();
        // The first tap skips the opening and the second closes the tutorial, which saves the
        // flag. A later start then reaches the menu (state 2) with a single tap.
        d.tap(100, 100);
        d.tap(100, 100);
        d.frames(2);
        assertEquals(2, d.sceneState());
        assertTrue(d.game().loadBoolean("tutorial_opening_done", false));
        d = new GameDriver();
        d.tap(100, 100);
        assertEquals(2, d.sceneState());
    }

    @Test
    public void laterRunsRecommendAtForty_andAskForAReviewAtTwenty() {
        // With the count seeded as 39, this start is expected to show the recommendation scene
        // (state 6).
        prefs().edit().putInt("run_count", 39).commit();
        GameDriver d = atTitle();
        assertEquals(6, d.sceneState());
        d.tap(100, 100);
        d.frames(2);
        assertEquals(2, d.sceneState());
        assertTrue(d.game().loadBoolean("recommend_other_games_done", false));

        prefs().edit().putInt("run_count", 19).commit();
        d = atTitle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The review dialog's positive button is expected to open the store page for this package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        d.frames(1);
        Intent intent = shadowOf(d.activity).getNextStartedActivity();
        assertEquals("market://details?id=" + d.activity.getPackageName(), intent.getDataString());
        assertTrue(d.game().loadBoolean("request_review_done", false));
    }

    @Test
    public void titleMenuShowsTheChallengeConditionAndStartsTheStageSelect() {
        GameDriver d = atTitle();
        d.tap(250, 480);
        assertEquals(AppEnv.getMessages().get("challenge_condition"), get(d.scene(), "challengeText"));
        d.tap(250, 400);
        d.frames(2);
        assertEquals(10, d.phase());
    }

    @Test
    public void challengeRunsRandomStagesUntilTheFirstItemIsLost() {
        // Every stage is marked in p_cleared and the stored best is 1. With these values, the tap
        // at (250, 480) starts the challenge at the start menu (phase 1).
        prefs().edit().putString("p_cleared", ALL).putInt("perfect_challenge_score", 1).commit();
        GameDriver d = atTitle();
        d.tap(250, 480);
        d.frames(2);
        assertEquals(1, d.phase());
        assertTrue((Boolean) get(d.game(), "mPerfectChallenge"));
        d.tap(250, 400);
        d.swipeNextItem(true);
        d.swipeNextItem(true);
        // After two correct swipes and no more input, the run is expected to end (phase 3) and
        // store 2 as the new best.
        d.frames(400);
        assertEquals(3, d.phase());
        assertEquals(2, d.game().loadInt("perfect_challenge_score", 0));
        d.frames(100);
        assertTrue(visible(d, "mRetryButton"));
        assertFalse(visible(d, "mNextButton"));
    }

    @Test
    public void stageSelectPagesWrapAndAStageButtonOpensItsStartMenu() {
        prefs().edit().putString("cleared", "0,1").commit();
        GameDriver d = atTitle();
        d.tap(250, 400);
        d.frames(2);
        Object[] buttons = (Object[]) get(d.scene(), "stageButtons");
        assertTrue((Boolean) get(buttons[1], "topMarked"));
        // The left arrow wraps from page 0 to page 1, which shows button 19 and hides button 0.
        // The right arrow then returns to page 0.
        d.tap(40, 450);
        assertEquals(1, d.game().loadInt("stage_select_page", 0));
        assertTrue(((Button) buttons[19]).isVisible());
        assertFalse(((Button) buttons[0]).isVisible());
        d.tap(475, 450);
        assertEquals(0, d.game().loadInt("stage_select_page", 1));
        // On page 0, the button at (260, 250) opens stage 4's start menu.
        d.tap(260, 250);
        d.frames(2);
        assertEquals(1, d.phase());
        assertEquals(4, get(d.game(), "stageIndex"));
    }

    @Test
    public void aTapOnTheStartMenuStartsPlayWithTheStageMusic() {
        GameDriver d = atStartMenu(170);
        d.tap(250, 400);
        assertEquals(2, d.phase());
        assertTrue(played(AppEnv.getBgmPlayer(), R.raw.stage));
        d.frames(70);
        app.sprite.ImageSprite pipe = (app.sprite.ImageSprite) get(d.game(), "mPipeTop");
        Object item = ((jp.ne.sk_mine.util.andr_applet.SimpleList) get(d.game(), "actorList")).get(0);
        // After 70 frames, the first item's minBound equals the top pipe's vertical centre.
        assertEquals(pipe.getY() + pipe.getHeight() / 2, get(item, "minBound"));
    }

    @Test
    public void itemsSwipedToTheirPipesScoreAndClearTheStagePerfectly() {
        GameDriver d = atStartMenu(170);
        d.tap(250, 400);
        // A swipe to the wrong pipe is expected to score nothing, and the nine correct swipes
        // after it to score 9.
        d.swipeNextItem(false);
        d.frames(40);
        assertEquals(0, get(d.game(), "score"));
        for (int i = 1; i < 10; i++) {
            d.swipeNextItem(true);
        }
        d.frames(200);
        assertEquals(3, d.phase());
        assertEquals(9, get(d.game(), "score"));
        assertTrue(d.game().loadString("cleared", "").startsWith("1,0"));
        d.frames(100);
        assertTrue(visible(d, "mNextButton"));
    }

    @Test
    public void aStageWithoutScoresFailsAndOffersRetryAndShare() {
        GameDriver d = atStartMenu(170);
        d.tap(250, 400);
        // 1000 frames with no swipes end the stage as failed (phase 5). The 100 frames after that
        // let the result buttons appear.
        d.frames(1000);
        assertEquals(5, d.phase());
        d.frames(100);
        Button share = (Button) get(d.game(), "mShareButton");
        d.tap(share.getCenterX(), share.getCenterY());
        Intent chooser = shadowOf(d.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share goes through a chooser, and the text of the intent it wraps contains 1.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("1"));
    }

    @Test
    public void pauseMenuRetryStartsTheStageAgain() {
        GameDriver d = atStartMenu(170);
        d.tap(250, 400);
        d.frames(100);
        // The tap at (35, 765) opens the pause menu.
        d.tap(35, 765);
        Button retry = (Button) get(d.game(), "mPauseRetryButton");
        assertTrue(retry.isVisible());
        d.tap(retry.getCenterX(), retry.getCenterY());
        d.frames(3);
        assertEquals(1, d.phase());
        assertFalse(retry.isVisible());
    }
}
