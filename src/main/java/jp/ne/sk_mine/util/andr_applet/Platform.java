package jp.ne.sk_mine.util.andr_applet;

/**
 * Player options of the platform layer (saved with the game's data).
 */
public final class Platform {
    private Platform() {}

    public static boolean useSmallHitArea() {
        return AppEnv.getGame().loadBoolean("small_hit_area", false);
    }

    public static void setSmallHitArea(boolean b) {
        AppEnv.getGame().saveBoolean("small_hit_area", b);
        AppEnv.getGame().commitData();
    }
}
