package app.scene;

import app.menu.ArrowButton;
import app.menu.BaseScene;
import app.menu.OptionScene;
import app.menu.PurchaseScene;
import app.menu.RecommendScene;
import app.menu.SettingsScene;

import game.swipewipe.stage.ItemIds;
import game.swipewipe.stage.ShopIds;
import game.swipewipe.stage.StageScene;

import jp.ne.sk_mine.util.andr_applet.Q_2;
import jp.ne.sk_mine.util.andr_applet.S_2;
import jp.ne.sk_mine.util.andr_applet.game.g_2;
import jp.ne.sk_mine.util.andr_applet.game.i_2;
import jp.ne.sk_mine.util.andr_applet.j_2;
import jp.ne.sk_mine.util.andr_applet.k_2;
import jp.ne.sk_mine.util.andr_applet.n_2;
import jp.ne.sk_mine.util.andr_applet.s_2;
import jp.ne.sk_mine.util.andr_applet.t_2;
import jp.ne.sk_mine.util.andr_applet.v_2;
import jp.ne.sk_mine.util.andr_applet.w_2;
import jp.ne.sk_mine.util.andr_applet.x_2;

/**
 * Title screen driven by the phase in this.i. The constants below are the values it takes. Phases
 * 1 and 6 draw their overlay on top of the menu.
 */
public class GameScene extends BaseScene {
	// scene phases
	private static final int OPENING_SCENE = 0;
	private static final int HELP_SCENE = 1;
	private static final int MENU_SCENE = 2;
	private static final int SETTINGS_SCENE = 3;
	private static final int RESTART_SCENE = 4;
	private static final int RANK_SCENE = 5;
	private static final int RECOMMEND_SCENE = 6;
	private static final int DONATION_SCENE = 7;
	/**
	 * This is passed to setPhaseAfterOpening by the start button, while the challenge button
	 * passes 1.
	 */
	private static final int TRANSITION_TO_PHASE = 10;

	private boolean introShown;
	private String word;
	private t_2 letterFont;
	private s_2[] letters;
	private MenuButton startButton;
	private MenuButton mysteryButton;

	private MenuButton challengeButton;
	private MenuButton settingsButton;
	private MenuButton helpButton;
	private MenuButton shopButton;
	private g_2 backButton;
	private ArrowButton leftArrow, rightArrow;
	private SettingsScene languagePanel;
	private OptionScene optionPanel;
	private BaseScene rankPanel;
	private PurchaseScene donationPanel;
	private HelpScene tutorialScene;
	private RecommendScene introScene;
	/**
	 * Static, so the selected settings tab is kept when a new GameScene is built.
	 */
	private static int tabIndex;
	private int tabCount;
	private x_2 titleBack;
	private int tileWidth, tileHeight;
	private double scrollX;
	private double scrollY;
	private StageScene saveData;
	private boolean perfectMode;
	private String challengeText;
	private boolean resumed;

	/**
	 * With resumed true, n() sets introShown and opens the menu directly, skipping the letter
	 * opening.
	 */
	public GameScene(boolean resumed)
    {
		this.resumed = resumed;
		d();
	}

	private String getLanguage()
	{
		return jp.ne.sk_mine.util.andr_applet.h_2.f().c("lang");
	}

	/**
	 * Returns the centre x of character i. The word is centred and shifted right by 10; adding the
	 * width through i and subtracting half of char i lands on its middle.
	 */
	private int getLetterX(int i)
	{
		v_2 g = jp.ne.sk_mine.util.andr_applet.h_2.d();
		g.M(letterFont);
		int x = (m - g.R(word)) / 2 + 10;
		x += g.R(word.substring(0, i + 1));
		x -= g.R(word.substring(i, i + 1)) / 2;
		return x;
	}

	private void drawBackground(v_2 g)
	{
		g.L(n_2.b);
		g.x(0, 0, m + 1, n + 1);
	}

	private void drawTab(v_2 g)
	{
		BaseScene b = null;
		switch(tabIndex){
			case 0:
				b = languagePanel;
				break;
			case 1:
				b = optionPanel;
				break;
			default:
				return;
		}
		b.t(g);
	}

