/*
 * Runs the title screen as a small state machine: updateFrame() and paintContent() branch on
 * this.state, onPointerPressed() moves between phases, and onStateChanged() resets the letter
 * labels, button visibility and sub-panels each time a phase is entered. Without a resume, the
 * opening animates the title letters frame by frame. showOpening() then picks the tutorial, the
 * recommend overlay or the menu from saved flags and the run count. The menu scrolls a pre-tiled
 * background, while the settings, help and donation phases pass painting, updates and taps to
 * their own panel objects. Start and challenge taps set the stage scene's follow-up phase and
 * mode, then mark this scene finished.
 */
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

import jp.ne.sk_mine.util.andr_applet.AnimatedLabel;
import jp.ne.sk_mine.util.andr_applet.AppEnv;
import jp.ne.sk_mine.util.andr_applet.Button;
import jp.ne.sk_mine.util.andr_applet.ButtonLayout;
import jp.ne.sk_mine.util.andr_applet.Color;
import jp.ne.sk_mine.util.andr_applet.Font;
import jp.ne.sk_mine.util.andr_applet.Graphics;
import jp.ne.sk_mine.util.andr_applet.Image;
import jp.ne.sk_mine.util.andr_applet.MathUtil;
import jp.ne.sk_mine.util.andr_applet.Messages;
import jp.ne.sk_mine.util.andr_applet.game.ReviewRequest;
import jp.ne.sk_mine.util.andr_applet.game.TextButton;

/**
 * Title screen driven by the phase in this.state. The constants below are the values it takes. Phases
 * 1 and 6 draw their overlay on top of the menu.
 */
public class GameScene extends BaseScene {
	// scene phases
	private static final int OPENING_SCENE = 0;
	private static final int HELP_SCENE = 1;
	private static final int MENU_SCENE = 2;
	private static final int SETTINGS_SCENE = 3;
	private static final int RESTART_SCENE = 4;
	private static final int HELP_PANEL_SCENE = 5;
	private static final int RECOMMEND_SCENE = 6;
	private static final int DONATION_SCENE = 7;
	/**
	 * Not a phase of this screen: the start button hands it to setPhaseAfterOpening(), while the
	 * challenge button passes 1 instead.
	 */
	private static final int TRANSITION_TO_PHASE = 10;

	/**
	 * Set on the first menu entry, or up front when resumed, so the looping opening music starts
	 * at most once per instance.
	 */
	private boolean introShown;
	private String word;
	private Font letterFont;
	/**
	 * Fifteen slots for a sixteen-character word: slots 0..7 hold characters 0..7, slots 8..14
	 * hold characters 9..15, and character 8 never gets a label.
	 */
	private AnimatedLabel[] letters;
	private MenuButton startButton;
	private MenuButton mysteryButton;

	private MenuButton challengeButton;
	private MenuButton settingsButton;
	private MenuButton helpButton;
	private MenuButton shopButton;
	private TextButton backButton;
	private ArrowButton leftArrow, rightArrow;
	private SettingsScene languagePanel;
	private OptionScene optionPanel;
	private BaseScene helpPanel;
	private PurchaseScene donationPanel;
	private HelpScene tutorialScene;
	private RecommendScene recommendScene;
	/**
	 * Static, so the selected settings tab is shared by every GameScene instance and kept when a
	 * new one is built; the arrows keep it within 0..tabCount-1.
	 */
	private static int tabIndex;
	private int tabCount;
	private Image titleBack;
	/**
	 * Size of title_back.gif; titleBack is pre-tiled one tile larger than the screen in each
	 * direction.
	 */
	private int tileWidth, tileHeight;
	/**
	 * updateScroll() keeps these in [0, tileWidth) and [0, tileHeight); setScroll() overwrites
	 * them without that range check.
	 */
	private double scrollX;
	private double scrollY;
	private StageScene game;
	/**
	 * Read once in buildUi(); it decides whether the challenge button or the ??? button shows on
	 * the menu, and whether the high-score line is drawn.
	 */
	private boolean perfectMode;
	/**
	 * Set by the ??? button and cleared on every phase change; while it is non-null, its lines are
	 * drawn under the challenge slot.
	 */
	private String challengeText;
	private boolean resumed;

	/**
	 * With resumed true, buildUi() sets introShown and opens the menu directly, skipping the letter
	 * opening.
	 */
	public GameScene(boolean resumed)
    {
		this.resumed = resumed;
		setup();
	}

