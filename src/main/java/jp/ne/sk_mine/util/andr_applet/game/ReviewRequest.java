package jp.ne.sk_mine.util.andr_applet.game;

import jp.ne.sk_mine.util.andr_applet.AppEnv;
import jp.ne.sk_mine.util.andr_applet.Browser;

/**
 * The review request: opens the game's store page, after asking when confirm is set, and
 * remembers that it was done.
 */
public class ReviewRequest {
    public void request(boolean confirm) {
        final GameApplet game = AppEnv.getGame();
        if (confirm) {
            game.showConfirmDialog(AppEnv.getMessages().get("request_review"), id -> open(game));
        } else {
            open(game);
        }
    }

    private void open(GameApplet game) {
        Browser.open("market://details?id=" + game.getActivity().getPackageName());
        game.saveBoolean("request_review_done", true);
        game.commitData();
    }
}
