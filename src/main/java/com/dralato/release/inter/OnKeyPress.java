/*
 * A single no-argument hook; BasePlatform's default back handling invokes it directly.
 */
package com.dralato.release.inter;

/**
 * What the game does on the back key, called by BasePlatform.onBackKey.
 */
public interface OnKeyPress {
    void onKeyPress();
}
