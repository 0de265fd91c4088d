/*
 * Static shortcuts that forward to AppEnv for the messages, the sound player and the billing
 * helper; it keeps no state of its own.
 */
package jp.ne.sk_mine.util.andr_applet;

public final class AppContext {
    private AppContext() {}

    public static Messages getMessages() {
        return AppEnv.getMessages();
    }

    public static SoundPlayer getSoundManager() {
        return AppEnv.getSoundPlayer();
    }

    public static BillingHelper getBillingHelper() {
        return AppEnv.getBillingHelper();
    }

    public static void setBillingHelper(BillingHelper helper) {
        AppEnv.setBillingHelper(helper);
    }
}
