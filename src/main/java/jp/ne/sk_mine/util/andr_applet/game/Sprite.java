/*
 * Moves a GameObject by its speed each update and keeps an exact double position beside rounded
 * ints that drawing and getters use. Subclasses steer it in move, react to setState in
 * onStateChanged and draw in paint from drawX and drawY.
 */
package jp.ne.sk_mine.util.andr_applet.game;

import jp.ne.sk_mine.util.andr_applet.Graphics;
import jp.ne.sk_mine.util.andr_applet.MathUtil;

/**
 * A moving object with a centre position, a speed, a size and a state whose frames count from 0.
 */
public abstract class Sprite extends GameObject {
    protected double exactX, exactY;
    protected int x, y;
    protected int drawX, drawY;
    protected double speedX, speedY;
    protected int width, height;
    protected int baseWidth, baseHeight;
    protected int state;
    protected int count;

    public Sprite(double x, double y, int type) {
        setXY(x, y);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setXY(double x, double y) {
        exactX = x;
        exactY = y;
        // The int copies are rounded from the exact values so that small speeds still add up over
        // many frames.
        this.x = MathUtil.round(x);
        this.y = MathUtil.round(y);
    }

    public void setX(double x) {
        setXY(x, exactY);
    }

    public void setY(double y) {
        setXY(exactX, y);
    }

    public void setSpeed(double sx, double sy) {
        speedX = sx;
        speedY = sy;
    }

    public void setSpeedY(double sy) {
        speedY = sy;
    }

    public void setState(int s) {
        state = s;
        // count starts again from 0 before the hook runs, so the hook sees the fresh count.
        count = 0;
        onStateChanged(s);
    }

    /**
     * True when the two boxes overlap.
     */
    public boolean isHit(Sprite o) {
        // Positions are centres, so boxes overlap when twice the centre gap is below the summed
        // sizes; widths 10 and 20 with centres 14 apart give 28 < 30, a hit, and 15 apart give 30,
        // which is no hit.
        return Math.abs(exactX - o.exactX) * 2 < width + o.width && Math.abs(exactY - o.exactY) * 2 < height + o.height;
    }

    @Override
    public void update() {
        // move runs first so it can change the speed or kill the sprite; a dead sprite stays
        // still, but count still rises.
        move();
        if (alive) {
            setXY(exactX + speedX, exactY + speedY);
        }
        count++;
    }

    @Override
    public void draw(Graphics g) {
        drawX = x;
        drawY = y;
        paint(g);
    }

    protected void move() {
    }

    protected void onStateChanged(int state) {
    }

    protected abstract void paint(Graphics g);
}
