/*
 * Abstract contract between the game and a channel SDK: subclasses implement login, pay, role
 * reports, logout and exit, while init and the lifecycle hooks are empty by default. getValue
 * reads manifest meta-data so per-build settings such as server urls come from the manifest.
 * mActivity is protected state that the YeShen helpers in this package pass to getValue, so a
 * subclass must set it before they run.
 */
package com.dralato.release.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dralato.release.ICallback;
import com.dralato.release.inter.OnKeyPress;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;
import com.dralato.release.service.CreateRoleService;
import com.dralato.release.service.ExitService;
import com.dralato.release.service.InitService;
import com.dralato.release.service.LevelUpdateService;
import com.dralato.release.service.LogOutService;
import com.dralato.release.service.LoginService;
import com.dralato.release.service.OrderGenerateService;
import com.dralato.release.service.SetGameInfoService;

/**
 * The game's calls on a channel platform. Each channel extends it; the lifecycle calls do nothing
 * here.
 */
public abstract class BasePlatform {
    /**
     * Not assigned here; getValue dereferences whatever the YeShen helpers pass in, so it must be
     * non-null first.
     */
    protected Activity mActivity;

    /**
     * A manifest {@code <meta-data>} value of the application as text, whatever type it was stored
     * as; empty when it is absent.
     */
    public static String getValue(Context context, String key) {
        try {
            // metaData is null when the manifest declares no meta-data at all, hence the check
            // below.
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // String.valueOf turns an integer or boolean entry into text, e.g. an int 42 becomes
            // "42"; an absent key gives "".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the app's own package cannot be found; callers get "" just as for an
            // absent key.
            return "";
        }
    }

    public void onAppCreate(Application application) {
    }

    /**
     * The default calls neither listener method, so initSuccess is reached only if a subclass
     * overrides this.
     */
    public void init(Activity activity, InitService.GameInitListener gameInitListener, ICallback callback) {
    }

    public abstract void login(Activity activity, LoginService.GameLoginListener loginListener);

    public abstract void showFloat(Activity activity);

    public abstract void logOut(Activity activity, LogOutService.GameLogoutListener gameLogoutListener, GameInfo gameInfo);

    public abstract void exit(Activity activity, ExitService.GameExitListener listener, GameInfo gameInfo);

    public abstract void pay(Activity activity, GamePayInfo gamePayInfo, String orderId, GameInfo gameInfo, String callbackUrl, OrderGenerateService.OrderGenerateListener listener);

    public abstract void createRole(Activity activity, GameInfo gameInfo, CreateRoleService.CreateRoleListener listener);

    public abstract void setGameInfo(Activity activity, GameInfo gameInfo, SetGameInfoService.SetGameInfoListener listener);

    public abstract void levelUpdate(Activity activity, GameInfo gameInfo, LevelUpdateService.LevelUpdateListener listener);

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    /**
     * Called from the activity's onDestroy; empty by default.
     */
    public void onDestory(Activity activity) {
    }

    public void onBackKey(Activity activity, OnKeyPress onKeyPress) {
        // Runs the game's handler at once; an override decides whether and when onKeyPress runs.
        onKeyPress.onKeyPress();
    }

    public abstract String getPlatformId();

    public abstract boolean suportLogoutUI();
}
