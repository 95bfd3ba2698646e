/*
 * Sets up crash reporting for an application. The static block loads three native libraries when
 * the class is first used. init records the start time, builds a CrashMonitor and creates the dump
 * directory under the app's files dir. It then hands that path and a TPNativeCrashHandler to the
 * native layer. crashTime and initTime are shared static state, and getCrashTime formats crashTime
 * or returns a single space when it is unset.
 */
package com.jaltatia.tpcrashreport;

import android.app.Application;
import android.util.Log;

import com.jaltatia.tpcrashreport.exceptionhandler.TPNativeCrashHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import v9.CollectConfig;

import w9.CrashMonitor;
import w9.ReportSettings;
import w9.ReportCallback;

public class TPCrashReport {

    static {
        // Runs once on first use of the class, so initBreakpadNative can be linked by the time
        // init calls it.
        System.loadLibrary("c++_shared");
        System.loadLibrary("breakpad-core");
        System.loadLibrary("breakpad_client");
    }

    public static final SimpleDateFormat TIME_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.ENGLISH);
    public static Calendar crashTime;
    public static Calendar initTime;

    public static String getCrashTime() {
        // Returns a single space, not null, when no crash time has been recorded.
        return crashTime == null ? " " : TIME_FORMAT.format(crashTime.getTimeInMillis());
    }

    /**
     * 应用级别的初始化
     *
     * @param application 应用 Application
     */
    public static void init(Application application, CollectConfig collectConfig, ReportSettings reportSettings, ReportCallback callback) {
        // initTime always uses the fixed GMT+8 zone, whatever the device's zone setting.
        initTime = new GregorianCalendar(TimeZone.getTimeZone("GMT+8"));
        new CrashMonitor(application, collectConfig, reportSettings);

        // Reset on every init, so getCrashTime returns " " until crashTime is set again.
        crashTime = null;
        String dumpRootPath = application.getFilesDir() + File.separator + "crash";
        File crashDumpPath = new File(dumpRootPath);
        // Stays true when the directory already exists; only a failed mkdirs makes it false.
        boolean isSuccess = true;
        if (!crashDumpPath.exists()) {
            isSuccess = crashDumpPath.mkdirs();
        }

        // A failed mkdirs is only logged; init still passes the same path to the native layer.
        if (!isSuccess) {
            Log.e("TPCrashReport", "Dump File Dir Not Exists");
        }
        // The native handler is built with the same config and callback given to init.
        initBreakpadNative(dumpRootPath, new TPNativeCrashHandler(application, collectConfig, callback));
    }


    private static native void initBreakpadNative(String dumpFilePath, TPNativeCrashHandler tpNativeCrashHandler);

}
