/*
 * Draws an image centered on the sprite position, with the sprite sized to the image.
 */
package app.sprite;

import jp.ne.sk_mine.util.andr_applet.Graphics;
import jp.ne.sk_mine.util.andr_applet.Image;
import jp.ne.sk_mine.util.andr_applet.game.Sprite;

public class ImageSprite extends Sprite
{
	private Image image;

	public ImageSprite(int x, int y, Image image)
	{
		super(x, y, 0);
		this.image = image;
		width = image.getWidth();
		height = image.getHeight();
	}

	@Override
	protected void paint(Graphics g)
	{
		g.drawCenteredImage(image, drawX, drawY);
	}
}
