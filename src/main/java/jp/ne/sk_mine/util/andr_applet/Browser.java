/*
 * Opens a URL in whichever app handles ACTION_VIEW, started from the running game's activity.
 */
package jp.ne.sk_mine.util.andr_applet;

import android.content.Intent;
import android.net.Uri;

public final class Browser {
    private Browser() {}

    public static void open(String url) {
        AppEnv.getGame().getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
