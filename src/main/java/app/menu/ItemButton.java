/*
 * A scrollable row widget for a shop list that draws an icon, a name, description lines, a buy
 * button with the price and an optional preview. Its on-screen top is posY minus the scroll
 * offset, and hit tests and painting both go through that top. The buy button is placed again
 * before every paint and buy hit test, because where it sits depends on the current scroll.
 */
package app.menu;

import jp.ne.sk_mine.util.andr_applet.Color;
import jp.ne.sk_mine.util.andr_applet.Font;
import jp.ne.sk_mine.util.andr_applet.Graphics;
import jp.ne.sk_mine.util.andr_applet.Image;
import jp.ne.sk_mine.util.andr_applet.ObjectList;
import jp.ne.sk_mine.util.andr_applet.Widget;
import jp.ne.sk_mine.util.andr_applet.game.TextButton;

/**
 * One row of the shop: icon, name, wrapped description, an optional preview and the price on a
 * buy button. The row scrolls by its offset.
 */
class ItemButton extends Widget {
  private Font textFont, smallFont;
  private Image icon;
  private String name;
  private ObjectList desc;
  private Widget preview;
  private TextButton buyButton;
  /**
   * Only the y offset is kept; rows move up as this grows.
   */
  private int scrollY;
  private boolean pressed, dragging;
  private boolean buyEnabled = true, active = true;

  public void setFonts(Font text, Font small) {
    textFont = text;
    smallFont = small;
  }

  public void setItem(Image icon_, String name_, String price, ObjectList desc_, Widget preview_) {
    icon = icon_;
    name = name_;
    desc = desc_;
    preview = preview_;
    // Built with the current textFont, so setFonts must be called before setItem.
    buyButton = new TextButton(price, textFont);
  }

  public void setScrollOffset(int x, int y) {
    scrollY = y;
  }

  /**
   * For example, posY 300 with scroll 120 puts the row's top at screen y 180.
   */
  private int top() {
    return posY - scrollY;
  }

  @Override
  public boolean contains(double x, double y) {
    // Half-open box: the left and top edges count as inside, the right and bottom edges do not.
    return visible && posX <= x && x < posX + width && top() <= y && y < top() + height;
  }

  private void placeBuyButton() {
    buyButton.setEnabled(buyEnabled);
    // The button's right edge sits 84 pixels in from the row's right edge; with posX 0, width 400
    // and a button 100 wide, x is 216.
    buyButton.setLocation(posX + width - 84 - buyButton.getWidth(), top() + 20);
  }

  public boolean isBuyHit(double x, double y) {
    // Placed first so the hit test uses the button's position at the current scroll.
    placeBuyButton();
    return contains(x, y) && buyButton.contains(x, y);
  }

  public boolean isPreviewHit(double x, double y) {
    // The preview's location is only updated in paint, so this test uses where it was last drawn.
    return preview != null && contains(x, y) && preview.contains(x, y);
  }

  public void setPressed(boolean b) {
    pressed = b;
  }

  public void setDragging(boolean b) {
    dragging = b;
  }

  public void setBuyEnabled(boolean b) {
    buyEnabled = b;
  }

  public void setActive(boolean b) {
    active = b;
  }

  @Override
  public void paint(Graphics g) {
    int y = top();
    g.setColor(active ? new Color(60, 70, 100) : new Color(45, 45, 55));
    // The background is inset 4 pixels and stops 68 pixels short of the row's width.
    g.fillRoundRect(posX + 4, y + 4, width - 68, height - 8, 16, 16);
    g.drawCenteredImage(icon, posX + 40, y + 40);
    g.setColor(Color.WHITE);
    g.setFont(textFont);
    g.drawString(name, posX + 76, y + 30);
    g.setFont(smallFont);
    for (int i = 0; i < desc.size(); i++) {
      // Description lines are 16 pixels apart, with the first baseline 52 pixels below the top.
      g.drawString((String) desc.get(i), posX + 76, y + 52 + i * 16);
    }
    placeBuyButton();
    buyButton.paint(g);
    if (preview != null) {
      preview.setLocation(posX + 76, y + height - 56);
      preview.paint(g);
    }
  }
}
