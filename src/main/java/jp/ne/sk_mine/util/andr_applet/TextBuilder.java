/*
 * Chained string building over a StringBuilder; toString returns everything appended so far.
 */
package jp.ne.sk_mine.util.andr_applet;

public class TextBuilder {
    private final StringBuilder sb = new StringBuilder();

    public TextBuilder append(String s) {
        sb.append(s);
        return this;
    }

    public TextBuilder appendInt(int v) {
        sb.append(v);
        return this;
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
