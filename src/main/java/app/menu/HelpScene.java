/*
 * Shows the help screen: a title, a version line and an error-report explanation painted on black,
 * plus seven text buttons. Each button opens a confirmation dialog before it opens a web page or
 * sends an error report. buildUi creates the buttons and the app id, and layoutButtons places them
 * in two columns. setShown sets visibility by language, and updateFrame keeps the error-report
 * button's enabled state current.
 */
package app.menu;

import jp.ne.sk_mine.util.andr_applet.AppEnv;
import jp.ne.sk_mine.util.andr_applet.Browser;
import jp.ne.sk_mine.util.andr_applet.Button;
import jp.ne.sk_mine.util.andr_applet.Color;
import jp.ne.sk_mine.util.andr_applet.DialogCallback;
import jp.ne.sk_mine.util.andr_applet.Font;
import jp.ne.sk_mine.util.andr_applet.Graphics;
import jp.ne.sk_mine.util.andr_applet.Messages;
import jp.ne.sk_mine.util.andr_applet.game.GameApplet;
import jp.ne.sk_mine.util.andr_applet.game.TextButton;

public class HelpScene extends BaseScene {
  private TextButton materialListButton;
  private TextButton translationButton;
  private TextButton otherGamesButton;
  private TextButton faqButton;
  private TextButton privacyPolicyButton;
  private TextButton supportButton;
  private TextButton errorReportButton;
  /**
   * Set true in buildUi. The translation button can be shown only while this is true and the
   * language is not Japanese.
   */
  private boolean enabled;
  private final Color panelColor = new Color(230, 230, 230);
  /**
   * The game id, with "_" and the series number appended unless the series is 1. For example, id
   * "abc" in series 2 gives "abc_2". It is passed to getTranslationUrl.
   */
  private String appId;

  public HelpScene() {
    setup();
  }

  @Override
  public void setShown(boolean shown_) {
    // When the "lang" message is "ja", the translation and support buttons stay hidden even while
    // the scene is shown.
    boolean isJapanese = AppEnv.getMessages().get("lang").equals("ja");
    materialListButton.setVisible(shown_);
    translationButton.setVisible(shown_ && (enabled && !isJapanese));
    otherGamesButton.setVisible(shown_);
    faqButton.setVisible(shown_);
    privacyPolicyButton.setVisible(shown_);
    supportButton.setVisible(shown_ && !isJapanese);
    errorReportButton.setVisible(shown_);
    if (shown_) {
      // Enabled only when the game has an error log, checked each time the scene is shown;
      // updateFrame keeps checking afterwards.
      errorReportButton.setEnabled(AppEnv.getGame().hasErrorLog());
    }
    shown = shown_;
  }

  @Override
  public void layoutButtons() {
    final int w = AppEnv.getGame().getDrawWidth();
    final int bw = materialListButton.getWidth();
    // Two columns centred on the draw width. The left column starts bw+10 left of centre, and the
    // right one starts 20 pixels after the left button ends. With an 800 draw width and 100-wide
    // buttons, x is 290 and 410. Rows are 60 apart from y 110.
    int pos = w / 2 - bw - 10;
    int hy = 110;
    materialListButton.setLocation(pos, hy);
    faqButton.setLocation(pos + bw + 20, hy);
    hy += 60;
    otherGamesButton.setLocation(pos, hy);
    translationButton.setLocation(pos + bw + 20, hy);
    hy += 60;
    privacyPolicyButton.setLocation(pos, hy);
    supportButton.setLocation(pos + bw + 20, hy);
    // The error-report button sits alone at y 370; paintContent stacks its explanation text
    // directly above that height.
    errorReportButton.setLocation(pos, 370);
  }

