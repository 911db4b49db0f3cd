/*
 * Maps each event key to its count; count walks every value, so its cost grows with the number of
 * distinct keys.
 */
package com.elsavia.tagent;

import java.util.HashMap;

/**
 * Counts per event key, touched only on the worker thread.
 */
public class EventCache {
    /**
     * Package-visible so EventTask can merge into it directly.
     */
    final HashMap<String, Integer> events = new HashMap<>();

    public HashMap<String, Integer> getEvents() {
        return events;
    }

    /**
     * All events counted, summed over the keys.
     */
    public int count() {
        int sum = 0;
        for (int n : events.values()) {
            sum += n;
        }
        return sum;
    }
}
