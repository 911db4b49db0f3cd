/*
 * Connects the shared platform lifecycle to NoxSDKPlatform. init configures the SDK with values
 * read from the activity and registers a logout listener that relaunches the app. login trades the
 * SDK uid and access token, through YeShenCheckToken and then YeShenGetUserInfo, for a game token
 * and a payment callback URL. pay, createRole, setGameInfo and exit pass game data to the matching
 * SDK calls and turn the SDK status codes into calls on the caller's listeners. The resume and
 * pause calls are forwarded to the SDK only after init has succeeded, and pay will not start until
 * login has stored the callback URL.
 */
package com.dralato.release.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bignox.sdk.NoxSDKPlatform;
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
import com.dralato.release.ICallback;
import com.dralato.release.api.GetTokenApi;
import com.dralato.release.inter.OnKeyPress;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;
import com.dralato.release.model.UserInfoModel;
import com.dralato.release.net.JsonCallback;
import com.dralato.release.service.CreateRoleService;
import com.dralato.release.service.ExitService;
import com.dralato.release.service.InitService;
import com.dralato.release.service.LevelUpdateService;
import com.dralato.release.service.LogOutService;
import com.dralato.release.service.LoginService;
import com.dralato.release.service.OrderGenerateService;
import com.dralato.release.service.SetGameInfoService;

import java.util.HashMap;

import org.json.JSONObject;

public class YeShenPlatform extends BasePlatform {
    private static final String TAG = YeShenPlatform.class.getSimpleName();
    /**
     * Set to true only by init's success status and back to false by its failure status; onResume
     * and onPause skip the SDK's resume and pause calls while it is false.
     */
    private boolean isInit = false;
    /**
     * Kept so that the delayed check posted from onResume can fail a pending payment; pay's own
     * SDK callback uses the listener it captured, not this field.
     */
    private OrderGenerateService.OrderGenerateListener mPayListener;
    /**
     * True from the start of pay until the consume callback, the login check in pay or the
     * onResume timeout settles the payment.
     */
    private boolean isPayIng;
    /**
     * Set once a payment outcome has been delivered; the onResume timeout reports only while
     * isPayIng is true and this flag is still false.
     */
    private boolean isPayCallback;
    /**
     * Bound to the main looper, so the relaunch after logout and the payment timeout both run on
     * the UI thread; it is static, so all instances share it.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Static and empty until login's user-info request succeeds; pay refuses to start while it is
     * empty and otherwise passes it to the SDK as the payment notify URL.
     */
    private static String mCallbackUrl = "";

    @Override
    public void onAppCreate(Application application) {
        super.onAppCreate(application);
        Log.e(TAG, "application oncreate: ");
    }

