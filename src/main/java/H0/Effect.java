package H0;

import jp.ne.sk_mine.util.andr_applet.Graphics;

/**
 * The base of visual effects: a position, a frame count from 0, and hooks for a frame and a paint.
 */
public abstract class Effect {
    protected int x, y;
    protected int count;
    private boolean ended;

    public Effect(double x, double y) {
        this.x = (int) x;
        this.y = (int) y;
    }

    protected abstract void move();

    protected abstract void paint(Graphics g);

    protected void end() {
        ended = true;
    }

    public void update() {
        move();
        count++;
    }

    public void draw(Graphics g) {
        paint(g);
    }

    public boolean isEnded() {
        return ended;
    }
}
