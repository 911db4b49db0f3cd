package com.bignox.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.bignox.sdk.export.entity.KSAppEntity;
import com.bignox.sdk.export.entity.KSConsumeEntity;
import com.bignox.sdk.export.entity.KSUserEntity;
import com.bignox.sdk.export.entity.KSUserRoleEntity;
import com.bignox.sdk.export.listener.NoxEvent;
import com.bignox.sdk.export.listener.OnConsumeListener;
import com.bignox.sdk.export.listener.OnCreateRoleListener;
import com.bignox.sdk.export.listener.OnEntryListener;
import com.bignox.sdk.export.listener.OnExitListener;
import com.bignox.sdk.export.listener.OnInitListener;
import com.bignox.sdk.export.listener.OnLoginListener;
import com.bignox.sdk.export.listener.OnLogoutListener;

import java.util.UUID;

/**
 * Stand-in for the com.bignox.sdk login/pay SDK (not the real SDK): only what YeShenPlatform calls.
 * Answers synchronously. Its own screens (login, account, pay, exit dialog) are not rebuilt: login
 * makes up a user, pay answers unpaid (1509) and exit answers 4102 unless a test sets otherwise.
 */
public class NoxSDKPlatform {
    private static final NoxSDKPlatform INSTANCE = new NoxSDKPlatform();

    private boolean initialized;
    private int logins;
    private OnLogoutListener logoutListener;
    private int exitStatus = 4102;
    /** null: the pay screen is left without an answer. */
    private Integer consumeStatus = 1509;

    public static NoxSDKPlatform getInstance() {
        return INSTANCE;
    }

    public static void init(KSAppEntity entity, Activity activity, OnInitListener listener) {
        INSTANCE.initialized = !TextUtils.isEmpty(entity.getAppId()) && !TextUtils.isEmpty(entity.getAppKey());
        listener.finish(new NoxEvent<>(INSTANCE.initialized ? 1005 : 1006, entity));
    }

    public void registerLogoutListener(OnLogoutListener listener) {
        logoutListener = listener;
    }

    /** What the SDK's own account screen does when the player logs out there. */
    public void accountLogout() {
        if (logoutListener != null) {
            logoutListener.finish(new NoxEvent<KSUserEntity>(0, null));
        }
    }

    public void noxLogin(OnLoginListener listener) {
        if (!initialized) {
            listener.finish(new NoxEvent<KSUserEntity>(1003, null));
            return;
        }
        logins++;
        listener.finish(new NoxEvent<>(0, new KSUserEntity("nox" + (100000 + logins), UUID.randomUUID().toString())));
    }

    public void noxLogout(OnLogoutListener listener) {
        listener.finish(new NoxEvent<KSUserEntity>(0, null));
    }

    public void noxExit(OnExitListener listener) {
        listener.finish(new NoxEvent<KSAppEntity>(exitStatus, null));
    }

    /** For tests only: the player's answer in the exit dialog (4101 = no, 4102 = yes). */
    public void setExitStatus(int status) {
        exitStatus = status;
    }

    public void noxConsume(KSConsumeEntity consume, KSUserRoleEntity role, OnConsumeListener listener) {
        if (!initialized) {
            listener.finish(new NoxEvent<>(1003, consume));
        } else if (consumeStatus != null) {
            listener.finish(new NoxEvent<>(consumeStatus, consume));
        }
    }

    /** For tests only: the pay screen's answer, or null for none. */
    public void setConsumeStatus(Integer status) {
        consumeStatus = status;
    }

    public void noxCreateRole(KSUserRoleEntity role, OnCreateRoleListener listener) {
        listener.finish(new NoxEvent<>(0, role));
    }

    public void noxEntryGame(KSUserRoleEntity role, OnEntryListener listener) {
        listener.finish(new NoxEvent<>(0, role));
    }

    public void noxResume() {
    }

    public void noxPause() {
    }

    public void noxDestroy() {
    }
}
