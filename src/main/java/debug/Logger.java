/*
 * Writes debug text to the Android log with the tag "game".
 */
package debug;

public final class Logger {
    private Logger() {}

    public static void log(String text) {
        android.util.Log.d("game", text);
    }
}
