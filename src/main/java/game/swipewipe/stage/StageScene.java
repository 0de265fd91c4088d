/*
 * Runs the sorting game: items fall from a top pipe down a central band, and the player drags or
 * flicks each one toward the left or right side pipe, and each side pipe stands for one of the
 * stage's shuffled categories. The base class's phase number drives the flow. onPhaseChanged
 * builds a stage from stages.json when phase 1 begins, updatePlaying spawns items and decides
 * between clear and fail, and the draw and button methods read the same score, item counters and
 * phase. The touch handlers share mDraggingItem and the current and previous touch points, so that
 * a release or a drag out of the band throws the item. Cleared and perfect-cleared flags are saved
 * as comma-separated 0/1 strings, and challenge mode chains random stages while adding their
 * scores into a saved record.
 */
package game.swipewipe.stage;

import app.menu.BaseScene;
import app.scene.GameScene;
import app.scene.MenuButton;
import app.scene.StageSelectScene;
import app.sprite.AnswerSprite;
import app.sprite.BorderedIconSprite;
import app.sprite.ColorBlockSprite;
import app.sprite.ImageSprite;
import app.sprite.Particle;

import android.app.Activity;
import android.content.res.Resources;

import jp.ne.sk_mine.android.game.swipe_and_wipe.MainActivity;
import jp.ne.sk_mine.util.andr_applet.Button;
import jp.ne.sk_mine.util.andr_applet.ButtonLayout;
import jp.ne.sk_mine.util.andr_applet.Color;
import jp.ne.sk_mine.util.andr_applet.GameColor;
import jp.ne.sk_mine.util.andr_applet.GameFont;
import jp.ne.sk_mine.util.andr_applet.GameImage;
import jp.ne.sk_mine.util.andr_applet.Randomizer;
import jp.ne.sk_mine.util.andr_applet.Globals;
import jp.ne.sk_mine.util.andr_applet.Graphics;
import jp.ne.sk_mine.util.andr_applet.MathUtil;
import jp.ne.sk_mine.util.andr_applet.Messages;
import jp.ne.sk_mine.util.andr_applet.NumberUtil;
import jp.ne.sk_mine.util.andr_applet.SimpleList;
import jp.ne.sk_mine.util.andr_applet.TextBuilder;
import jp.ne.sk_mine.util.andr_applet.game.GameBase;
import jp.ne.sk_mine.util.andr_applet.game.GameObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class StageScene extends GameBase
{
  /**
   * Horizontal inset in pixels: the left pipe starts this far from the left edge, and the right
   * pipe ends this far from the right edge.
   */
  private static final int PIPE_MARGIN = 5;
  /**
   * Vertical room for each end pipe. The top pipe is centred half this below the header, the side
   * pipes start a full gap below it, and their height loses two gaps.
   */
  private static final int PIPE_GAP = 80;

  /**
   * Created each time phase 0 is entered; its scroll is passed to the stage-select scene, and
   * onStop releases it.
   */
  private GameScene mTitleScene;
  /**
   * Set to 80 in init; drawHeader and the layout in onPhaseChanged both measure from it.
   */
  private int headerHeight;
  /**
   * Correct sorts in the current stage, raised through addScore. In challenge mode it is moved
   * into mChallengeScore and zeroed when a stage clears.
   */
  private int score;
  /**
   * With mPipeBottomY, this bounds the band where items move and are dragged; onPhaseChanged sets
   * both from the end pipe sprites.
   */
  private int mPipeTopY;
  private int mPipeBottomY;
  /**
   * Spawn interval in frames. An item appears when frameCount % mItemFrequency == mItemFrequency -
   * 1, so a value of 60 spawns on frames 59, 119, 179 and so on.
   */
  private int mItemFrequency;
  /**
   * Items the stage spawns in all; it is the denominator of the percentage and the target for a
   * perfect clear.
   */
  private int mTotalItems;
  /**
   * Counts down by one per spawn, and the stage can only end once it reaches zero.
   */
  private int mRemainingItems;
  /**
   * Read from the stage's rotate_type (0 when absent) and handed to every spawned AnswerSprite.
   */
  private int mRotateType;
  private double mItemSpeedY;
  private SimpleList mCategoryIcons; // List<BorderedIconSprite> (start menu)
  private ImageSprite mPipeTop;
  private ImageSprite mPipeBottom;
  private ColorBlockSprite mLeftPipe;
  private ColorBlockSprite mRightPipe;
  private String mLang;
  /**
   * mTouchX/Y hold the latest drag point and mPrevTouchX/Y the one before it. Their difference is
   * the flick vector that throwItem turns into a launch velocity.
   */
  private double mTouchX;
  private double mTouchY;
  private double mPrevTouchX;
  private double mPrevTouchY;
  /**
   * The item under the finger, or null. It is cleared when the item is thrown, cancelled or
   * released.
   */
  private AnswerSprite mDraggingItem;
  /**
   * Written by requestPhase and consumed once by processPendingPhase, which resets it to 0.
   */
  private int mPendingPhase; // 0: none, 1: new game, 2: reset, 3: to stage select
  /** 課題モード（パーフェクトモード）フラグ */
  private boolean mPerfectChallenge;
  /** 課題モードの累計スコア */
  private int mChallengeScore;
  /** 課題モードで挑戦したステージ数 */
  private int mRetryCount;
  /** 課題モードクリア後のタイマー */
  private int mChallengeTimer;
  /** 課題モードで新記録が出たかどうか */
  private boolean mNewRecord;
  /**
   * Created when phase 3 begins, stepped by setupEndButtons and drawn by drawStageClear, so both
   * need phase 3 to have started first.
   */
  private Particle[] mParticles;
  /**
   * Row 0 holds the x offsets and row 1 the y offsets of ten vertices around a centre; drawStar
   * adds the centre to them.
   */
  private int[][] mStarOffsets; // 星形の頂点オフセット
  private StageSelectScene mStageSelectScene;
  public static long mStartTime;

  private boolean[] mCleared; // list of cleared stage
  private boolean[] mPerfectCleared; // list of perfectly cleared stage
  private SimpleList mCategoryItemGroups; // List<List<GameImage>>
  /**
   * Stage indices still available for random picks. onPhaseChanged refills it with every index
   * when it is empty, and loadSelectedStage removes whatever it picks.
   */
  private SimpleList mStagePool; // List<Integer>
  /**
   * Category icons drawn above the side pipes during play, rebuilt for each stage.
   */
  private SimpleList mCategoryRows; // List<BorderedIconSprite>
  /**
   * Each pause-menu button shares a listener instance with its full-size counterpart. Next,
   * random-next and share get no listener; onTap handles them directly.
   */
  private MenuButton mRetryButton;
  private MenuButton mPauseRetryButton;
  private MenuButton mNextButton;
  private MenuButton mRandomNextButton;
  private MenuButton mStageSelectButton;
  private MenuButton mPauseStageSelectButton;
  private MenuButton mTitleButton;
  private MenuButton mPauseTitleButton;
  private MenuButton mShareButton;

  /**
   * Works on a 500×800 base drawing area at 60 frames per second, and turns on the pause button,
   * fades and blur for the menus.
   */
  public StageScene(Activity activity)
  {
    super(activity, 500, 800);
    setRunFps(60);
    setButtonMouseOverEnabled(true);
    setShowFocusLost(false); // フォーカスロスト表示を無効化
    setSupportedLangs(new String[] { "ja", "en", "es", "ko", "pt", "ru", "tr", "zh", "zh_TW" });
    setUsePauseButton(true);
    setUseResetOnPausingButton(false);
    Button.setDefaultSoundEnabled(true);
    BaseScene.setFadeEnabled(true);
    BaseScene.setBlurEnabled(true);
  }

  /**
   * Parses the saved flags, where "1,0,1" means stages 0 and 2 are set; entries the string does
   * not cover stay false. mCleared is parsed only when it is null, while mPerfectCleared is
   * rebuilt on every call, which is why resetData nulls both before calling it.
   */
  private void loadProgress()
  {
    if (mCleared == null)
    {
      // Sized by MAX_STAGE, which init sets from the stage count in stages.json.
      mCleared = new boolean[MAX_STAGE];
      String clearedStr = loadString("cleared", null);
      if (clearedStr != null)
      {
        String[] split = clearedStr.split(",");
        for (int i = 0; i < split.length; i++)
        {
          mCleared[i] = split[i].equals("1");
        }
      }
    }
    mPerfectCleared = new boolean[MAX_STAGE];
    String perfectClearedStr = loadString("p_cleared", null);
    if (perfectClearedStr != null)
    {
      String[] split = perfectClearedStr.split(",");
      for (int i = 0; i < split.length; i++)
      {
        mPerfectCleared[i] = split[i].equals("1");
      }
    }
  }

  /**
   * Draws the stage label on the left, then right-aligns the remaining-items text against the
   * right edge and places the score to the left of that, so each x comes from the width of the
   * text beside it.
   */
  private void drawHeader(Graphics g)
  {
    g.setFont(new GameFont(GameFont.BOLD, 18));
    int winWidth = getBaseDrawWidth();
    int headerCx = 60;
    // Vertically centres the text in the header: half the header height plus half of (ascent −
    // descent). With a header of 80, that is 40 plus about half the glyph height.
    int headerCy = headerHeight / 2 + ((g.getFontAscent() - g.getFontDescent()) / 2);

    // Challenge mode shows the running stage counter (#1, #2 and so on) instead of a stage number.
    if (mPerfectChallenge)
    {
      // paint challenge mode header
      String stageName = "#" + mRetryCount;
      g.drawBorderedString(stageName, headerCx, headerCy, GameColor.WHITE, GameColor.BLACK, 3);
    }
    else
    {
      // paint stage name
      String stageName = Globals.getCommonMessages().get("stage").replace("$n", (stageIndex + 1) + "");
      g.drawBorderedString(stageName, headerCx, headerCy, GameColor.WHITE, GameColor.BLACK, 3);
      // show star mark if cleared
      if (mCleared != null && (mCleared[stageIndex] || mPerfectCleared[stageIndex]))
      {
        int stageWidth = g.stringWidth(stageName);
        drawStar(g, stageWidth + 80, headerCy - 8, mPerfectCleared[stageIndex], 1.0, GameColor.YELLOW);
      }
    }

    // paint remaining items
    String remainText = messages.get("remain").replace("$n", mRemainingItems + "") + " / " + mTotalItems;
    // Right-aligned with a 10 px margin; the score text is then placed 20 px to the left of this
    // x.
    int remainX = winWidth - 10 - g.stringWidth(remainText);
    g.drawBorderedString(remainText, remainX, headerCy, GameColor.WHITE, GameColor.BLACK, 3);

    // paint score
    int shownScore = score;
    if (mPerfectChallenge)
    {
      // In challenge mode the header shows earlier stages' total plus the current stage score.
      shownScore += mChallengeScore;
    }
    String scoreText = messages.get("score").replace("$n", shownScore + "");
    int scoreX = remainX - 20 - g.stringWidth(scoreText);
    g.drawBorderedString(scoreText, scoreX, headerCy, GameColor.WHITE, GameColor.BLACK, 3);
  }

  // パイプの双方向通行エリアにY座標をクランプ
  private void clampDragY(AnswerSprite item, double x, double y)
  {
    int halfH = item.getHeight() / 2;
    double clampedY = y;
    if (clampedY < mPipeTopY + halfH + 1)
    {
      clampedY = mPipeTopY + halfH + 1;
    }
    else if (mPipeBottomY - halfH - 1 < clampedY)
    {
      clampedY = mPipeBottomY - halfH - 1;
    }
    item.setXY(x, clampedY);
  }

  /**
   * Takes a random index out of mStagePool so repeated calls do not pick the same stage until the
   * pool is refilled. An empty pool falls back to stage 0.
   */
  private void loadSelectedStage()
  {
    if (mStagePool.size() == 0)
    {
      stageIndex = 0;
    }
    else
    {
      stageIndex = (Integer) mStagePool.removeAt(Globals.getRandom().nextInt(mStagePool.size()));
    }
  }

  /**
   * The launch speed is the length of the last touch movement times 0.2, with a floor of 10. A
   * move of (30, 40) gives 50 × 0.2 = 10, and a move of (100, 0) gives 20. The direction follows
   * that movement, while destPipe is set as the target no matter which way it points.
   */
  private void throwItem(AnswerSprite item, ColorBlockSprite destPipe)
  {
    double dx = mTouchX - mPrevTouchX;
    double dy = mTouchY - mPrevTouchY;
    double speed = MathUtil.sqrt(dx * dx + dy * dy) * 0.2; // 調整パラメータ
    if (speed < 10)
    {
      speed = 10;
    }
    double angle = MathUtil.atan2(dy, dx);
    item.setTarget(destPipe);
    item.launch(MathUtil.cos(angle) * speed, speed * MathUtil.sin(angle));
  }

  @Override
  protected void loadResources()
  {
    // Registers the effect sounds and background tracks under the keys that playSound and the
    // music player use later, then reads each preload string once and discards the result.
    super.loadResources();
    // 画像フォルダ指定
    GameImage.setBaseDir("jp/ne/sk_mine/game/swipe_and_wipe/res/image/");

    String[] soundKeys = { "pop", "correct", "miss" };
    int[] soundIds = { SoundRes.pop, SoundRes.correct, SoundRes.miss };
    for (int i = 0; i < soundKeys.length; i++)
    {
      getSoundPlayer().load(soundKeys[i], soundIds[i]);
    }

    String[] bgmKeys = { "stage", "clear", "gameover", "opening" };
    int[] bgmIds = { SoundRes.stage, SoundRes.clear, SoundRes.gameover, SoundRes.opening };
    for (int i = 0; i < bgmKeys.length; i++)
    {
      getBgmPlayer().load(bgmKeys[i], bgmIds[i]);
    }
    // 文字列リソースをプリロード
    int[] codes = { StringRes.preloadText01,
        StringRes.preloadText17,
        StringRes.preloadText03,
        StringRes.preloadText05,
        StringRes.preloadText16,
        StringRes.preloadText06,
        StringRes.preloadText18,
        StringRes.preloadText10,
        StringRes.preloadText11,
        StringRes.preloadText19,
        StringRes.preloadText02,
        StringRes.preloadText15,
        StringRes.preloadText08,
        StringRes.preloadText04,
        StringRes.preloadText07,
        StringRes.preloadText09,
        StringRes.preloadText14,
        StringRes.preloadText12,
        StringRes.preloadText13,
        StringRes.preloadText20,
        StringRes.preloadText21
    };
    Resources res = activity.getResources();
    // Walks the codes from last to first; getString is called only for its side effect and its
    // value is dropped.
    for (int i = codes.length - 1; 0 <= i; i--)
    {
      res.getString(codes[i]);
    }
  }

  /**
   * Does nothing when the language has not changed. Otherwise it rebuilds every button so the
   * labels use the new messages.
   */
  @Override
  public void changeLang(String lang)
  {
    if (lang.equals(mLang))
    {
      return;
    }
    mLang = lang;

    super.changeLang(lang);

    // reload messages for the new language
    messages = Globals.getMessages();

    // A non-null mRetryButton means an earlier call already created the buttons, so the old
    // instances come off both the button list and the pause menu before the new ones are added.
    // The first call skips this.
    if (mRetryButton != null)
    {
      // already created, clear old buttons
      removeButton(mRetryButton);
      removeButton(mNextButton);
      removeButton(mRandomNextButton);
      removeButton(mStageSelectButton);
      removeButton(mPauseRetryButton);
      removeButton(mPauseStageSelectButton);
      removeButton(mTitleButton);
      removeButton(mPauseTitleButton);
      removeButton(mShareButton);

      removePauseMenuButton(mPauseRetryButton);
      removePauseMenuButton(mPauseStageSelectButton);
      removePauseMenuButton(mPauseTitleButton);
    }
    Messages commonMessages = Globals.getCommonMessages();
    GameFont smallFont = new GameFont(12);
    {
      RetryListener listener = new RetryListener();
      mRetryButton = new MenuButton(commonMessages.get("retry"));
      mRetryButton.setListener(listener);
      mPauseRetryButton = new MenuButton(commonMessages.get("retry"), smallFont);
      mPauseRetryButton.setListener(listener);
    }
    mNextButton = new MenuButton(commonMessages.get("next"));
    mRandomNextButton = new MenuButton(messages.get("random_next"));
    {
      StageSelectListener listener = new StageSelectListener();
      mStageSelectButton = new MenuButton(messages.get("stage_select"));
      mStageSelectButton.setListener(listener);
      mPauseStageSelectButton = new MenuButton(messages.get("stage_select"), smallFont);
      mPauseStageSelectButton.setListener(listener);
    }
    {
      TitleListener listener = new TitleListener();
      mTitleButton = new MenuButton(commonMessages.get("to_title"));
      mTitleButton.setListener(listener);
      mPauseTitleButton = new MenuButton(commonMessages.get("to_title"), smallFont);
      mPauseTitleButton.setListener(listener);
    }
    mShareButton = new MenuButton(commonMessages.get("share"));
    addButton(mRetryButton);
    addButton(mNextButton);
    addButton(mRandomNextButton);
    addButton(mStageSelectButton);
    addButton(mPauseRetryButton);
    addButton(mPauseStageSelectButton);
    addButton(mTitleButton);
    addButton(mPauseTitleButton);
    addButton(mShareButton);

    addPauseMenuButton(mPauseRetryButton);
    addPauseMenuButton(mPauseStageSelectButton);
    addPauseMenuButton(mPauseTitleButton);
    // Called after all buttons are re-added, so the layout sees the complete new set.
    refreshButtons();
  }

  /**
   * Draws particles, then a banner at y = 300, then either the challenge record line or the
   * stage's score and percentage below it.
   */
  @Override
  protected void drawStageClear(Graphics g)
  {
    for (int i = mParticles.length - 1; 0 <= i; i--)
    {
      mParticles[i].draw(g);
    }

    // ステージクリアメッセージ
    int winWidth = getBaseDrawWidth();
    g.setFont(new GameFont(GameFont.BOLD, 28));

    String message;
    if (mPerfectChallenge)
    {
      message = messages.get("total_score");
      message += " " + messages.get("score").replace("$n", "" + mChallengeScore);
    }
    else
    {
      // Perfect only when every spawned item was scored, so 30 of 30 is perfect and 29 of 30 is a
      // plain clear.
      message = messages.get(score == mTotalItems ? "perfect_clear" : "stage_clear");
    }
    int cx = winWidth / 2;
    int width = g.stringWidth(message) + 40;
    int height = g.getFontHeight() + 20;
    g.setColor(new GameColor(255, 200, 0));
    g.fillRoundRect(cx - width / 2, 300 - height / 2, width, height, 20, 20);
    g.drawMiddleBorderedString(message, cx, 300, GameColor.WHITE, GameColor.YELLOW.darker(), 2);

    g.setFont(new GameFont(24));
    String scoreText;
    int messageY = 350 + height / 2;
    if (mPerfectChallenge)
    {
      messageY += 10;
      if (!mNewRecord)
      {
        int record = loadInt("perfect_challenge_score", 0);
        scoreText = messages.get("score").replace("$n", record + "");
        g.setColor(GameColor.BLACK);
        g.drawCenteredString(messages.get("highest_record") + " " + scoreText, cx, messageY);
        // Without a new record, only the stored best is shown, and the method ends here.
        return;
      }
      else
      {
        // abs(sin) times −20 keeps the offset between −20 and 0, so "new record" bobs up to 20 px
        // above its line. The abs makes it repeat about every 63 frames (π / 0.05).
        int vy = NumberUtil.toInt(MathUtil.abs(MathUtil.sin(frameCount * 0.05)) * -20.0);
        scoreText = messages.get("new_record");
        messageY += vy;
        g.setFont(new GameFont(GameFont.BOLD, 40));
        g.drawCenteredBorderedString(scoreText, cx, messageY, GameColor.YELLOW, GameColor.BLACK, 3);
      }
    }
    else
    {
      // The percentage is score × 100 / total; for example, 24 of 30 gives 80%.
      scoreText = messages.get("score").replace("$n", score + "") + " / " + mTotalItems + " = " + NumberUtil.toInt(score * 100.0 / mTotalItems) + "%";

      g.drawCenteredBorderedString(scoreText, cx, messageY, GameColor.WHITE, GameColor.BLACK, 3);
    }
  }

  /**
   * Dims the whole screen, draws the rule lines, then draws two 200 px panels, each with its
   * category icon above and its item images inside in two columns.
   */
  @Override
  protected void drawStartMenu(Graphics g)
  {
    drawHeader(g);

    int winWidth = getBaseDrawWidth();
    int winHeight = getBaseDrawHeight();

    g.setColor(new GameColor(0, 0, 0, 180));
    g.fillRect(0, 0, winWidth + 1, winHeight + 1);

    int ruleH = winHeight / 3;
    // With a 500 px width, leftX is 125 − 100 = 25 and rightX is 375 − 100 = 275, centring the
    // panels on the quarter points.
    int leftX = winWidth / 4 - 200 / 2;
    int rightX = winWidth * 3 / 4 - 200 / 2;
    int ruleY = winHeight / 2 - ruleH / 2;

    g.setFont(new GameFont(16));
    String catLabel = messages.get("category");
    for (int i = 0; i < 2; i++)
    {
      int catX = (i == 0) ? leftX : rightX;

      // Reads exactly the first two entries of mCategoryIcons and mCategoryItemGroups, which
      // onPhaseChanged fills in shuffled order for the stage.
      BorderedIconSprite icon = (BorderedIconSprite) mCategoryIcons.get(i);
      icon.setXY(catX + 100, ruleY + 16 + 10);
      icon.draw(g);
      g.drawCenteredOutlineString(catLabel, icon.getX(), icon.getY() - icon.getHeight() / 2 - 18, GameColor.WHITE, GameColor.BLACK);

      g.setColor(new GameColor(255, 235, 160));
      g.fillRoundRect(catX, ruleY + 70, 200, ruleH - 70, 20, 20);

      SimpleList items = (SimpleList) mCategoryItemGroups.get(i);
      int itemSize = ((GameImage) items.get(0)).getWidth();
      int itemHeight = ((GameImage) items.get(0)).getHeight();
      int itemLeftX = catX + 100 - (itemSize + 10) / 2;
      int itemRightX = catX + 100 + (itemSize + 10) / 2;
      for (int j = 0; j < items.size(); j++)
      {
        // Two items per row: j = 3 gives column 1 and row 1, so the image goes right of centre in
        // the second row.
        int col = j % 2;
        int x = col == 0 ? itemLeftX : itemRightX;
        int row = j / 2;
        int y = ruleY + 80 + itemHeight / 2 + row * (itemHeight + 10);
        g.drawImage((GameImage) items.get(j), x, y);
      }
    }

    g.setFont(new GameFont(GameFont.BOLD, 18));
    g.setColor(GameColor.WHITE);
    String[] rules = messages.get("how_to_play").split("\n");
    for (int i = 0; i < rules.length; i++)
    {
      // Lines stack upward, so the last rule sits 80 px above the panels and each earlier line
      // sits 30 px higher.
      g.drawCenteredString(rules[i], winWidth / 2, ruleY - 80 - (rules.length - i - 1) * 30);
    }

    // Blinks the prompt: shown for 90 of every 100 frames.
    if (frameCount % 100 < 90)
    {
      g.drawCenteredString(messages.get("tap_to_start"), winWidth / 2, ruleY + ruleH + 50);
    }
  }

  /**
   * Phases 0 and 1 get no header from here; drawStartMenu draws it itself.
   */
  @Override
  protected void drawOverlay(Graphics g)
  {
    if (phase == 0 || phase == 1)
      return;
    drawHeader(g);
  }

  /**
   * Creates the lists, precomputes the star outline and sets MAX_STAGE from the length of
   * stage_data.
   */
  @Override
  protected void init()
  {
    setAppId("swipe_and_wipe");
    handler = new GameHandler();
    headerHeight = 80;
    mCategoryItemGroups = new SimpleList();
    mCategoryRows = new SimpleList();
    mCategoryIcons = new SimpleList();
    mStagePool = new SimpleList();

    // 星形の頂点座標（外側と内側を交互に配置）
    mStarOffsets = new int[2][10];
    double starAngle = 0.6283185307179586;
    for (int i = 0; i < mStarOffsets[0].length; i++)
    {
      // Even vertices use radius 14 and odd vertices radius 6, so the outline alternates between
      // points and notches.
      double r = i % 2 == 0 ? 14 : 6;
      mStarOffsets[0][i] = NumberUtil.toInt(MathUtil.cos(starAngle) * r);
      mStarOffsets[1][i] = NumberUtil.toInt(r * MathUtil.sin(starAngle));
      starAngle += 0.6283185307179586; // radians
    }
    try
    {
      JSONObject jsonRoot = loadJson("stages.json");
      // Everything sized by MAX_STAGE (the progress arrays, the stage pool and the wrap in onTap)
      // depends on this count.
      setMaxStage(jsonRoot.getJSONArray("stage_data").length());
    }
    catch (Exception e)
    {
      handleException(e);
    }
  }

  /**
   * Spawns items on schedule, throws a dragged item once it leaves the centre column, and ends the
   * stage once everything is gone.
   */
  @Override
  protected void updatePlaying()
  {
    super.updatePlaying();
    // After startChallenge sets the timer to 1, it counts up each frame, and phase 3 follows when
    // it passes 100. Spawning, drag checks and the end test all stop meanwhile.
    if (mPerfectChallenge && 0 < mChallengeTimer)
    {
      mChallengeTimer++;
      if (100 < mChallengeTimer)
      {
        setPhase(3);
      }
      return;
    }
    // 出現処理
    if (0 < mRemainingItems)
    {
      // A spawn picks category 0 or 1 at random, then a random image from that category, and
      // starts the item at the centre of the top pipe's lower edge.
      if (frameCount % mItemFrequency == mItemFrequency - 1)
      {
        Randomizer r = Globals.getRandom();
        int catIdx = r.nextInt(2);
        SimpleList items = (SimpleList) mCategoryItemGroups.get(catIdx);
        int itemIdx = r.nextInt(items.size());
        GameImage img = (GameImage) items.get(itemIdx);

        AnswerSprite item = new AnswerSprite(getDrawWidth() / 2, mPipeTopY, mItemSpeedY, img, catIdx, mRotateType);
        item.setBounds(mPipeTopY, mPipeBottomY);
        addActor(item);
        mRemainingItems--;

        playSound("pop");
      }
    }

    // ドラッグ中アイテムのパイプ着地チェック
    if (mDraggingItem != null)
    {
      ColorBlockSprite destPipe = null;
      int centerX = getDrawWidth() / 2;
      int pipeHalfW = mPipeTop.getWidth() / 2;
      if (mDraggingItem.getX() < centerX - pipeHalfW)
      {
        destPipe = mLeftPipe;
      }
      else if (centerX + pipeHalfW < mDraggingItem.getX())
      {
        destPipe = mRightPipe;
      }
      if (destPipe != null)
      {
        throwItem(mDraggingItem, destPipe);
        mDraggingItem = null;
      }
    }

    // 終了判定
    if (100 < frameCount && mRemainingItems == 0 && actorList.size() == 0)
    {
      if (MathUtil.ceil(mTotalItems * 0.8) <= score)
      {
        setPhase(3);
      }
      else
      {
        setPhase(5);
      }
    }
  }

  /**
   * The equality test means the buttons are laid out and shown exactly once, at frame 100.
   */
  @Override
  protected void showButtons()
  {
    if (frameCount == 100)
    {
      int winWidth = getBaseDrawWidth();
      ButtonLayout.arrangeRow(winWidth / 2, 500, 20, mRetryButton, mStageSelectButton);
      ButtonLayout.arrangeRow(winWidth / 2, 560, 20, mShareButton);
      mRetryButton.setVisible(true);
      mStageSelectButton.setVisible(true);
      mShareButton.setVisible(true);
    }
  }

  /**
   * During phase 10, this steps the scene manager; when the scene finishes, it is released, and
   * the phase becomes whatever the stage-select scene reports.
   */
  @Override
  protected void updateTransition()
  {
    // シーン遷移
    if (phase == 10 && sceneManager.isActive())
    {
      sceneManager.update();
      if (sceneManager.isFinished())
      {
        sceneManager.release();
        setPhase(mStageSelectScene.getResult());
      }
    }
  }

  /**
   * Steps the clear particles on every call and lays out the buttons once, at frame 100. In
   * challenge mode, a started timer (the challenge is over) drops the Next button.
   */
  @Override
  protected void setupEndButtons()
  {
    for (int i = mParticles.length - 1; 0 <= i; i--)
    {
      mParticles[i].update();
    }
    if (frameCount == 100)
    {
      int winWidth = getBaseDrawWidth();
      if (mPerfectChallenge)
      {
        if (mChallengeTimer == 0)
        {
          ButtonLayout.arrangeRow(winWidth / 2, 500, 20, mNextButton, mRetryButton, mTitleButton);
          ButtonLayout.arrangeRow(winWidth / 2, 560, 20, mShareButton);
          mNextButton.setVisible(true);
        }
        else
        {
          ButtonLayout.arrangeRow(winWidth / 2, 500, 20, mRetryButton, mTitleButton);
          ButtonLayout.arrangeRow(winWidth / 2, 560, 20, mShareButton);
        }
        mRetryButton.setVisible(true);
        mTitleButton.setVisible(true);
      }
      else
      {
        ButtonLayout.arrangeRow(winWidth / 2, 500, 20, mNextButton, mRetryButton, mTitleButton);
        ButtonLayout.arrangeRow(winWidth / 2, 560, 20, mRandomNextButton);
        ButtonLayout.arrangeRow(winWidth / 2, 620, 20, mStageSelectButton, mShareButton);
        mNextButton.setVisible(true);
        mRandomNextButton.setVisible(true);
        mRetryButton.setVisible(true);
        mTitleButton.setVisible(true);
        mStageSelectButton.setVisible(true);
      }
      mShareButton.setVisible(true);
    }
  }

  /**
   * Applies any phase saved by requestPhase before the title scene is released and the base class
   * stops.
   */
  @Override
  public void onStop()
  {
    processPendingPhase();
    if (mTitleScene != null)
    {
      mTitleScene.release();
    }
    super.onStop();
  }

  public void addScore(int score)
  {
    this.score += score;
  }

  /**
   * Maps 1 to a new game, 2 to a restart and 3 to stage select, then clears the request so it runs
   * only once.
   */
  public void processPendingPhase()
  {
    if (mPendingPhase != 0)
    {
      if (mPendingPhase == 1)
      {
        setNextPhase(1);
      }
      else if (mPendingPhase == 2)
      {
        restartGame();
      }
      else if (mPendingPhase == 3)
      {
        setNextPhase(10);
      }
      mPendingPhase = 0;
    }
  }

  /**
   * True only when every stage is perfect-cleared; with zero stages the loop never runs, and the
   * result is true.
   */
  public boolean isAllPerfectCleared()
  {
    if (mPerfectCleared == null)
    {
      loadProgress();
    }
    for (int i = mPerfectCleared.length - 1; 0 <= i; i--)
    {
      if (mPerfectCleared[i] == false)
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Starts the end-of-challenge countdown only in challenge mode and only once; a non-zero timer
   * is the finished state that updatePlaying and setupEndButtons check.
   */
  public void startChallenge()
  {
    if (mPerfectChallenge && mChallengeTimer == 0)
    {
      mChallengeTimer = 1;
    }
  }

  /**
   * Scaling is done about the star's centre by translating there, scaling and translating back;
   * the matrix is pushed only when the scale differs from 1.0.
   */
  public void drawStar(Graphics g, int cx, int cy, boolean solid, double scale, Color color)
  {
    g.saveState();
    g.setLineWidth(3.0F);
    g.setColor(color);
    if (scale != 1.0)
    {
      g.pushMatrix();
      g.translate(cx, cy);
      g.scale(scale);
      g.translate(-cx, -cy);
    }
    // Adds the centre to each precomputed offset to get absolute vertex positions.
    int[][] pos = new int[2][10];
    for (int i = 0; i < pos[0].length; i++)
    {
      pos[0][i] = mStarOffsets[0][i] + cx;
      pos[1][i] = mStarOffsets[1][i] + cy;
    }
    if (solid)
    {
      g.fillPolygon(pos);
    }
    else
    {
      g.drawPolygon(pos);
    }
    if (scale != 1.0)
    {
      g.popMatrix();
    }
    g.restoreState();
  }

  public void playPopSound()
  {
    playSound("pop");
  }

  /**
   * Nulls both arrays so loadProgress reparses both from storage.
   */
  @Override
  public void resetData()
  {
    super.resetData();
    mCleared = null;
    mPerfectCleared = null;
    loadProgress();
  }

  /**
   * Returns the field itself, so callers see later changes that phase 3 makes to it.
   */
  public boolean[] getCleareds()
  {
    if (mCleared == null)
    {
      loadProgress();
    }
    return mCleared;
  }

  public int getHeaderHeight()
  {
    return headerHeight;
  }

  public boolean[] getPerfectCleareds()
  {
    if (mPerfectCleared == null)
    {
      loadProgress();
    }
    return mPerfectCleared;
  }

  /**
   * Builds the share text: a bracketed app name, then either the challenge total (plus "new
   * record") or the clear, perfect or game-over wording. In the normal branch, $n becomes the
   * 1-based stage number anywhere in the message.
   */
  public String getShareString()
  {
    String message = (isJapanese() ? "【" : "[") + messages.get("app_name") + " - ";
    if (mPerfectChallenge)
    {
      message += messages.get("start_challenge") + " ";
      message += messages.get("total_score");
      message += messages.get("score").replace("$n", mChallengeScore + "");
      if (mNewRecord)
      {
        message += " " + messages.get("new_record");
      }
    }
    else
    {
      if (phase == 3)
      {
        message += messages.get(score == mTotalItems ? "share_perfect_clear" : "share_clear");
      }
      else
      {
        message += messages.get("share_gameover");
      }
      message = message.replace("$n", (stageIndex + 1) + "");
    }
    return message;
  }

  /**
   * Ignored outside phase 2. The current point becomes the previous one before being replaced, and
   * an active drag consumes the event.
   */
  @Override
  protected boolean onTouchMove(double x, double y)
  {
    if (phase != 2)
      return false;
    if (super.onTouchMove(x, y))
    {
      return true;
    }
    mPrevTouchX = mTouchX;
    mPrevTouchY = mTouchY;
    mTouchX = x;
    mTouchY = y;
    if (mDraggingItem != null)
    {
      // タッチ位置がアイテム位置とほぼ同じならドラッグを解除
      {
        double dx = mDraggingItem.getX() - x;
        double dy = mDraggingItem.getY() - y;
        // clampDragY placed the item at the previous touch, so this distance is under 2 px when
        // the finger barely moved and the item was not clamped. The drag is then cancelled, and
        // the item is made inactive.
        if (dx * dx + dy * dy < 4)
        {
          mDraggingItem.setActive(false);
          mDraggingItem = null;
        }
        else
        {
          clampDragY(mDraggingItem, x, y);
        }
      }
      return true;
    }
    return false;
  }

  // 保留したフェーズは processPendingPhase で反映する
  public void requestPhase(int phase)
  {
    getBgmPlayer().stop();
    mPendingPhase = phase;
    ((MainActivity) activity).showInterstitial();
  }

  /**
   * Setting phase before setPhase(0) means onPhaseChanged sees phase 0, not 10, so it builds a
   * fresh title scene and stops the music.
   */
  @Override
  public void resetToTitle()
  {
    super.resetToTitle();
    Globals.getMusicPlayer().stop();
    phase = 0;
    setPhase(0);
  }

  /**
   * Checks, in order: the base class, pause, each end button, a tap to begin in phase 1, and then
   * picking up an item in phase 2. Every tap is reported as handled.
   */
  @Override
  protected boolean onTap(double x, double y, int count)
  {
    if (super.onTap(x, y, count))
    {
      return true;
    }

    if (pauseButton.hitTest(x, y, false, true))
    {
      return true;
    }
    // Retry also restarts the challenge from zero: the total score, the stage counter and the end
    // timer.
    if (mRetryButton.contains(x, y))
    {
      // challengeスコアとリトライ回数をリセット
      mChallengeScore = 0;
      mRetryCount = 0;
      mChallengeTimer = 0;
      mRetryButton.click();
      return true;
    }
    if (mTitleButton.contains(x, y))
    {
      mTitleButton.click();
      return true;
    }
    if (mNextButton.contains(x, y))
    {
      // Challenge mode draws the next stage from the pool; otherwise the index advances and wraps
      // from the last stage to 0.
      if (mPerfectChallenge)
      {
        // チャレンジモードでは残りの候補からランダムにステージを選ぶ
        loadSelectedStage();
      }
      else
      {
        stageIndex++;
        if (stageIndex == MAX_STAGE)
        {
          stageIndex = 0;
        }
      }
      setNextPhase(1);

      return true;
    }
    if (mRandomNextButton.contains(x, y))
    {
      loadSelectedStage();
      setNextPhase(1);
      return true;
    }
    if (mStageSelectButton.contains(x, y))
    {
      mStageSelectButton.click();
      return true;
    }
    // 共有
    if (mShareButton.contains(x, y))
    {
      shareText(getShareString(), "swipeandwipe");
      return true;
    }
    if (phase == 1)
    {
      setNextPhase(2);
      return true;
    }

    if (phase == 2)
    {
      // Walking from the end tests the most recently added actors first, and the first waiting
      // item hit takes the drag.
      for (int i = actorList.size() - 1; 0 <= i; i--)
      { // 1つタッチしたら残りは無視
        GameObject actor = (GameObject) actorList.get(i);
        if (actor instanceof AnswerSprite)
        {
          AnswerSprite item = (AnswerSprite) actor;
          if (item.isWaiting())
          {
            if (item.hitTest(x, y))
            {
              item.setActive(true);
              clampDragY(item, x, y);
              mDraggingItem = item;
              // Previous equals current here, so a release with no movement in between has a zero
              // vector.
              mTouchX = x;
              mPrevTouchX = x;
              mTouchY = y;
              mPrevTouchY = y;
              return true;
            }
          }
        }
      }
    }
    return true;
  }

  /**
   * Throws toward the side the finger moved last. If x equals mPrevTouchX, nothing is thrown and
   * the item is only let go.
   */
  @Override
  protected boolean onTouchRelease(double x, double y, int count)
  {
    super.onTouchRelease(x, y, count);
    if (mDraggingItem != null)
    {
      if (x < mPrevTouchX)
      {
        throwItem(mDraggingItem, mLeftPipe);
      }
      else if (mPrevTouchX < x)
      {
        throwItem(mDraggingItem, mRightPipe);
      }
      mDraggingItem = null;
    }
    return true;
  }

  /**
   * Hides all end buttons on every phase change, then sets up the new phase: the title (0), stage
   * select (10), stage build (1), play music (2), clear bookkeeping (3) or game-over music (5).
   */
  @Override
  protected void onPhaseChanged(int newPhase)
  {
    mNextButton.setVisible(false);
    mRandomNextButton.setVisible(false);
    mStageSelectButton.setVisible(false);
    mRetryButton.setVisible(false);
    mTitleButton.setVisible(false);
    mShareButton.setVisible(false);
    if (newPhase == 0)
    {
      // Coming back from stage select keeps the music and starts the title scene at the
      // stage-select scroll; any other entry stops the music and starts a new title scene.
      if (phase != 10)
      {
        Globals.getMusicPlayer().stop();
        mTitleScene = new GameScene(false);
        sceneManager.setScene(mTitleScene);
      }
      else
      {
        mTitleScene = new GameScene(true);
        mTitleScene.setScroll(mStageSelectScene.getOffsetX(), mStageSelectScene.getOffsetY());
        sceneManager.setScene(mTitleScene);
      }
    }
    else if (newPhase == 10)
    {
      // The opening track starts unless the previous phase was the title, and the new stage-select
      // scene takes over the title scene's scroll when there is one.
      if (phase != 0)
      {
        Globals.getMusicPlayer().play("opening", true);
      }
      mStageSelectScene = new StageSelectScene();
      if (mTitleScene != null)
      {
        mStageSelectScene.setOffset(mTitleScene.getScrollX(), mTitleScene.getScrollY());
      }
      sceneManager.setScene(mStageSelectScene);
    }
    else if (newPhase == 1)
    { // Start new game
      Globals.getMusicPlayer().stop();
      score = 0;
      // Incremented for every new game, including outside challenge mode; the challenge header
      // shows it as the stage counter.
      mRetryCount++;
      mNewRecord = false;
      clearBackgrounds();
      clearActors();
      clearSprites();
      effectList.clear();
      getBgmPlayer().stop();

      // ステージ候補が空なら全ステージで補充する
      if (mStagePool.size() == 0)
      {
        for (int i = MAX_STAGE - 1; 0 <= i; i--)
        {
          mStagePool.add(i);
        }
      }
      // 現在のステージを候補から外す
      if (mStagePool.contains(stageIndex))
      {
        mStagePool.removeElement(stageIndex);
      }
      // In challenge mode the stage is replaced by a random pool pick before its JSON is read.
      if (mPerfectChallenge)
      {
        loadSelectedStage();
      }
      int w = getDrawWidth();
      int h = getDrawHeight();

      mPipeTop = new ImageSprite(w / 2, headerHeight + PIPE_GAP / 2, new GameImage("pipe_top.png"));
      addBackground(mPipeTop);
      mPipeBottom = new ImageSprite(w / 2, h - PIPE_GAP / 2, new GameImage("pipe_bottom.png"));
      addBackground(mPipeBottom);
      // The top pipe's bottom edge: spawning and the drag band both start here; the clamp and the
      // items' move range rely on it.
      mPipeTopY = mPipeTop.getY() + mPipeTop.getHeight() / 2;
      // The bottom limit of the band is the bottom pipe's top edge.
      mPipeBottomY = mPipeBottom.getY() - mPipeBottom.getHeight() / 2;
      int pipeWidth = 130;
      // Height of each side pipe; with an 800 px draw height, that is 800 − 80 − 160 = 560.
      int capacity = h - headerHeight - PIPE_GAP * 2;

      // 左右の仕分け先
      mLeftPipe = new ColorBlockSprite(0, PIPE_MARGIN, headerHeight + PIPE_GAP, pipeWidth, capacity);
      addSprite(mLeftPipe);

      // The right pipe's x is w − 5 − 130, which is 365 on a 500 px width.
      mRightPipe = new ColorBlockSprite(1, w - PIPE_MARGIN - pipeWidth, headerHeight + PIPE_GAP, pipeWidth, capacity);
      addSprite(mRightPipe);
      // Load from JSON
      try
      {
        JSONObject root = loadJson("stages.json");
        JSONObject stage = root.getJSONArray("stage_data").getJSONObject(stageIndex);
        // org.json's isNull is true for a missing key as well as a null value, so absent settings
        // use these defaults: rotate type 0, 30 items, one item every 60 frames and a fall speed
        // of 3.5.
        if (stage.isNull("rotate_type"))
        {
          mRotateType = 0;
        }
        else
        {
          mRotateType = stage.getInt("rotate_type");
        }
        if (stage.isNull("item_total"))
        {
          mTotalItems = 30;
          mRemainingItems = mTotalItems;
        }
        else
        {
          mTotalItems = stage.getInt("item_total");
          mRemainingItems = mTotalItems;
        }
        if (stage.isNull("item_frequency"))
        {
          mItemFrequency = 60;
        }
        else
        {
          mItemFrequency = stage.getInt("item_frequency");
        }
        if (stage.isNull("item_speed_y"))
        {
          mItemSpeedY = 3.5;
        }
        else
        {
          mItemSpeedY = stage.getDouble("item_speed_y");
        }

        // カテゴリの並びをランダム化する
        JSONArray itemsJson = stage.getJSONArray("items");
        int itemCount = itemsJson.length();
        SimpleList values = new SimpleList();
        for (int i = 0; i < itemCount; i++)
        {
          values.add(i);
        }
        // The shuffle decides which category goes left. Index 0 in every list (groups, rows,
        // icons) is the left pipe, which matches catIdx 0 in updatePlaying and the left
        // ColorBlockSprite's id of 0; any later category goes to the right pipe.
        values = MathUtil.shuffle(values);
        mCategoryItemGroups.clear();
        mCategoryRows.clear();
        mCategoryIcons.clear();
        for (int i = 0; i < values.size(); i++)
        {
          int index = (Integer) values.get(i);
          JSONObject cat = itemsJson.getJSONObject(index);
          ColorBlockSprite pipe = i == 0 ? mLeftPipe : mRightPipe;
          int catX = pipe.getX();
          String catImgPath = cat.getString("category_image");
          // The row icon sits at the pipe's x, level with the top pipe; navIcon starts at (0, 0)
          // because drawStartMenu positions it.
          BorderedIconSprite rowIcon = new BorderedIconSprite(catX, headerHeight + PIPE_GAP / 2, new GameImage(catImgPath));
          addSprite(rowIcon);
          mCategoryRows.add(rowIcon);
          BorderedIconSprite navIcon = new BorderedIconSprite(0, 0, new GameImage(catImgPath));
          mCategoryIcons.add(navIcon);
          SimpleList itemArr = new SimpleList();
          mCategoryItemGroups.add(itemArr);
          JSONArray images = cat.getJSONArray("item_images");
          for (int j = 0; j < images.length(); j++)
          {
            String imgPath = images.getString(j);
            itemArr.add(new GameImage(imgPath));
          }
        }
      }
      catch (Exception e)
      {
        handleException(e);
      }
    }
    else if (newPhase == 2)
    { // Stage start
      Globals.getMusicPlayer().stop();
      Globals.getMusicPlayer().play("stage", true);
    }
    else if (newPhase == 3)
    { // Stage Clear
      // Challenge mode adds the stage score to the total, zeroes score so the header does not
      // count it twice, and saves the total only when it beats the stored record.
      if (mPerfectChallenge)
      {
        mChallengeScore += score;
        score = 0;
        int record = loadInt("perfect_challenge_score", 0);
        if (record < mChallengeScore)
        {
          mNewRecord = true;
          saveInt("perfect_challenge_score", mChallengeScore);
          commitData();
        }
      }
      else
      {
        // クリア状況を保存
        if (mCleared == null)
        {
          loadProgress();
        }
        // A perfect clear sets only the perfect flag and a plain clear only the cleared flag, so
        // the header star checks both. The whole array is rewritten, giving a string such as
        // "1,0,0", and saved only when the flag was false before.
        if (score == mTotalItems)
        {
          if (mPerfectCleared[stageIndex] == false)
          {
            mPerfectCleared[stageIndex] = true;
            TextBuilder sb = new TextBuilder();
            for (int i = 0; i < mPerfectCleared.length; i++)
            {
              if (0 != i)
              {
                sb.append(",");
              }
              sb.appendInt(mPerfectCleared[i] ? 1 : 0);
            }
            saveString("p_cleared", sb.toString());
            commitData();
          }
        }
        else
        {
          if (mCleared[stageIndex] == false)
          {
            mCleared[stageIndex] = true;
            TextBuilder sb = new TextBuilder();
            for (int i = 0; i < mCleared.length; i++)
            {
              if (0 != i)
              {
                sb.append(",");
              }
              sb.appendInt(mCleared[i] ? 1 : 0);
            }
            saveString("cleared", sb.toString());
            commitData();
          }
        }
      }
      // The particles are created before the clear track plays; setupEndButtons and drawStageClear
      // use them from then on.
      mParticles = Particle.createBatch(100, getDrawWidth() - 100, 50);
      Globals.getMusicPlayer().stop();
      Globals.getMusicPlayer().playOnce("clear");
    }
    else if (newPhase == 5)
    { // Game over
      Globals.getMusicPlayer().stop();
      Globals.getMusicPlayer().playOnce("gameover");
    }
  }

  /**
   * Resets the challenge counters either way. The stage-select pause button is removed first and
   * re-added only when the mode is off, so challenge mode offers no route to stage select from the
   * pause menu.
   */
  public void setPerfectChallengeMode(boolean mode)
  {
    mPerfectChallenge = mode;
    mChallengeScore = 0;
    mRetryCount = 0;
    mChallengeTimer = 0;
    removePauseMenuButton(mPauseStageSelectButton);
    if (!mode)
    {
      addPauseMenuButton(mPauseStageSelectButton);
    }
  }

  /**
   * Draws a blue version of the clear banner at the same y of 300, with the same score and
   * percentage line: 20 of 30 gives 66% because toInt truncates 66.67.
   */
  @Override
  protected void drawFailScreen(Graphics g)
  {
    int winWidth = getBaseDrawWidth();
    g.setFont(new GameFont(GameFont.BOLD, 28));
    String message = messages.get("fail");
    int cx = winWidth / 2;
    int width = g.stringWidth(message) + 40;
    int height = g.getFontHeight() + 20;
    g.setColor(new GameColor(100, 100, 255));
    g.fillRoundRect(cx - width / 2, 300 - height / 2, width, height, 20, 20);
    g.drawMiddleBorderedString(message, cx, 300, GameColor.WHITE, GameColor.BLUE.darker(), 3);

    g.setFont(new GameFont(24));
    String scoreText = messages.get("score").replace("$n", score + "") + " / " + mTotalItems + " = " + NumberUtil.toInt(score * 100.0 / mTotalItems) + "%";
    g.drawCenteredBorderedString(scoreText, cx, 300 + height / 2 + 50, GameColor.WHITE, GameColor.BLACK, 3);
  }
}
