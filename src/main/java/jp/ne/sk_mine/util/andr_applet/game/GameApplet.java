/*
 * Supplies the fixed base draw size, stage counters, image and graphics creation, class-path JSON
 * loading and a per-instance special-opening flag to the game subclasses. The constructor
 * registers the instance with AppEnv before reading the messages, so AppEnv.getGame() resolves to
 * this game from then on, and restart leaves the way back to the title to each subclass's
 * resetToTitle.
 */
package jp.ne.sk_mine.util.andr_applet.game;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import jp.ne.sk_mine.util.andr_applet.AppEnv;
import jp.ne.sk_mine.util.andr_applet.BaseApplet;
import jp.ne.sk_mine.util.andr_applet.Graphics;
import jp.ne.sk_mine.util.andr_applet.Image;

/**
 * A game on a base draw area: stages, images, data files and the way back to the title.
 */
public abstract class GameApplet extends BaseApplet {
    /**
     * Fixed logical size that all drawing and touch coordinates use; getDrawWidth and
     * getDrawHeight return the same values here.
     */
    protected final int baseWidth, baseHeight;
    protected int MAX_STAGE;
    protected int stageIndex;
    private boolean specialOpeningDone;

    protected GameApplet(Activity activity, int baseWidth, int baseHeight) {
        super(activity);
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
        // Registration comes first so the messages read next, and any later AppEnv.getGame() call,
        // see this game.
        AppEnv.setGame(this, getSoundPlayer(), getBgmPlayer());
        messages = AppEnv.getMessages();
    }

    public int getBaseDrawWidth() {
        return baseWidth;
    }

    public int getBaseDrawHeight() {
        return baseHeight;
    }

    public int getDrawWidth() {
        return baseWidth;
    }

    public int getDrawHeight() {
        return baseHeight;
    }

    public void setMaxStage(int n) {
        MAX_STAGE = n;
    }

    public int getMaxStage() {
        return MAX_STAGE;
    }

    public void setStage(int index) {
        stageIndex = index;
    }

    public Image createImage(int w, int h) {
        return new Image(w, h);
    }

    public Graphics createGraphics(Image img) {
        return new Graphics(img);
    }

    public void disposeGraphics(Graphics g, Image img) {
    }

    /**
     * A JSON file from the class path.
     */
    public JSONObject loadJson(String name) throws IOException, JSONException {
        // The name is resolved from the class-path root through the class loader, and
        // try-with-resources closes the stream once parsing ends.
        try (InputStream in = GameApplet.class.getClassLoader().getResourceAsStream(name)) {
            // Reads the whole resource and decodes it as UTF-8 before parsing it as one JSON
            // object.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Whether a special opening (recommendation, review request) was shown in this run.
     */
    public boolean isSpecialOpeningDone() {
        // A plain field that is never saved, so a new game instance starts with it false.
        return specialOpeningDone;
    }

    public void setSpecialOpeningDone(boolean b) {
        specialOpeningDone = b;
    }

    public void restart() {
        resetToTitle();
    }

    public abstract void resetToTitle();

    public abstract void resumeGame();
}
