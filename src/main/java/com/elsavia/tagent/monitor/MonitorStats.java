/*
 * Keeps debug counters as one-number text files and logs as appended text in a tagent_monitor
 * folder under the app's files dir. init must run first, since every read and write resolves its
 * name against dir. A counter is updated by reading its file, adding and writing the new total.
 */
package com.elsavia.tagent.monitor;

import android.content.Context;

import com.elsavia.tool.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Debug counts of the agent (events counted, lines saved, lines read) and its logs, each a small
 * file in the app's files dir.
 */
public class MonitorStats {
    /**
     * Null until init; File with a null parent then resolves the name like a bare relative path.
     */
    private static File dir;

    public static void init(Context context) {
        dir = new File(context.getFilesDir(), "tagent_monitor");
        // The mkdirs result is not checked; if the folder is missing, later writes fail and are
        // logged.
        dir.mkdirs();
    }

    public static int getEventCount() {
        return readCount("on_event.log");
    }

    public static int getSaveCount() {
        return readCount("save_file.log");
    }

    public static int getReadCount() {
        return readCount("get_file.log");
    }

    public static void writeCount(String name, int count) {
        // Overwrites the file with just the number.
        write(name, String.valueOf(count), false);
    }

    public static void writeLog(String name, String line) {
        // Appends one line per call.
        write(name, line + "\n", true);
    }

    private static int readCount(String name) {
        try {
            // trim drops surrounding whitespace such as a trailing newline, e.g. "17\n" reads as
            // 17.
            return Integer.parseInt(new String(Files.readAllBytes(new File(dir, name).toPath())).trim());
        } catch (IOException | NumberFormatException e) {
            // A missing file or a non-number counts as 0, so the first increment writes 1.
            return 0;
        }
    }

    private static void write(String name, String text, boolean append) {
        try (FileWriter writer = new FileWriter(new File(dir, name), append)) {
            writer.write(text);
        } catch (IOException e) {
            // Logged only when DEBUG is on, through LogUtils.
            LogUtils.log("MonitorStats", "write " + name + " failed: " + e);
        }
    }
}
