package app.scene;

import app.menu.ArrowIcon;
import app.menu.BaseScene;

import jp.ne.sk_mine.util.andr_applet.O_2;
import jp.ne.sk_mine.util.andr_applet.Q_2;
import jp.ne.sk_mine.util.andr_applet.game.b_2;
import jp.ne.sk_mine.util.andr_applet.game.f_2;
import jp.ne.sk_mine.util.andr_applet.h_2;
import jp.ne.sk_mine.util.andr_applet.j_2;
import jp.ne.sk_mine.util.andr_applet.k_2;
import jp.ne.sk_mine.util.andr_applet.n_2;
import jp.ne.sk_mine.util.andr_applet.t_2;
import jp.ne.sk_mine.util.andr_applet.v_2;

/**
 * Overlay shown over the title menu. Its phase 0 shows the help text, and any tap in phase 0 calls
 * c().
 */
public class HelpScene extends BaseScene {
	private f_2 platform;
	private k_2 parentScene;
	private ArrowIcon helpPanel;
	private j_2 helpText;
	private t_2 textFont;
	private int textTop;
	private k_2 parent;
	private b_2 backButton;

	public HelpScene(k_2 parent){
		this.parent = parent;
		d();
	}
	@Override
	public boolean k(double x, double y, int id)
	{
		if (this.i == 0)
		{
			c();
			return true;
		}
		return false;
	}

	@Override
	protected void n() {
		platform = h_2.g();
		textFont = new t_2(16);
		b(backButton = new b_2(h_2.f().c("next")));
		D(0);
		G();
	}

	@Override
	protected void o(v_2 g) {
		// Darkens everything underneath with black at alpha 180, then redraws the parent on top
		// via K().
		g.L(new n_2( 0, 0, 0, 180));
		g.x(0, 0, m + 1, n + 1);
		parentScene.K(g);

		g.L(n_2.b);
		g.M(textFont);
		// Lines are 28 apart. textTop is set in q() so the block ends 60 above parent.h(), e.g. 3
		// lines start 144 above it.
		for(int i = helpText.i() - 1; i >= 0; i--)
		{
			int x = 40;
			int y = textTop + i * 28;
			g.t((String)helpText.e(i), x, y);
		}
		helpPanel.draw(g);
	}

	@Override
	protected void p() {
		// Screen size is reread only on the first tick of phase 0.
		if (this.i == 0 && h == 1)
		{
			m = platform.getBaseDrawWidth();
			n = platform.getBaseDrawHeight();
		}
		helpPanel.increment();
	}

	@Override
	protected void q(int nextScene) {
		if (nextScene == 0)
		{
			parentScene = parent;
			helpText = O_2.a
				(h_2.f().c("help_exp"), m - 50, textFont);
			textTop = parent.h() - 60
					- helpText.i() * 28;
			// The arrow icon sits 40 above parent.h(), below the text block.
			helpPanel = new ArrowIcon(parent.D(), parent.h() - 40, false);
		}
		parentScene.y(true);
	}

	@Override
	protected void s() {
		Q_2.q(
			platform.getBaseDrawWidth() - 10, 10,
			20, backButton);
	}
	
}
