/*
 * Receives the outcome of a dialog as a string id.
 */
package jp.ne.sk_mine.util.andr_applet;

public interface DialogCallback {
    void onResult(String id);
}
