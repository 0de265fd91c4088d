/*
 * The platform side of a game, kept on one Android activity. Saved data goes through a private
 * SharedPreferences file named "data": save methods add to one pending editor, and commitData, any
 * load, getDataJson and onStop write that editor out. It also owns two sound players, one of them
 * for background music, whose on/off settings resetData reads back from the saved data. Language
 * changes update the resources' locale and then reload the messages through AppEnv. Dialogs, share
 * and mail intents, an error log and page URLs built from the "base_url" message use the same
 * messages field.
 */
package jp.ne.sk_mine.util.andr_applet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform side of a game: saved data, sounds, language, dialogs, intents and page URLs.
 */
public abstract class BaseApplet {
    protected final Activity activity;
    protected Messages messages;
    private final SharedPreferences prefs;
    /**
     * Pending writes; null when nothing is waiting to be committed.
     */
    private SharedPreferences.Editor editor;
    private final SoundPlayer soundPlayer;
    private final SoundPlayer bgmPlayer;
    private String[] supportedLangs = { "en" };
    private String appId;
    /**
     * Collected exception texts, or null when there are none to report.
     */
    private String errorLog;

    protected BaseApplet(Activity activity) {
        this.activity = activity;
        prefs = activity.getSharedPreferences("data", Activity.MODE_PRIVATE);
        soundPlayer = new SoundPlayer(activity);
        // Separate players, so sound effects and music can be switched on and off on their own.
        bgmPlayer = new SoundPlayer(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public SoundPlayer getSoundPlayer() {
        return soundPlayer;
    }

    public SoundPlayer getBgmPlayer() {
        return bgmPlayer;
    }

    public void playSound(String key) {
        soundPlayer.play(key);
    }

    public void stopAllSounds() {
        soundPlayer.stopAll();
        bgmPlayer.stop();
    }

    // saved data

    private SharedPreferences.Editor editor() {
        // All saves share one editor until commitData, so they are written out together.
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    public void saveInt(String key, int v) {
        // Not stored until commitData runs, whether called directly or through a load or onStop.
        editor().putInt(key, v);
    }

    public void saveBoolean(String key, boolean v) {
        editor().putBoolean(key, v);
    }

    public void saveString(String key, String v) {
        editor().putString(key, v);
    }

    public int loadInt(String key, int def) {
        // Commits first, so a read right after a save sees the new value.
        commitData();
        return prefs.getInt(key, def);
    }

    public boolean loadBoolean(String key, boolean def) {
        commitData();
        return prefs.getBoolean(key, def);
    }

    public String loadString(String key, String def) {
        commitData();
        return prefs.getString(key, def);
    }

    public void commitData() {
        if (editor != null) {
            // commit() writes synchronously; clearing the field makes the next save start a new
            // editor.
            editor.commit();
            editor = null;
        }
    }

    /**
     * All saved data as JSON.
     */
    public String getDataJson() {
        commitData();
        // Commits first so that pending saves appear in the JSON.
        return new JSONObject(prefs.getAll()).toString();
    }

    /**
     * Replaces the saved data with the given JSON and reloads what depends on it.
     */
    public void loadData(String json) {
        try {
            JSONObject o = new JSONObject(json);
            // clear() and the puts only take effect at the commit below, so on a parse error the
            // old data stays.
            SharedPreferences.Editor e = prefs.edit().clear();
            for (java.util.Iterator<String> it = o.keys(); it.hasNext();) {
                String key = it.next();
                Object v = o.get(key);
                // Only Boolean and Integer keep their type; any other value, such as a decimal
                // like 1.5 or a number too big for an int, is saved as its text.
                if (v instanceof Boolean) {
                    e.putBoolean(key, (Boolean) v);
                } else if (v instanceof Integer) {
                    e.putInt(key, (Integer) v);
                } else {
                    e.putString(key, v.toString());
                }
            }
            e.commit();
        } catch (JSONException e) {
            handleException(e);
        }
        // Runs even when parsing failed, so the sound settings always match whatever data is
        // stored.
        resetData();
    }

    /**
     * Reloads what the game keeps of its saved data.
     */
    public void resetData() {
        // Both players default to on when nothing is saved.
        soundPlayer.setEnabled(loadBoolean("isSoundEnabled", true));
        bgmPlayer.setEnabled(loadBoolean("isBgmEnabled", true));
    }

    // language

    public void setSupportedLangs(String[] langs) {
        supportedLangs = langs;
    }

    public String[] getSupportedLangs() {
        // Returns a new array with underscores turned into hyphens, so "zh_TW" becomes "zh-TW";
        // the stored array is left unchanged.
        String[] ret = new String[supportedLangs.length];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = supportedLangs[i].replace("_", "-");
        }
        return ret;
    }

    /**
     * Sets the resources' locale ("zh_TW" is zh-TW), saves it and reloads the messages.
     */
    public void changeLang(String lang) {
        Resources res = activity.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(Locale.forLanguageTag(lang.replace("_", "-")));
        // The locale must be applied before AppEnv.initialize, or the messages would load in the
        // old language.
        res.updateConfiguration(config, res.getDisplayMetrics());
        // Saved but not committed until the next commitData or load.
        saveString("lang", lang);
        AppEnv.initialize();
        messages = AppEnv.getMessages();
    }

    public boolean isJapanese() {
        // Reads the "lang" entry of the loaded messages, not the saved "lang" value.
        return messages.get("lang").equals("ja");
    }

    // dialogs and intents

    public void showConfirmDialog(DialogCallback callback) {
        showConfirmDialog(messages.get("confirm_open"), callback);
    }

    public void showConfirmDialog(String message, final DialogCallback callback) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(messages.get("yes"), (d, w) -> callback.onResult("yes"))
                .setNegativeButton(messages.get("no"), null).show();
    }

    public void shareText(String text, String tag) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, messages.get("share")));
    }

    public void handleException(Exception e) {
        debug.Logger.log(e.toString());
        // The first error is stored on its own; later ones are appended after a newline, giving
        // "e1\ne2".
        errorLog = (errorLog == null ? "" : errorLog + "\n") + e;
    }

    public boolean hasErrorLog() {
        return errorLog != null;
    }

    public void sendErrorReport() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, messages.get("app_name") + " " + messages.get("error_report"));
        intent.putExtra(Intent.EXTRA_TEXT, errorLog);
        activity.startActivity(intent);
        // The log is cleared once the mail intent has been started.
        errorLog = null;
    }

    public String getVersionName() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the package cannot be found.
            return "";
        }
    }

    public void setAppId(String id) {
        appId = id;
    }

    public String getAppId() {
        return appId;
    }

    public int getSeries() {
        return 1;
    }

    // pages, all under the base URL setting

    private String page(String path) {
        // The path is appended with no separator, so "base_url" must end where a path can follow.
        return messages.get("base_url") + path;
    }

    public String getMaterialListUrl() {
        return page("materials");
    }

    public String getTranslationUrl(String id) {
        return page("translation?app=" + id);
    }

    public String getGameListUrl() {
        return page("games");
    }

    public String getFaqUrl() {
        return page("faq");
    }

    public String getPrivacyPolicyUrl() {
        return page("privacy");
    }

    public String getSupportMeUrl() {
        return page("support");
    }

    public String getRegisterUserUrl() {
        return page("register_user");
    }

    // options

    public void setPurchase(String sku) {
        // Stores the product id as a boolean key and commits at once, without waiting for a load
        // or onStop.
        saveBoolean(sku, true);
        commitData();
    }

    public boolean isSeasonalEffectDisabled() {
        return loadBoolean("seasonal_effect_disabled", false);
    }

    public void setSeasonalEffectDisabled(boolean b) {
        // Like other saves, this waits for the next commit.
        saveBoolean("seasonal_effect_disabled", b);
    }

    public void onStop() {
        // Pending saves are written out before the sounds are stopped.
        commitData();
        stopAllSounds();
    }
}
