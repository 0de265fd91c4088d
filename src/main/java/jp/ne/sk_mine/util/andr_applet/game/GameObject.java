package jp.ne.sk_mine.util.andr_applet.game;

import jp.ne.sk_mine.util.andr_applet.Graphics;

/**
 * Something the game steps and paints each frame until it dies.
 */
public abstract class GameObject {
    protected boolean alive = true;

    public boolean isAlive() {
        return alive;
    }

    public void die() {
        alive = false;
    }

    public abstract void update();

    public abstract void draw(Graphics g);
}
