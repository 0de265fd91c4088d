package jp.ne.sk_mine.util.andr_applet;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Plays sounds loaded from raw resources by key, the game's sound effects and its BGM alike
 * (a BGM may loop). A disabled player plays nothing.
 */
public class SoundPlayer {
    private final Context context;
    private final SoundPool pool;
    private final HashMap<String, Integer> ids = new HashMap<>();
    private static final int MAX_STREAMS = 8;

    private final int[] streams = new int[MAX_STREAMS];
    private int nextStream;
    private boolean enabled = true;
    private String currentKey;
    private boolean currentLoop;
    private int currentStream;
    private boolean resetRequested;

    public SoundPlayer(Context context) {
        this.context = context;
        pool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build();
    }

    public void load(String key, int rawId) {
        ids.put(key, pool.load(context, rawId, 1));
    }

    public void setEnabled(boolean b) {
        enabled = b;
        if (!b) {
            stopAll();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setResetRequested(boolean b) {
        resetRequested = b;
    }

    /**
     * Plays a sound effect once.
     */
    public void play(String key) {
        Integer id = ids.get(key);
        if (enabled && id != null) {
            streams[nextStream] = pool.play(id, 1.0f, 1.0f, 0, 0, 1.0f);
            nextStream = (nextStream + 1) % MAX_STREAMS;
        }
    }

    /**
     * Starts key as the BGM; the one already playing goes on unless a reset was requested.
     */
    public void play(String key, boolean loop) {
        if (key.equals(currentKey) && currentStream != 0 && !resetRequested) {
            return;
        }
        stop();
        resetRequested = false;
        currentKey = key;
        currentLoop = loop;
        Integer id = ids.get(key);
        if (enabled && id != null) {
            currentStream = pool.play(id, 1.0f, 1.0f, 1, loop ? -1 : 0, 1.0f);
        }
    }

    public void playOnce(String key) {
        play(key, false);
    }

    /**
     * Plays the last BGM again.
     */
    public void play() {
        if (currentKey != null) {
            play(currentKey, currentLoop);
        }
    }

    public void stop() {
        if (currentStream != 0) {
            pool.stop(currentStream);
            currentStream = 0;
        }
    }

    public void stopAll() {
        stop();
        for (int i = 0; i < MAX_STREAMS; i++) {
            pool.stop(streams[i]);
            streams[i] = 0;
        }
    }
}
