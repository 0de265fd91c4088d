/*
 * Runs the game: GameView scales the base area to fit the screen and maps touches back to base
 * coordinates, and runFrame runs on handler message 0 and posts itself again every frameDelay ms
 * while running. The phase picks what each frame steps and paints; phases 0 and 10 hand frames,
 * paints and touches to the SceneManager, while play steps and paints the background, sprite,
 * actor and effect lists in that order, under the buttons. Changes asked for with setNextPhase
 * take effect at the start of the next frame, and pausing swaps the pause button for the
 * pause-menu buttons.
 */
package jp.ne.sk_mine.util.andr_applet.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

import H0.Effect;

import jp.ne.sk_mine.util.andr_applet.Button;
import jp.ne.sk_mine.util.andr_applet.Color;
import jp.ne.sk_mine.util.andr_applet.Graphics;
import jp.ne.sk_mine.util.andr_applet.SimpleList;

/**
 * The engine: a view that shows the base draw area scaled to fit, a frame loop on the handler,
 * phases, touches, buttons, a pause button with its menu, and the lists of things to step and paint.
 * Phases 0 and 10 belong to the scene manager; 1 start menu, 2 play, 3 stage clear, 5 failed.
 */
public abstract class GameBase extends GameApplet {
    /**
     * onResume sends through this handler and start calls onResume, so a subclass must assign it
     * before start.
     */
    protected Handler handler;
    protected int phase;
    protected int frameCount;
    protected final SceneManager sceneManager = new SceneManager();
    protected final SimpleList actorList = new SimpleList();
    protected final SimpleList effectList = new SimpleList();
    private final SimpleList spriteList = new SimpleList();
    private final SimpleList backgroundList = new SimpleList();
    private final SimpleList buttonList = new SimpleList();
    private final SimpleList pauseMenuList = new SimpleList();
    protected final Button pauseButton;
    private final View view;
    /**
     * -1 means nothing is queued; any value of 0 or more becomes the phase at the start of the
     * next frame.
     */
    private int nextPhase = -1;
    /**
     * Phase entered once the scene in phase 0 reports that it has finished.
     */
    private int phaseAfterOpening;
    /**
     * Milliseconds between frames; setRunFps(30) gives 1000 / 30 = 33 by integer division.
     */
    private int frameDelay = 16;
    private boolean running;
    private boolean paused;
    private boolean usePauseButton;
    private boolean resetOnPausing;
    private boolean mouseOverEnabled;
    private boolean showFocusLost = true;

    public GameBase(Activity activity, int baseWidth, int baseHeight) {
        super(activity, baseWidth, baseHeight);
        view = new GameView(activity);
        pauseButton = new TextButton("II");
        // The pause button sits 20 from the left and 50 above the bottom, and stays hidden until
        // setPaused shows it during play.
        pauseButton.setLocation(20, baseHeight - 50);
        pauseButton.setVisible(false);
    }

    public View getView() {
        return view;
    }

    public void setRunFps(int fps) {
        frameDelay = 1000 / fps;
    }

    public void setButtonMouseOverEnabled(boolean b) {
        mouseOverEnabled = b;
    }

    public void setShowFocusLost(boolean b) {
        showFocusLost = b;
    }

    public void setUsePauseButton(boolean b) {
        usePauseButton = b;
    }

    public void setUseResetOnPausingButton(boolean b) {
        resetOnPausing = b;
    }

    /**
     * Loads, initializes, counts the run, applies the saved options and language, and starts the
     * frame loop at the title.
     */
    public void start() {
        loadResources();
        init();
        // The run count is raised and committed before the rest of the saved data is reset and
        // read.
        saveInt("run_count", loadInt("run_count", 0) + 1);
        commitData();
        resetData();
        // A language saved under "lang" wins; otherwise the device language is used.
        changeLang(loadString("lang", deviceLang()));
        setPhase(0);
        onResume();
    }

    private String deviceLang() {
        Locale l = Locale.getDefault();
        // A Taiwan locale gives "zh_TW" and any other gives its bare language code, e.g. ja-JP
        // gives "ja".
        String lang = "TW".equals(l.getCountry()) ? "zh_TW" : l.getLanguage();
        for (String s : getSupportedLangs()) {
            // Supported names are compared with "-" turned into "_", so a listed "zh-TW" matches
            // "zh_TW"; when nothing matches the result is "en".
            if (s.replace("-", "_").equals(lang)) return lang;
        }
        return "en";
    }

    public void onResume() {
        running = true;
        // Removing the pending message first keeps a repeated onResume from starting a second
        // frame loop.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    public void onPause() {
        // Clearing running also stops a frame that is already running from posting the next one.
        running = false;
        handler.removeMessages(0);
        // Only a game left during play, and only with showFocusLost on, comes back paused.
        if (showFocusLost && phase == 2) {
            setPaused(true);
        }
    }

    // phases

    public void setPhase(int n) {
        // The hook runs before the field changes, so it sees the old phase in phase and the new
        // one in its argument.
        onPhaseChanged(n);
        phase = n;
        frameCount = 0;
        // Unpausing after the phase is set lets the pause button's visibility use the new phase.
        setPaused(false);
    }