	private String getLanguage()
	{
		return AppEnv.getMessages().get("lang");
	}

	/**
	 * Returns the horizontal centre of character i within the whole word, which is centred on
	 * screen and shifted 10 px right. E.g. width 480 and word width 200 give a left edge of 150;
	 * for i = 0 with a 20-wide first character, x = 150 + 20 - 10 = 160.
	 */
	private int getLetterX(int i)
	{
		Graphics g = AppEnv.getGraphics();
		g.setFont(letterFont);
		int x = (width - g.stringWidth(word)) / 2 + 10;
		x += g.stringWidth(word.substring(0, i + 1));
		x -= g.stringWidth(word.substring(i, i + 1)) / 2;
		return x;
	}

	private void drawBackground(Graphics g)
	{
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width + 1, height + 1);
	}

	/**
	 * Only tabs 0 and 1 have panels; any other tabIndex draws nothing.
	 */
	private void drawTab(Graphics g)
	{
		BaseScene panel = null;
		switch(tabIndex){
			case 0:
				panel = languagePanel;
				break;
			case 1:
				panel = optionPanel;
				break;
			default:
				return;
		}
		panel.paint(g);
	}

	private void drawMenu(Graphics g)
	{
		Messages texts = AppEnv.getMessages();

		// titleBack covers (width + tileWidth) x (height + tileHeight), so shifting it by scroll -
		// tile, a value in [-tile, 0), keeps the screen covered; e.g. tileWidth 64 and scrollX 10
		// draw it at x = -54.
		g.drawImage(titleBack, MathUtil.toInt(scrollX - tileWidth), MathUtil.toInt(scrollY - tileHeight));
		Font titleFont = new Font(Font.BOLD, 40);
		String lang = AppEnv.getMessages().get("lang");
		// Russian text uses a 36pt title instead of 40pt.
		if (lang.equals("ru"))
		{
			titleFont = new Font(Font.BOLD, 36);
		}
		g.setFont(titleFont);
		String title = texts.get("app_name");
		g.drawBorderedString(title, width / 2, height / 3, Color.TEXT_BORDER, Color.TEXT_BORDER);
		if (perfectMode)
		{
			g.setFont(new Font(16));
			int highScore = game.loadInt("perfect_challenge_score", 0);
			String highestText = texts.get("score");
			// The score message carries a $n placeholder, which is replaced by the saved
			// perfect-challenge score (0 if none is saved); the record label is then prefixed.
			highestText = highestText.replace("$n", highScore + "");
			highestText = texts.get("highest_record") + " " + highestText;
			g.drawCenteredBorderedString(highestText, width / 2,
					challengeButton.getCenterY() + 40, Color.WHITE, Color.TEXT_BORDER, 2);
		}
		if (challengeText != null)
		{
			g.setFont(new Font(16));
			g.setColor(Color.BLACK);
			// Each newline-separated line sits 20 px below the previous one, starting 50 below the
			// challenge button's centre, which the ??? button shares.
			String[] lines = challengeText.split("\n");
			for(int i = 0; i < lines.length; i++)
			{
				g.drawCenteredString(lines[i], width / 2, challengeButton.getCenterY() + 50 + i * 20);
			}
		}
	}// end of drawMenu()

	private void updateLetters()
	{
		// Frames 33, 40, ..., 82 launch characters 0..7, one every 7 frames, each moving up at
		// speed -3.1 with a sound; e.g. frame 54 gives i = 3.
		if(frameCount >= 33 && frameCount <= 82 && (frameCount - 33) % 7 == 0)
		{
			int i = (frameCount - 33) / 7;
			letters[i] = new AnimatedLabel(letterFont, "" + word.charAt(i),
					true, getLetterX(i), height / 2 - 1);
			letters[i].setColor(255, 160, 0, 255);
			letters[i].setVisible(true);
			letters[i].setSpeedY(-3.1);

			game.playSound("correct");
		}
		else if (frameCount == 112)
		{
			// At frame 112, characters from index 9 onward are built into slots i - 1 (8..14),
			// hidden and at alpha 0, ready to fade in.
			for(int i = 9; i < word.length(); i++)
			{
				letters[i - 1] = new AnimatedLabel(letterFont, "" + word.charAt(i),
						true, getLetterX(i), height / 2 - 1);
				letters[i - 1].setColor(255, 160, 0, 0);
				letters[i - 1].setVisible(false);
			}
		}
		else if (frameCount == 240)
		{
			// From frame 240, every existing label steps its alpha down by 8 toward a stop colour
			// at alpha 0.
			for (int i = 0; i < letters.length; i++)
			{
				if (letters[i] != null)
				{
					letters[i].setStopColor(255, 160, 0, 0);
					letters[i].setColorStep(0, 0, 0, -8);
				}
			}
		}
		else if(frameCount == 350){
			// Frame 350 ends the opening on its own; a tap in phase 0 reaches showOpening()
			// earlier.
			showOpening();
		}
		else if (116 < frameCount && (frameCount - 116) % 2 == 0)
		{
            // Even frames after 116 fade in one more hidden label: frame 118 gives slot 8 and
            // frame 130 gives slot 14, and later frames fail the bounds check. Frames 240 and 350
            // match the earlier branches first.
            int i = 7 + (frameCount - 116) / 2;
			if (i < letters.length)
			{
                letters[i].setColorFade(255, 160, 0, 0, 255, 160, 0, 255, 0, 0, 0, 10);
				letters[i].setVisible(true);
			}
		}

		// Only slots 0..7 get this per-tick step. It stops and pins y to height / 2 once getY() reaches height
		// / 2.
		for(int i = 0; i < 8; i++)
		{
			if (letters[i] == null || letters[i].getSpeedY() == 0)
			{
				continue;
			}
			// The speed grows by 0.2 per tick, so the -3.1 start turns positive after 16 ticks and
			// the label heads back down until this check pins it.
			if (height / 2 <= letters[i].getY())
			{
				letters[i].setY(height / 2);
				letters[i].setSpeedY(0);
			}
			else
				letters[i].setSpeedY(letters[i].getSpeedY() + 0.2);
		}
	}// end of updateLetters()

	/**
	 * Moves the background 1 px right and 0.5 px down per frame, wrapping at the tile size so the
	 * pre-tiled image repeats without a seam.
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
	 * The first run goes to phase 1 until tutorial_opening_done is saved. After that, unless isSpecialOpeningDone()
	 * holds, run counts may show phase 6 or trigger the review request before the menu.
	 */
	private void showOpening()
	{
		if (!game.loadBoolean("tutorial_opening_done", false))
		{
			changeState(HELP_SCENE);
		}
		else
		{
			if (!game.isSpecialOpeningDone())
			{
				int count = game.loadInt("run_count", 0);
				// Runs 40 and 80 open the recommend overlay instead of the menu and mark the
				// special opening done; the return skips any review request in this pass.
				if (helpButton != null && (count == 40 || count == 80))
				{
					changeState(RECOMMEND_SCENE);
					game.setSpecialOpeningDone(true);
					return;
				}
				if (!game.loadBoolean("request_review_done", false))
				{
					// While request_review_done is not saved, review requests fire on run 20 and
					// then on runs 60, 100, 140 and so on.
					if (count == 20 || (count >= 60 && (count - 60) % 40 == 0) )
					{
						ReviewRequest controller = new ReviewRequest();
						controller.request(true);
						game.setSpecialOpeningDone(true);
					}
				}
			}
			changeState(MENU_SCENE);
		}
	}

	private void updateTabs()
	{
		languagePanel.setShown(tabIndex == 0);
		optionPanel.setShown(tabIndex == 1);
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
		donationPanel.refreshBilling();
	}

	public void setScroll(double x, double y)
	{
		scrollX = x;
		scrollY = y;
	}

	@Override
	public void close()
	{
		languagePanel.close();
		optionPanel.close();
		helpPanel.close();
		donationPanel.close();
		super.close();
	}

	@Override
	public boolean onDrag(double dx, double dy)
	{
		// Drags reach the donation panel only in phase 7, while the base scene gets them in every
		// phase.
		if (this.state == DONATION_SCENE)
		{
			donationPanel.onDrag(dx, dy);
		}
		return super.onDrag(dx, dy);
	}

	@Override
	public boolean onPointerPressed(double x, double y, int id)
	{
		// Any tap during the letter opening skips straight to showOpening().
		if (this.state == OPENING_SCENE)
		{
			showOpening();
			return false;
		}
		else if (this.state == HELP_SCENE)
		{
			tutorialScene.press(x, y, id);
			return false;
		}
		else if (this.state == RECOMMEND_SCENE)
		{
			recommendScene.press(x, y, id);
			return false;
		}
		else if (this.state == MENU_SCENE)
		{
			if (startButton.contains(x, y) )
			{
				// A normal start hands TRANSITION_TO_PHASE to the stage scene and clears
				// perfect-challenge mode; setting finished ends this scene.
				game.setPhaseAfterOpening(TRANSITION_TO_PHASE);
				game.setPerfectChallengeMode(false);
				game.playPopSound();
				this.finished = true;
				return true;			
			}
			if (challengeButton.contains(x, y))
			{
				// The challenge start passes phase 1 instead, with perfect-challenge mode on.
				game.setPhaseAfterOpening(1);
				game.setPerfectChallengeMode(true);
				game.playPopSound();
				this.finished = true;
				return true;			
			}
			if (mysteryButton.contains(x, y))
			{
				challengeText = AppEnv.getMessages().get("challenge_condition");
				return true;
			}
			if (settingsButton.contains(x, y))
			{
				changeState(SETTINGS_SCENE);
				return true;
			}	
			if (helpButton.contains(x, y))
			{
				setState(HELP_PANEL_SCENE);
				return true;			
			}
			if (shopButton.contains(x, y))
			{
				setState(DONATION_SCENE);
				return true;
			}
		}
		else if (this.state == SETTINGS_SCENE)
		{
			if (backButton.contains(x, y))
			{
				// A changed language goes through phase 4, which applies it and calls restart().
				// Otherwise commitData() runs and the menu returns.
				if (!languagePanel.getSelectedLang().equals(getLanguage()))
				{
					changeState(RESTART_SCENE);
				}
				else
				{
					AppEnv.getGame().commitData();
					changeState(MENU_SCENE);
				}
				return true;
			}
			if (leftArrow.contains(x, y))
			{
				// Arrow taps wrap tabIndex within 0..tabCount-1; e.g. left from 0 gives -1, which
				// becomes 1 with two tabs. Both arrow paths fall through to updateTabs() and the
				// pop sound, while taps on a tab return before reaching them.
				tabIndex--;
				if (tabIndex == -1)
				{
					tabIndex = tabCount - 1;
				}
			}
			else if (rightArrow.contains(x, y))
			{
				tabIndex++;
				if (tabIndex == tabCount)
				{
					tabIndex = 0;
				}
			}
			else if (tabIndex == 0)
			{
				if (languagePanel.press(x, y, 0))
				{
					return true;
				}
				return false;
			}
			else
			{
				return tabIndex == 1 && optionPanel.press(x, y, 0);
			}
			updateTabs();
			game.playPopSound();
		}
		else if (this.state == HELP_PANEL_SCENE)
		{
			if (backButton.contains(x, y))
			{
				changeState(MENU_SCENE);
				return false;
			}
			// Taps off the back button go to the help panel, and the method returns false either
			// way.
			helpPanel.press(x, y, 0);
			return false;
		}
		else if (this.state == DONATION_SCENE)
		{
			if (backButton.contains(x, y))
			{
				changeState(MENU_SCENE);
			}
			else
			{
				// Donation taps fall through to return false even when the panel handles them.
				donationPanel.press(x, y, 0);
			}
		}
		return false;
	}


	@Override
	protected void buildUi()
	{
		// game must be set first, since perfectMode, the sizes and the image creation below all
		// read it.
		game = (StageScene)AppEnv.getGame();
		perfectMode = game.isAllPerfectCleared();
		word = "Boboanbo Factory";
		letters = new AnimatedLabel[15];
		letterFont = new Font(Font.BOLD, 28);
		tabCount = 2;
		width = game.getBaseDrawWidth();
		height = game.getBaseDrawHeight();

		Image back = new Image("title_back.gif");
		tileWidth = back.getWidth();
		tileHeight = back.getHeight();
		// The background is drawn once into an image a tile larger than the screen in each
		// direction, so drawMenu() can scroll it with a single offset; the loops step one tile at
		// a time from 0.
		titleBack = game.createImage(width + tileWidth, height + tileHeight);
		Graphics g = game.createGraphics(titleBack);
		for(int i = 0; i < width + tileWidth; i += tileWidth)
		{
			for(int j = 0; j < height + tileHeight; j += tileHeight)
			{
				g.drawImage(back, i, j);
			}
		}
		game.disposeGraphics(g, titleBack);

		Messages strings = AppEnv.getMessages();
		startButton = new MenuButton(strings.get("start"));
		challengeButton = new MenuButton(strings.get("start_challenge"));
		mysteryButton = new MenuButton("???");
		// The three top buttons get one shared width, so the challenge and ??? buttons, which swap
		// places, match in size.
		Button.alignWidths(0, startButton, challengeButton, mysteryButton);
		add(startButton);
		add(challengeButton);
		add(mysteryButton);

		settingsButton = new MenuButton(strings.get("settings"));
		helpButton = new MenuButton(strings.get("help"));
		shopButton = new MenuButton(strings.get("shop"));
		backButton = new TextButton(strings.get("back"));
		add(settingsButton);
		add(helpButton);
		add(shopButton);
		add(backButton);

		leftArrow = new ArrowButton(false);
		rightArrow = new ArrowButton(true);
		leftArrow.setVisible(false);
		rightArrow.setVisible(false);
		add(leftArrow);
		add(rightArrow);

		languagePanel = new SettingsScene(true);
		languagePanel.setSaveLoadEnabled(false);
		optionPanel = new OptionScene(true);
		helpPanel = new app.menu.HelpScene();

		int[] productIds =
				{
					ItemIds.ITEM_ID_1, ItemIds.ITEM_ID_2, ItemIds.ITEM_ID_3,
					ItemIds.ITEM_ID_4, ItemIds.ITEM_ID_5, ItemIds.ITEM_ID_6
				};
		boolean[] disabled = new boolean[productIds.length];
		boolean[] fixed = new boolean[productIds.length];
		// Every product is marked disabled and fixed before the donation panel is built around the
		// shared back button.
		for(int i = productIds.length - 1; i >= 0; i--)
		{
			disabled[i] = true;
			fixed[i] = true;
		}
		donationPanel = new PurchaseScene(
				ShopIds.DONATION, productIds, null, null,
				disabled, fixed, backButton, true);
		donationPanel.setTitle(strings.get("donation"));
		donationPanel.setSelectSound("pop");
		// All buttons and panels must exist before setState(), because onStateChanged() sets their
		// visibility and clears the letter array.
		layoutButtons();
		if (resumed)
		{
			// A resumed scene marks the intro as shown, so entering the menu does not start the
			// opening music again.
			introShown = true;
			setState(MENU_SCENE);
		}
		else
		{
			setState(OPENING_SCENE);
		}
	}

	@Override
	protected void paintContent(Graphics g)
	{
		if ( this.state == OPENING_SCENE)
		{
			drawBackground(g);
		}
		else if (this.state == HELP_SCENE || this.state == RECOMMEND_SCENE){
			// Phases 1 and 6 paint the menu, then startButton and settingsButton, then the
			// overlay, which was built with helpButton as its parent.
			drawMenu(g);
			startButton.paint(g);
			settingsButton.paint(g);
			BaseScene helpScene = 
				(this.state == HELP_SCENE)
				? tutorialScene : recommendScene;
			helpScene.paint(g);
		}
		else if (this.state == MENU_SCENE)
		{
			drawMenu(g);
		}
		else if (this.state == SETTINGS_SCENE)
		{
			drawTab(g);
		}
		else if (this.state == RESTART_SCENE)
		{
			paintComponents(g);
		}
		else if (this.state == HELP_PANEL_SCENE)
		{
			helpPanel.paint(g);
		}
		else if (this.state == DONATION_SCENE)
		{
			donationPanel.paint(g);
		}

		// Letters are painted after every phase's content so they stay on top; onStateChanged()
		// empties the array on each phase change, so labels exist only in the phase that fills
		// them.
		for(int i = letters.length - 1; i >= 0; i--)
		{
			if (letters[i] == null)
			{
				continue;
			}
			letters[i].paint(g);
		}
	}

	@Override
	protected void updateFrame()
	{
		if ( this.state == OPENING_SCENE)
		{
			updateLetters();
		}
		else if (this.state == HELP_SCENE)
		{
			tutorialScene.update();
			// Saving and committing tutorial_opening_done stops showOpening() from choosing phase
			// 1 again.
			if (tutorialScene.isFinished())
			{
				game.saveBoolean("tutorial_opening_done", true);
				game.commitData();
				setState(MENU_SCENE);
			}
		}
		else if (this.state == RECOMMEND_SCENE)
		{
			recommendScene.update();
			if (recommendScene.isFinished())
			{
				setState(MENU_SCENE);
			}
		}
		else if (this.state == MENU_SCENE)
		{
			updateScroll();
		}
		else if (this.state == SETTINGS_SCENE)
		{
			if (tabIndex == 0)
			{
				languagePanel.update();
			}
			else if (tabIndex == 1)
			{
				optionPanel.update();
			}
		}
		else if (this.state == RESTART_SCENE)
		{
			// Tick 40 of phase 4 sets the language only if it changed and then calls restart(). The
			// return skips the letter update.
			if(frameCount == 40){
				 String lang = languagePanel.getSelectedLang();
					 if (!lang.equals(getLanguage()))
					 {
						 AppEnv.getGame().changeLang(lang);
					 }
					 AppEnv.getGame().restart();
					 return;
			}
		}
		else if (this.state == HELP_PANEL_SCENE)
		{
			helpPanel.update();
		}
		else if (this.state == DONATION_SCENE)
		{
			donationPanel.update();
		}
		// Runs after the phase logic in every phase except tick 40 of phase 4, which returns
		// first.
		for(int i = letters.length - 1; i >= 0; i--)
		{
			if (letters[i] == null)
			{
				continue;
			}
			letters[i].update();
		}
	}

	@Override
	protected void onStateChanged(int newState)
	{
		// Every phase change clears the ??? text and all letter labels before resetting
		// visibility.
		challengeText = null;
		for(int i = letters.length - 1; i >= 0; i--)
		{
			letters[i] = null;
		}
		startButton.setVisible(newState == MENU_SCENE);
		// The challenge and ??? buttons share one position, and perfectMode picks exactly one of
		// them for the menu.
		challengeButton.setVisible(newState == MENU_SCENE && perfectMode);
		mysteryButton.setVisible(newState == MENU_SCENE && !perfectMode);
		settingsButton.setVisible(newState == MENU_SCENE);
		helpButton.setVisible(newState == MENU_SCENE);
		shopButton.setVisible(newState == MENU_SCENE);
		backButton.setVisible(newState == SETTINGS_SCENE || newState == HELP_PANEL_SCENE
				|| newState == DONATION_SCENE);

		leftArrow.setVisible(newState == SETTINGS_SCENE);
		rightArrow.setVisible(newState == SETTINGS_SCENE);

		languagePanel.setShown(false);
		optionPanel.setShown(false);
		helpPanel.setShown(newState == HELP_PANEL_SCENE);
		donationPanel.setShown(newState == DONATION_SCENE);

		layoutButtons();
		// The pop sound plays on any real change except the opening-to-menu step.
		if (this.state != newState && !(newState == MENU_SCENE && this.state ==OPENING_SCENE) )
		{
			game.playPopSound();
		}
		if (newState == HELP_SCENE)
		{
			// A new overlay is built on each entry, so it starts fresh with the help button as its
			// anchor.
			tutorialScene = new HelpScene(helpButton);
		}
		else if (newState == RECOMMEND_SCENE)
		{
			recommendScene = new RecommendScene(helpButton);
		}
		else if (newState == MENU_SCENE){
			// introShown limits the looping opening music to the first menu entry of this
			// instance.
			if (!introShown)
			{
				introShown = true;
				AppEnv.getBgmPlayer().play("opening", true);
			}
		}
		else if (newState == SETTINGS_SCENE)
		{
			// Entering settings shows the current tab's panel and resets both arrows' alpha.
			updateTabs();
			leftArrow.resetAlpha();
			rightArrow.resetAlpha();
		}
	}

	@Override
	protected void arrangeComponents()
	{
		width = game.getBaseDrawWidth();
		height = game.getBaseDrawHeight();

		startButton.setCenter(width / 2, height / 2);
		// The challenge slot sits 80 below the centred start button; the settings/help/shop row
		// sits 80 above the bottom edge, and the back button 60 above it.
		challengeButton.setCenter(width / 2, startButton.getCenterY() + 80);
		// The ??? button takes the challenge button's position. onStateChanged() never shows both.
		mysteryButton.setCenter(challengeButton.getCenterX(), challengeButton.getCenterY());

		ButtonLayout.arrangeRow(width / 2, height - 80, 20, settingsButton, helpButton, shopButton);
		backButton.setCenter(width / 2, height - 60);
		leftArrow.setCenter(30, height / 2);
		rightArrow.setCenter(width - 30, height / 2);
		languagePanel.layoutButtons();
		optionPanel.layoutButtons();
		helpPanel.layoutButtons();
		donationPanel.layoutButtons();
	}


}
