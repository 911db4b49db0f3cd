/*
 * Init listener: success carries a login flag and message, failure a message.
 */
package com.dralato.release.service;

public class InitService {
    public interface GameInitListener {
        void initSuccess(boolean isLogin, String msg);

        void initFail(String msg);
    }
}