    public void setNextPhase(int n) {
        nextPhase = n;
    }

    public void setPhaseAfterOpening(int n) {
        phaseAfterOpening = n;
    }

    private void setPaused(boolean b) {
        paused = b;
        refreshButtons();
        for (int i = pauseMenuList.size() - 1; 0 <= i; i--) {
            ((Button) pauseMenuList.get(i)).setVisible(b);
        }
        // The pause button shows only when enabled, in phase 2 and not paused, so pause-menu
        // buttons and pause button are never visible together.
        pauseButton.setVisible(usePauseButton && phase == 2 && !b);
    }

    @Override
    public void resumeGame() {
        setPaused(false);
    }

    /**
     * A new game on the same stage.
     */
    public void restartGame() {
        setPaused(false);
        setNextPhase(1);
    }

    @Override
    public void resetToTitle() {
        // Clears the object lists and releases the scene but keeps the phase and both button
        // lists.
        setPaused(false);
        clearActors();
        clearSprites();
        clearBackgrounds();
        effectList.clear();
        sceneManager.release();
    }

    /**
     * One frame; the handler calls it and it asks the handler for the next.
     */
    public void runFrame() {
        if (0 <= nextPhase) {
            int n = nextPhase;
            // The queue is cleared before setPhase so that a setNextPhase called from
            // onPhaseChanged survives for the following frame.
            nextPhase = -1;
            setPhase(n);
        }
        if (phase == 0) {
            sceneManager.update();
            if (sceneManager.isFinished()) {
                // Asked again on every frame while the scene stays finished, and it stays in force
                // until the next frame applies it.
                setNextPhase(phaseAfterOpening);
            }
        } else if (phase == 10) {
            updateTransition();
        } else if (phase == 2 && !paused) {
            // While paused nothing in play moves, and frameCount below stays frozen too.
            updatePlaying();
        } else if (phase == 3) {
            // Phase 3 and phase 5 call their hooks on every frame, not once per phase.
            setupEndButtons();
        } else if (phase == 5) {
            showButtons();
        }
        if (!paused) {
            frameCount++;
        }
        // Buttons keep animating even while paused.
        for (int i = buttonList.size() - 1; 0 <= i; i--) {
            ((Button) buttonList.get(i)).animate();
        }
        // Only asks for a redraw; onDraw then paints on the UI thread.
        view.invalidate();
        if (running) {
            handler.sendEmptyMessageDelayed(0, frameDelay);
        }
    }

    private static void step(SimpleList list) {
        // Walking backwards lets removeAt(i) drop a dead object without skipping the one after it.
        for (int i = list.size() - 1; 0 <= i; i--) {
            GameObject o = (GameObject) list.get(i);
            o.update();
            if (!o.isAlive()) {
                list.removeAt(i);
            }
        }
    }

    protected void updatePlaying() {
        // Stepping follows the painting order, backgrounds first and effects last.
        step(backgroundList);
        step(spriteList);
        step(actorList);
        for (int i = effectList.size() - 1; 0 <= i; i--) {
            Effect e = (Effect) effectList.get(i);
            e.update();
            if (e.isEnded()) {
                effectList.removeAt(i);
            }
        }
    }

    // lists

    public void addActor(GameObject o) {
        actorList.add(o);
    }

    public void addSprite(GameObject o) {
        spriteList.add(o);
    }

    public void addBackground(GameObject o) {
        backgroundList.add(o);
    }

    public void addEffect(Effect e) {
        effectList.add(e);
    }

    public void clearActors() {
        actorList.clear();
    }

    public void clearSprites() {
        spriteList.clear();
    }

    public void clearBackgrounds() {
        backgroundList.clear();
    }

    public void addButton(Button b) {
        buttonList.add(b);
    }

    public void removeButton(Button b) {
        buttonList.remove(b);
    }

    public void addPauseMenuButton(Button b) {
        pauseMenuList.add(b);
    }

    public void removePauseMenuButton(Button b) {
        pauseMenuList.remove(b);
    }

    /**
     * Lays out the pause menu: its buttons in a column in the middle.
     */
    public void refreshButtons() {
        for (int i = 0; i < pauseMenuList.size(); i++) {
            ((Button) pauseMenuList.get(i)).setCenter(baseWidth / 2, baseHeight / 2 - 60 + i * 60);
        }
    }

    // touches (base coordinates)

    protected boolean onTap(double x, double y, int count) {
        // In the scene phases every tap goes to the scene and counts as handled.
        if (phase == 0 || phase == 10) {
            sceneManager.press(x, y);
            return true;
        }
        if (paused) {
            for (int i = pauseMenuList.size() - 1; 0 <= i; i--) {
                Button b = (Button) pauseMenuList.get(i);
                if (b.contains(x, y)) {
                    // Unpausing before click lets the button's action pause again or change the
                    // phase; a tap anywhere else only unpauses, or also starts a new game when
                    // resetOnPausing is set.
                    setPaused(false);
                    b.click();
                    return true;
                }
            }
            setPaused(false);
            if (resetOnPausing) {
                restartGame();
            }
            return true;
        }
        if (pauseButton.hitTest(x, y, false, true)) {
            setPaused(true);
            return true;
        }
        // False means the tap was not used here, so an overriding subclass can handle it.
        return false;
    }

