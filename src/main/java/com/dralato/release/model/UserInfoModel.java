/*
 * Public fields with no accessors; TokenListener writes token into one before the game receives
 * it.
 */
package com.dralato.release.model;

/**
 * The logged-in account handed to the game on login success.
 */
public class UserInfoModel {
    public String id;
    public String userName;
    public String token;
}
