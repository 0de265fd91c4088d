/*
 * Draws an optional on or off image to the left of the label and flips the checked state on each
 * press.
 */
package jp.ne.sk_mine.util.andr_applet;

/**
 * A label with an on/off image; a press toggles it.
 */
public class CheckBox extends Button {
    private Image onImage, offImage;
    protected boolean checked;

    public CheckBox(String label, int x, int y, boolean centered, Font font) {
        super(label, x, y, centered, font);
    }

    public void setTextColor(Color c) {
        textColor = c;
    }

    public void setImages(Image on, Image off) {
        onImage = on;
        offImage = off;
        // The label width grows by the image width plus the 8 px gap that drawButton leaves, and
        // height becomes the taller of the text and the image.
        width += on.getWidth() + 8;
        height = Math.max(height, on.getHeight());
    }

    public void setChecked(boolean b) {
        checked = b;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void press() {
        setChecked(!checked);
    }

    @Override
    protected void drawButton(Graphics g) {
        // Only the image depends on checked; the label always uses textColor, whereas Button greys
        // out inactive text.
        Image img = checked ? onImage : offImage;
        int x = posX;
        if (img != null) {
            g.drawImage(img, x, posY + (height - img.getHeight()) / 2);
            x += img.getWidth() + 8;
        }
        g.setFont(font);
        g.setColor(textColor);
        // This baseline centres the text vertically: height 30, ascent 14 and descent 4 give posY
        // + 20.
        g.drawString(label, x, posY + (height + g.getFontAscent() - g.getFontDescent()) / 2);
    }
}
