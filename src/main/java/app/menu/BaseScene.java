/*
 * A base for screens and panels that owns their widgets, a state number with a per-state frame
 * counter, and hooks that subclasses fill in. setup() must run first: it fetches the applet and
 * size from AppEnv and then calls buildUi, where widgets are added. Each frame, update() advances
 * the counters and animates the widgets, and paint() draws the content, the widgets and then any
 * dark overlays on top. press() passes touches to the widgets and then to onPointerPressed, whose
 * result it returns.
 */
package app.menu;

import jp.ne.sk_mine.util.andr_applet.AppEnv;
import jp.ne.sk_mine.util.andr_applet.Color;
import jp.ne.sk_mine.util.andr_applet.Graphics;
import jp.ne.sk_mine.util.andr_applet.ObjectList;
import jp.ne.sk_mine.util.andr_applet.Widget;
import jp.ne.sk_mine.util.andr_applet.game.GameApplet;

/**
 * A screen or panel with its widgets, a state whose frames count from 0, and touch hooks.
 */
public abstract class BaseScene {
    /**
     * Length of the fade-in in frames; the overlay alpha drops from 255 to 0 over this many
     * update() calls.
     */
    private static final int FADE_FRAMES = 10;
    /**
     * Static, so the fade and blur switches apply to every scene at once.
     */
    private static boolean fadeEnabled;
    private static boolean blurEnabled;

    protected GameApplet applet;
    protected ObjectList components = new ObjectList();
    protected ObjectList inputTargets = new ObjectList();
    protected int state;
    protected int frameCount;
    protected int width, height;
    protected boolean shown;
    protected boolean finished;
    /**
     * Frames of fade left; 0 means no fade overlay.
     */
    private int fade;

    public static void setFadeEnabled(boolean b) {
        fadeEnabled = b;
    }

    public static void setBlurEnabled(boolean b) {
        blurEnabled = b;
    }

    /**
     * The size is read before buildUi, so buildUi can place widgets using width and height.
     */
    protected void setup() {
        applet = AppEnv.getGame();
        width = applet.getBaseDrawWidth();
        height = applet.getBaseDrawHeight();
        buildUi();
    }

    protected abstract void buildUi();

    protected abstract void paintContent(Graphics g);

    protected void updateFrame() {
    }

    protected void onStateChanged(int newState) {
    }

    protected void arrangeComponents() {
    }

    public void onResume(boolean isReturn) {
    }

    /**
     * onStateChanged runs before the field changes, so inside it the state field still holds the
     * old state.
     */
    public void setState(int s) {
        onStateChanged(s);
        state = s;
        frameCount = 0;
    }

    /**
     * setState, fading in from black when fading is on.
     */
    public void changeState(int s) {
        setState(s);
        if (fadeEnabled) {
            fade = FADE_FRAMES;
        }
    }

    public void add(Widget w) {
        components.add(w);
        inputTargets.add(w);
    }

    public void layoutButtons() {
        arrangeComponents();
    }

    public void update() {
        frameCount++;
        if (0 < fade) {
            fade--;
        }
        updateFrame();
        // Widgets are animated from the last one added to the first.
        for (int i = components.size() - 1; 0 <= i; i--) {
            ((Widget) components.get(i)).animate();
        }
    }

    public void paint(Graphics g) {
        paintContent(g);
        paintComponents(g);
        // After close(), a translucent black layer is drawn over the scene when blur is switched
        // on.
        if (blurEnabled && finished) {
            g.setColor(new Color(0, 0, 0, 100));
            g.fillRect(0, 0, width + 1, height + 1);
        }
        if (0 < fade) {
            // Alpha drops linearly with integer division: fade 10 gives 255, fade 5 gives 127,
            // fade 1 gives 25.
            g.setColor(new Color(0, 0, 0, 255 * fade / FADE_FRAMES));
            g.fillRect(0, 0, width + 1, height + 1);
        }
    }

    public void paintComponents(Graphics g) {
        for (int i = 0; i < components.size(); i++) {
            Widget w = (Widget) components.get(i);
            if (w.isVisible()) {
                w.paint(g);
            }
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public void close() {
        finished = true;
    }

    public void setShown(boolean b) {
        shown = b;
        for (int i = components.size() - 1; 0 <= i; i--) {
            ((Widget) components.get(i)).setVisible(b);
        }
        // Showing or hiding restarts the frame counter, and showing also calls onResume(true).
        frameCount = 0;
        if (b) {
            onResume(true);
        }
    }

    public boolean isActive() {
        return shown && !finished;
    }

    /**
     * Hands the press to the visible, enabled widgets under the point, then to onPointerPressed.
     */
    public boolean press(double x, double y, int id) {
        // Every widget whose contains() accepts the point gets press(), not just the topmost one,
        // and pressing one does not stop the loop.
        for (int i = inputTargets.size() - 1; 0 <= i; i--) {
            Widget w = (Widget) inputTargets.get(i);
            if (w.contains(x, y)) {
                w.press();
            }
        }
        // The scene's result decides the return value, whatever the widgets did.
        return onPointerPressed(x, y, id);
    }

    public boolean onPointerPressed(double x, double y, int id) {
        return false;
    }

    public boolean onDrag(double x, double y) {
        return false;
    }

    public boolean onRelease(double x, double y, int id) {
        return false;
    }

    public void release() {
        // Clears both lists; the scene holds no widgets after this.
        components.clear();
        inputTargets.clear();
    }
}
