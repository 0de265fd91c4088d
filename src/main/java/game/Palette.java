/*
 * Holds shared colour constants and cannot be instantiated.
 */
package game;

import jp.ne.sk_mine.util.andr_applet.Color;

public final class Palette {
    public static final Color DEFAULT = new Color(120, 160, 220);

    private Palette() {}
}
