package H0;

import jp.ne.sk_mine.util.andr_applet.Graphics;

/**
 * The base of visual effects: a position, a frame count k from 0, and hooks for a frame and a paint.
 */
public abstract class a_2 {
    protected int i, j;
    protected int k;
    private boolean ended;

    public a_2(double x, double y) {
        i = (int) x;
        j = (int) y;
    }

    protected abstract void d();

    protected abstract void e(Graphics g);

    protected void b() {
        ended = true;
    }

    public void step() {
        d();
        k++;
    }

    public void paint(Graphics g) {
        e(g);
    }

    public boolean isEnded() {
        return ended;
    }
}
