/*
 * Holds one packed ARGB int, built from components through Android's Color.argb, with channel
 * getters and lighter or darker variants that keep the alpha.
 */
package jp.ne.sk_mine.util.andr_applet;

/**
 * An ARGB colour.
 */
public class Color {
    public static final Color WHITE = new Color(255, 255, 255);
    public static final Color BLACK = new Color(0, 0, 0);
    public static final Color GRAY = new Color(128, 128, 128);
    public static final Color YELLOW = new Color(255, 220, 0);
    public static final Color BLUE = new Color(0, 0, 255);
    public static final Color ACCENT = new Color(255, 120, 40);
    public static final Color TEXT = new Color(255, 150, 30);
    public static final Color TEXT_BORDER = new Color(30, 40, 90);
    public static final Color BACKGROUND = new Color(30, 30, 40);
    public static final Color SCROLL_TRACK = new Color(70, 70, 80);
    public static final Color SCROLL_KNOB = new Color(180, 180, 190);

    /**
     * Laid out as 0xAARRGGBB; package-visible so Graphics and Gradient can pass it straight to
     * Android.
     */
    final int argb;

    public Color(int r, int g, int b) {
        this(r, g, b, 255);
    }

    public Color(int r, int g, int b, int a) {
        this(android.graphics.Color.argb(a, r, g, b));
    }

    public Color(int argb) {
        this.argb = argb;
    }

    public int getRed() {
        return (argb >> 16) & 0xff;
    }

    public int getGreen() {
        return (argb >> 8) & 0xff;
    }

    public int getBlue() {
        return argb & 0xff;
    }

    public Color darker() {
        // Scales each channel to 70%, rounding down, so 200 becomes 140; alpha comes from the top
        // byte through an unsigned shift and is kept.
        return new Color(getRed() * 7 / 10, getGreen() * 7 / 10, getBlue() * 7 / 10, argb >>> 24);
    }

    public Color brighter() {
        // Adds 40 to each channel, capped at 255: 230 becomes 255 and 100 becomes 140.
        return new Color(Math.min(255, getRed() + 40), Math.min(255, getGreen() + 40), Math.min(255, getBlue() + 40), argb >>> 24);
    }
}
