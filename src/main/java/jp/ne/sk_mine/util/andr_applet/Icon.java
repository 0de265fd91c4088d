package jp.ne.sk_mine.util.andr_applet;

import android.graphics.BitmapFactory;

/**
 * An image decoded from an Android drawable resource.
 */
public class Icon extends Image {
    public Icon(int resId) {
        super(BitmapFactory.decodeResource(AppEnv.getGame().getActivity().getResources(), resId));
    }
}
