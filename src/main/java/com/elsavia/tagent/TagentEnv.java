/*
 * A mutable static flag, off by default, read on every log and event.
 */
package com.elsavia.tagent;

/**
 * DEBUG turns on the agent's logs and its monitor counts.
 */
public class TagentEnv {
    public static boolean DEBUG = false;
}
