/*
 * Number conversions: toInt truncates through MathUtil, and parseInt throws NumberFormatException
 * on text that is not a number.
 */
package jp.ne.sk_mine.util.andr_applet;

public final class NumberUtil {
    private NumberUtil() {}

    public static int toInt(double v) {
        return MathUtil.toInt(v);
    }

    public static int parseInt(String s) {
        return Integer.parseInt(s);
    }
}
