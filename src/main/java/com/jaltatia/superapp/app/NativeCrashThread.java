/*
 * Records one native crash or ANR as analytics on its own thread, which NativeCrashHandler starts
 * and joins. It reads the handler's native flags, the signal and siCode, sets the handler's anr
 * flag from the signal, and sends either a background event or a crash event carrying the file
 * paths. It then reports for each file whether it exists with content, the Java crash file only
 * for an ANR and the dump file every time, and flushes the cache. Any Throwable is logged, so the
 * join in the handler returns normally.
 */
package com.jaltatia.superapp.app;

import android.text.TextUtils;

import com.jaltatia.ipc.R;
import com.jaltatia.log.TPLog;
import com.jaltatia.tpdatastatistics.DataRecordUtils;

import app.monitor.FdMonitorManager;

import tracelog.MethodTrace;

import java.io.File;
import java.util.HashMap;

public class NativeCrashThread extends Thread {

    public final int fromMyself;
    public final File javaCrashFile;
    public final NativeCrashHandler handler;
    public final String dumpPath;
    public final int signal;
    public final int siCode;

    public NativeCrashThread(NativeCrashHandler handler, int signal, int siCode, int fromMyself, File javaCrashFile, String dumpPath) {
        this.handler = handler;
        this.signal = signal;
        this.siCode = siCode;
        this.fromMyself = fromMyself;
        this.javaCrashFile = javaCrashFile;
        this.dumpPath = dumpPath;
    }

    @Override
    public void run() {
        MethodTrace.enter(47808);
        try {
            FdMonitorManager.INSTANCE.checkFdLimit("exception");
            HashMap eventParams = new HashMap(5);
            eventParams.put("exty", "native crash");
            // Four digits joined by "/", one per native flag, each 1 when enabled. Example: only
            // SIGQUIT ANR checking on gives "0/1/0/0".
            eventParams.put("breakpadConfig", Boolean.compare(this.handler.bean.getEnableAllAbortSiCode(), false) + File.separator + Boolean.compare(this.handler.bean.getEnableCheckAnrBySigQuit(), false) + File.separator + Boolean.compare(this.handler.bean.getEnableCheckAnrBySigDebugger(), false) + File.separator + Boolean.compare(this.handler.bean.getEnableNativeTraceIfAnr(), false));
            eventParams.put("signal", String.valueOf(this.signal));

            eventParams.put("siCode", String.valueOf(this.siCode));
            // 信号 3（SIGQUIT）或 35 按 ANR 处理
            NativeCrashHandler.setAnr(this.handler, this.signal == 3 || this.signal == 35);
            if (NativeCrashHandler.isAnr(this.handler)) {
                // fromMyself is only added for an ANR.
                eventParams.put("fromMyself", String.valueOf(this.fromMyself));
            }
            if (this.handler.application.isWifiConnected()) {
                DataRecordUtils.INSTANCE.trackEventWithPath(this.handler.application.getString(NativeCrashHandler.isAnr(this.handler) ? R.string.operands_application_background_anr : R.string.operands_application_background_crash), "", eventParams);
            } else {
                // The path string is the Java crash path plus ";" and the dump path, or just the
                // dump path when there is no Java file; a null dumpPath appears as "null" through
                // string concatenation.
                DataRecordUtils.INSTANCE.trackCrashEvent(NativeCrashHandler.isAnr(this.handler) ? "Exception.Anr" : "Exception.Native", (this.javaCrashFile != null ? this.javaCrashFile.getPath() + ";" : "") + this.dumpPath, eventParams);
            }
            if (NativeCrashHandler.isAnr(this.handler)) {
                if (this.javaCrashFile != null) {
                    if (this.javaCrashFile.exists() && this.javaCrashFile.length() > 0) {
                        IPCApplication.reportCrashFileFor(this.handler.application, true, this.javaCrashFile, null);
                    } else {
                        IPCApplication.reportCrashFileFor(this.handler.application, false, this.javaCrashFile, "no file or invalid");
                    }
                } else {
                    IPCApplication.reportCrashFileFor(this.handler.application, false, null, "javaCrashFile null or empty");
                }
            }
            // TextUtils.isEmpty treats null and "" alike, so both produce the "dumpPath null or
            // empty" failure with no file.
            if (!TextUtils.isEmpty(this.dumpPath)) {
                File file = new File(this.dumpPath);
                if (file.exists() && file.length() > 0) {
                    IPCApplication.reportCrashFileFor(this.handler.application, true, file, null);
                } else {
                    IPCApplication.reportCrashFileFor(this.handler.application, false, file, "no file or invalid");
                }
            } else {
                IPCApplication.reportCrashFileFor(this.handler.application, false, null, "dumpPath null or empty");
            }
            DataRecordUtils.INSTANCE.flushCache();
        } catch (Throwable unused) {
            TPLog.e(IPCApplication.getTag(this.handler.application), "Native Crash Event Record Failed");
        }
        MethodTrace.exit(47808);
    }
}
