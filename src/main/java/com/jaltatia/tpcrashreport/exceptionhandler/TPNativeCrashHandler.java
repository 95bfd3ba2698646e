/*
 * Turns a native crash notice into a collection run. The constructor builds one CollectExecutor
 * labelled "java_crash". onNativeCrashed takes a thread name and dump file path and looks for a
 * live Java thread with that name. It then gives the executor that thread and the path and runs
 * it.
 */
package com.jaltatia.tpcrashreport.exceptionhandler;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import v9.CollectConfig;
import v9.CollectExecutor;

import w9.ReportCallback;

public class TPNativeCrashHandler {
    private static final String KEY_TAG = "tplink_crash";
    private final CollectExecutor mCollectExecutor;


    public TPNativeCrashHandler(Application application, CollectConfig collectConfig, ReportCallback callback) {
        // The crash thread is not known yet; it is supplied later through setCrash.
        mCollectExecutor = new CollectExecutor(application, null, collectConfig, null, "java_crash", callback);
    }

    /**
     * Native C/C++层发生异常时，会调用这个函数，然后上报采集到的信息
     *
     * @param threadName   奔溃时的线程名  Crash 线程的名称
     * @param lpFilePath 日志文件路径  回传的 Crash Dump 文件路径，用于获取 Crash 时的 MiniDump
     */
    public void onNativeCrashed(String threadName, String lpFilePath) {
        Log.e(KEY_TAG, "========run java crash code=======");
        Log.e(KEY_TAG, "========crash thread name is" + threadName + "========");

        // A null or empty name ends here after the two log lines, with nothing collected.
        if (threadName == null || threadName.isEmpty()) {
            return;
        }

        int estimatedSize = Thread.activeCount();
        // Room for 1.5 times the estimate, since threads may start before enumerate, which drops
        // any that don't fit; 10 active threads give 15 slots.
        Thread[] threads = new Thread[estimatedSize + estimatedSize / 2];
        int enumerateSize = Thread.enumerate(threads);

        Thread crashThread = null;
        // Stops at the first name match; with no match crashThread stays null and collection still
        // runs.
        for (int i = 0; i < enumerateSize;i++) {
            if (TextUtils.equals(threads[i].getName(), threadName)) {
                crashThread = threads[i];
                break;
            }
        }

        // With a null throwable, TPStacktraceCollector formats the thread's stack instead, or
        // stores empty text when crashThread is null.
        mCollectExecutor.setCrash(crashThread, null);
        mCollectExecutor.setDumpFilePath(lpFilePath);
        mCollectExecutor.execute();
    }
}
