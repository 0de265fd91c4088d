/*
 * Provides only sine, forwarded to MathUtil.
 */
package jp.ne.sk_mine.util.andr_applet;

public final class Trig {
    private Trig() {}

    public static double sin(double v) {
        return MathUtil.sin(v);
    }
}