  @Override
  public boolean onPointerPressed(double x_, double y_, int button) {
    final GameApplet game = AppEnv.getGame();
    // Only the first button hit gets a callback. Its action runs inside onResult of the callback
    // handed to showConfirmDialog, not on the press itself.
    DialogCallback callback = null;
    if (materialListButton.contains(x_, y_)) {
      callback = new DialogCallback() {
        @Override
        public void onResult(String id) {
          Browser.open(game.getMaterialListUrl());
        }
      };
    } else if (translationButton.contains(x_, y_)) {
      callback = new DialogCallback() {
        @Override
        public void onResult(String id) {
          Browser.open(game.getTranslationUrl(appId));
        }
      };
    } else if (otherGamesButton.contains(x_, y_)) {
      callback = new DialogCallback() {
        @Override
        public void onResult(String id) {
          Browser.open(game.getGameListUrl());
        }
      };
    } else if (faqButton.contains(x_, y_)) {
      callback = new DialogCallback() {
        @Override
        public void onResult(String id) {
          Browser.open(game.getFaqUrl());
        }
      };
    } else if (privacyPolicyButton.contains(x_, y_)) {
      callback = new DialogCallback() {
        @Override
        public void onResult(String id) {
          Browser.open(game.getPrivacyPolicyUrl());
        }
      };
    } else if (supportButton.contains(x_, y_)) {
      callback = new DialogCallback() {
        @Override
        public void onResult(String id) {
          Browser.open(game.getSupportMeUrl());
        }
      };
    } else if (errorReportButton.contains(x_, y_)) {
      callback = new DialogCallback() {
        @Override
        public void onResult(String id) {
          game.sendErrorReport();
        }
      };
    }

    if (callback != null) {
      game.showConfirmDialog(callback);
      return true;
    }
    // Returned when the point hits none of the seven buttons.
    return false;
  }

  @Override
  protected void buildUi() {
    enabled = true;
    final GameApplet game = AppEnv.getGame();
    Messages strings = AppEnv.getMessages();
    Font font = new Font(14);
    appId = game.getAppId();
    int series = game.getSeries();
    if (series != 1) {
      appId = appId + "_" + series;
    }
    materialListButton = new TextButton(strings.get("material_list"), font);
    translationButton = new TextButton(strings.get("translation_link_button"), font);
    otherGamesButton = new TextButton(strings.get("other_games"), font);
    faqButton = new TextButton(strings.get("faq"), font);
    privacyPolicyButton = new TextButton(strings.get("privacy_policy"), font);
    supportButton = new TextButton(strings.get("support_me"), font);
    errorReportButton = new TextButton(strings.get("error_report"), font);
    // Aligns the seven widths; layoutButtons uses materialListButton's width for both columns.
    Button.alignWidths(0, materialListButton, translationButton, otherGamesButton, faqButton, privacyPolicyButton, supportButton, errorReportButton);
    add(materialListButton);
    add(translationButton);
    add(otherGamesButton);
    add(faqButton);
    add(privacyPolicyButton);
    add(supportButton);
    add(errorReportButton);
  }

  @Override
  protected void paintContent(Graphics canvas) {
    final int w = AppEnv.getGame().getDrawWidth();
    final int h = AppEnv.getGame().getDrawHeight();
    Messages strings = AppEnv.getMessages();
    canvas.setColor(Color.BLACK);
    canvas.fillRect(0, 0, w + 1, h + 1);
    canvas.setFont(new Font(Font.BOLD, 28));
    canvas.setColor(panelColor);
    canvas.drawCenteredString(strings.get("help"), w / 2, 40);
    canvas.setFont(new Font(14));
    // The version line is aligned with the left button column.
    canvas.drawString(strings.get("version") + " " + AppEnv.getGame().getVersionName(), materialListButton.getX(), 90);
    // Explanation lines are stacked upward from the error-report button, 18 pixels apart. With 3
    // lines they start at y 316, 334 and 352, ending one line above 370.
    String errorMes[] = strings.get("error_report_exp").split("\n");
    for (int i = 0; i < errorMes.length; i++) {
      canvas.drawString(errorMes[i], errorReportButton.getX(), 370 - errorMes.length * 18 + i * 18);
    }
  }

  @Override
  protected void updateFrame() {
    // While the button is visible, the error-log check runs only on frames where frameCount is a
    // multiple of 100.
    if (errorReportButton.isVisible() && (frameCount % 100 == 0)) {
      errorReportButton.setEnabled(AppEnv.getGame().hasErrorLog());
    }
  }

}
