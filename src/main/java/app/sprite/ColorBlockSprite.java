/*
 * Draws a fixed-color rounded block and exposes its index, which answer sprites compare with their
 * own answer index.
 */
package app.sprite;

import jp.ne.sk_mine.util.andr_applet.Color;
import jp.ne.sk_mine.util.andr_applet.Graphics;
import jp.ne.sk_mine.util.andr_applet.game.Sprite;

public class ColorBlockSprite extends Sprite
{
	private Color color;
	private int index;

	public int getIndex() {
		return index;
	}

	public ColorBlockSprite(int index, int x, int y, int width, int height)
	{
		super(0.0, 0.0, 0);
		this.index = index;

		color = new Color(255, 235, 160);

		baseWidth = width;
		this.width = width;
		baseHeight = height;
		this.height = height;
		// The given x and y are the top-left corner; the sprite stores its center.
		setXY(x + baseWidth / 2, y + baseHeight / 2);
	}

	@Override
	protected void paint(Graphics g)
	{
		g.setColor(color);
		g.fillRoundRect(drawX - width / 2, drawY - height / 2, width, height, 20, 20);
	}
}
