/*
 * Told when billing is ready; BillingHelper.start calls it.
 */
package jp.ne.sk_mine.util.andr_applet;

public interface ReadyListener {
    void onReady();
}
