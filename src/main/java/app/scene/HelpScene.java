package app.scene;

import app.menu.ArrowIcon;
import app.menu.BaseScene;

import jp.ne.sk_mine.util.andr_applet.TextWrapper;
import jp.ne.sk_mine.util.andr_applet.Widget;
import jp.ne.sk_mine.util.andr_applet.game.TextButton;
import jp.ne.sk_mine.util.andr_applet.game.GameApplet;
import jp.ne.sk_mine.util.andr_applet.AppEnv;
import jp.ne.sk_mine.util.andr_applet.ObjectList;
import jp.ne.sk_mine.util.andr_applet.Button;
import jp.ne.sk_mine.util.andr_applet.Color;
import jp.ne.sk_mine.util.andr_applet.Font;
import jp.ne.sk_mine.util.andr_applet.Graphics;

/**
 * Overlay shown over the title menu. Its phase 0 shows the help text, and any tap in phase 0 calls
 * close().
 */
public class HelpScene extends BaseScene {
	private GameApplet platform;
	private Button parentButton;
	private ArrowIcon arrow;
	private ObjectList helpText;
	private Font textFont;
	private int textTop;
	private Button parent;
	private TextButton backButton;

	public HelpScene(Button parent){
		this.parent = parent;
		setup();
	}
	@Override
	public boolean onPointerPressed(double x, double y, int id)
	{
		if (this.state == 0)
		{
			close();
			return true;
		}
		return false;
	}

	@Override
	protected void buildUi() {
		platform = AppEnv.getGame();
		textFont = new Font(16);
		add(backButton = new TextButton(AppEnv.getMessages().get("next")));
		setState(0);
		layoutButtons();
	}

	@Override
	protected void paintContent(Graphics g) {
		// Darkens everything underneath with black at alpha 180, then redraws the parent on top
		// via paint().
		g.setColor(new Color( 0, 0, 0, 180));
		g.fillRect(0, 0, width + 1, height + 1);
		parentButton.paint(g);

		g.setColor(Color.WHITE);
		g.setFont(textFont);
		// Lines are 28 apart. textTop is set in onStateChanged() so the block ends 60 above parent.getY(), e.g. 3
		// lines start 144 above it.
		for(int i = helpText.size() - 1; i >= 0; i--)
		{
			int x = 40;
			int y = textTop + i * 28;
			g.drawString((String)helpText.get(i), x, y);
		}
		arrow.draw(g);
	}

	@Override
	protected void updateFrame() {
		// Screen size is reread only on the first tick of phase 0.
		if (this.state == 0 && frameCount == 1)
		{
			width = platform.getBaseDrawWidth();
			height = platform.getBaseDrawHeight();
		}
		arrow.increment();
	}

	@Override
	protected void onStateChanged(int newState) {
		if (newState == 0)
		{
			parentButton = parent;
			helpText = TextWrapper.wrap
				(AppEnv.getMessages().get("help_exp"), width - 50, textFont);
			textTop = parent.getY() - 60
					- helpText.size() * 28;
			// The arrow icon sits 40 above parent.getY(), below the text block.
			arrow = new ArrowIcon(parent.getCenterX(), parent.getY() - 40, false);
		}
		parentButton.setVisible(true);
	}

	@Override
	protected void arrangeComponents() {
		Widget.layoutRightAligned(
			platform.getBaseDrawWidth() - 10, 10,
			20, backButton);
	}
	
}
