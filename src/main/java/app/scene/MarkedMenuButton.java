package app.scene;

import game.swipewipe.stage.StageScene;

import jp.ne.sk_mine.util.andr_applet.h_2;
import jp.ne.sk_mine.util.andr_applet.n_2;
import jp.ne.sk_mine.util.andr_applet.t_2;
import jp.ne.sk_mine.util.andr_applet.v_2;

class MarkedMenuButton extends MenuButton   
{
	private boolean topMarked;
	private boolean bottomMarked;
	private StageScene saveData;

    public MarkedMenuButton(String label, t_2 font)
	{
        super(label, font);
		saveData = (StageScene)h_2.g();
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
	protected void s(v_2 g)
	{
		super.s(g);
		// Either mark draws the star at the left edge, half the height down. Only bottomMarked
		// reaches drawStar, so a top-only mark looks the same as none set there.
		if (topMarked || bottomMarked)
		{
			int x = e - 2;
			int y = f +  j / 2;
			saveData.drawStar(g, x, y, bottomMarked, 1.0, n_2.h);
		}
	}
}// end of class
