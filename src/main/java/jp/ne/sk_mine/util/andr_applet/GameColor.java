/*
 * A Color with the same constructors and no behaviour of its own.
 */
package jp.ne.sk_mine.util.andr_applet;

public class GameColor extends Color {
    public GameColor(int r, int g, int b) {
        super(r, g, b);
    }

    public GameColor(int r, int g, int b, int a) {
        super(r, g, b, a);
    }
}
