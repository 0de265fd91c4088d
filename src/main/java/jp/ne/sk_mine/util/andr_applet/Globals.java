/*
 * Static shortcuts to AppEnv services; both message getters return the same AppEnv table, and the
 * music player is AppEnv's BGM player.
 */
package jp.ne.sk_mine.util.andr_applet;

public final class Globals {
    private Globals() {}

    public static Messages getCommonMessages() {
        return AppEnv.getMessages();
    }

    public static Messages getMessages() {
        return AppEnv.getMessages();
    }

    public static Randomizer getRandom() {
        return AppEnv.getRandom();
    }

    public static SoundPlayer getMusicPlayer() {
        return AppEnv.getBgmPlayer();
    }
}
