/*
 * Forwards frames, paints and touches to the one held scene and ignores each call while none is
 * set, so an empty manager is never finished.
 */
package jp.ne.sk_mine.util.andr_applet.game;

import app.menu.BaseScene;

import jp.ne.sk_mine.util.andr_applet.Graphics;

/**
 * Holds the scene of the title and stage-select phases and hands it frames, paints and touches.
 */
public class SceneManager {
    private BaseScene scene;

    public void setScene(BaseScene s) {
        scene = s;
    }

    public boolean isActive() {
        return scene != null;
    }

    public void update() {
        if (scene != null) scene.update();
    }

    public boolean isFinished() {
        // With no scene this is false, so phase 0 never leaves the opening before a scene is set.
        return scene != null && scene.isFinished();
    }

    public void release() {
        // The scene releases its own resources before the reference is dropped, and isActive turns
        // false.
        if (scene != null) scene.release();
        scene = null;
    }

    public void paint(Graphics g) {
        if (scene != null) scene.paint(g);
    }

    public void press(double x, double y) {
        if (scene != null) scene.press(x, y, 0);
    }

    public void drag(double x, double y) {
        if (scene != null) scene.onDrag(x, y);
    }

    public void touchRelease(double x, double y) {
        if (scene != null) scene.onRelease(x, y, 0);
    }
}