	private void drawMenu(v_2 g)
	{
		w_2 texts = jp.ne.sk_mine.util.andr_applet.h_2.e();

		g.l(titleBack, S_2.a(scrollX - tileWidth), S_2.a(scrollY - tileHeight));
		t_2 titleFont = new t_2(t_2.e, 40);
		String lang = jp.ne.sk_mine.util.andr_applet.h_2.f().c("lang");
		if (lang.equals("ru"))
		{
			titleFont = new t_2(t_2.e, 36);
		}
		g.M(titleFont);
		String title = texts.c("app_name");
		g.e(title, m / 2, n / 3, n_2.k, n_2.k);
		if (perfectMode)
		{
			g.M(new t_2(16));
			int highScore = saveData.o("perfect_challenge_score", 0);
			String highestText = texts.c("score");
			highestText = highestText.replace("$n", highScore + "");
			highestText = texts.c("highest_record") + " " + highestText;
			g.f(highestText, m / 2,
					challengeButton.E() + 40, n_2.j, n_2.k, 2);
		}
		if (challengeText != null)
		{
			g.M(new t_2(16));
			g.L(n_2.g);
			String[] tmp = challengeText.split("\n");
			for(int i = 0; i < tmp.length; i++)
			{
				g.h(tmp[i], m / 2, challengeButton.E() + 50 + i * 20);
			}
		}
	}// end of drawMenu()

	private void updateLetters()
	{
		// Ticks 33, 40, ..., 82 map to slots 0..7, one per 7 ticks, covering the eight characters
		// before the space.
		if(h >= 33 && h <= 82 && (h - 33) % 7 == 0)
		{
			int i = S_2.a((h - 33) / 7);
			letters[i] = new s_2(letterFont, "" + word.charAt(i),
					true, getLetterX(i), n / 2 - 1);
			letters[i].l(255, 160, 0, 255);
			letters[i].f(false);
			letters[i].r(-3.1);

			saveData.e0("correct");
		}
		else if (h == 112)
		{
			// Characters 9..15 go to slots 8..14, so the space at index 8 gets no slot and 15
			// slots cover the 16-char word. They start at alpha 0.
			for(int i = 9; i < word.length(); i++)
			{
				letters[i - 1] = new s_2(letterFont, "" + word.charAt(i),
						true, getLetterX(i), n / 2 - 1);
				letters[i - 1].l(255, 160, 0, 0);
				letters[i - 1].f(false);
			}
		}
		else if (h == 240)
		{
			for (int i = 0; i < letters.length; i++)
			{
				if (letters[i] != null)
				{
					letters[i].p(255, 160, 0, 0);
					letters[i].n(0, 0, 0, -8);
				}
			}
		}
		else if(h == 350){
			showOpening();
		}
		else if (116 < h && (h - 116) % 2 == 0)
		{
            int i = 7 + S_2.a((h - 116) / 2);
			if (i < letters.length)
			{
                letters[i].q(255, 160, 0, 0, 255, 160, 0, 255, 0, 0, 0, 10);
				letters[i].f(true);
			}
		}

		// Only slots 0..7 get this per-tick step. It stops and pins j to n / 2 once d() reaches n
		// / 2.
		for(int i = 0; i < 8; i++)
		{
			if (letters[i] == null || letters[i].c() == 0)
			{
				continue;
			}
			if (n / 2 <= letters[i].d())
			{
				letters[i].j(n / 2);
				letters[i].r(0);
			}
			else
				letters[i].r(letters[i].c() + 0.2);
		}
	}// end of updateLetters()

	/**
	 * Both offsets wrap at one tile. drawMenu draws at offset minus a tile, so the oversized
	 * titleBack always covers the screen.
	 */
	private void updateScroll()
	{
		scrollX++;
		if(tileWidth <= scrollX){
			scrollX = 0;
		}
		scrollY += 0.5;
		if(tileHeight <= scrollY){
			scrollY = 0;
		}
	}
	/**
	 * The first run goes to phase 1 until tutorial_opening_done is saved. After that, unless e1()
	 * holds, run counts may show phase 6 or trigger i_2 before the menu.
	 */
	private void showOpening()
	{
		if (!saveData.m("tutorial_opening_done", false))
		{
			C(1);
		}
		else
		{
			if (!saveData.e1())
			{
				int count = saveData.o("run_count", 0);
				if (helpButton != null && (count == 40 || count == 80))
				{
					C(6);
					saveData.setSpecialOpeningDone(true);
					return;
				}
				if (!saveData.m("request_review_done", false))
				{
					// The review request fires at run counts 20, 60, 100, 140 and so on, until
					// request_review_done is set.
					if (count == 20 || (count >= 60 && (count - 60) % 40 == 0) )
					{
						i_2 controller = new i_2();
						controller.c(true);
						saveData.setSpecialOpeningDone(true);
					}
				}
			}
			C(2);
		}
	}

