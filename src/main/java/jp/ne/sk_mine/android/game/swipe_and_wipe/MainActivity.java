package jp.ne.sk_mine.android.game.swipe_and_wipe;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import game.swipewipe.stage.StageScene;

/**
 * The start: shows the game full screen and hands it the activity's life cycle.
 */
public class MainActivity extends Activity {
    private StageScene game;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        game = new StageScene(this);
        setContentView(game.getView());
        game.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        game.onResume();
    }

    @Override
    protected void onPause() {
        game.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        game.onStop();
        super.onStop();
    }

    /**
     * The place of an interstitial ad; no ad network is here, so the pending phase applies at once.
     */
    public void showInterstitial() {
        new Handler(Looper.getMainLooper()).post(game::processPendingPhase);
    }
}
