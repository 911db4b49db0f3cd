package com.bignox.sdk.export.entity;

/** Stand-in for the com.bignox.sdk login/pay SDK (not the real SDK): only what YeShenPlatform calls. */
public class KSUserEntity {
    private final String uid;
    private final String accessToken;

    public KSUserEntity(String uid, String accessToken) {
        this.uid = uid;
        this.accessToken = accessToken;
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
