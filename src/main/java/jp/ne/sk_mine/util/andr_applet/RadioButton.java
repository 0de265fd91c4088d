/*
 * Joins a RadioGroup that clears its buttons whenever this one is checked, and draws a ring with a
 * dot in place of CheckBox images.
 */
package jp.ne.sk_mine.util.andr_applet;

/**
 * A check box of a RadioGroup; a press checks it and unchecks the rest of its group.
 */
public class RadioButton extends CheckBox {
    private String value;
    private Color checkedColor = Color.WHITE;
    private Color uncheckedColor = Color.GRAY;
    RadioGroup group;

    public RadioButton(String label, int x, int y, boolean centered, Font font) {
        super(label, x, y, centered, font);
        // Adds room for the height-sized circle drawn to the left of the label.
        width += height;
    }

    public void setValue(String v) {
        value = v;
    }

    public String getValue() {
        return value;
    }

    public void setColors(Color checked, Color unchecked) {
        checkedColor = checked;
        uncheckedColor = unchecked;
    }

    @Override
    public void setChecked(boolean b) {
        // uncheckAll also clears this button, and super.setChecked then sets it again; unchecking
        // never touches the other buttons.
        if (b && group != null) {
            group.uncheckAll();
        }
        super.setChecked(b);
    }

    @Override
    public void press() {
        // Pressing an already checked button leaves it checked, whereas CheckBox toggles.
        setChecked(true);
    }

    @Override
    protected void drawButton(Graphics g) {
        int r = height / 2;
        g.setColor(checked ? checkedColor : uncheckedColor);
        g.setLineWidth(2.0f);
        g.drawRoundRect(posX + 2, posY + 2, height - 4, height - 4, height, height);
        if (checked) {
            // A dot of diameter r = height/2 centred in the ring: height 20 gives a 10 px dot at
            // posX + 6.
            g.fillRoundRect(posX + r / 2 + 1, posY + r / 2 + 1, r, r, r, r);
        }
        g.setFont(font);
        // The label uses the ring colour set above, not textColor.
        g.drawString(label, posX + height + 4, posY + g.getFontAscent());
    }
}
