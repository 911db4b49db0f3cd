/*
 * Records analytics events on a private worker thread, keeps them in an in-memory cache, writes
 * batches to an encrypted file and uploads what the file holds. The public entry points check that
 * init has run, and events and actions that arrive before that are dropped. All work is queued on
 * one HandlerThread, so tasks run one at a time in the order they were posted, and the flush and
 * upload branches of runAction also lock on the class object. The store and the uploader both call
 * back into this manager, and the store also listens to the uploader. A successful upload comes
 * back in as a new "monitor" event.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.elsavia.tagent.monitor.MonitorRecorder;
import com.elsavia.tagent.monitor.MonitorStats;
import com.elsavia.tool.LogUtils;
import com.elsavia.tool.PrefUtils;

import java.util.HashMap;
import java.util.List;

public class TagentManager implements ITagent, TagentModel.Callback, TagentUploader.Listener, TagentUploader.Callback {
    /**
     * Set only at the end of init. It blocks a second init and opens the guard in onEvent and
     * runAction.
     */
    private boolean initialized = false;

    /**
     * Writes and reads the encrypted batch file and holds the cipher used by the flush action. The
     * uploader also reports to it, because it is registered as an uploader listener.
     */
    private TagentModel store;
    private TagentUploader uploader;
    /**
     * The in-memory batch, read by the flush action as a map from key to integer count. It is
     * cleared only after a successful file save.
     */
    EventCache cache;

    /**
     * 初始化：将执行慢的放到次线程处理
     */
    private final HandlerThread workerThread;
    /**
     * Bound to the worker thread's looper, so every posted task runs on that thread in posting
     * order.
     */
    Handler handler;
    /**
     * Read from a stored preference flag, which defaults to true, and set to false on the worker
     * thread during the first upload. The field is volatile because the constructor thread and the
     * worker thread both touch it.
     */
    private volatile boolean firstRun;

    private Context context;

    /**
     * The worker thread is started before the handler is built, since getLooper needs a running
     * thread. The uploader reports to both this manager and the store.
     */
    public TagentManager(final Context context, final TagentStrategy strategySource) {
        this.context = context;
        workerThread = new HandlerThread("TagentManager", Process.THREAD_PRIORITY_DEFAULT);
        workerThread.start();
        handler = new Handler(workerThread.getLooper());
        cache = new EventCache();
        store = new TagentModel(context, strategySource);
        uploader = new TagentUploader(strategySource);
        uploader.addListener(this);
        uploader.addListener(store);
        store.callback = this;
        uploader.callback = this;
        firstRun = PrefUtils.get(this.context).getBoolean("cf79c465b621", true);
    }

    @Override
    public final void onInit() {}

    @Override
    public final void init(Context context, TagentConfig config) {
        // A null handler or a repeated call returns at once, so the first config passed in stays
        // in force.
        if (handler == null || initialized) {
            return;
        }

        if (TagentEnv.DEBUG) {
            Log.d("TagentManager", config.toString());
        }

        // initialized is set only after all configs and header fields are applied, so the guards
        // in onEvent and runAction open only after setup is complete.
        store.config = config.storeConfig;
        uploader.uploadConfig = config.uploadConfig;
        uploader.context = context;

        TagentHeader.init(context);
        TagentHeader.setAppKey(config.appKey);
        TagentHeader.setAppVersion(config.appVersion);
        TagentHeader.setChannel(config.channel);
        TagentHeader.setUserId(config.userId);
        TagentHeader.setExtra(config.extra);

        uploadLimit = config.uploadLimit;
        uploadInterval = config.uploadInterval;

        if (TagentEnv.DEBUG) {
            MonitorStats.init(context);
        }

        initialized = true;
    }

    @Override
    public final void onEvent(String event, HashMap<String, String> attrs) {
        if (handler == null || !initialized) {
            return;
        }
        // The event is recorded on the worker thread. Events sent before init are lost, not
        // queued.
        handler.post(new EventTask(this, attrs, event));
    }

    /**
     * Action 1 flushes the cache to the file and action 2 uploads the file contents. Any other
     * value posts a task that does nothing, and before init nothing is posted at all.
     */
    public final void runAction(int action) {
        if (handler == null  || !initialized) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if ( action==1) {
                    //保存
                    if (TagentEnv.DEBUG) Log.d("TagentManager", "action flush");
                    // The class-level lock keeps a flush and an upload from running at the same
                    // time.
                    synchronized (TagentManager.class) {
                        boolean result = false;
                        HashMap<String, Integer> data = cache.getEvents();
                        if (data.isEmpty()) {
                            LogUtils.log("TagentModel", "begin save to file but cache empty, quit");
                        } else {
                            String time = TagentUtils.currentTime();
                            StringBuilder builder = new StringBuilder();
                            // Each key becomes one line. For example, key "open" with count 3 at
                            // time T gives "openev_vl=3`stm=T`\n", and every line in the batch
                            // shares the same time.
                            for (String key : data.keySet()) {
                                builder.append(key);
                                builder.append("ev_vl=");
                                builder.append(data.get(key));
                                builder.append("`stm=");
                                builder.append(time);
                                builder.append("`\n");
                            }
                            if (TagentEnv.DEBUG) Log.d("TagentModel", "save to file " + builder.toString());
                            String content = builder.toString();
                            String encrypted = store.cipher.encrypt(content);
                            LogUtils.log("TagentModel", "encrypted upload content: " + encrypted);
                            // An empty encryption result skips the save and leaves result false,
                            // so the cache is kept for the next flush.
                            if (!TextUtils.isEmpty(encrypted)) {
                                result = store.saveToFile(encrypted.getBytes());
                                LogUtils.log("TagentModel", "save file result : " + result);
                                if (result && TagentEnv.DEBUG) {
                                    MonitorRecorder.logSaved(data);
                                }
                            }
                        }
                        // The cache is cleared only on success, so unsaved events wait for a
                        // retry. An empty cache also ends up here with result false, which logs a
                        // failure in debug builds.
                        if (result) {
                            cache.events.clear();
                        } else {
                            if (TagentEnv.DEBUG)
                                Log.e("TagentManager", "save to file fail!!!");
                        }
                    }
                }else if (action==2) {
                    //上传
                    if (TagentEnv.DEBUG) Log.d("TagentManager", "action upload");
                    synchronized (TagentManager.class) {
                        TagentUtils.refreshState(uploader.context);
                        // The uploading flag turns away a second upload while one is in progress.
                        // The early return leaves run and releases the lock.
                        if (!uploader.uploading) {
                            uploader.uploading = true;
                        } else {
                            if (TagentEnv.DEBUG) Log.d("TagentManager", "limit by time or uploading now");
                            return;
                        }

                        boolean doCheckSleep = false;
                        // The first upload clears the stored flag for good. On Android 10 or
                        // later, if no device id exists yet, the upload waits 2 seconds on the
                        // worker thread while holding the lock, which delays every queued task.
                        if (firstRun) {
                            firstRun = false;
                            PrefUtils.get(context).edit().putBoolean("cf79c465b621", false).apply();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && TextUtils.isEmpty(TagentUtils.getDeviceId(context))) {
                                doCheckSleep = true;
                            }
                        }

                        if (doCheckSleep) {
                            LogUtils.log("TagentManager", "upload checking...");
                            try {
                                Thread.sleep(2 * 1000);
                            } catch (Throwable ignore) {
                            }
                        }

                        List<String> rawData = store.readFromFile();
                        // Null or empty file contents mean there is nothing to send. Exceptions
                        // from the header refresh or the upload are swallowed, so the flag is
                        // still reset below.
                        if (rawData != null && !rawData.isEmpty()) {
                            if (TagentEnv.DEBUG) MonitorRecorder.logUpload(rawData);
                            try {
                                TagentHeader.refresh();
                                uploader.upload(uploader.buildPayload(rawData));
                            } catch (Throwable ignore) {
                            }
                        } else {
                            if (TagentEnv.DEBUG) Log.d("TagentManager", "upload list from file is empty");
                        }
                        uploader.uploading = false;
                    }
                }
            }
        });
    }

    /**
     * In debug builds, the monitor counts are added only when the save count is at least the read
     * count. The event counter is then reset to the current cache size, and the save and read
     * counters to 0. The map is then counted as a "monitor" event, to go up with the next upload.
     */
    @Override
    public final void onUploadSuccess(int num) {
        // rst is always "1" and size is the count passed in. Because the map goes through onEvent,
        // it is dropped before init and otherwise cached on the worker thread like any other
        // event.
        HashMap<String, String> data = new HashMap<>();
        data.put("rst", "1");
        data.put("size", String.valueOf(num));

        if (TagentEnv.DEBUG) {
            int ec = MonitorStats.getEventCount();
            int sc = MonitorStats.getSaveCount();
            int gc = MonitorStats.getReadCount();
            int cc = cache.count();
            Log.d("TagentManager", "event count " + ec + " save count " + sc + " get count " + gc + "cache count " + cc);

            if (sc >= gc) {
                data.put("ev_cnt", String.valueOf(ec));
                data.put("sv_cnt", String.valueOf(sc));
                data.put("get_cnt", String.valueOf(gc));
                data.put("cch_cnt", String.valueOf(cc));
                MonitorStats.writeLog("upl_suc.log", String.valueOf(ec) + "," + sc + "," + gc + "," + cc);
            }

            MonitorStats.writeCount("on_event.log", cc);
            MonitorStats.writeCount("save_file.log", 0);
            MonitorStats.writeCount("get_file.log", 0);
        }

        data.put("ev_ct", "monitor");
        data.put("ev_ac", "upSuc");
        onEvent("monitor", data);
    }

    /**
     * Copied from the config in init.
     */
    int uploadLimit;

    long uploadInterval;

    /**
     * 次线程执行任务
     */
    Runnable flushTask = new Runnable() {
        @Override
        public final void run() {
            // Goes through runAction, so it does nothing until init has run and otherwise queues a
            // flush.
            runAction(1);
        }
    };
}
