/*
 * Receives the native crash library's end-of-application callback, records the crash on a
 * NativeCrashThread and waits for it, then kills the process through onDeviceChanged unless the
 * thread classified the signal as an ANR. The anr flag is written by that thread and read after
 * the join; isAppBackground reports the application's inBackground flag through isWifiConnected.
 */
package com.jaltatia.superapp.app;

import com.jaltatia.crash.bean.TPNativeConfigBean;
import com.jaltatia.crash.exceptionhandler.TPNativeEndApplicationHandler;

import java.io.File;

import tracelog.MethodTrace;

public class NativeCrashHandler implements TPNativeEndApplicationHandler {

    public final TPNativeConfigBean bean;
    public final IPCApplication application;
    /**
     * Starts false; each NativeCrashThread run overwrites it from the signal unless recording
     * fails before that point, in which case the previous value decides whether the process is
     * killed.
     */
    public volatile boolean anr;

    public NativeCrashHandler(IPCApplication application, TPNativeConfigBean bean) {
        this.application = application;
        this.bean = bean;
        anr = false;
    }

    public static boolean isAnr(NativeCrashHandler handler) {
        return handler.anr;
    }

    public static boolean setAnr(NativeCrashHandler handler, boolean anr) {
        handler.anr = anr;
        return anr;
    }

    @Override
    public boolean isAppBackground() {
        MethodTrace.enter(47760);
        boolean isWifiConnected = application.isWifiConnected();
        MethodTrace.exit(47760);
        return isWifiConnected;
    }

    @Override
    public void onApplicationEnd(File reportFile, String dumpPath, int signal, int siCode, int fromMyself) {
        MethodTrace.enter(47758);
        Thread nativeCrashThread = new NativeCrashThread(this, signal, siCode, fromMyself, reportFile, dumpPath);
        nativeCrashThread.start();
        try {
            nativeCrashThread.join();
        } catch (Throwable unused) {
        }
        if (!anr) {
            application.onDeviceChanged("Crash");
        }
        MethodTrace.exit(47758);
    }
}
