/*
 * Runs the saved-data transfer end to end against a TransferServer started on port 8765 for each
 * test. One test saves progress, reads the code from the shown dialog, clears the saved data and
 * loads by that code, then checks the progress is back; the other loads an unknown code and
 * expects the connection error dialog and an error log. Network work happens on DataTransfer's own
 * thread, so waitFor polls while running game frames.
 */
package app.menu;

import static jp.ne.sk_mine.android.game.swipe_and_wipe.GameDriver.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import jp.ne.sk_mine.android.game.swipe_and_wipe.GameDriver;
import jp.ne.sk_mine.util.andr_applet.AppEnv;
import jp.ne.sk_mine.util.andr_applet.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import transfer.TransferServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w500dp-h800dp-mdpi")
public class DataTransferTest {
    private HttpServer server;
    private GameDriver d;
    private SettingsScene settings;

    @Before
    public void start() throws Exception {
        server = TransferServer.start(8765);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private void openSettings() {
        d = new GameDriver();
        settings = new SettingsScene(false);
        settings.setSaveLoadEnabled(true);
        settings.setShown(true);
    }

    private void press(Button b) {
        settings.press(b.getCenterX(), b.getCenterY(), 0);
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 polls of 20 ms each, about 5 seconds, before the final assertion fails.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            d.frames(1);
        }
        assertTrue(done.getAsBoolean());
    }

    private String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // No dialog gives "", so a startsWith or equals check keeps waiting.
        return dialog == null ? "" : shadowOf(dialog).getMessage().toString();
    }

    private void load(String code) throws InterruptedException {
        press(settings.loadButton);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Forgetting the input dialog means dialogText later sees only dialogs shown after the
        // load, such as the error.
        ShadowAlertDialog.reset();
    }

    @Test
    public void savedProgressArrivesInAnotherGameByItsCode() throws Exception {
        prefs().edit().putString("cleared", "1,1,0").commit();
        openSettings();
        press(settings.saveButton);
        // The code is what follows the message text with its placeholder removed; for a message
        // "Code: $s", a dialog "Code: 42" yields "42".
        String prefix = AppEnv.getMessages().get("transfer_code").replace("$s", "");
        waitFor(() -> dialogText().startsWith(prefix));
        String code = dialogText().substring(prefix.length());

        // Clearing the saved data proves the progress comes back from the server and not from what
        // was left on the device.
        prefs().edit().clear().commit();
        openSettings();
        load(code);
        waitFor(() -> AppEnv.getData("loadedData") != null);
        // One update lets the settings scene apply the downloaded "loadedData".
        settings.update();
        assertEquals("1,1,0", d.game().loadString("cleared", null));
        // Index 1 of "1,1,0" is the second stage, marked cleared.
        assertTrue(d.game().getCleareds()[1]);
    }

    @Test
    public void anUnknownCodeShowsTheConnectionError() throws Exception {
        openSettings();
        // DataTransfer's request turns any answer other than 200 into an IOException, and this
        // test expects the unknown code to end on that path.
        load("999");
        waitFor(() -> dialogText().equals(AppEnv.getMessages().get("ERROR_CONNECTION")));
        assertTrue(d.game().hasErrorLog());
    }
}
