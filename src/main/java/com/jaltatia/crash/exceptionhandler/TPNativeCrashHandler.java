/*
 * Routes native crash signals either to a crash report or to a silent app clear. The constructor
 * builds one collector executor with no fallback Java handler and gives it the native end handler,
 * so every report it writes uses the ".reportAnr" extension. For each call, onNativeCrashed
 * records the signal details on that executor and then picks a path from the signal, siCode and
 * the app's background state.
 */
package com.jaltatia.crash.exceptionhandler;

import android.app.Application;
import android.os.Looper;
import android.util.Log;

import com.jaltatia.crash.collector.TPCollectConfiguration;
import com.jaltatia.crash.collector.TPCollectorExecutor;

import java.io.File;

import tracelog.MethodTrace;

/**
 * Native Exception Handler
 *
 */
public class TPNativeCrashHandler {

    private final TPCollectorExecutor collectorExecutor;

       private final TPNativeEndApplicationHandler endAppHandler;

    public TPNativeCrashHandler(Application application, TPCollectConfiguration configuration,
                                TPNativeEndApplicationHandler endApplicationHandler) {
        MethodTrace.enter(1136);
        this.endAppHandler=endApplicationHandler;
        this.collectorExecutor = new TPCollectorExecutor(application, null, configuration, null, "java_crash", endApplicationHandler);
        this.collectorExecutor.setReportExtension(".reportAnr");
        MethodTrace.exit(1136);
    }

    public void onNativeCrashed(String threadName, String reportFilePath, int signal, int siErrno, int siCode) {
        MethodTrace.enter(1145);
        Log.e("tplink_crash", "========run java crash code=======");
        Log.e("tplink_crash", "========crash thread name is"+threadName+"========");

        // The signal details are stored before branching, so both the clear path and the report
        // path see them.
        this.collectorExecutor.setNativeSiInfo(signal, siErrno, siCode);
        // Only signals 3 and 35 take the reporting path; any other signal is cleared without a
        // report.
        boolean isAnr= signal == 3 ||signal == 35;
        if(isAnr){
            // endAppHandler is dereferenced here, so a null handler fails for these signals; in
            // the background the dump file is removed before anything else.
            if (endAppHandler.isAppBackground()&&reportFilePath!=null) {
                //anr delete file
                new File(reportFilePath).delete();
            }

            // A non-negative siCode or a background app ends in clearApp with no report.
            if (siCode >= 0|| endAppHandler.isAppBackground()) {
                //app is in background or code is non-negative: clear without reporting
                this.collectorExecutor.clearApp();
            }else{
                this.collectorExecutor.setDumpFilePath(reportFilePath);
                // The report is attributed to the main thread with no throwable, since no Java
                // exception exists here.
                this.collectorExecutor.setCrashInfo(Looper.getMainLooper().getThread(), null);
                this.collectorExecutor.execute();
            }
        }else{
            // The dump path is still set before clearApp, although no report is executed on this
            // path.
            this.collectorExecutor.setDumpFilePath(reportFilePath);
            this.collectorExecutor.clearApp();
        }
        MethodTrace.exit(1145);
    }
}