	private void updateTabs()
	{
		languagePanel.A(tabIndex == 0);
		optionPanel.A(tabIndex == 1);
	}

	public double getScrollX()
	{
		return scrollX;
	}
	public double getScrollY()
	{
		return scrollY;
	}

	public void refreshDonation()
	{
		donationPanel.R();
	}

	public void setScroll(double x, double y)
	{
		scrollX = x;
		scrollY = y;
	}

	@Override
	public void c()
	{
		languagePanel.c();
		optionPanel.c();
		rankPanel.c();
		donationPanel.c();
		super.c();
	}

	@Override
	public boolean i(double dx, double dy)
	{
		// Drags go to the donation panel only in its own phase, and the base class still sees
		// every drag.
		if (this.i == DONATION_SCENE)
		{
			donationPanel.i(dx, dy);
		}
		return super.i(dx, dy);
	}

	@Override
	public boolean k(double x, double y, int id)
	{
		// A tap during the letter opening skips straight to what tick 350 would do.
		if (this.i == OPENING_SCENE)
		{
			showOpening();
			return false;
		}
		else if (this.i == HELP_SCENE)
		{
			tutorialScene.k(x, y, id);
			return false;
		}
		else if (this.i == RECOMMEND_SCENE)
		{
			introScene.k(x, y, id);
			return false;
		}
		else if (this.i == MENU_SCENE)
		{
			if (startButton.j(x, y) )
			{
				saveData.setPhaseAfterOpening(TRANSITION_TO_PHASE);
				saveData.setPerfectChallengeMode(false);
				saveData.playPopSound();
				this.c = true;
				return true;			
			}
			if (challengeButton.j(x, y))
			{
				saveData.setPhaseAfterOpening(1);
				saveData.setPerfectChallengeMode(true);
				saveData.playPopSound();
				this.c = true;
				return true;			
			}
			if (mysteryButton.j(x, y))
			{
				challengeText = jp.ne.sk_mine.util.andr_applet.h_2.e().c("challenge_condition");
				return true;
			}
			if (settingsButton.j(x, y))
			{
				C(SETTINGS_SCENE);
				return true;
			}	
			if (helpButton.j(x, y))
			{
				D(RANK_SCENE);
				return true;			
			}
			if (shopButton.j(x, y))
			{
				D(DONATION_SCENE);
				return true;
			}
		}
		else if (this.i == SETTINGS_SCENE)
		{
			if (backButton.j(x, y))
			{
				// A changed language goes through phase 4, which applies it and calls E0().
				// Otherwise m0() runs and the menu returns.
				if (!languagePanel.getSelectedLang().equals(getLanguage()))
				{
					C(RESTART_SCENE);
				}
				else
				{
					jp.ne.sk_mine.util.andr_applet.h_2.g().m0();
					C(MENU_SCENE);
				}
				return true;
			}
			if (leftArrow.j(x, y))
			{
				// Arrows wrap around, e.g. with 2 tabs, left from tab 0 goes to tab 1.
				tabIndex--;
				if (tabIndex == -1)
				{
					tabIndex = tabCount - 1;
				}
			}
			else if (rightArrow.j(x, y))
			{
				tabIndex++;
				if (tabIndex == tabCount)
				{
					tabIndex = 0;
				}
			}
			else if (tabIndex == 0)
			{
				if (languagePanel.k(x, y, 0))
				{
					return true;
				}
				return false;
			}
			else
			{
				return tabIndex == 1 && optionPanel.k(x, y, 0);
			}
			updateTabs();
			saveData.playPopSound();
		}
		else if (this.i == RANK_SCENE)
		{
			if (backButton.j(x, y))
			{
				C(MENU_SCENE);
				return false;
			}
			rankPanel.k(x, y, 0);
			return false;
		}
		else if (this.i == DONATION_SCENE)
		{
			if (backButton.j(x, y))
			{
				C(MENU_SCENE);
			}
			else
			{
				donationPanel.k(x, y, 0);
			}
		}
		return false;
	}


