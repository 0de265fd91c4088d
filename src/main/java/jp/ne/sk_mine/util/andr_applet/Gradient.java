package jp.ne.sk_mine.util.andr_applet;

import android.graphics.LinearGradient;
import android.graphics.Shader;

/**
 * A linear gradient from (x1, y1) in c1 to (x2, y2) in c2, for Graphics.setGradient.
 */
public class Gradient {
    final Shader shader;

    public Gradient(int x1, int y1, Color c1, int x2, int y2, Color c2) {
        shader = new LinearGradient(x1, y1, x2, y2, c1.argb, c2.argb, Shader.TileMode.CLAMP);
    }
}
