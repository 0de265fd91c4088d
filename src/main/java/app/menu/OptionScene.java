/*
 * A settings panel with one check box that turns the small hit area on or off through Platform.
 * The box starts hidden and set to Platform's current value. It is positioned in arrangeComponents
 * and is read back on each press made while the scene is shown and not finished.
 */
package app.menu;

import jp.ne.sk_mine.util.andr_applet.AppEnv;
import jp.ne.sk_mine.util.andr_applet.CheckBox;
import jp.ne.sk_mine.util.andr_applet.Color;
import jp.ne.sk_mine.util.andr_applet.Font;
import jp.ne.sk_mine.util.andr_applet.Graphics;
import jp.ne.sk_mine.util.andr_applet.Image;
import jp.ne.sk_mine.util.andr_applet.ImageResources;
import jp.ne.sk_mine.util.andr_applet.Platform;

/**
 * The option tab of the settings: a check box for the small hit area.
 */
public class OptionScene extends BaseScene {
  private CheckBox smallHitAreaToggle;

  public OptionScene(boolean openedFromTitle) {
    setup();
  }

  @Override
  public boolean onPointerPressed(double x_, double y_, int button) {
    // BaseScene.press has already given the press to the box, so isChecked returns the box's state
    // after that press.
    if (isActive() && smallHitAreaToggle.contains(x_, y_)) {
      Platform.setSmallHitArea(smallHitAreaToggle.isChecked());
      return true;
    }
    return false;
  }

  @Override
  protected void buildUi() {
    smallHitAreaToggle = new CheckBox(AppEnv.getMessages().get("small_hit_area"), 0, 0, false, new Font(14));
    // Hidden until setShown(true) makes the scene's widgets visible.
    smallHitAreaToggle.setVisible(false);
    smallHitAreaToggle.setTextColor(Color.WHITE);
    smallHitAreaToggle.setImages(new Image(ImageResources.CHECK_ON), new Image(ImageResources.CHECK_OFF));
    smallHitAreaToggle.setChecked(Platform.useSmallHitArea());
    add(smallHitAreaToggle);
  }

  @Override
  protected void paintContent(Graphics canvas) {
    canvas.setColor(Color.BLACK);
    canvas.fillRect(0, 0, width + 1, height + 1);
    canvas.setFont(new Font(Font.BOLD, 28));
    canvas.setColor(new Color(230, 230, 230));
    canvas.drawCenteredString(AppEnv.getMessages().get("option"), width / 2, 40);
  }

  @Override
  protected void arrangeComponents() {
    // Fixed position in base drawing coordinates.
    smallHitAreaToggle.setLocation(70, 110);
  }
}
