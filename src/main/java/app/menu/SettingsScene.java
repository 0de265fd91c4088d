/*
 * Runs the settings screen: sound and music check boxes, an optional seasonal-effect box, a radio
 * group of supported languages, and optional save and load buttons for game data. buildUi creates
 * every widget hidden and seeds them from the players and the current language. arrangeComponents
 * lays them out in a grid under the title. onPointerPressed applies and stores each toggle at
 * once. updateFrame reveals the widgets on the first shown frame, and once a load has started it
 * applies any data that arrives under "loadedData" and restarts the game.
 */
package app.menu;

import jp.ne.sk_mine.util.andr_applet.AppEnv;
import jp.ne.sk_mine.util.andr_applet.BaseApplet;
import jp.ne.sk_mine.util.andr_applet.Button;
import jp.ne.sk_mine.util.andr_applet.CheckBox;
import jp.ne.sk_mine.util.andr_applet.Color;
import jp.ne.sk_mine.util.andr_applet.Font;
import jp.ne.sk_mine.util.andr_applet.Graphics;
import jp.ne.sk_mine.util.andr_applet.Image;
import jp.ne.sk_mine.util.andr_applet.ImageResources;
import jp.ne.sk_mine.util.andr_applet.Messages;
import jp.ne.sk_mine.util.andr_applet.RadioButton;
import jp.ne.sk_mine.util.andr_applet.RadioGroup;
import jp.ne.sk_mine.util.andr_applet.Widget;
import jp.ne.sk_mine.util.andr_applet.game.DataTransfer;
import jp.ne.sk_mine.util.andr_applet.game.TextButton;

public class SettingsScene extends BaseScene {
  protected CheckBox bgmToggle;
  protected CheckBox soundToggle;
  protected CheckBox seasonalToggle;
  protected RadioButton langButtons[];
  protected final Color panelColor = new Color(230, 230, 230);

  /**
   * Chooses 2 language columns when true and 3 otherwise.
   */
  protected boolean openedFromTitle;
  /**
   * The seasonal check box is shown and laid out only while this is true.
   */
  protected boolean seasonalEffectDisabled;
  protected boolean saveLoadEnabled;
  protected TextButton saveButton;
  protected TextButton loadButton;

  /**
   * The value of the last language button pressed. It starts as the current code with "_" replaced
   * by "-".
   */
  protected String selectedLang;
  /**
   * Non-null once a load has started; from then on, updateFrame polls for delivered data.
   */
  protected DataTransfer loadTransfer;

  public SettingsScene(boolean titlefirst_) {
    openedFromTitle = titlefirst_;
    setup();
  }

  private String currentLangCode() {
    // Turns, for example, "pt_BR" into "pt-BR", the form buildUi compares with the entries of
    // getSupportedLangs.
    return AppEnv.getMessages().get("lang").replace("_", "-");
  }

  @Override
  public void setShown(boolean shown_) {
    if (shown_) {
      // The size is refreshed from the base draw size before the base class handles showing.
      width = AppEnv.getGame().getBaseDrawWidth();
      height = AppEnv.getGame().getBaseDrawHeight();
    }
    super.setShown(shown_);
    for (int i = langButtons.length - 1; 0 <= i; i--) {
      langButtons[i].setVisible(shown_);
    }
    seasonalToggle.setVisible(shown_ && seasonalEffectDisabled);
    saveButton.setVisible(shown_ && saveLoadEnabled);
    loadButton.setVisible(shown_ && saveLoadEnabled);
    // With save and load off, both buttons are also taken out of inputTargets, not only hidden.
    if (!saveLoadEnabled) {
      inputTargets.remove(saveButton);
      inputTargets.remove(loadButton);
    }
    if (shown_) layoutButtons();
  }

  public String getSelectedLang() {
    return selectedLang;
  }

  /**
   * Changes only the flag and the visibility; positions are recomputed on the next setShown(true).
   */
  public void setSaveLoadEnabled(boolean enabled_) {
    saveLoadEnabled = enabled_;
    saveButton.setVisible(saveLoadEnabled);
    loadButton.setVisible(saveLoadEnabled);
  }

