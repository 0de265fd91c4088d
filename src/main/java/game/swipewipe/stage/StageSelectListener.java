/*
 * Button listener that asks the running StageScene for phase 3; AppEnv's game must be a
 * StageScene.
 */
package game.swipewipe.stage;

import jp.ne.sk_mine.util.andr_applet.AppEnv;
import jp.ne.sk_mine.util.andr_applet.Button;

public class StageSelectListener implements Button.Listener {
    @Override
    public void onClick(Button button) {
        ((StageScene) AppEnv.getGame()).requestPhase(3);
    }
}
