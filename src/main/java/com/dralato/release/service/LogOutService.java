/*
 * Wraps the single callback a platform fires once logout completes.
 */
package com.dralato.release.service;

public class LogOutService {
    public interface GameLogoutListener {
        void logoutSuccess();
    }
}
