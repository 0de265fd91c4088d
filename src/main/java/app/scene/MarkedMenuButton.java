/*
 * Menu button that, after its normal drawing, puts a yellow star at its left edge, centred
 * vertically, when either mark flag is set; bottomMarked is also passed to the stage scene's
 * drawStar().
 */
package app.scene;

import game.swipewipe.stage.StageScene;

import jp.ne.sk_mine.util.andr_applet.AppEnv;
import jp.ne.sk_mine.util.andr_applet.Color;
import jp.ne.sk_mine.util.andr_applet.Font;
import jp.ne.sk_mine.util.andr_applet.Graphics;

class MarkedMenuButton extends MenuButton   
{
	private boolean topMarked;
	private boolean bottomMarked;
	private StageScene game;

    public MarkedMenuButton(String label, Font font)
	{
        super(label, font);
		game = (StageScene)AppEnv.getGame();
	}

	public void setTopMark(boolean b)
	{
		topMarked = b;		
	}
	
	public void setBottomMark(boolean b)
	{
		bottomMarked = b;		
	}

	@Override
	protected void drawButton(Graphics g)
	{
		super.drawButton(g);
		if (topMarked || bottomMarked)
		{
			int x = posX - 2;
			int y = posY +  height / 2;
			game.drawStar(g, x, y, bottomMarked, 1.0, Color.YELLOW);
		}
	}
}// end of class
