/*
 * Shows a paged grid of numbered stage buttons over a tiled, slowly scrolling background and
 * records how the scene was left. buildUi reads the stage count, clear flags and the saved page
 * from the StageScene applet, builds the buttons and arrows, and calls refreshPage so only the
 * current page's buttons are visible. updateFrame advances the background offset each frame, and
 * paintContent draws the background shifted by that offset under the title. onPointerPressed
 * handles the back button, the page arrows and the stage buttons, and getResult then reports 0 for
 * back and 1 for a chosen stage.
 */
package app.scene;

import game.swipewipe.stage.StageScene;

import app.menu.ArrowButton;
import app.menu.BaseScene;

import jp.ne.sk_mine.util.andr_applet.AppletContext;
import jp.ne.sk_mine.util.andr_applet.Color;
import jp.ne.sk_mine.util.andr_applet.Font;
import jp.ne.sk_mine.util.andr_applet.Graphics;
import jp.ne.sk_mine.util.andr_applet.Image;
import jp.ne.sk_mine.util.andr_applet.MathUtil;
import jp.ne.sk_mine.util.andr_applet.NumberUtil;
import jp.ne.sk_mine.util.andr_applet.Messages;

public class StageSelectScene extends BaseScene
{
	private final static int LINE_COUNT = 3;
	/**
	 * 18 buttons per page, in 3 columns by 6 rows; arrangeComponents derives the row count as
	 * COUNT_PER_PAGE / LINE_COUNT.
	 */
	private final static int COUNT_PER_PAGE = LINE_COUNT * 6;
	
	//背景画像
	private Image background;
	/**
	 * Background scroll offset, kept within [0, tile size) by updateFrame.
	 */
	private double offsetX, offsetY;
	private int tileWidth, tileHeight;

	private int pageCount;
	private int page;

	private boolean hasHint;

	private MarkedMenuButton[] stageButtons;
	private MenuButton backButton;
	private ArrowButton prevButton, nextButton;

	private StageScene game;

	public double getOffsetX() {
		return offsetX;
	}

	public double getOffsetY() {
		return offsetY;
	}

	/**
	 * 0 after the back button, 1 after a stage is chosen; buildUi resets it to 1.
	 */
	private int exitFlag;

	public int getResult() { return exitFlag; }

	public StageSelectScene()
	{
		setup();
	}

