package com.welrebex.Src;

/**
 * The shell's fixed settings.
 */
public class Configure {
    /** Width over height of the game's frame. */
    public static final float RATIO_PROPORTION = 9f / 16f;
}