  @Override
  public boolean onPointerPressed(double x_, double y_, int button) {
    if (!isActive()) return false;
    BaseApplet game = AppEnv.getGame();
    if (soundToggle.contains(x_, y_)) {
      // The sound player and the stored "isSoundEnabled" flag follow the box; unchecking it also
      // stops all sounds.
      AppEnv.getSoundPlayer().setEnabled(soundToggle.isChecked());
      AppEnv.getGame().saveBoolean("isSoundEnabled", soundToggle.isChecked());
      if (!soundToggle.isChecked()) game.stopAllSounds();
    } else if (bgmToggle.contains(x_, y_)) {
      AppEnv.getBgmPlayer().setEnabled(bgmToggle.isChecked());
      AppEnv.getGame().saveBoolean("isBgmEnabled", bgmToggle.isChecked());
      // Music starts or stops at once to match the box.
      if (bgmToggle.isChecked()) {
        AppEnv.getBgmPlayer().play();
      } else {
        AppEnv.getBgmPlayer().stop();
      }
    } else if (seasonalToggle.contains(x_, y_)) {
      applet.setSeasonalEffectDisabled(seasonalToggle.isChecked());
    } else if (saveButton.contains(x_, y_)) {
      new DataTransfer(true, game.getRegisterUserUrl()).start(true);
    } else if (loadButton.contains(x_, y_)) {
      // Load keeps its transfer so that updateFrame starts watching for "loadedData".
      loadTransfer = new DataTransfer(false, game.getRegisterUserUrl());
      loadTransfer.open(AppEnv.getGame().getActivity());
    } else {
      // Any other press selects the language button under it, recording only its value; a press
      // that hits nothing returns false.
      for (int i = 0; i < langButtons.length; i++) {
        if (langButtons[i].contains(x_, y_)) {
          selectedLang = langButtons[i].getValue();
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  protected void buildUi() {
    saveLoadEnabled = true;
    selectedLang = currentLangCode();
    AppEnv.initialize();
    Messages strings = AppEnv.getMessages();

    Font font = new Font(14);
    saveButton = new TextButton(strings.get("save"), font);
    saveButton.setVisible(false);
    add(saveButton);
    loadButton = new TextButton(strings.get("load"), font);
    loadButton.setVisible(false);
    add(loadButton);

    Font checkFont = new Font(14);
    Image checkOn = new Image(ImageResources.CHECK_ON);
    Image checkOff = new Image(ImageResources.CHECK_OFF);
    soundToggle = new CheckBox(strings.get("sound"), 0, 0, false, checkFont);
    soundToggle.setVisible(false);
    soundToggle.setTextColor(Color.WHITE);
    soundToggle.setImages(checkOn, checkOff);
    // Both boxes start from the players' current enabled state.
    soundToggle.setChecked(AppEnv.getGame().getSoundPlayer().isEnabled());
    bgmToggle = new CheckBox(strings.get("bgm"), 0, 0, false, checkFont);
    bgmToggle.setVisible(false);
    bgmToggle.setTextColor(Color.WHITE);
    bgmToggle.setImages(checkOn, checkOff);
    bgmToggle.setChecked(AppEnv.getGame().getBgmPlayer().isEnabled());
    seasonalToggle = new CheckBox(strings.get("disable_seasonal_effect"), 0, 0, false, checkFont);
    seasonalToggle.setVisible(false);
    seasonalToggle.setTextColor(Color.WHITE);
    seasonalToggle.setImages(checkOn, checkOff);
    seasonalToggle.setChecked(AppEnv.getGame().isSeasonalEffectDisabled());

    add(soundToggle);
    add(bgmToggle);
    add(seasonalToggle);
    RadioGroup langGroup = new RadioGroup();

    String langs[] = AppEnv.getGame().getSupportedLangs();
    // One button per supported code, checked where it matches the current language.
    langButtons = new RadioButton[langs.length];
    Font langFont = new Font(18);
    String langNow = currentLangCode();
    for (int i = 0; i < langs.length; i++) {
      langButtons[i] = new RadioButton(strings.get("lang_" + langs[i]), 0, 0, false, langFont);
      langButtons[i].setVisible(false);
      langButtons[i].setChecked(langNow.equals(langs[i]));
      langButtons[i].setValue(langs[i]);
      langButtons[i].setColors(Color.WHITE, Color.GRAY);
      langGroup.add(langButtons[i]);
      add(langButtons[i]);
    }
    // arrangeComponents and paintContent read langButtons[0], so at least one supported language
    // is required.
    Button.alignWidths(0, langButtons);
  }

  @Override
  protected void paintContent(Graphics canvas) {
    Messages strings = AppEnv.getMessages();

    canvas.setColor(Color.BLACK);
    canvas.fillRect(0, 0, width + 1, height + 1);
    canvas.setFont(new Font(Font.BOLD, 28));
    canvas.setColor(panelColor);
    canvas.drawCenteredString(strings.get("settings"), width / 2, 40);
    Font labelFont = new Font(Font.BOLD, 20);
    canvas.setColor(Color.WHITE);
    canvas.setFont(labelFont);
    String lang = strings.get("language");
    // The language label goes 50 pixels left of the first language button, but never left of x 10;
    // the save/load explanation uses at least x 70.
    int pos = langButtons[0].getX() - canvas.stringWidth(lang) - 50;
    if (pos < 10) pos = 10;
    canvas.drawString(lang, pos, 40 + 50 + 16);
    if (saveLoadEnabled) {
      if (pos < 70) pos = 70;
      canvas.setFont(new Font(14));
      canvas.drawString(strings.get("explanation_save_load"), pos, saveButton.getY() - 15);
    }
  }

  @Override
  protected void updateFrame() {
    if (shown && frameCount == 1) {
      // On the first shown frame every component is made visible. The next lines then re-hide the
      // optional ones, so this order matters.
      for (int i = components.size() - 1; i >= 0; i--) {
        ((Widget) components.get(i)).setVisible(true);
      }
      seasonalToggle.setVisible(seasonalEffectDisabled);
      saveButton.setVisible(saveLoadEnabled);
      loadButton.setVisible(saveLoadEnabled);
    }
    
    // apply the data delivered by a load request
    if(loadTransfer!=null) {
      String json = AppEnv.getData("loadedData");
      if(json!=null) {
        AppEnv.getBgmPlayer().setResetRequested(true);
        // Clearing the data before loadData means each delivery is applied once; the music reset
        // request is set before the restart.
        AppEnv.setData("loadedData",null);
        AppEnv.getGame().loadData(json);
        AppEnv.getGame().restart();
      }
    }

  }

  @Override
  protected void arrangeComponents() {
    final Graphics g = AppEnv.getGraphics();
    int space = 20;
    int columns = openedFromTitle ? 2 : 3;
    int w = langButtons[0].getWidth() + space;
    // Centres columns+1 column widths and skips the first column. Width 800, button 120, 3 columns:
    // w=140, pos=120, buttons at x 260, 400, 540.
    int pos = AppEnv.getGame().getBaseDrawWidth() / 2 - (columns + 1) * w / 2;
    for (int i = 0; i < langButtons.length; i++) {
      // Each row holds columns buttons, 40 pixels apart from y 90. With 3 columns, the fifth
      // button (i=4) lands at x pos+2w, y 130.
      langButtons[i].setLocation(pos + (i % columns + 1) * w, (i / columns) * 40 + 50 + 40);
    }
    Font labelFont = new Font(Font.BOLD, 20);
    String lang = AppEnv.getMessages().get("language");
    g.setFont(labelFont);
    // The toggles' left edge is pos minus the label width and 50, but at least 70.
    pos -= (g.stringWidth(lang) + 50);
    if (pos < 70) pos = 70;
    // Two rows below the last language row. For 5 buttons in 3 columns the rows are 0 and 1, so y
    // = 90 + 3*40 = 210.
    int y = 40 + 50 + ((langButtons.length - 1) / columns + 2) * 40;
    soundToggle.setLocation(pos, y);
    bgmToggle.setLocation(pos + soundToggle.getWidth() + 40, y);
    if (seasonalEffectDisabled) {
      y += 55;
      seasonalToggle.setLocation(pos, y);
    }
    if (saveLoadEnabled) {
      // Save and load sit 110 pixels below the toggles, or below the seasonal box when it is
      // present.
      y += 110;
      saveButton.setLocation(pos + 20, y);
      // The load button goes 30 pixels right of the save button, on the same y.
      loadButton.setLocation(pos + 20 + saveButton.getWidth() + 30, saveButton.getY());
    }
  }
}
