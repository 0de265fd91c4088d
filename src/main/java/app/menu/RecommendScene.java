/*
 * Dims the whole scene, repaints the parent button on top, writes the recommendation text above
 * that button and draws an ArrowIcon between them. Closing saves a done flag and resumes the game.
 */
package app.menu;

import jp.ne.sk_mine.util.andr_applet.AppEnv;
import jp.ne.sk_mine.util.andr_applet.Button;
import jp.ne.sk_mine.util.andr_applet.Color;
import jp.ne.sk_mine.util.andr_applet.Font;
import jp.ne.sk_mine.util.andr_applet.Graphics;
import jp.ne.sk_mine.util.andr_applet.Widget;
import jp.ne.sk_mine.util.andr_applet.game.GameApplet;
import jp.ne.sk_mine.util.andr_applet.game.TextButton;

/**
 * Overlay that recommends other games above the parent button; any tap closes it.
 */
public class RecommendScene extends BaseScene {
  private ArrowIcon arrow;
  private String lines[];
  private int textTop;
  private Font font;
  private Button background;
  private TextButton nextButton;
  private GameApplet game;
  /**
   * The button being recommended. onStateChanged makes it the repainted background and anchors the
   * text and arrow to its position.
   */
  private Button parentButton;

  public RecommendScene(Button scene_) {
    parentButton = scene_;
    setup();
  }

  @Override
  public void close() {
    // The done flag is saved and the game resumed before the base close runs.
    game.saveBoolean("recommend_other_games_done", true);
    game.resumeGame();
    super.close();
  }

  @Override
  public boolean onPointerPressed(double x_, double y_, int button) {
    // Every press closes the scene and counts as handled, including a press on nextButton.
    close();
    return true;
  }

  @Override
  protected void buildUi() {
    game = AppEnv.getGame();
    font = new Font(16);
    nextButton = new TextButton(AppEnv.getMessages().get("next"));
    nextButton.setVisible(true);
    add(nextButton);
    setState(0);
    layoutButtons();
  }

  @Override
  protected void paintContent(Graphics g) {
    g.setColor(new Color(0, 0, 0, 180));
    g.fillRect(0, 0, width + 1, height + 1);
    background.paint(g);
    g.setColor(Color.WHITE);
    g.setFont(font);
    for (int i = 0; i < lines.length; i++) {
      g.drawString(lines[i], 80, textTop + 28 * i);
    }
    arrow.draw(g);
  }

  @Override
  protected void updateFrame() {
    // The size is copied from the base draw size only on frame 1 of state 0; paintContent's
    // dimming fill covers this width and height.
    if (state == 0 && frameCount == 1) {
      width = game.getBaseDrawWidth();
      height = game.getBaseDrawHeight();
    }
    // Advances the arrow's count once per frame.
    arrow.increment();
  }

  @Override
  protected void onStateChanged(int newState) {
    background = parentButton;
    String line = AppEnv.getMessages().get("recommend_other_games");
    lines = line.split("\n");
    // The text block ends 60 pixels above the button. With the button at y 400 and 3 lines,
    // textTop is 400-60-84 = 256, and the lines sit at 256, 284 and 312.
    textTop = parentButton.getY() - 60 - lines.length * 28;
    arrow = new ArrowIcon(parentButton.getCenterX(), parentButton.getY() - 40, false);
    background.setVisible(true);
  }

  @Override
  protected void arrangeComponents() {
    // Puts nextButton at the top right, 10 pixels from the right edge.
    Widget.layoutRightAligned(game.getBaseDrawWidth() - 10, 10, 20, nextButton);
  }
}
