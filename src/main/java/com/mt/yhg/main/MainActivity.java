/*
 * Builds a two-layer FrameLayout with the mask below and the splash above, configures and starts
 * the event agent, then drives the platform in order: onAppCreate, onCreate, init, and on init
 * success login. A successful login closes the splash and counts a login event with the user's id;
 * a failure shows its message on the splash. Back presses go through the platform, whose handler
 * can show a quit prompt that ends in platform.exit and finish. The lifecycle overrides forward to
 * the platform and, on resume and pause, also to the agent.
 */
package com.mt.yhg.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.dralato.release.inter.OnKeyPress;
import com.dralato.release.model.UserInfoModel;
import com.dralato.release.platform.BasePlatform;
import com.dralato.release.platform.YeShenPlatform;
import com.dralato.release.service.ExitService;
import com.dralato.release.service.InitService;
import com.dralato.release.service.LoginService;
import com.elsavia.tagent.TagentConfig;
import com.elsavia.tagent.TagentManager;
import com.elsavia.tagent.TagentStrategy;
import com.welrebex.Src.Interface.CallBack;
import com.welrebex.Src.View.MaskView;
import com.welrebex.Src.View.SplashView;
import com.welrebex.Src.View.TipsView;

import java.util.HashMap;

/**
 * The launcher: the loading shell, the channel platform (init, then login) and the event agent.
 * The game engine is not part of this project; it calls pay, roles and logout on platform.
 */
public class MainActivity extends Activity {
    /**
     * Public and final, so other code can reach the platform but not replace it.
     */
    public final BasePlatform platform = new YeShenPlatform();
    private FrameLayout root;
    private MaskView maskView;
    private SplashView splashView;
    private TagentManager tagent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new FrameLayout(this);
        maskView = new MaskView(this);
        splashView = new SplashView(this);
        // Added in this order, so splashView draws above maskView; a quit prompt added later sits
        // above both.
        root.addView(maskView);
        root.addView(splashView);
        setContentView(root);

        // The application context keeps the agent from holding on to this activity.
        tagent = new TagentManager(getApplicationContext(), new TagentStrategy());
        TagentConfig config = new TagentConfig();
        // getValue gives "" for an absent key, so a missing meta-data entry leaves the url empty.
        config.uploadConfig = BasePlatform.getValue(this, "tagent_upload_url");
        config.appKey = BasePlatform.getValue(this, "YG_APPID");
        config.channel = platform.getPlatformId();
        // Flush threshold in counted events.
        config.uploadLimit = 20;
        // The agent is ready before platform init, and login comes only after init succeeds, so
        // the login event never arrives before agent init.
        tagent.init(getApplicationContext(), config);

        // onAppCreate, then onCreate, then init, all from this activity.
        platform.onAppCreate(getApplication());
        platform.onCreate(this);
        // The ICallback passed is null; BasePlatform's default init never reads it.
        platform.init(this, new InitService.GameInitListener() {
            @Override
            public void initSuccess(boolean isLogin, String msg) {
                // isLogin and msg are not read; login starts whenever init succeeds.
                login();
            }

            @Override
            public void initFail(String msg) {
                // On init failure the splash stays up with the message; nothing retries.
                splashView.setText(msg);
            }
        }, null);
    }

    private void login() {
        platform.login(this, new LoginService.GameLoginListener() {
            @Override
            public void LoginSuccess(UserInfoModel userInfoModel) {
                // The splash is closed before the event is counted.
                splashView.close();
                maskView.reImage(2);
                HashMap<String, String> attrs = new HashMap<>();
                // Only the user's id is sent as an attribute; the token is not.
                attrs.put("uid", userInfoModel.id);
                tagent.onEvent("login", attrs);
            }

            @Override
            public void LoginFail(String msg) {
                splashView.setText(msg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The platform decides whether the handler runs; BasePlatform's default runs it at once.
        platform.onBackKey(this, new OnKeyPress() {
            @Override
            public void onKeyPress() {
                // Paired with mask(0) in the callback, which runs on either answer.
                maskView.mask(1);
                root.addView(new TipsView(MainActivity.this, getString(R.string.quit_tips), new CallBack<Boolean>() {
                    @Override
                    public void accept(Boolean quit) {
                        maskView.mask(0);
                        // Only a true answer asks the platform to exit, with a null GameInfo;
                        // finish waits for its onSuccess.
                        if (quit) {
                            platform.exit(MainActivity.this, new ExitService.GameExitListener() {
                                @Override
                                public void onSuccess() {
                                    finish();
                                }
                            }, null);
                        }
                    }
                }));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        platform.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        platform.onResume(this);
        // The agent gets its resume action after the platform's own hook.
        tagent.runAction(2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        platform.onPause(this);
        // The agent gets its pause action after the platform's own hook.
        tagent.runAction(1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        platform.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the platform hears of destroy; the agent gets no call here.
        platform.onDestory(this);
    }
}
