/*
 * Posts params to the ys_server_url meta-data value plus /userinfo; an absent value leaves a
 * relative url, which fails into callback.onFail.
 */
package com.dralato.release.platform;

import com.dralato.release.net.HttpClient;
import com.dralato.release.net.JsonCallback;

import java.util.Map;

/**
 * Fetches the game token and the pay notify url for a checked account from the login server.
 */
public class YeShenGetUserInfo {
    public static void getInfo(BasePlatform platform, Map<String, String> params, JsonCallback callback) {
        HttpClient.postForm(BasePlatform.getValue(platform.mActivity, "ys_server_url") + "/userinfo", params, callback);
    }
}
