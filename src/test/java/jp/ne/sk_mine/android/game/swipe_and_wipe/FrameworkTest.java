/*
 * Checks the small applet framework under Robolectric on a 500 x 800 dp mdpi screen: message
 * lookup by locale, line wrapping, how a scene passes presses to its controls and hooks, state
 * changes, and drawing onto an offscreen image. start builds a GameDriver before each test so that
 * the activity exists first, and with it the AppEnv game and graphics that the tests read. Panel
 * writes what its hooks observed into seen, and the tests compare that field with exact strings.
 */
package jp.ne.sk_mine.android.game.swipe_and_wipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.menu.BaseScene;

import java.util.Locale;

import jp.ne.sk_mine.util.andr_applet.AppEnv;
import jp.ne.sk_mine.util.andr_applet.CheckBox;
import jp.ne.sk_mine.util.andr_applet.Color;
import jp.ne.sk_mine.util.andr_applet.Font;
import jp.ne.sk_mine.util.andr_applet.Graphics;
import jp.ne.sk_mine.util.andr_applet.Image;
import jp.ne.sk_mine.util.andr_applet.Messages;
import jp.ne.sk_mine.util.andr_applet.ObjectList;
import jp.ne.sk_mine.util.andr_applet.RadioButton;
import jp.ne.sk_mine.util.andr_applet.RadioGroup;
import jp.ne.sk_mine.util.andr_applet.TextWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w500dp-h800dp-mdpi")
public class FrameworkTest {
    @Before
    public void start() {
        // Only the side effect is wanted here; the driver also runs one frame before the test body
        // starts.
        new GameDriver();
    }

    /** A scene with a check box and two radio buttons that records what its press hook saw. */
    static class Panel extends BaseScene {
        /**
         * The controls sit at y 0, 50 and 100, so presses at (5, 5) and (5, 105) reach box and
         * two.
         */
        final CheckBox box = new CheckBox("box", 0, 0, false, new Font(14));
        final RadioButton one = new RadioButton("one", 0, 50, false, new Font(14));
        final RadioButton two = new RadioButton("two", 0, 100, false, new Font(14));
        String seen = "";

        Panel() {
            setup();
        }

        @Override
        protected void buildUi() {
            RadioGroup group = new RadioGroup();
            group.add(one);
            group.add(two);
            // Grouping makes checking two uncheck one. Since one starts checked, the first press
            // on box gives "true true false".
            one.setChecked(true);
            add(box);
            add(one);
            add(two);
        }

        @Override
        protected void paintContent(Graphics g) {
        }

        @Override
        public boolean onPointerPressed(double x, double y, int id) {
            // The controls are read inside the hook, so the string shows their state after the
            // press was applied to them.
            seen = box.isChecked() + " " + one.isChecked() + " " + two.isChecked();
            return true;
        }

        @Override
        protected void onStateChanged(int next) {
            // Here state still holds the old value and frameCount has not yet been reset; the
            // setState test relies on both.
            seen = state + ">" + next + " at " + frameCount;
        }
    }

    @Test
    public void messagesFollowTheLanguageAndGiveUnknownKeysBack() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Configuration ja = new Configuration(app.getResources().getConfiguration());
        ja.setLocale(Locale.JAPANESE);
        Messages jaMessages = new Messages(app.createConfigurationContext(ja).getResources(), app.getPackageName());
        assertEquals("Back", new Messages(app.getResources(), app.getPackageName()).get("back"));
        assertEquals("戻る", jaMessages.get("back"));
        // An unknown key comes back unchanged instead of failing.
        assertEquals("no_such_key", jaMessages.get("no_such_key"));
    }

    @Test
    public void textWrapperBreaksAtSpacesOrBetweenCharacters() {
        Font font = new Font(16);
        Graphics g = AppEnv.getGraphics();
        g.setFont(font);
        ObjectList lines = TextWrapper.wrap("alpha beta gamma\ndelta", g.stringWidth("alpha beta") + 2, font);
        assertEquals(3, lines.size());
        assertEquals("alpha beta", lines.get(0));
        assertEquals("gamma", lines.get(1));
        assertEquals("delta", lines.get(2));
        ObjectList ja = TextWrapper.wrap("あいうえおかきくけこ", g.stringWidth("あいう") + 1, font);
        assertEquals(4, ja.size());
        assertEquals("あいう", ja.get(0));
        assertEquals("こ", ja.get(3));
    }

    @Test
    public void pressTogglesCheckBoxesAndChecksOneRadioButtonBeforeTheSceneHook() {
        Panel p = new Panel();
        p.press(5, 5, 0);
        assertEquals("true true false", p.seen);
        p.press(5, 105, 0);
        assertEquals("true false true", p.seen);
        // A hidden check box ignores the press, so box stays checked from the first press.
        p.box.setVisible(false);
        p.press(5, 5, 0);
        assertTrue(p.box.isChecked());
    }

    @Test
    public void setStateCallsTheHookWithTheOldStateThenResetsTheFrames() {
        Panel p = new Panel();
        p.update();
        p.update();
        p.setState(3);
        // Two updates made frameCount 2. After setState it restarts, so the one update before
        // changeState gives 1.
        assertEquals("0>3 at 2", p.seen);
        p.update();
        p.changeState(4);
        assertEquals("3>4 at 1", p.seen);
        assertFalse(p.isFinished());
    }

    @Test
    public void drawingOnAnImageShowsWhenTheImageIsDrawn() {
        Image img = AppEnv.getGame().createImage(10, 10);
        Graphics g = AppEnv.getGame().createGraphics(img);
        g.setColor(new Color(255, 0, 0));
        g.fillRect(0, 0, 5, 10);
        Bitmap out = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        new Graphics(new Canvas(out)).drawImage(img, 10, 10);
        // Red fills x 0 to 4 of the image, and drawing it at (10, 10) covers output x 10 to 14. x
        // 17 falls in the unfilled half and (2, 2) lies outside the image, so both stay
        // transparent zero.
        assertEquals(0xffff0000, out.getPixel(12, 15));
        assertEquals(0, out.getPixel(17, 15));
        assertEquals(0, out.getPixel(2, 2));
    }
}
