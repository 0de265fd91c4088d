/*
 * A Font with the same constructors and no behaviour of its own.
 */
package jp.ne.sk_mine.util.andr_applet;

public class GameFont extends Font {
    public GameFont(int size) {
        super(size);
    }

    public GameFont(int style, int size) {
        super(style, size);
    }
}