	public void setOffset(double offsetX, double offsetY)
	{
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	@Override
	protected void buildUi()
	{
		// ゲームの参照を取得
		game = (StageScene)AppletContext.getApplet();

		// 戻り値初期化
		exitFlag = 1;

		width = game.getBaseDrawWidth();
		height = game.getBaseDrawHeight();

		page = game.loadInt("stage_select_page", 0);
		// Rounds up: 40 stages give 39 / 18 + 1 = 3 pages, and 18 stages give 17 / 18 + 1 = 1
		// page.
		pageCount = (game.getMaxStage() - 1) / COUNT_PER_PAGE + 1;

		hasHint = game.isAllPerfectCleared();

		// 背景を作成する（画像タイル）
		Image tile = new Image("title_back.gif");
		tileWidth = tile.getWidth();
		tileHeight = tile.getHeight();
		// One tile larger in each direction, so drawing it shifted left and up by up to one tile
		// still covers the whole screen.
		background = game.createImage(width + tileWidth, height + tileHeight);

		Graphics g = game.createGraphics(background);
		// Fills the oversized background with copies of the tile, starting at the top-left corner.
		for (int x = 0; x < width + tileWidth; x += tileWidth)
		{
			for (int y = 0; y < height + tileHeight; y += tileHeight)
			{
				g.drawImage(tile, x, y);
			}
		}
		game.disposeGraphics(g, background);

		// ステージボタンを作成
		final int btnW = 70;
		stageButtons = new MarkedMenuButton[game.getMaxStage()];
		
		boolean[] cleareds = game.getCleareds();
		boolean[] perfectCleareds = game.getPerfectCleareds();
		Font buttonFont = new Font(Font.DEFAULT, 18);
		for (int i = 0; i < stageButtons.length; i++) {
			// ボタン作成
			stageButtons[i] = new MarkedMenuButton("" + (i + 1), buttonFont);
			// The label is one-based, but the tag holds the zero-based index that onPointerPressed passes
			// to setStage.
			stageButtons[i].setTag("" + i);
			stageButtons[i].setWidth(btnW);

			// The clear arrays are indexed by zero-based stage and must hold at least getMaxStage
			// entries.
			stageButtons[i].setBottomMark(perfectCleareds[i]);
			stageButtons[i].setTopMark(cleareds[i]);

			add(stageButtons[i]);
		}

		// ページ切り替え用ボタンを作成
		prevButton = new ArrowButton(false);
		nextButton = new ArrowButton(true);

		prevButton.setColor(Color.ACCENT);
		nextButton.setColor(Color.ACCENT);

		// The arrows appear only when there is more than one page.
		prevButton.setVisible(1 < pageCount);
		nextButton.setVisible(1 < pageCount);

		add(prevButton);
		add(nextButton);

		// 戻るボタン
		Messages resourceMgr = AppletContext.getStrings();
		backButton = new MenuButton(resourceMgr.get("back"));
		backButton.setVisible(true);
		add(backButton);

		layoutButtons();

		refreshPage();
	}

	private void refreshPage() {
		for (int i = stageButtons.length - 1; 0 <= i; i--) {
			// Shows button i only when it falls on the current page, e.g. page 1 shows indices 18
			// to 35.
			stageButtons[i].setVisible(page * COUNT_PER_PAGE <= i && i < (page + 1) * COUNT_PER_PAGE);
		}

		// Persisting the page makes the next buildUi reopen the scene on the same page.
		game.saveInt("stage_select_page", page);
		game.commitData();
	}

	@Override
	protected void paintContent(Graphics g)
	{
		// 背景を描画
		g.drawImage(background, MathUtil.toInt(offsetX - tileWidth), MathUtil.toInt(offsetY - tileHeight));

		// タイトル文字を描画
		g.setColor(Color.TEXT);
		Font tf = new Font(Font.DEFAULT, 40);
		g.setFont(tf);
		Messages msgMgr = AppletContext.getMessages();
		String msg = msgMgr.get("stage_select");
		g.drawBorderedString(msg, width / 2, 50, Color.TEXT, Color.TEXT_BORDER);

		if (hasHint) {
			// Places the star 30 px left of the centered title's left edge.
			game.drawStar(g, width / 2 - g.stringWidth(msg) / 2 - 30, 55, true, 1.5, Color.TEXT);
		}
	}

	@Override
	protected void updateFrame()
	{
		// 背景が動くようにオフセットを変化させる
		offsetX += 1.0;
		// Resets to 0 rather than subtracting the tile size, dropping any overshoot.
		if (tileWidth <= offsetX) offsetX = 0.0;
		offsetY += 0.5;
		if (tileHeight <= offsetY) offsetY = 0.0;
	}

	@Override
	protected void arrangeComponents()
	{
		width = game.getBaseDrawWidth();
		height = game.getBaseDrawHeight();

		// Six rows share three fifths of the height, and the width is split into four column slots
		// so three columns fit with margins.
		int lineH = (height * 3 / 5) / (COUNT_PER_PAGE / LINE_COUNT);
		int lineW = (width) / (LINE_COUNT + 1);

		for (int i = 0; i < stageButtons.length; i++) {
			// Column offset is -1, 0 or 1 slots from center; the row uses the index within its
			// page minus 3, so every page puts its buttons in the same 18 slots.
			int x = (width / 2) + ((i % LINE_COUNT) - (LINE_COUNT / 2)) * lineW;
			int y = (height / 2) + ((i % COUNT_PER_PAGE) / LINE_COUNT - 3) * lineH;
			stageButtons[i].setLocation(x, y);
		}

		prevButton.setLocation(30, height / 2);
		nextButton.setLocation(width - 30, height / 2);

		backButton.setLocation(width / 2, height - 80);
	}

	@Override
	public boolean onPointerPressed(double x, double y, int id)
	{
		if (backButton.contains(x, y)) {
			exitFlag = 0;
			finished = true;
			game.playPopSound();
		} else if (prevButton.contains(x, y)) {
			// Page arrows wrap: going back from page 0 lands on the last page, and going forward
			// past the last lands on page 0.
			page--;
			if (page < 0) {
				page = pageCount - 1;
			}
			refreshPage();
			game.playPopSound();
		} else if (nextButton.contains(x, y)) {
			page++;
			if (pageCount <= page) {
				page = 0;
			}
			refreshPage();
			game.playPopSound();
		} else {
			// ステージボタンが押されたか調べる
			for (int i = stageButtons.length - 1; 0 <= i; i--) {
				if (stageButtons[i].contains(x, y)) {
					// Reads the stage number back from the tag rather than from the loop index.
					game.setStage(NumberUtil.parseInt(stageButtons[i].getTag()));
					exitFlag = 1;
					finished = true;
					game.playPopSound();

					return true;
				}
			}

			// Reports that nothing in this scene took the press.
			return false;
		}

		return true;
	}
}