	@Override
	protected void n()
	{
		saveData = (StageScene)jp.ne.sk_mine.util.andr_applet.h_2.g();
		perfectMode = saveData.isAllPerfectCleared();
		word = "Boboanbo Factory";
		// The word has 16 characters but only 15 slots, because the space is never placed.
		letters = new s_2[15];
		letterFont = new t_2(t_2.e, 28);
		tabCount = 2;
		m = saveData.getBaseDrawWidth();
		n = saveData.getBaseDrawHeight();

		x_2 back = new x_2("title_back.gif");
		tileWidth = back.h();
		tileHeight = back.d();
		// One tile larger on each axis than the screen, filled with repeated tiles, so shifting by
		// up to a tile leaves no gap.
		titleBack = saveData.k(m + tileWidth, n + tileHeight);
		v_2 g = saveData.n(titleBack);
		for(int i = 0; i < m + tileWidth; i += tileWidth)
		{
			for(int j = 0; j < n + tileHeight; j += tileHeight)
			{
				g.l(back, i, j);
			}
		}
		saveData.g0(g, titleBack);

		w_2 strings = jp.ne.sk_mine.util.andr_applet.h_2.e();
		w_2 settingsStrings = jp.ne.sk_mine.util.andr_applet.h_2.f();
		startButton = new MenuButton(settingsStrings.c("start"));
		challengeButton = new MenuButton(strings.c("start_challenge"));
		mysteryButton = new MenuButton("???");
		k_2.Z(0, startButton, challengeButton, mysteryButton);
		b(startButton);
		b(challengeButton);
		b(mysteryButton);

		settingsButton = new MenuButton(settingsStrings.c("settings"));
		helpButton = new MenuButton(settingsStrings.c("help"));
		shopButton = new MenuButton(settingsStrings.c("shop"));
		backButton = new g_2(settingsStrings.c("back"));
		b(settingsButton);
		b(helpButton);
		b(shopButton);
		b(backButton);

		leftArrow = new ArrowButton(false);
		rightArrow = new ArrowButton(true);
		leftArrow.y(false);
		rightArrow.y(false);
		b(leftArrow);
		b(rightArrow);

		languagePanel = new SettingsScene(true);
		languagePanel.J(false);
		optionPanel = new OptionScene(true);
		rankPanel = new app.menu.HelpScene();

		int[] productIds =
				{
					ItemIds.ITEM_ID_1, ItemIds.ITEM_ID_2, ItemIds.ITEM_ID_3,
					ItemIds.ITEM_ID_4, ItemIds.ITEM_ID_5, ItemIds.ITEM_ID_6
				};
		boolean[] disabled = new boolean[productIds.length];
		boolean[] fixed = new boolean[productIds.length];
		// Every product starts with both disabled and fixed set to true.
		for(int i = productIds.length - 1; i >= 0; i--)
		{
			disabled[i] = true;
			fixed[i] = true;
		}
		donationPanel = new PurchaseScene(
				ShopIds.DONATION, productIds, null, null,
				disabled, fixed, backButton, true);
		donationPanel.U(settingsStrings.c("donation"));
		donationPanel.T("pop");
		G();
		if (resumed)
		{
			introShown = true;
			D(MENU_SCENE);
		}
		else
		{
			D(OPENING_SCENE);
		}
	}

	@Override
	protected void o(v_2 g)
	{
		if ( this.i == OPENING_SCENE)
		{
			drawBackground(g);
		}
		else if (this.i == HELP_SCENE || this.i == RECOMMEND_SCENE){
			drawMenu(g);
			startButton.u(g);
			settingsButton.u(g);
			BaseScene helpScene = 
				(this.i == HELP_SCENE)
				? tutorialScene : introScene;
			helpScene.t(g);
		}
		else if (this.i == MENU_SCENE)
		{
			drawMenu(g);
		}
		else if (this.i == SETTINGS_SCENE)
		{
			drawTab(g);
		}
		else if (this.i == RESTART_SCENE)
		{
			u(g);
		}
		else if (this.i == RANK_SCENE)
		{
			rankPanel.t(g);
		}
		else if (this.i == DONATION_SCENE)
		{
			donationPanel.t(g);
		}

		// Letters are drawn after the phase content so they sit on top.
		for(int i = letters.length - 1; i >= 0; i--)
		{
			if (letters[i] == null)
			{
				continue;
			}
			letters[i].h(g);
		}
	}

