/*
 * Public-field bag for TagentManager.init; storeConfig has a default, and every other field stays
 * null or zero unless the caller sets it.
 */
package com.elsavia.tagent;

/**
 * What TagentManager.init takes: the store's file name, the upload url, the header fields and
 * the number of counted events that starts a flush.
 */
public class TagentConfig {
    public String storeConfig = "tagent.dat";
    public String uploadConfig;
    public String appKey;
    public String appVersion;
    public String channel;
    public String userId;
    public String extra;
    /**
     * MainActivity sets 20; uploadInterval is left at its default there.
     */
    public int uploadLimit;
    public long uploadInterval;

    /**
     * Lists every field for logging; unset fields print as null.
     */
    @Override
    public String toString() {
        return "TagentConfig{storeConfig=" + storeConfig + ", uploadConfig=" + uploadConfig + ", appKey=" + appKey
                + ", appVersion=" + appVersion + ", channel=" + channel + ", userId=" + userId + ", extra=" + extra
                + ", uploadLimit=" + uploadLimit + ", uploadInterval=" + uploadInterval + "}";
    }
}
