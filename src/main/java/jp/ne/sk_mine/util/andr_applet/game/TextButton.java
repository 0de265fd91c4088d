/*
 * Paints a Button's body as a vertical gradient rounded rectangle grown by the padding, and a 2 px
 * border that turns yellow while hovered or pressed.
 */
package jp.ne.sk_mine.util.andr_applet.game;

import jp.ne.sk_mine.util.andr_applet.Button;
import jp.ne.sk_mine.util.andr_applet.Color;
import jp.ne.sk_mine.util.andr_applet.Font;
import jp.ne.sk_mine.util.andr_applet.Gradient;
import jp.ne.sk_mine.util.andr_applet.Graphics;

/**
 * A button with a gradient body and a border that lights up under the finger.
 */
public class TextButton extends Button {
    public static final Font DEFAULT_FONT = new Font(Font.BOLD, 20);

    protected Color topColor = new Color(90, 110, 160);
    protected Color bottomColor = new Color(50, 60, 110);
    protected Color borderColor = new Color(200, 210, 240);
    protected Color overBorderColor = Color.YELLOW;

    public TextButton(String label) {
        this(label, DEFAULT_FONT);
    }

    public TextButton(String label, Font font) {
        super(label, 0, 0, false, font);
        setPadding(8, 6);
    }

    @Override
    protected void drawBackground(Graphics g) {
        Color top = topColor;
        Color bottom = bottomColor;
        // A dimmed, inactive or disabled button shows the darker gradient.
        if (dimmed || !active || !enabled) {
            top = top.darker();
            bottom = bottom.darker();
        }
        // The gradient spans the padded height, top colour at the upper edge and bottom colour at
        // the lower edge.
        g.setGradient(new Gradient(posX, posY - paddingY, top, posX, posY + height + paddingY, bottom));
        g.fillRoundRect(posX - paddingX, posY - paddingY, width + paddingX * 2, height + paddingY * 2, 12, 12);
        // The gradient is cleared so later fills on the same Graphics come out flat.
        g.setGradient(null);
    }

    @Override
    protected void drawBorder(Graphics g) {
        // Saving the state keeps the 2 px width and border colour from reaching later drawing.
        g.saveState();
        g.setLineWidth(2.0f);
        g.setColor(mouseOver || pressed ? overBorderColor : borderColor);
        g.drawRoundRect(posX - paddingX, posY - paddingY, width + paddingX * 2, height + paddingY * 2, 12, 12);
        g.restoreState();
    }
}
