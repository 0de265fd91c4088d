/*
 * Names of the on and off check box image files.
 */
package jp.ne.sk_mine.util.andr_applet;

public final class ImageResources {
    public static final String CHECK_ON = "check_on.png";
    public static final String CHECK_OFF = "check_off.png";

    private ImageResources() {}
}
