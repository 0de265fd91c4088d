/*
 * Draws an icon centered on a filled rounded rectangle in the default palette color, sized 8 px
 * larger than the icon, then outlines that rectangle.
 */
package app.sprite;

import game.Palette;

import jp.ne.sk_mine.util.andr_applet.Color;
import jp.ne.sk_mine.util.andr_applet.Graphics;
import jp.ne.sk_mine.util.andr_applet.Image;
import jp.ne.sk_mine.util.andr_applet.game.Sprite;

public class BorderedIconSprite extends Sprite
{
	private Image icon;
	private Color borderColor;

	public BorderedIconSprite(int x, int y, Image image)
	{
		super(x, y, 0);
		icon = image;

		borderColor = Palette.DEFAULT;

		// Adds a 4 px margin on each side of the icon.
		width = baseWidth = icon.getWidth() + 8;
		height = baseHeight = icon.getHeight() + 8;
	}

	@Override
	protected void paint(Graphics g)
	{
		g.setColor(borderColor);
		g.fillRoundRect(drawX - width / 2, drawY - height / 2, width, height, 12, 12);

		g.drawCenteredImage(icon, drawX, drawY);

		g.drawRoundRect(drawX - width / 2, drawY - height / 2, width, height, 6, 1);
	}
}
