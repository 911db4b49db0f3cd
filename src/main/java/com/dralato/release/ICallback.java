package com.dralato.release;

/**
 * Handed to BasePlatform.init by the game; no platform call uses a member of it.
 */
public interface ICallback {
}
