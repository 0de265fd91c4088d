/*
 * An Image loaded by name like its parent, with nothing added.
 */
package jp.ne.sk_mine.util.andr_applet;

public class GameImage extends Image {
    public GameImage(String name) {
        super(name);
    }
}
