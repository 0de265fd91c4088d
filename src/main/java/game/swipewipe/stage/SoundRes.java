/*
 * Constants that copy the raw audio resource ids of the game's sounds, with field names matching
 * the resource names.
 */
package game.swipewipe.stage;

import jp.ne.sk_mine.android.game.swipe_and_wipe.R;

public final class SoundRes {
    public static final int pop = R.raw.pop;
    public static final int correct = R.raw.correct;
    public static final int miss = R.raw.miss;
    public static final int stage = R.raw.stage;
    public static final int clear = R.raw.clear;
    public static final int gameover = R.raw.gameover;
    public static final int opening = R.raw.opening;

    /**
     * Has only static constants, so instances are blocked.
     */
    private SoundRes() {}
}
