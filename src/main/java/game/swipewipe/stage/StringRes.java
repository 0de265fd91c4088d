/*
 * Numbered constants for twenty-one string resource ids, from the start label to the tap-to-start
 * prompt. Each field only copies an id from R.string, so its value is set when the app is built
 * and can change between builds; store these ids only in memory, never in saved data. The class
 * has only static constants, so its constructor is private.
 */
package game.swipewipe.stage;

import jp.ne.sk_mine.android.game.swipe_and_wipe.R;

public final class StringRes {
    /**
     * The numbers run from 01 to 21 without gaps and say nothing about the text, so choose a field
     * by the resource it names.
     */
    public static final int preloadText01 = R.string.start;
    public static final int preloadText02 = R.string.start_challenge;
    public static final int preloadText03 = R.string.settings;
    public static final int preloadText04 = R.string.help;
    public static final int preloadText05 = R.string.shop;
    public static final int preloadText06 = R.string.back;
    public static final int preloadText07 = R.string.next;
    public static final int preloadText08 = R.string.retry;
    public static final int preloadText09 = R.string.to_title;
    public static final int preloadText10 = R.string.random_next;
    public static final int preloadText11 = R.string.stage_select;
    public static final int preloadText12 = R.string.share;
    public static final int preloadText13 = R.string.stage;
    public static final int preloadText14 = R.string.score;
    public static final int preloadText15 = R.string.remain;
    public static final int preloadText16 = R.string.stage_clear;
    public static final int preloadText17 = R.string.perfect_clear;
    public static final int preloadText18 = R.string.fail;
    public static final int preloadText19 = R.string.category;
    public static final int preloadText20 = R.string.how_to_play;
    public static final int preloadText21 = R.string.tap_to_start;

    private StringRes() {}
}
