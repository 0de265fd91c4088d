/*
 * A static registry that holds the running game and what it shares: messages, graphics, two sound
 * players, the billing helper, one random source and a string map. setGame must run first, because
 * initialize reads the resources from the game's activity. The other accessors return whatever was
 * last stored.
 */
package jp.ne.sk_mine.util.andr_applet;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.HashMap;

import jp.ne.sk_mine.util.andr_applet.game.GameApplet;

/**
 * The one holder of the running game's shared state.
 */
public final class AppEnv {
    private static GameApplet game;
    private static Messages messages;
    private static Graphics graphics;
    private static SoundPlayer soundPlayer;
    private static SoundPlayer bgmPlayer;
    private static BillingHelper billingHelper;
    /**
     * One random source shared by every caller.
     */
    private static final Randomizer random = new Randomizer();
    /**
     * Kept in memory only; values last while the process runs and are not saved.
     */
    private static final HashMap<String, String> data = new HashMap<>();

    private AppEnv() {}

    public static void setGame(GameApplet g, SoundPlayer sounds, SoundPlayer bgm) {
        game = g;
        soundPlayer = sounds;
        bgmPlayer = bgm;
        // Setting a game clears the billing helper, so setBillingHelper must be called after
        // setGame.
        billingHelper = null;
        // A Graphics over a 1x1 bitmap, so anything drawn through it is never shown on screen.
        graphics = new Graphics(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        initialize();
    }

    /**
     * Reads the message table anew in the game's current language.
     */
    public static void initialize() {
        // Needs a game already set; changeLang calls this after changing the locale so that the
        // messages follow the new language.
        messages = new Messages(game.getActivity().getResources(), game.getActivity().getPackageName());
    }

    public static GameApplet getGame() {
        return game;
    }

    public static Messages getMessages() {
        return messages;
    }

    public static Graphics getGraphics() {
        return graphics;
    }

    public static SoundPlayer getSoundPlayer() {
        return soundPlayer;
    }

    public static SoundPlayer getBgmPlayer() {
        return bgmPlayer;
    }

    public static Randomizer getRandom() {
        return random;
    }

    public static BillingHelper getBillingHelper() {
        return billingHelper;
    }

    public static void setBillingHelper(BillingHelper helper) {
        billingHelper = helper;
    }

    public static String getData(String key) {
        return data.get(key);
    }

    public static void setData(String key, String value) {
        data.put(key, value);
    }
}
