/*
 * Gives tests and the script launcher one handle on a running game: the activity controller, the
 * activity and the game's view. Every action ends by idling the main looper, so the game has run
 * the frames it needs. Time moves only when frames is called, at 16 ms per frame. A caller that
 * gives input and then checks at once sees the state from before the game reacted. get reads
 * private fields by reflection, and phase, scene and sceneState are built on it.
 */
package jp.ne.sk_mine.android.game.swipe_and_wipe;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import game.swipewipe.stage.StageScene;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import jp.ne.sk_mine.util.andr_applet.AppEnv;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the host's part for tests and the launcher: starts MainActivity, runs frames on the main
 * looper and delivers touches in the game's 500 x 800 base coordinates.
 */
public class GameDriver {
    /**
     * setup takes the activity through create, start, resume and visible.
     */
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    final MainActivity activity = controller.get();
    public static android.content.SharedPreferences prefs() {
        return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("data", 0);
    }

    final View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

    public GameDriver() {
        frames(1);
    }

    /** A later run (the tutorial done) with its opening skipped: the title menu. */
    public static GameDriver atTitle() {
        // commit writes synchronously, so the flag is stored before the new activity reads it.
        prefs().edit().putBoolean("tutorial_opening_done", true).commit();
        GameDriver d = new GameDriver();
        d.tap(250, 400);
        return d;
    }

    public StageScene game() {
        return (StageScene) AppEnv.getGame();
    }

    /** A field of o or of its superclasses, read for checks. */
    public static Object get(Object o, String name) {
        // Walks from the runtime class up to Object, so the first class that declares name wins. A
        // field found nowhere fails the test with that name.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                continue;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError(name);
    }

    int phase() {
        return (Integer) get(game(), "phase");
    }

    /** The scene of the title and stage-select phases. */
    public Object scene() {
        return get(get(game(), "sceneManager"), "scene");
    }

    public int sceneState() {
        return (Integer) get(scene(), "state");
    }

    static boolean played(jp.ne.sk_mine.util.andr_applet.SoundPlayer player, int rawId) {
        return shadowOf((android.media.SoundPool) get(player, "pool")).wasResourcePlayed(rawId);
    }

    /** Waits for the next item's slow moment and swipes it to its own pipe, or to the other. */
    void swipeNextItem(boolean correct) {
        // Gives up after 400 frames, about 6.4 s of looper time. Within a frame it takes the first
        // waiting item in list order.
        for (int i = 0; i < 400; i++) {
            frames(1);
            jp.ne.sk_mine.util.andr_applet.SimpleList actors = (jp.ne.sk_mine.util.andr_applet.SimpleList) get(game(), "actorList");
            for (int j = 0; j < actors.size(); j++) {
                app.sprite.AnswerSprite item = (app.sprite.AnswerSprite) actors.get(j);
                if (item.isWaiting()) {
                    // Index 0 goes left when correct is true. For example, index 1 with correct
                    // true gives false and a drag to x 420; index 0 with correct false does the
                    // same.
                    boolean left = ((Integer) get(item, "answerIndex") == 0) == correct;
                    drag(item.getX(), item.getY(), left ? 80 : 420, item.getY());
                    return;
                }
            }
        }
        throw new AssertionError("no item");
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private void touch(int action, double x, double y) {
        // The view is scaled uniformly by the tighter axis and then centred. A 1000 x 1000 view
        // gives s = 1.25, with offsets of 187.5 on x and 0 on y.
        float s = Math.min(view.getWidth() / 500f, view.getHeight() / 800f);
        float vx = (float) (x * s + (view.getWidth() - 500 * s) / 2);
        float vy = (float) (y * s + (view.getHeight() - 800 * s) / 2);
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, vx, vy, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    public void tap(double x, double y) {
        // A frame between down and up lets the game see the press before the release.
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    public void drag(double x1, double y1, double x2, double y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        // Five moves, one frame apart, at fifths of the way. Going from 80 to 420 passes 148, 216,
        // 284, 352 and 420.
        for (int i = 1; i <= 5; i++) {
            frames(1);
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frames(1);
    }

    void shot(String file) throws IOException {
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // PNG is lossless, so the quality of 100 has no effect.
        view.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
