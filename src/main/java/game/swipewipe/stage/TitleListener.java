/*
 * Button listener that calls resetToTitle on the game held by AppEnv.
 */
package game.swipewipe.stage;

import jp.ne.sk_mine.util.andr_applet.AppEnv;
import jp.ne.sk_mine.util.andr_applet.Button;

public class TitleListener implements Button.Listener {
    @Override
    public void onClick(Button button) {
        AppEnv.getGame().resetToTitle();
    }
}
