package com.jaltatia.crash.exceptionhandler;

import android.app.Application;

import com.jaltatia.crash.collector.TPCollectConfiguration;
import com.jaltatia.crash.collector.TPCollectorExecutor;

import tracelog.MethodTrace;

/**
 * Captures uncaught Java exceptions and hands them to the crash collector.
 *
 */
public class TPExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Application application;


    /**
     * Volatile so the uncaught-exception thread sees the executor built during construction.
     */
    private volatile TPCollectorExecutor collectorExecutor;

    public TPExceptionHandler(Application application, TPCollectConfiguration configuration,
                       TPJavaEndApplicationHandler endApplicationHandler) {
        MethodTrace.enter(1120);
        this.application = application;

        // Read the current default before installing this one, so the executor gets the earlier
        // handler rather than this instance.
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.collectorExecutor = new TPCollectorExecutor(application, defaultUncaughtExceptionHandler, configuration, endApplicationHandler, "java_crash", null);

        // The previous default handler is passed to the executor before being replaced,
        // so it can still be used as a fallback
        Thread.setDefaultUncaughtExceptionHandler(this);
        MethodTrace.exit(1120);
    }

    // Called by Android.
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        MethodTrace.enter(1126);

        try {
            // If collecting or executing throws, the crash is handed to the earlier default
            // handler so it is never swallowed.
            collectorExecutor.setCrashInfo(thread, throwable);
            collectorExecutor.execute();
        } catch (Throwable collectError) {
            collectorExecutor.handExceptionByDefaultHandler(thread, throwable);
        }
        MethodTrace.exit(1126);
    }
}
