/*
 * Adds to running totals in MonitorStats by reading the stored count, adding a size and writing
 * the sum back.
 */
package com.elsavia.tagent.monitor;

import java.util.HashMap;
import java.util.List;

/**
 * Adds to the debug counts: the lines a flush saved, the lines an upload read.
 */
public class MonitorRecorder {
    public static void logSaved(HashMap<String, Integer> data) {
        // Adds one per map key, that is distinct event keys, not their summed counts.
        MonitorStats.writeCount("save_file.log", MonitorStats.getSaveCount() + data.size());
    }

    public static void logUpload(List<String> lines) {
        // Adds one per line read for upload.
        MonitorStats.writeCount("get_file.log", MonitorStats.getReadCount() + lines.size());
    }
}
