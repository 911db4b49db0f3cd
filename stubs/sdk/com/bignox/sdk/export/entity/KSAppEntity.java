package com.bignox.sdk.export.entity;

/** Stand-in for the com.bignox.sdk login/pay SDK (not the real SDK): only what YeShenPlatform calls. */
public class KSAppEntity {
    private String appId;
    private String appKey;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
