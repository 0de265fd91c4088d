package jp.ne.sk_mine.util.andr_applet;

/**
 * A rectangle on the screen that can be shown, enabled and pressed.
 */
public class Widget {
    protected int posX, posY;
    protected int width, height;
    protected boolean visible = true;
    protected boolean enabled = true;
    protected Font font;

    /**
     * Places the widgets in a row that ends at right, top at y, space apart.
     */
    public static void layoutRightAligned(int right, int y, int space, Widget... widgets) {
        int x = right;
        for (int i = widgets.length - 1; 0 <= i; i--) {
            x -= widgets[i].width;
            widgets[i].setLocation(x, y);
            x -= space;
        }
    }

    public int getX() {
        return posX;
    }

    public int getY() {
        return posY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getCenterX() {
        return posX + width / 2;
    }

    public int getCenterY() {
        return posY + height / 2;
    }

    public void setLocation(int x, int y) {
        posX = x;
        posY = y;
    }

    public void setCenter(int x, int y) {
        setLocation(x - width / 2, y - height / 2);
    }

    public void setSize(int w, int h) {
        width = w;
        height = h;
    }

    public void setWidth(int w) {
        width = w;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean b) {
        visible = b;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean b) {
        enabled = b;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font f) {
        font = f;
    }

    public boolean contains(double x, double y) {
        return visible && enabled && posX <= x && x < posX + width && posY <= y && y < posY + height;
    }

    /**
     * Called by a scene's press on a visible, enabled widget under the point.
     */
    public void press() {
    }

    /**
     * One frame.
     */
    public void animate() {
    }

    public void paint(Graphics g) {
    }
}
