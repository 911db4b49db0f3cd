/*
 * Pairs a user model with the game's login listener so that a token arriving later completes that
 * login.
 */
package com.dralato.release.platform;

import com.dralato.release.model.UserInfoModel;
import com.dralato.release.service.LoginService;

/**
 * Ends a login: the game token goes on the user, and the game hears of the success.
 */
public class TokenListener {
    private final UserInfoModel userInfoModel;
    private final LoginService.GameLoginListener loginListener;

    public TokenListener(UserInfoModel userInfoModel, LoginService.GameLoginListener loginListener) {
        this.userInfoModel = userInfoModel;
        this.loginListener = loginListener;
    }

    public void onGetTokenListener(String token) {
        // Set before LoginSuccess so the game sees the token on the very object it receives; the
        // model is changed in place.
        userInfoModel.token = token;
        loginListener.LoginSuccess(userInfoModel);
    }
}
