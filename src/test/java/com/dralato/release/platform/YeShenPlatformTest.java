/*
 * Drives YeShenPlatform through init, login, logout, exit, role reports, pay, resume and the back
 * key under Robolectric, with the test itself registered as every listener. Each callback appends
 * its name and message to heard, so most tests end by comparing that list with an exact expected
 * sequence. Login answers only after a server round trip, which is why the login paths wait with
 * Harness.runUntil; the other calls have answered by the next line because NoxSDKPlatform calls
 * its listeners at once. Settings are manifest meta-data that Harness.setSetting overwrites within
 * a test.
 */
package com.dralato.release.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bignox.sdk.NoxSDKPlatform;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;
import com.dralato.release.model.UserInfoModel;
import com.dralato.release.service.CreateRoleService;
import com.dralato.release.service.ExitService;
import com.dralato.release.service.InitService;
import com.dralato.release.service.LevelUpdateService;
import com.dralato.release.service.LogOutService;
import com.dralato.release.service.LoginService;
import com.dralato.release.service.OrderGenerateService;
import com.dralato.release.service.SetGameInfoService;
import com.mt.yhg.main.Harness;
import com.mt.yhg.main.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The platform as the game calls it; this test is every listener and records what it hears. */
@RunWith(RobolectricTestRunner.class)
public class YeShenPlatformTest implements InitService.GameInitListener, LoginService.GameLoginListener,
        LogOutService.GameLogoutListener, ExitService.GameExitListener, OrderGenerateService.OrderGenerateListener,
        CreateRoleService.CreateRoleListener, SetGameInfoService.SetGameInfoListener, LevelUpdateService.LevelUpdateListener {
    /**
     * Callbacks in arrival order, each as the method name plus a space and the message where there
     * is one, e.g. "onSuccess order-3".
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Set only by LoginSuccess; it stays null through failed logins, as the failure test checks.
     */
    private UserInfoModel user;
    private Activity activity;
    private final YeShenPlatform platform = new YeShenPlatform();
    private final GameInfo game = new GameInfo();
    private final GamePayInfo product = new GamePayInfo();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // mCallbackUrl is a private static field of YeShenPlatform (hence the null target), so
        // reflection sets it before each test.
        Field callbackUrl = YeShenPlatform.class.getDeclaredField("mCallbackUrl");
        callbackUrl.setAccessible(true);
        callbackUrl.set(null, "");
        // NoxSDKPlatform is one instance shared by all tests and several tests change its answers,
        // so both are put back before each test.
        NoxSDKPlatform.getInstance().setConsumeStatus(1509);
        NoxSDKPlatform.getInstance().setExitStatus(4102);
        product.setProductName("gems");
        product.setMoney("6");
    }

    /**
     * Adds initSuccess and LoginSuccess to heard; the wait, up to runUntil's ten seconds, ends
     * when LoginSuccess has filled user.
     */
    private void initAndLogin() throws InterruptedException {
        platform.init(activity, this, null);
        platform.login(activity, this);
        assertTrue(Harness.runUntil(() -> user != null));
    }

    @Test
    public void initSucceedsWithIdAndKeyAndFailsWithoutKey() {
        platform.init(activity, this, null);
        // With the key emptied, NoxSDKPlatform.init answers 1006 instead of 1005, which the
        // platform reports as initFail with its message.
        Harness.setSetting("ys_appkey", "");
        platform.init(activity, this, null);
        assertEquals(List.of("initSuccess", "initFail SDK\u521d\u59cb\u5316\u5931\u8d25"), heard);
    }

    @Test
    public void loginEndsWithTheServersToken() throws InterruptedException {
        initAndLogin();
        assertEquals(user.id, user.userName);
        assertTrue(user.id.startsWith("nox"));
        assertTrue(user.token, user.token.startsWith(user.id + "-"));
    }

    @Test
    public void loginFailsBeforeInitWhenTheServerRefusesAndWhenItIsAway() throws InterruptedException {
        // heard fills in this order: initFail (no key), LoginFail at once because NoxSDKPlatform
        // answers 1003 while not initialized, initSuccess, then the two server failures below.
        Harness.setSetting("ys_appkey", "");
        platform.init(activity, this, null);
        platform.login(activity, this);
        Harness.setSetting("ys_appkey", "key");
        platform.init(activity, this, null);
        // Emptying ys_appid after a successful init leaves NoxSDKPlatform initialized, so its
        // login succeeds and the refusal can only come from the server's token check.
        Harness.setSetting("ys_appid", "");
        platform.login(activity, this);
        assertTrue(Harness.runUntil(() -> heard.size() == 4));
        // Nothing listens on port 1, so the connection is refused and the exception's text becomes
        // the failure message.
        Harness.setSetting("ys_server_url", "http://127.0.0.1:1");
        platform.login(activity, this);
        assertTrue(Harness.runUntil(() -> heard.size() == 5));
        assertEquals("LoginFail SDK\u672a\u521d\u59cb\u5316", heard.get(1));
        assertEquals("LoginFail token check failed", heard.get(3));
        assertTrue(heard.get(4), heard.get(4).startsWith("LoginFail java.net.ConnectException"));
        assertEquals(null, user);
    }

    @Test
    public void accountLogoutInTheSdkToastsAndFindsTheLauncher() {
        platform.init(activity, this, null);
        // Plays the player logging out on the SDK's own account screen: the logout listener the
        // platform registered during init receives status 0.
        NoxSDKPlatform.getInstance().accountLogout();
        assertEquals("\u8d26\u53f7\u6ce8\u9500\u6210\u529f,\u5373\u5c06\u91cd\u542f\u6e38\u620f,\u8bf7\u7a0d\u7b49....", ShadowToast.getTextOfLatestToast());
        // Only checks that a launch intent exists to restart with; the restart itself is not
        // observed here.
        assertNotNull(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()));
    }

    @Test
    public void logOutExitAndRoleReportsAnswerTheGame() {
        platform.init(activity, this, null);
        platform.logOut(activity, this, game);
        platform.exit(activity, this, game);
        // With 4101 the exit call adds nothing to heard, which is why only three onSuccess entries
        // appear: exit with 4102, createRole and setGameInfo.
        NoxSDKPlatform.getInstance().setExitStatus(4101);
        platform.exit(activity, this, game);
        platform.createRole(activity, game, this);
        platform.setGameInfo(activity, game, this);
        platform.levelUpdate(activity, game, this);
        assertEquals(List.of("initSuccess", "logoutSuccess", "onSuccess", "onSuccess", "onSuccess", "LevelUpdateSuccess"), heard);
    }

    @Test
    public void payNeedsLoginThenReportsTheSdkAnswer() throws InterruptedException {
        platform.init(activity, this, null);
        // Without a login the platform shows a toast and answers onFail with the same text,
        // without NoxSDKPlatform answering anything.
        platform.pay(activity, product, "order-1", game, null, this);
        assertEquals("\u8bf7\u5148\u8c03\u7528\u767b\u9646\u63a5\u53e3", ShadowToast.getTextOfLatestToast());
        initAndLogin();
        // 1509 from setUp yields onFail with the platform's message; status 0 below yields
        // onSuccess carrying the game's own order id.
        platform.pay(activity, product, "order-2", game, null, this);
        NoxSDKPlatform.getInstance().setConsumeStatus(0);
        platform.pay(activity, product, "order-3", game, null, this);
        assertEquals(List.of("initSuccess", "onFail \u8bf7\u5148\u8c03\u7528\u767b\u9646\u63a5\u53e3",
                "initSuccess", "LoginSuccess", "onFail \u652f\u4ed8\u53d6\u6d88", "onSuccess order-3"), heard);
    }

    @Test
    public void resumeFailsAPayLeftWithoutAnswerOnlyForItsApp() throws InterruptedException {
        initAndLogin();
        // With null, noxConsume never calls the listener, so order-4 stays without an answer.
        NoxSDKPlatform.getInstance().setConsumeStatus(null);
        platform.pay(activity, product, "order-4", game, null, this);
        // Across these two resumes heard gains a single onFail with an empty message for the
        // unanswered order-4; the second resume runs with YG_APPID changed.
        platform.onResume(activity);
        // Advances the main looper's clock three seconds, so work that onResume posted to run
        // within that time has run before the next step.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Harness.setSetting("YG_APPID", "yhg:230315102387");
        platform.onResume(activity);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // A pay answered with 1503 is reported as onFail at once, and the resume after it adds
        // nothing more to heard.
        NoxSDKPlatform.getInstance().setConsumeStatus(1503);
        platform.pay(activity, product, "order-5", game, null, this);
        platform.onResume(activity);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(List.of("initSuccess", "LoginSuccess", "onFail ", "onFail \u652f\u4ed8\u5931\u8d25"), heard);
    }

    @Test
    public void backKeyRunsTheGamesHandling() {
        // The game's handling runs before onBackKey returns, as the assertion straight after
        // shows.
        platform.onBackKey(activity, () -> heard.add("onKeyPress"));
        assertEquals(List.of("onKeyPress"), heard);
    }

    @Override
    public void initSuccess(boolean isLogin, String msg) {
        heard.add("initSuccess");
    }

    @Override
    public void initFail(String msg) {
        heard.add("initFail " + msg);
    }

    @Override
    public void LoginSuccess(UserInfoModel userInfoModel) {
        heard.add("LoginSuccess");
        user = userInfoModel;
    }

    @Override
    public void LoginFail(String msg) {
        heard.add("LoginFail " + msg);
    }

    @Override
    public void logoutSuccess() {
        heard.add("logoutSuccess");
    }

    /**
     * Exit, createRole and setGameInfo all answer through this one method, so the entry alone does
     * not say which call answered; the expected order does.
     */
    @Override
    public void onSuccess() {
        heard.add("onSuccess");
    }

    @Override
    public void onSuccess(String orderId) {
        heard.add("onSuccess " + orderId);
    }

    @Override
    public void onFail(String msg) {
        heard.add("onFail " + msg);
    }

    @Override
    public void LevelUpdateSuccess() {
        heard.add("LevelUpdateSuccess");
    }
}
