package jp.ne.sk_mine.util.andr_applet;

import android.content.res.Resources;

/**
 * The message table: Android string resources in the current language; an unknown key gives the key.
 */
public class Messages {
    private final Resources resources;
    private final String packageName;

    public Messages(Resources resources, String packageName) {
        this.resources = resources;
        this.packageName = packageName;
    }

    public String get(String key) {
        int id = resources.getIdentifier(key.replace('-', '_'), "string", packageName);
        return id == 0 ? key : resources.getString(id);
    }

    public String getText(String key) {
        return get(key);
    }
}
