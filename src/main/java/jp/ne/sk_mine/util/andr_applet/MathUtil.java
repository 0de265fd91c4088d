/*
 * Thin wrappers over java.lang.Math, plus a shuffle for SimpleList that is driven by the app's
 * Randomizer.
 */
package jp.ne.sk_mine.util.andr_applet;

public final class MathUtil {
    private MathUtil() {}

    public static int round(double v) {
        return (int) Math.round(v);
    }

    public static int toInt(double v) {
        // Truncates toward zero, unlike round: -2.7 gives -2 here but -3 from round.
        return (int) v;
    }

    public static double sqrt(double v) {
        return Math.sqrt(v);
    }

    public static double atan2(double y, double x) {
        return Math.atan2(y, x);
    }

    public static double cos(double v) {
        return Math.cos(v);
    }

    public static double sin(double v) {
        return Math.sin(v);
    }

    public static double abs(double v) {
        return Math.abs(v);
    }

    public static int ceil(double v) {
        return (int) Math.ceil(v);
    }

    /**
     * Returns a new list with the elements of list in random order.
     */
    public static SimpleList shuffle(SimpleList list) {
        // Works on a copy, so the caller's list keeps its order.
        SimpleList ret = new SimpleList();
        for (int i = 0; i < list.size(); i++) {
            ret.add(list.get(i));
        }
        Randomizer rand = AppEnv.getRandom();
        // A Fisher-Yates pass from the end, in which each slot i swaps with a random j in 0..i.
        // The swaps write to items directly because SimpleList has no set method.
        for (int i = ret.size() - 1; 0 < i; i--) {
            int j = rand.nextInt(i + 1);
            Object o = ret.get(i);
            ret.items.set(i, ret.get(j));
            ret.items.set(j, o);
        }
        return ret;
    }
}
