/*
 * Wraps the shared header and a list of lines into one JSON payload, posts it to uploadConfig over
 * a blocking connection, and tells each registered listener how many lines went when the server
 * answers with code 0. buildPayload and upload are separate steps; upload reads the count from the
 * payload buildPayload made. Network and parse errors are thrown to the caller, while a non-zero
 * code simply notifies no one.
 */
package com.elsavia.tagent;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Sends the header and the flushed lines to the upload url, on the calling (worker) thread.
 */
public class TagentUploader {
    public interface Listener {
        void onUploadSuccess(int num);
    }

    public interface Callback {
    }

    /**
     * Listeners are called in the order they were added.
     */
    private final List<Listener> listeners = new ArrayList<>();
    Callback callback;
    /** The upload url. */
    String uploadConfig;
    Context context;
    volatile boolean uploading;

    TagentUploader(TagentStrategy strategy) {
    }

    void addListener(Listener listener) {
        listeners.add(listener);
    }

    JSONObject buildPayload(List<String> lines) throws JSONException {
        JSONObject payload = new JSONObject();
        // The header object itself goes in, so its fields are serialised only when upload calls
        // toString.
        payload.put("header", TagentHeader.get());
        // Lines go in as given; e.g. ["a","b"] makes a data array of length 2, the num later
        // passed to listeners.
        payload.put("data", new JSONArray(lines));
        return payload;
    }

    /**
     * Every listener hears of the lines sent when the server answers "code":0.
     */
    void upload(JSONObject payload) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uploadConfig).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        // JSON body, unlike the form encoding of the login client.
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(payload.toString().getBytes(StandardCharsets.UTF_8));
        }
        String answer;
        // The \A delimiter makes next() return the whole stream as one token; an empty body gives
        // "", which then fails JSON parsing with a JSONException.
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            answer = in.hasNext() ? in.next() : "";
        } finally {
            connection.disconnect();
        }
        // A missing or non-zero code notifies no listener and returns normally, so the stored
        // lines stay in place.
        if (new JSONObject(answer).optInt("code", -1) == 0) {
            // Counted from the payload sent, e.g. 2 lines gives onUploadSuccess(2).
            int num = payload.getJSONArray("data").length();
            for (Listener listener : listeners) {
                listener.onUploadSuccess(num);
            }
        }
    }
}
