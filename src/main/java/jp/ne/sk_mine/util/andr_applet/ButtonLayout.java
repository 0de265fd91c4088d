package jp.ne.sk_mine.util.andr_applet;

public final class ButtonLayout {
    private ButtonLayout() {}

    /**
     * Places the buttons in a row centred on centerX, their middles on y, space apart.
     */
    public static void arrangeRow(int centerX, int y, int space, Button... buttons) {
        int total = space * (buttons.length - 1);
        for (Button b : buttons) {
            total += b.width + b.paddingX * 2;
        }
        int x = centerX - total / 2;
        for (Button b : buttons) {
            b.setLocation(x + b.paddingX, y - b.height / 2);
            x += b.width + b.paddingX * 2 + space;
        }
    }
}
