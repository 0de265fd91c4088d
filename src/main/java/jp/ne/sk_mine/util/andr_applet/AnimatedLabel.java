/*
 * A text label that moves by a vertical speed and fades each RGBA channel toward a stop value on
 * every update() call. Set the colours with setColorFade, or with setColor, setStopColor and
 * setColorStep, and then call update() once per frame and paint() to draw. The x position is
 * fixed; only y moves.
 */
package jp.ne.sk_mine.util.andr_applet;

/**
 * An animated text label: it moves by its vertical speed and steps its colour toward a stop
 * colour each frame.
 */
public class AnimatedLabel {
    private final Font font;
    private final String text;
    private final boolean centered;
    private final int x;
    private double y;
    private double speedY;
    /**
     * Channels at indexes 0 to 3 are red, green, blue and alpha; the current colour is not clamped
     * to 0 to 255 here.
     */
    private final int[] rgba = new int[4];
    private final int[] stop = new int[4];
    /**
     * A positive step raises a channel, a negative one lowers it, and zero leaves it as it is.
     */
    private final int[] step = new int[4];
    private boolean visible = true;

    public AnimatedLabel(Font font, String text, boolean centered, int x, int y) {
        this.font = font;
        this.text = text;
        this.centered = centered;
        this.x = x;
        // y is kept as a double so that fractional speeds add up over frames.
        this.y = y;
    }

    public void setColor(int r, int g, int b, int a) {
        set(rgba, r, g, b, a);
    }

    public void setStopColor(int r, int g, int b, int a) {
        set(stop, r, g, b, a);
    }

    public void setColorStep(int dr, int dg, int db, int da) {
        set(step, dr, dg, db, da);
    }

    /**
     * The first four values are the start colour, the next four the stop colour and the last four
     * the per-frame steps.
     */
    public void setColorFade(int r, int g, int b, int a, int r2, int g2, int b2, int a2, int dr, int dg, int db, int da) {
        setColor(r, g, b, a);
        setStopColor(r2, g2, b2, a2);
        setColorStep(dr, dg, db, da);
    }

    private static void set(int[] c, int r, int g, int b, int a) {
        c[0] = r;
        c[1] = g;
        c[2] = b;
        c[3] = a;
    }

    public void setVisible(boolean b) {
        visible = b;
    }

    public void setSpeedY(double v) {
        speedY = v;
    }

    public double getSpeedY() {
        return speedY;
    }

    public double getY() {
        return y;
    }

    public void setY(double v) {
        y = v;
    }

    public void update() {
        y += speedY;
        for (int i = 0; i < 4; i++) {
            // The step's sign picks the clamp: rising channels stop at the stop value through min,
            // falling ones through max. Alpha 0 with step 30 and stop 255 goes 30, 60 and on to
            // 240, then 255. A channel already past its stop jumps to it: 200 with step 10 and
            // stop 100 becomes 100.
            if (step[i] > 0) {
                rgba[i] = Math.min(rgba[i] + step[i], stop[i]);
            } else if (step[i] < 0) {
                rgba[i] = Math.max(rgba[i] + step[i], stop[i]);
            }
        }
    }

    public void paint(Graphics g) {
        if (!visible) {
            return;
        }
        g.setFont(font);
        g.setColor(new Color(rgba[0], rgba[1], rgba[2], rgba[3]));
        // When centered, x is the middle of the text, so half the string width is subtracted.
        int w = centered ? g.stringWidth(text) / 2 : 0;
        // y is truncated to an int only for drawing.
        g.drawString(text, x - w, (int) y);
    }
}
