package app.scene;

import jp.ne.sk_mine.util.andr_applet.Color;
import jp.ne.sk_mine.util.andr_applet.Font;
import jp.ne.sk_mine.util.andr_applet.Gradient;
import jp.ne.sk_mine.util.andr_applet.Graphics;
import jp.ne.sk_mine.util.andr_applet.game.TextButton;

public class MenuButton extends TextButton
{
    public MenuButton(String label)
    {
        this(label, TextButton.DEFAULT_FONT);
    }

	public MenuButton(String label, Font font)
    {
        super(label);
		setFont(font);
        setVisible(false);
        textColor = new Color( 50, 50, 180);
        topColor = new Color( 255, 160, 80);
        // bottomColor and borderColor share one colour instance.
        bottomColor = borderColor = new Color( 220, 130, 50);
	}


    @Override
    protected void drawBorder(Graphics g)
    {
        g.saveState();
        g.setLineWidth(2.0f);
        g.setColor((mouseOver) ? overBorderColor : borderColor);
        // The outline grows by paddingX on each side and by paddingY top and bottom, matching the fill rectangle
        // in drawBackground().
        g.drawRoundRect(posX - paddingX, posY - paddingY, width + paddingX * 2, height + paddingY * 2, 12, 12);
        g.restoreState();
    }

    @Override
    protected void drawBackground(Graphics g)
    {
        Color top = topColor;
        Color bottom = bottomColor;
        // Both gradient ends go through darker() when dimmed is set or active is clear.
        if (dimmed || !active)
        {
            top = top.darker();
            bottom = bottom.darker();
        }
        g.setGradient(new Gradient(posX, posY - paddingY, top, posX, posY + height + paddingY * 2, bottom));
        g.fillRoundRect(posX - paddingX, posY - paddingY, width + paddingX * 2, height + paddingY * 2, 12, 12);
        g.setGradient(null);
        Color topLight = top.brighter();
        Color bottomLight = bottom.brighter();
        g.setGradient(new Gradient(posX, posY - paddingY, topLight, posX, posY + height + paddingY, bottomLight));
        // The second pass only covers the upper part, height / 2 + paddingY - 4 high, using the brighter() variants
        // of the same colours.
        g.fillRoundRect(posX - paddingX, posY - paddingY, width + paddingX * 2, height / 2 + paddingY - 4, 12, 12);
        g.setGradient(null);
    }


}// end of class
