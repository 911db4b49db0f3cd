/*
 * Two-call contract: init takes the context and config, onEvent an event name with a HashMap of
 * string attributes.
 */
package com.elsavia.tagent;

import android.content.Context;

import java.util.HashMap;

/**
 * The event-count agent: set up once, then count events.
 */
public interface ITagent {
    void init(Context context, TagentConfig config);

    void onEvent(String event, HashMap<String, String> attrs);
}
