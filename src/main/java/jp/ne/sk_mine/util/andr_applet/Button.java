/*
 * Sizes a labelled widget to its text, hit-tests it with an optional padding margin and runs its
 * listener on click. The constructor's setFont measures the label, so width and height equal the
 * text size before any centring is done. paint delegates to drawButton, whose background, border
 * and arrow hooks draw nothing here and are left for subclasses. The text turns grey when the
 * button is inactive or disabled.
 */
package jp.ne.sk_mine.util.andr_applet;

/**
 * A labelled button; paint draws it only while it is visible.
 */
public class Button extends Widget {
    public static final Color INACTIVE_COLOR = new Color(90, 90, 90);
    /**
     * Shared by every button; while true, each click plays the "pop" sound.
     */
    private static boolean defaultSoundEnabled;

    protected String label;
    protected int paddingX, paddingY;
    protected boolean active = true;
    protected boolean dimmed;
    protected boolean mouseOver;
    protected boolean pressed;
    protected Color textColor = Color.WHITE;
    private String tag;
    private Listener listener;

    public interface Listener {
        void onClick(Button button);
    }

    public static void setDefaultSoundEnabled(boolean b) {
        defaultSoundEnabled = b;
    }

    /**
     * Gives every button the widest of their widths plus extra.
     */
    public static void alignWidths(int extra, Button... buttons) {
        // Example: widths 80 and 120 with extra 10 leave both buttons 130 wide.
        int w = 0;
        for (Button b : buttons) {
            w = Math.max(w, b.width);
        }
        for (Button b : buttons) {
            b.width = w + extra;
        }
    }

    public Button(String label, int x, int y, boolean centered, Font font) {
        this.label = label;
        // A null font falls back to size 16; setFont must run before setCenter because centring
        // reads the width it computes.
        setFont(font == null ? new Font(16) : font);
        if (centered) {
            setCenter(x, y);
        } else {
            setLocation(x, y);
        }
    }

    /**
     * Sizes the button to its label.
     */
    @Override
    public void setFont(Font f) {
        super.setFont(f);
        // Measures with the shared Graphics, which is left with its font set to f.
        Graphics g = AppEnv.getGraphics();
        g.setFont(f);
        width = g.stringWidth(label);
        height = g.getFontHeight();
    }

    public void setPadding(int x, int y) {
        paddingX = x;
        paddingY = y;
    }

    @Override
    public boolean contains(double x, double y) {
        // Padding widens the hit area on each side without changing width: with paddingX 5, a
        // 100-wide button at x 0 answers for x from -5 up to 105.
        return visible && enabled && posX - paddingX <= x && x < posX + width + paddingX
                && posY - paddingY <= y && y < posY + height + paddingY;
    }

    public boolean hitTest(double x, double y, boolean markPressed, boolean needEnabled) {
        boolean hit = contains(x, y) && (enabled || !needEnabled);
        // With markPressed, the pressed flag is set on a hit and cleared on a miss.
        if (markPressed) {
            pressed = hit;
        }
        return hit;
    }

    public void setTag(String s) {
        tag = s;
    }

    public String getTag() {
        return tag;
    }

    public void setListener(Listener l) {
        listener = l;
    }

    public void setMouseOver(boolean b) {
        mouseOver = b;
    }

    /**
     * Runs the listener, with the default sound when that is on.
     */
    public void click() {
        // The sound plays before the listener runs, and it also plays when no listener is set.
        if (defaultSoundEnabled) {
            AppEnv.getSoundPlayer().play("pop");
        }
        if (listener != null) {
            listener.onClick(this);
        }
    }

    @Override
    public final void paint(Graphics g) {
        if (visible) {
            drawButton(g);
        }
    }

    protected void drawButton(Graphics g) {
        drawBackground(g);
        drawBorder(g);
        if (label.length() != 0) {
            g.setFont(font);
            g.setColor(active && enabled ? textColor : INACTIVE_COLOR);
            // Centred within width; y adds the ascent because drawString takes a baseline, which
            // puts the top of the text at posY.
            g.drawString(label, posX + (width - g.stringWidth(label)) / 2, posY + g.getFontAscent());
        }
        drawArrow(g);
    }

    protected void drawBackground(Graphics g) {
    }

    protected void drawBorder(Graphics g) {
    }

    protected void drawArrow(Graphics g) {
    }
}
