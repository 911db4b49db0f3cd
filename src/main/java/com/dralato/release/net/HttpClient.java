/*
 * Sends a form-encoded POST on a new background thread, parses the reply as JSON and reports the
 * outcome on the main looper. postForm owns the threading and the success-or-failure decision,
 * while post does the blocking connection work and returns the raw body. Every call starts its own
 * thread, so concurrent calls run independently and their callbacks may arrive in any order.
 */
package com.dralato.release.net;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Form POSTs to the login server, off the main thread, answered on it.
 */
public class HttpClient {
    /**
     * Bound to the main looper when the class loads, so every callback runs on the UI thread
     * whichever thread called postForm.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * A JSON answer with "code":0 goes to onSuccess; any other code, or an error, to onFail.
     */
    public static void postForm(final String url, final Map<String, String> params, final JsonCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null when post or parsing throws; onSuccess is reached only with a
                // non-null object, because failure is non-null in that case.
                JSONObject json = null;
                String msg;
                try {
                    json = new JSONObject(post(url, params));
                    // A null msg marks success. A missing code reads as -1 and fails; e.g.
                    // {"code":3} with no msg gives "code 3", and a reply with neither field gives
                    // "code null".
                    msg = json.optInt("code", -1) == 0 ? null : json.optString("msg", "code " + json.opt("code"));
                } catch (Exception e) {
                    // Network errors, HTTP error statuses that make getInputStream throw, and
                    // bodies that are not JSON all end here as the exception's text.
                    msg = String.valueOf(e);
                }
                // Copied into finals so the main-thread runnable can capture them.
                final JSONObject answer = json;
                final String failure = msg;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callback.onSuccess(answer);
                        } else {
                            callback.onFail(failure);
                        }
                    }
                });
            }
        }).start();
    }

    private static String post(String url, Map<String, String> params) throws Exception {
        // Uri.Builder percent-escapes each key and value; pairs follow the map's iteration order.
        Uri.Builder form = new Uri.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.appendQueryParameter(param.getKey(), param.getValue());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten-second limits on connecting and on each read; a timeout throws and reaches the
        // caller through onFail.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body is written and its stream closed before any response is read, so the request is
        // complete when the reply is awaited.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.build().getEncodedQuery().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4 KB chunks until end of stream, so the body can be any length.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            // Runs whether reading succeeds or throws.
            connection.disconnect();
        }
    }
}
