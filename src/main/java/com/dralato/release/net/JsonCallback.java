/*
 * Two-way outcome: onSuccess gets the parsed reply object, onFail a message text.
 */
package com.dralato.release.net;

import org.json.JSONObject;

/**
 * The answer of a login-server request, on the main thread.
 */
public interface JsonCallback {
    void onSuccess(JSONObject jsonObject);

    void onFail(String msg);
}