	@Override
	protected void p()
	{
		if ( this.i == OPENING_SCENE)
		{
			updateLetters();
		}
		else if (this.i == HELP_SCENE)
		{
			tutorialScene.z();
			if (tutorialScene.f())
			{
				saveData.t0("tutorial_opening_done", true);
				saveData.m0();
				D(MENU_SCENE);
			}
		}
		else if (this.i == RECOMMEND_SCENE)
		{
			introScene.z();
			if (introScene.f())
			{
				D(MENU_SCENE);
			}
		}
		else if (this.i == MENU_SCENE)
		{
			updateScroll();
		}
		else if (this.i == SETTINGS_SCENE)
		{
			if (tabIndex == 0)
			{
				languagePanel.z();
			}
			else if (tabIndex == 1)
			{
				optionPanel.z();
			}
		}
		else if (this.i == RESTART_SCENE)
		{
			// Tick 40 of phase 4 sets the language only if it changed and then calls E0(). The
			// return skips the letter update.
			if(h == 40){
				 String lang = languagePanel.getSelectedLang();
					 if (!lang.equals(getLanguage()))
					 {
						 jp.ne.sk_mine.util.andr_applet.h_2.g().C(lang);
					 }
					 jp.ne.sk_mine.util.andr_applet.h_2.g().E0();
					 return;
			}
		}
		else if (this.i == RANK_SCENE)
		{
			rankPanel.z();
		}
		else if (this.i == DONATION_SCENE)
		{
			donationPanel.z();
		}
		for(int i = letters.length - 1; i >= 0; i--)
		{
			if (letters[i] == null)
			{
				continue;
			}
			letters[i].g();
		}
	}

	@Override
	protected void q(int nextScene)
	{
		// Every phase change clears challengeText and all letters, and shows each control only in
		// the phases that use it. Challenge and ??? share a spot, so only one shows depending on
		// perfectMode.
		challengeText = null;
		for(int i = letters.length - 1; i >= 0; i--)
		{
			letters[i] = null;
		}
		startButton.y(nextScene == MENU_SCENE);
		challengeButton.y(nextScene == MENU_SCENE && perfectMode);
		mysteryButton.y(nextScene == MENU_SCENE && !perfectMode);
		settingsButton.y(nextScene == MENU_SCENE);
		helpButton.y(nextScene == MENU_SCENE);
		shopButton.y(nextScene == MENU_SCENE);
		backButton.y(nextScene == SETTINGS_SCENE || nextScene == RANK_SCENE
				|| nextScene == DONATION_SCENE);

		leftArrow.y(nextScene == SETTINGS_SCENE);
		rightArrow.y(nextScene == SETTINGS_SCENE);

		languagePanel.A(false);
		optionPanel.A(false);
		rankPanel.A(nextScene == RANK_SCENE);
		donationPanel.A(nextScene == DONATION_SCENE);

		G();
		// No pop sound plays when staying in the same phase or when moving from the opening to the
		// menu.
		if (this.i != nextScene && !(nextScene == MENU_SCENE && this.i ==OPENING_SCENE) )
		{
			saveData.playPopSound();
		}
		if (nextScene == HELP_SCENE)
		{
			// Each entry builds a fresh overlay, so it restarts from phase 0.
			tutorialScene = new HelpScene(helpButton);
		}
		else if (nextScene == RECOMMEND_SCENE)
		{
			introScene = new RecommendScene(helpButton);
		}
		else if (nextScene == MENU_SCENE){
			// "opening" is started once per instance. A resumed scene has introShown set already,
			// so it never starts it.
			if (!introShown)
			{
				introShown = true;
				jp.ne.sk_mine.util.andr_applet.h_2.a().e("opening", true);
			}
		}
		else if (nextScene == SETTINGS_SCENE)
		{
			updateTabs();
			leftArrow.resetAlpha();
			rightArrow.resetAlpha();
		}
	}

	@Override
	protected void s()
	{
		m = saveData.getBaseDrawWidth();
		n = saveData.getBaseDrawHeight();

		startButton.v(m / 2, n / 2);
		challengeButton.v(m / 2, startButton.E() + 80);
		// The ??? button takes the challenge button's position. q() never shows both.
		mysteryButton.v(challengeButton.D(), challengeButton.E());

		j_2 group = new j_2();
		group.b(settingsButton);
		group.b(helpButton);
		group.b(shopButton);
		Q_2.o(m / 2, n - 80, 20, group);
		backButton.v(m / 2, n - 60);
		leftArrow.v(30, n / 2);
		rightArrow.v(m - 30, n / 2);
		languagePanel.G();
		optionPanel.G();
		rankPanel.G();
		donationPanel.G();
	}


}
