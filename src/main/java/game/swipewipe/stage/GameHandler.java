package game.swipewipe.stage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jp.ne.sk_mine.util.andr_applet.AppEnv;
import jp.ne.sk_mine.util.andr_applet.game.GameBase;

/**
 * Runs one frame of the game per message, on the main looper.
 */
public class GameHandler extends Handler {
    public GameHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        ((GameBase) AppEnv.getGame()).runFrame();
    }
}
