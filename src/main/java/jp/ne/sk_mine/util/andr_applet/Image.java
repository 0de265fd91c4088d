/*
 * Holds a replaceable Android Bitmap that is loaded from a class-path resource under a shared base
 * directory, created blank in ARGB_8888, or wrapped directly by package code.
 */
package jp.ne.sk_mine.util.andr_applet;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * A bitmap, read by name from the class path under the base dir or made blank.
 */
public class Image {
    /**
     * Static and put in front of every later name, so set it before loading any image.
     */
    private static String baseDir = "";

    Bitmap bitmap;

    public static void setBaseDir(String dir) {
        baseDir = dir;
    }

    public Image(String name) {
        try (InputStream in = Image.class.getClassLoader().getResourceAsStream(baseDir + name)) {
            // A missing resource gives a null stream, and decodeStream then returns null, leaving
            // bitmap null.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // Only a failure to close the stream reaches here; it is rethrown unchecked together
            // with the name.
            throw new IllegalStateException(name, e);
        }
    }

    public Image(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    Image(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public Image getScaledCopy(int width, int height) {
        // Returns a new Image and leaves this one as it is; resize replaces this image's bitmap
        // instead.
        return new Image(Bitmap.createScaledBitmap(bitmap, width, height, true));
    }

    public void resize(int width, int height) {
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
