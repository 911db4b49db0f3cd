/*
 * A runnable made for one event and run on the agent's worker: it builds a canonical key, adds one
 * to that key's count in manager.cache, and posts manager.flushTask to manager.handler once the
 * total reaches uploadLimit.
 */
package com.elsavia.tagent;

import com.elsavia.tagent.monitor.MonitorStats;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Counts one event on the worker thread. The key is "ev_id=<event>`" followed by each attribute
 * as "name=value`", by name; reaching uploadLimit counted events posts a flush.
 */
class EventTask implements Runnable {
    private final TagentManager manager;
    private final HashMap<String, String> attrs;
    private final String event;

    EventTask(TagentManager manager, HashMap<String, String> attrs, String event) {
        this.manager = manager;
        this.attrs = attrs;
        this.event = event;
    }

    @Override
    public void run() {
        StringBuilder key = new StringBuilder("ev_id=").append(event).append('`');
        // TreeMap sorts by name, so event "pay" with {b=2, a=1} or {a=1, b=2} gives the same key
        // "ev_id=pay`a=1`b=2`" and shares one count.
        for (Map.Entry<String, String> attr : new TreeMap<>(attrs).entrySet()) {
            key.append(attr.getKey()).append('=').append(attr.getValue()).append('`');
        }
        // merge starts a new key at 1 or adds 1 to its existing count.
        manager.cache.events.merge(key.toString(), 1, Integer::sum);
        if (TagentEnv.DEBUG) {
            MonitorStats.writeCount("on_event.log", MonitorStats.getEventCount() + 1);
        }
        // The cache is not cleared here, so every event at or past the limit posts the flush
        // again.
        if (manager.cache.count() >= manager.uploadLimit) {
            manager.handler.post(manager.flushTask);
        }
    }
}
