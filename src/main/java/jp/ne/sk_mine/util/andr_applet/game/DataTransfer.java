package jp.ne.sk_mine.util.andr_applet.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import jp.ne.sk_mine.util.andr_applet.AppEnv;
import jp.ne.sk_mine.util.andr_applet.Messages;

/**
 * Moves the saved data to another device through the transfer server: save uploads it and shows
 * the code the server gives; load asks for a code, downloads the data and leaves it in AppEnv's
 * "loadedData" for the settings scene to apply.
 */
public class DataTransfer {
    private final String url;
    private final Handler main = new Handler(Looper.getMainLooper());

    public DataTransfer(boolean save, String url) {
        this.url = url;
    }

    /**
     * Uploads the saved data; the returned code is shown in a dialog when showResult is set.
     */
    public void start(final boolean showResult) {
        final GameApplet game = AppEnv.getGame();
        final String json = game.getDataJson();
        new Thread(() -> {
            try {
                String code = request(url, json);
                if (showResult) {
                    main.post(() -> show(AppEnv.getMessages().get("transfer_code").replace("$s", code)));
                }
            } catch (IOException e) {
                fail(e);
            }
        }).start();
    }

    /**
     * Asks for a code, then downloads the data saved under it.
     */
    public void open(Activity activity) {
        Messages m = AppEnv.getMessages();
        final EditText input = new EditText(activity);
        new AlertDialog.Builder(activity).setMessage(m.get("input_transfer_code")).setView(input)
                .setPositiveButton(m.get("ok"), (d, w) -> load(input.getText().toString().trim()))
                .setNegativeButton(m.get("cancel"), null).show();
    }

    private void load(final String code) {
        new Thread(() -> {
            try {
                String json = request(url + "?code=" + URLEncoder.encode(code, "UTF-8"), null);
                main.post(() -> AppEnv.setData("loadedData", json));
            } catch (IOException e) {
                fail(e);
            }
        }).start();
    }

    private void fail(final IOException e) {
        main.post(() -> {
            AppEnv.getGame().handleException(e);
            show(AppEnv.getMessages().get("ERROR_CONNECTION"));
        });
    }

    private static void show(String message) {
        new AlertDialog.Builder(AppEnv.getGame().getActivity()).setMessage(message)
                .setPositiveButton(AppEnv.getMessages().get("ok"), null).show();
    }

    /**
     * GET, or POST of body when it is given; the answer's body.
     */
    private static String request(String address, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        try {
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestMethod("POST");
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (c.getResponseCode() != 200) {
                throw new IOException("HTTP " + c.getResponseCode());
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                in.transferTo(buf);
                return buf.toString("UTF-8");
            }
        } finally {
            c.disconnect();
        }
    }
}