    protected boolean onTouchMove(double x, double y) {
        return paused;
    }

    protected boolean onTouchRelease(double x, double y, int count) {
        return paused;
    }

    private void setMouseOver(double x, double y, boolean down) {
        if (!mouseOverEnabled) return;
        for (int i = buttonList.size() - 1; 0 <= i; i--) {
            Button b = (Button) buttonList.get(i);
            // Hover follows the finger only while it is down and inside a button; a release clears
            // hover on every button.
            b.setMouseOver(down && b.contains(x, y));
        }
    }

    public void touch(int action, double x, double y) {
        if (action == MotionEvent.ACTION_DOWN) {
            setMouseOver(x, y, true);
            onTap(x, y, 1);
        } else if (action == MotionEvent.ACTION_MOVE) {
            setMouseOver(x, y, true);
            // Drags and releases reach the scene here in phases 0 and 10, while a press reaches it
            // through onTap.
            if (phase == 0 || phase == 10) sceneManager.drag(x, y);
            onTouchMove(x, y);
        } else if (action == MotionEvent.ACTION_UP) {
            setMouseOver(x, y, false);
            if (phase == 0 || phase == 10) sceneManager.touchRelease(x, y);
            onTouchRelease(x, y, 1);
        }
    }

    // painting

    private static void paintAll(SimpleList list, Graphics g) {
        for (int i = 0; i < list.size(); i++) {
            ((GameObject) list.get(i)).draw(g);
        }
    }

    public void paint(Graphics g) {
        g.setColor(new Color(250, 248, 240));
        g.fillRect(0, 0, baseWidth, baseHeight);
        // Scene phases paint only the scene; the other phases paint the lists, then the overlay,
        // then the screen of phase 1, 3 or 5.
        if (phase == 0 || phase == 10) {
            sceneManager.paint(g);
        } else {
            paintAll(backgroundList, g);
            paintAll(spriteList, g);
            paintAll(actorList, g);
            for (int i = 0; i < effectList.size(); i++) {
                ((Effect) effectList.get(i)).draw(g);
            }
            drawOverlay(g);
            if (phase == 1) {
                drawStartMenu(g);
            } else if (phase == 3) {
                drawStageClear(g);
            } else if (phase == 5) {
                drawFailScreen(g);
            }
        }
        if (paused) {
            // The half-dark veil covers the game but is painted before the buttons, so pause-menu
            // buttons stay bright.
            g.setColor(new Color(0, 0, 0, 150));
            g.fillRect(0, 0, baseWidth, baseHeight);
        }
        for (int i = 0; i < buttonList.size(); i++) {
            ((Button) buttonList.get(i)).paint(g);
        }
        pauseButton.paint(g);
    }

    private class GameView extends View {
        GameView(Context context) {
            super(context);
        }

        private float scale() {
            // Before layout the width is 0; a scale of 1 avoids a zero scale that would make the
            // touch mapping divide by zero.
            if (getWidth() == 0) return 1.0f;
            // The smaller ratio keeps the aspect ratio: 480x800 in a 1080x1920 view gives
            // min(2.25, 2.4) = 2.25, drawn as 1080x1800.
            return Math.min(getWidth() / (float) baseWidth, getHeight() / (float) baseHeight);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float s = scale();
            canvas.save();
            // Centres the scaled area, leaving equal bars, 60 px top and bottom in that example.
            canvas.translate((getWidth() - baseWidth * s) / 2, (getHeight() - baseHeight * s) / 2);
            canvas.scale(s, s);
            // Clipping keeps drawing out of the bars.
            canvas.clipRect(0, 0, baseWidth, baseHeight);
            paint(new Graphics(canvas));
            canvas.restore();
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            float s = scale();
            // Undoes the onDraw transform by taking off the offset, then dividing by the scale; in
            // that example a touch at y 960 maps to (960 - 60) / 2.25 = 400.
            touch(e.getActionMasked(), (e.getX() - (getWidth() - baseWidth * s) / 2) / s,
                    (e.getY() - (getHeight() - baseHeight * s) / 2) / s);
            // Returning true for the down event is what makes Android deliver the move and up
            // events of the same gesture.
            return true;
        }
    }

    // hooks

    protected void loadResources() {
    }

    protected abstract void init();

    protected abstract void onPhaseChanged(int newPhase);

    protected void updateTransition() {
    }

    protected void setupEndButtons() {
    }

    protected void showButtons() {
    }

    protected void drawOverlay(Graphics g) {
    }

    protected void drawStartMenu(Graphics g) {
    }

    protected void drawStageClear(Graphics g) {
    }

    protected void drawFailScreen(Graphics g) {
    }
}
