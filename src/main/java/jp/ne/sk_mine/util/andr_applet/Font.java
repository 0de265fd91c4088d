/*
 * Holds a style and a pixel size; Graphics picks the bold typeface for BOLD and the default
 * typeface for any other style.
 */
package jp.ne.sk_mine.util.andr_applet;

public class Font {
    public static final int DEFAULT = 0;
    public static final int BOLD = 1;

    final int style;
    final int size;

    public Font(int size) {
        this(DEFAULT, size);
    }

    public Font(int style, int size) {
        this.style = style;
        this.size = size;
    }
}
