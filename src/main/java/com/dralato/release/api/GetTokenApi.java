/*
 * Stores a uid through setUid; no member reads it back.
 */
package com.dralato.release.api;

/**
 * Keeps the uid of the account whose token is being fetched.
 */
public class GetTokenApi {
    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }
}