    @Override
    public void init(final Activity activity, final InitService.GameInitListener gameInitListener, ICallback callback) {
        super.init(activity, gameInitListener, callback);
        mActivity = activity;
        Log.e(TAG, "init: ");
        String pid = getPlatformId();
        // An empty platform id ends init after a toast, before the SDK or the logout listener is
        // set up and without calling gameInitListener; getPlatformId in this class returns a
        // non-empty constant.
        if (TextUtils.isEmpty(pid)) {
            Toast.makeText(mActivity, "pid is null", Toast.LENGTH_LONG).show();
            return;
        }
        KSAppEntity entity = new KSAppEntity();
        // The app id and key are looked up by name through getValue; login sends the same app id
        // again with each token check.
        entity.setAppId(getValue(activity, "ys_appid"));
        entity.setAppKey(getValue(activity, "ys_appkey"));
        NoxSDKPlatform.init(entity, activity, new OnInitListener() {
            @Override
            public void finish(NoxEvent<KSAppEntity> noxEvent) {
                // Only status 1005 marks the SDK as initialised and reports success. Statuses
                // 1006, 1002 and 1001 report failure with a message, and 1004, 1003 and any status
                // not listed do not call gameInitListener at all.
                switch (noxEvent.getStatus()) {
                    case 1005:
                        isInit = true;
                        gameInitListener.initSuccess(false, null);
                        break;
                    case 1006:
                        Log.e(TAG, "SDK \u521d\u59cb\u5316\u5931\u8d25");
                        isInit = false;
                        gameInitListener.initFail("SDK\u521d\u59cb\u5316\u5931\u8d25");
                        break;
                    case 1004:
                        Log.e(TAG, "SDK \u521d\u59cb\u5316\u8fdb\u884c\u4e2d");
                        break;
                    case 1003:
                        Log.e(TAG, "\u6ca1\u6709\u521d\u59cb\u5316");
                        break;
                    case 1002:
                        Log.e(TAG, "\u8bf7\u6c42\u94fe\u63a5\u8d85\u65f6");
                        gameInitListener.initFail("\u8bf7\u6c42\u94fe\u63a5\u8d85\u65f6");
                        break;
                    case 1001:
                        Log.e(TAG, "\u7f51\u7edc\u8bf7\u6c42\u9519\u8bef");
                        gameInitListener.initFail("\u7f51\u7edc\u8bf7\u6c42\u9519\u8bef");
                        break;
                }
            }
        });
        // logout注销回调
        NoxSDKPlatform.getInstance().registerLogoutListener(new OnLogoutListener() {
            @Override
            public void finish(NoxEvent<KSUserEntity> noxEvent) {

                Toast.makeText(activity, "\u8d26\u53f7\u6ce8\u9500\u6210\u529f,\u5373\u5c06\u91cd\u542f\u6e38\u620f,\u8bf7\u7a0d\u7b49....", Toast.LENGTH_SHORT)
                        .show();
                // 延时3秒重启游戏
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Builds the package's launch intent. CLEAR_TOP with CLEAR_TASK starts it
                        // in a fresh task, then System.exit ends the current process, so the game
                        // starts again from its launch activity.
                        Intent intent = activity.getPackageManager()
                                .getLaunchIntentForPackage(
                                        activity.getPackageName());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                        System.exit(0);
                    }
                }, 3000);
            }
        });
    }

    @Override
    public void login(final Activity activity, final LoginService.GameLoginListener loginListener) {
        Log.e(TAG, "login: ");
        mActivity = activity;
        NoxSDKPlatform.getInstance().noxLogin(new OnLoginListener() {
            @Override
            public void finish(NoxEvent<KSUserEntity> noxEvent) {

                // Status 0 starts a two-step server exchange. Statuses 1116, 1001, 1002 and 1003
                // fail at once with a message, and any other status calls neither listener method.
                switch (noxEvent.getStatus()) {
                    case 0:
                        final String uid = noxEvent.getObject().getUid();
                        String accessToken = noxEvent.getObject().getAccessToken();
                        final UserInfoModel userInfoModel = new UserInfoModel();
                        userInfoModel.id = uid;
                        // The SDK uid serves as both the id and the user name of the model that is
                        // handed to TokenListener.
                        userInfoModel.userName = userInfoModel.id;
                        // The same map is used for both requests. YeShenCheckToken verifies
                        // accessToken, uid and appId first, and only its success leads to
                        // YeShenGetUserInfo with this map; a failure at either step goes straight
                        // to LoginFail.
                        final HashMap<String, String> par = new HashMap<>();
                        par.put("accessToken", accessToken);
                        par.put("uid", uid);
                        par.put("appId", getValue(activity, "ys_appid"));
                        YeShenCheckToken.check(YeShenPlatform.this, par, new JsonCallback() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {

                                final TokenListener tokenListener = new TokenListener(userInfoModel, loginListener);
                                new GetTokenApi().setUid(uid);
                                YeShenGetUserInfo.getInfo(YeShenPlatform.this, par, new JsonCallback() {
                                    @Override
                                    public void onSuccess(JSONObject jsonObject) {
                                        // The returned url becomes the static mCallbackUrl that
                                        // gates pay. optString returns an empty string when the
                                        // key is missing, so a response without a url keeps pay
                                        // blocked. The token goes to TokenListener together with
                                        // the user model and loginListener.
                                        mCallbackUrl = jsonObject.optString("url");
                                        String token = jsonObject.optString("token");
                                        tokenListener.onGetTokenListener(token);
                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        loginListener.LoginFail(msg);
                                    }
                                });
                            }

                            @Override
                            public void onFail(String msg) {
                                loginListener.LoginFail(msg);
                            }
                        });

                        break;
                    case 1116:
                        Log.e(TAG, "\u767b\u5f55\u5931\u8d25");
                        loginListener.LoginFail("\u767b\u5f55\u5931\u8d25");
                        break;
                    case 1001:
                        Log.e(TAG, "\u7f51\u7edc\u4e0d\u53ef\u7528");
                        loginListener.LoginFail("\u7f51\u7edc\u4e0d\u53ef\u7528");
                        break;
                    case 1002:
                        Log.e(TAG, "\u8bf7\u6c42\u94fe\u63a5\u8d85\u65f6");
                        loginListener.LoginFail("\u8bf7\u6c42\u94fe\u63a5\u8d85\u65f6");
                        break;
                    case 1003:
                        Log.e(TAG, "SDK\u672a\u521d\u59cb\u5316");
                        loginListener.LoginFail("SDK\u672a\u521d\u59cb\u5316");
                        break;
                }
            }
        });
    }


    @Override
    public void showFloat(Activity activity) {
        Log.e(TAG, "showFloat: ");
    }

    @Override
    public void logOut(Activity activity, final LogOutService.GameLogoutListener gameLogoutListener, final GameInfo gameInfo) {
        Log.e(TAG, "logOut: ");
        NoxSDKPlatform.getInstance().noxLogout(new OnLogoutListener() {
            @Override
            public void finish(NoxEvent<KSUserEntity> noxEvent) {
                // Success is reported for any logout callback, whatever its status.
                gameLogoutListener.logoutSuccess();
            }
        });
    }

    @Override
    public void exit(Activity activity, final ExitService.GameExitListener listener, GameInfo gameInfo) {
        Log.e(TAG, "exit: ");
        NoxSDKPlatform.getInstance().noxExit(new OnExitListener() {
            @Override
            public void finish(NoxEvent<KSAppEntity> noxEvent) {
                // Status 4101 returns without calling the listener, so the game keeps running.
                if (noxEvent.getStatus() == 4101) {
                    // 用户点击“否”按钮
                    return;
                }
                // 部分应用直接结束进程
                String ysAppId = getValue(mActivity, "YG_APPID").split(":")[1];
                // For the listed ids the activity is finished and the process ends, so the checks
                // below are never reached. For any other id, statuses 4102 and 0 both report
                // success and any other status reports nothing.
                if (ysAppId.equals("220725986721") || ysAppId.equals("230315102387") || ysAppId.equals("230907711899")) {
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                // 退出游戏成功
                if (noxEvent.getStatus() == 4102) {
                    listener.onSuccess();
                } else if (noxEvent.getStatus() == 0) {
                    listener.onSuccess();
                }
            }
        });
    }

    @Override
    public void pay(Activity mActivity, GamePayInfo gamePayInfo, final String orderId, GameInfo gameInfo, String callbackUrl, final OrderGenerateService.OrderGenerateListener listener) {
        Log.e(TAG, "pay: ");
        this.mActivity = mActivity;
        // The pay flags are set before the login check below. On that early return they are
        // cleared again and the listener gets the failure.
        mPayListener = listener;
        isPayIng = true;
        isPayCallback = false;

        // mCallbackUrl is filled only by a successful login, so a pay before login fails here.
        // isPayCallback is set so that the onResume timeout ignores this attempt.
        if (TextUtils.isEmpty(mCallbackUrl)) {
            Toast.makeText(mActivity, "\u8bf7\u5148\u8c03\u7528\u767b\u9646\u63a5\u53e3", Toast.LENGTH_SHORT).show();
            isPayIng = false;
            isPayCallback = true;
            listener.onFail("\u8bf7\u5148\u8c03\u7528\u767b\u9646\u63a5\u53e3");
            return;
        }

        KSConsumeEntity consumeEntity = new KSConsumeEntity(); // 支付参数
        consumeEntity.setGoodsTitle(gamePayInfo.getProductName()); // 设置商品名称
        // The product id goes into the description field, and the order id fills both the order id
        // and the private info.
        consumeEntity.setGoodsDesc(gamePayInfo.getProductId()); // 设置商品描述
        consumeEntity.setGoodsOrderId(orderId); // 设置订单号
        consumeEntity.setPrivateInfo(orderId); // 设置自定义的参数
        consumeEntity.setOrderCoin(Long.valueOf(gamePayInfo.getMoney()));  // 设置支付的金额
        consumeEntity.setNotifyUrl(mCallbackUrl); // 设置支付结果回调地址

        KSUserRoleEntity roleEntity = new KSUserRoleEntity();// 角色参数
        roleEntity.setRoleId(gameInfo.getRoleId()); // 设置角色id
        roleEntity.setRoleName(gameInfo.getRoleName()); // 设置角色名称
        NoxSDKPlatform.getInstance().noxConsume(consumeEntity, roleEntity, new OnConsumeListener() {
            @Override
            public void finish(NoxEvent<KSConsumeEntity> noxEvent) {
                // Both flags are updated before the status is handled, so a delayed onResume check
                // finds the payment already settled whatever the status.
                isPayCallback = true;
                isPayIng = false;
                // Only status 0 reports success with the order id; every other status, including
                // any unlisted one through default, reports failure with a message.
                switch (noxEvent.getStatus()) {
                    case 1509:
                        Log.e(TAG, "\u652f\u4ed8\u53d6\u6d88");
                        listener.onFail("\u652f\u4ed8\u53d6\u6d88");
                        break;
                    case 1510:
                        Log.e(TAG, "\u652f\u4ed8\u91d1\u989d\u4e0d\u5408\u6cd5");
                        listener.onFail("\u652f\u4ed8\u91d1\u989d\u4e0d\u5408\u6cd5");
                        break;
                    case 1503:
                        // 支付失败
                        Log.e(TAG, "\u652f\u4ed8\u5931\u8d25");
                        listener.onFail("\u652f\u4ed8\u5931\u8d25");
                        break;
                    case 0:
                        // 支付成功
                        listener.onSuccess(orderId);
                        Log.e(TAG, "\u8ba2\u5355\u53f7 = " + orderId);
                        break;
                    case 1001:
                        Log.e(TAG, "\u7f51\u7edc\u4e0d\u53ef\u7528");
                        listener.onFail("\u7f51\u7edc\u4e0d\u53ef\u7528");
                        break;
                    case 1002:
                        Log.e(TAG, "\u8bf7\u6c42\u94fe\u63a5\u8d85\u65f6");
                        listener.onFail("\u8bf7\u6c42\u94fe\u63a5\u8d85\u65f6");
                        break;
                    case 1003:
                        Log.e(TAG, "SDK\u672a\u521d\u59cb");
                        listener.onFail("SDK\u672a\u521d\u59cb");
                        break;
                    default:
                        listener.onFail("\u652f\u4ed8\u53d6\u6d88");
                }
            }
        });

    }

    @Override
    public void createRole(Activity mActivity, GameInfo gameInfo, final CreateRoleService.CreateRoleListener listener) {
        Log.e(TAG, "createRole: ");
        this.mActivity = mActivity;
        try {
            // Any exception while building the role or calling the SDK is caught and still
            // reported as success, and the SDK callback reports success whatever its status.
            KSUserRoleEntity roleEntity = new KSUserRoleEntity();
            // The zone id and name fill both the server and the zone fields.
            roleEntity.setServerId(gameInfo.getZoneId()); // 设置服务器ID
            roleEntity.setServerName(gameInfo.getZoneName()); // 设置服务器名称
            roleEntity.setZoneId(gameInfo.getZoneId()); // 设置跨服id
            roleEntity.setZoneName(gameInfo.getZoneName());// 设置跨服名称
            roleEntity.setRoleId(gameInfo.getRoleId()); // 设置角色ID
            roleEntity.setRoleName(gameInfo.getRoleName()); // 设置角色名称
            // The VIP field takes the role level, and the party name fills both the party id and
            // the party name.
            roleEntity.setVip(gameInfo.getRoleLevel()); // 设置VIP等级
            roleEntity.setPartyId(gameInfo.getPartyName()); // 设置公会ID
            roleEntity.setPartyName(gameInfo.getPartyName()); // 设置公会名称
            // The creation time is the device clock at the moment of this call, not a time
            // supplied by the game.
            roleEntity.setRoleCreateTime(System.currentTimeMillis()); // 设置角色创建时间
            NoxSDKPlatform.getInstance().noxCreateRole(roleEntity, new OnCreateRoleListener() {
                @Override
                public void finish(NoxEvent<KSUserRoleEntity> noxEvent) {
                    listener.onSuccess();
                }
            });
        } catch (Exception e) {
            listener.onSuccess();
        }
    }

    @Override
    public void setGameInfo(Activity mActivity, GameInfo gameInfo, final SetGameInfoService.SetGameInfoListener listener) {
        Log.e(TAG, "setGameInfo: ");
        this.mActivity = mActivity;
        try {
            KSUserRoleEntity roleEntity = new KSUserRoleEntity();
            roleEntity.setServerId(gameInfo.getZoneId()); // 设置服务器ID
            roleEntity.setServerName(gameInfo.getZoneName()); // 设置服务器名称
            roleEntity.setZoneId(gameInfo.getZoneId()); // 设置跨服id
            roleEntity.setZoneName(gameInfo.getZoneName());// 设置跨服名称
            roleEntity.setRoleId(gameInfo.getRoleId()); // 设置角色ID
            roleEntity.setRoleName(gameInfo.getRoleName()); // 设置角色名称
            roleEntity.setVip(gameInfo.getRoleLevel()); // 设置VIP等级
            roleEntity.setPartyId(gameInfo.getPartyName()); // 设置公会ID
            roleEntity.setPartyName(gameInfo.getPartyName()); // 设置公会名称
            roleEntity.setRoleCreateTime(System.currentTimeMillis()); // 设置角色创建时间

            // Sends the same role fields as createRole, but to noxEntryGame. Like createRole, it
            // reports success on every callback and on any exception.
            NoxSDKPlatform.getInstance().noxEntryGame(roleEntity, new OnEntryListener() {
                @Override
                public void finish(NoxEvent<KSUserRoleEntity> noxEvent) {
                    listener.onSuccess();
                }
            });
        } catch (Exception e) {
            listener.onSuccess();
        }
    }

    @Override
    public void levelUpdate(Activity mActivity, GameInfo gameInfo, LevelUpdateService.LevelUpdateListener listener) {
        Log.e(TAG, "levelUpdate: ");
        // Reports success at once without contacting the SDK.
        listener.LevelUpdateSuccess();
        this.mActivity = mActivity;
    }


    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        Log.e(TAG, "onCreate: ");
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        Log.e(TAG, "onStart: ");
    }

    @Override
    public void onResume(Activity mActivity) {
        super.onResume(mActivity);
        Log.e(TAG, "onResume: ");
        this.mActivity = mActivity;
        // The resume call is forwarded to the SDK only after a successful init.
        if (this.mActivity != null && isInit) {
            NoxSDKPlatform.getInstance().noxResume();
        }
        // 支付界面返回后若迟迟没有回调，按失败处理
        if (this.mActivity != null && isInit && getValue(mActivity, "YG_APPID").split(":")[1].equals("230315102387")) {
            // Only for this one YG_APPID suffix, and only while a payment is still open, a resume
            // schedules a 3 second check.
            if (isPayIng) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the consume callback has not arrived by the time the check runs, the
                        // stored listener fails with an empty message. The flags are then reset
                        // and mPayListener is cleared, so a check posted by a later resume finds
                        // nothing to report.
                        if (isPayIng && !isPayCallback && mPayListener != null) {
                            mPayListener.onFail("");
                            isPayIng = false;
                            isPayCallback = true;
                            mPayListener = null;
                        }
                    }
                }, 3000);
            }
        }

    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        Log.e(TAG, "onPause: ");
        // This tests the stored mActivity, which is the last activity saved by any call, not the
        // activity passed to onPause.
        if (mActivity != null && isInit) {
            NoxSDKPlatform.getInstance().noxPause();
        }
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        Log.e(TAG, "onStop: ");
    }

    @Override
    public void onDestory(Activity activity) {
        super.onDestory(activity);
        Log.e(TAG, "onDestory: ");
        // noxDestroy runs whenever an activity has been stored; unlike resume and pause, this does
        // not check isInit.
        if (mActivity != null) {
            NoxSDKPlatform.getInstance().noxDestroy();
        }
    }


    @Override
    public void onBackKey(Activity activity, OnKeyPress onKeyPress) {
        Log.e(TAG, "onBackKey: ");
        super.onBackKey(activity, onKeyPress);
    }

    @Override
    public String getPlatformId() {
        // init tests this constant for emptiness before it calls the SDK.
        return "152";
    }

    @Override
    public boolean suportLogoutUI() {
        return true;
    }
}
