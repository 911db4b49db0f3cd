/*
 * Posts params to the ys_server_url meta-data value plus /check; an absent value leaves a relative
 * url, which fails into callback.onFail.
 */
package com.dralato.release.platform;

import com.dralato.release.net.HttpClient;
import com.dralato.release.net.JsonCallback;

import java.util.Map;

/**
 * Asks the login server whether the SDK's access token is valid for the uid.
 */
public class YeShenCheckToken {
    public static void check(BasePlatform platform, Map<String, String> params, JsonCallback callback) {
        HttpClient.postForm(BasePlatform.getValue(platform.mActivity, "ys_server_url") + "/check", params, callback);
    }
}
