/*
 * Draws an arrow button that fades in from transparent: animate raises the alpha on each call, and
 * drawArrow picks a colour from the active, dimmed and alpha state, then fills a triangle and a
 * thin bar around the button centre. A leftward button draws the same shape rotated half a turn
 * about that centre.
 */
package app.menu;

import jp.ne.sk_mine.util.andr_applet.Button;
import jp.ne.sk_mine.util.andr_applet.Color;
import jp.ne.sk_mine.util.andr_applet.Graphics;

public class ArrowButton extends Button {
  /**
   * Opacity of the normal colour, 0 to 255. Each animate call adds 2, so from resetAlpha's 0 it
   * takes 128 calls to reach 255: 127 calls give 254, and the 128th gives 256, which is clamped.
   */
  private int alpha;
  private boolean leftward;
  private Color color;
  private Color disabledColor;

  public ArrowButton(boolean leftward_) {
    super("", -100, -100, true, null);
    leftward = leftward_;
    setPadding(10, 0);
    width = 30;
    height = 100;
    color = Color.WHITE;
    disabledColor = Color.GRAY;
  }

  public void setColor(Color color_) {
    color = color_;
  }

  public void resetAlpha() {
    alpha = 0;
  }

  @Override
  public void animate() {
    if (alpha < 255) {
      alpha += 2;
      if (255 < alpha) alpha  = 255;
    }
  }

  @Override
  protected void drawArrow(Graphics g) {
    int x = posX + width / 2;
    int y = posY + height / 2;
    // the arrow points right; a leftward one is drawn rotated by 180 degrees
    if (leftward) {
      g.save();
      // save and restore are paired under the same leftward test, so the rotation never leaks into
      // later drawing.
      g.rotate(Math.PI, x, y);
    }
    if (active) {
      if (dimmed) {
        g.setColor(disabledColor);
      } else if (alpha == 255) {
        g.setColor(color);
      } else {
        g.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha));
      }
    } else {
      g.setColor(Button.INACTIVE_COLOR);
    }

    // Offsets from the centre. With width 30 and height 100 the vertices are (11,-50), (-15,0) and
    // (11,50), so the tip is at -width/2 and the base at 11.
    int[] x1 = {11, -width / 2, 11};
    int[] y1 = {-height / 2, 0, height / 2};
    int[][] grid = {x1, y1};
    for (int i = 0; i < grid[0].length; i++) {
      grid[0][i] += x;
      grid[1][i] += y;
    }
    g.fillPolygon(grid[0], grid[1]);
    // A 2-pixel bar spanning the full height, just past the triangle's base.
    g.fillRect(x + 13, y - height / 2, 2, height);
    if (leftward) g.restore();
  }
}
