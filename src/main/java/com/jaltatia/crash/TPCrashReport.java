/*
 * Sets up crash reporting for the process. init records the app start time and builds the Java
 * exception handler. It then makes a crash directory under the app's files dir and passes that
 * path, the native flags and a native crash handler to the native reporter. The static block loads
 * the native libraries when the class is first initialized, so they are already loaded when init
 * makes its native call. reportDate stays null until a crash run sets it, and getReportTimeString
 * reads it.
 */
package com.jaltatia.crash;

import android.app.Application;
import android.util.Log;

import com.jaltatia.crash.bean.TPNativeConfigBean;
import com.jaltatia.crash.collector.TPCollectConfiguration;
import com.jaltatia.crash.exceptionhandler.TPExceptionHandler;
import com.jaltatia.crash.exceptionhandler.TPJavaEndApplicationHandler;
import com.jaltatia.crash.exceptionhandler.TPNativeCrashHandler;
import com.jaltatia.crash.exceptionhandler.TPNativeEndApplicationHandler;

import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import tracelog.MethodTrace;

public class TPCrashReport {

    /**
     * Set by init as a calendar in the fixed GMT+8 zone; null until init has run.
     */
    private static Calendar appStartDate;

    /**
     * Cleared by init and set again by TPCollectorExecutor.execute at the start of each report, so
     * it is null while no report has been made.
     */
    public static Calendar reportDate;

    public static Calendar getAppStartDate() {
        return appStartDate;
    }

    public static String getReportTimeString() {
        MethodTrace.enter(274);
        Format dateTimeFormat = new SimpleDateFormat(TPCrashReportConstant.DATE_TIME_FORMAT_STRING, Locale.ENGLISH);
        // Gives a single space when no report time has been set. Otherwise it formats the instant
        // in the formatter's own default time zone, not in the calendar's GMT+8 zone.
        String string = reportDate == null ? " " : dateTimeFormat.format(reportDate.getTimeInMillis());
        MethodTrace.exit(274);
        return string;
    }

    public static void init(Application application, TPCollectConfiguration collectConfiguration,
                            TPJavaEndApplicationHandler appEndHandler,
                            TPNativeEndApplicationHandler nativeCrashEndExecutor,
                            TPNativeConfigBean nativeConfigBean) {
        MethodTrace.enter(265);
        appStartDate = new GregorianCalendar(TimeZone.getTimeZone("GMT+8"));
        new TPExceptionHandler(application, collectConfiguration, appEndHandler);
        // Cleared after the Java handler is built, so no report time left from before init is
        // reused.
        reportDate = null;
        String dumpFileDir =
                application.getFilesDir() + File.separator + TPCrashReportConstant.CRASH;
        File filesDir = new File(dumpFileDir);
        boolean dumpFileDirExists = true;
        // A failed mkdirs is only logged; init still passes the same path to the native side.
        if (!filesDir.exists()) {
            dumpFileDirExists = filesDir.mkdirs();
        }
        if (!dumpFileDirExists) {
            Log.e("TPCrashReport", "Dump File Dir Not Exists");
        }
        initBreakpadNative(dumpFileDir, nativeConfigBean.getEnableAllAbortSiCode(),
                nativeConfigBean.getEnableCheckAnrBySigQuit(),
                nativeConfigBean.getEnableCheckAnrBySigDebugger(),
                nativeConfigBean.getEnableNativeTraceIfAnr(),
                new TPNativeCrashHandler(application, collectConfiguration,
                        nativeCrashEndExecutor));
        MethodTrace.exit(265);
    }

    private TPCrashReport() {
    }

    /**
     * Implemented by the native crash reporter; here by its stand-in, BreakpadNative.
     */
    private static void initBreakpadNative(String dumpFileDir,
                                           boolean enableAllAbortSiCode,
                                           boolean enableCheckAnrBySigQuit,
                                           boolean enableCheckAnrBySigDebugger,
                                           boolean enableNativeTraceIfAnr,
                                           TPNativeCrashHandler nativeCrashHandler) {
        BreakpadNative.initBreakpadNative(dumpFileDir, enableAllAbortSiCode, enableCheckAnrBySigQuit,
                enableCheckAnrBySigDebugger, enableNativeTraceIfAnr, nativeCrashHandler);
    }

    static {
        MethodTrace.enter(278);
        // Runs once, when the class is initialized and before any static method, so the libraries
        // are in place before the native init call.
        BreakpadNative.loadLibrary("c++_shared");
        BreakpadNative.loadLibrary("breakpad-core");
        BreakpadNative.loadLibrary("breakpad_client");
        MethodTrace.exit(278);
    }
}
