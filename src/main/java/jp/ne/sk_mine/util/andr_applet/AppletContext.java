/*
 * Static shortcuts to AppEnv's game, messages and random source; getStrings and getMessages return
 * the same Messages object.
 */
package jp.ne.sk_mine.util.andr_applet;

import jp.ne.sk_mine.util.andr_applet.game.GameApplet;

public final class AppletContext {
    private AppletContext() {}

    public static GameApplet getApplet() {
        return AppEnv.getGame();
    }

    public static Messages getStrings() {
        return AppEnv.getMessages();
    }

    public static Messages getMessages() {
        return AppEnv.getMessages();
    }

    public static Randomizer getRandom() {
        return AppEnv.getRandom();
    }
}
