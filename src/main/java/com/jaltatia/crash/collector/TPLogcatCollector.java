/*
 * Fills the LOGCAT field with recent error-level log lines. Before reading them, it asks the
 * platform Debug class to dump its reference tables, so that output can appear in the same log.
 */
package com.jaltatia.crash.collector;

import android.annotation.SuppressLint;
import android.content.Context;

import com.jaltatia.crash.tpfileoperate.TPIOUtils;
import com.jaltatia.log.TPLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import tracelog.MethodTrace;

public class TPLogcatCollector extends BaseInfoCollector {

    public TPLogcatCollector() {
        super(TPCollectField.LOGCAT);
        MethodTrace.enter(767);
        MethodTrace.exit(767);
    }

    private String readLogcat() {
        MethodTrace.enter(772);
        // Called before logcat runs, so the dumped tables are already in the log when it is read.
        dumpDebugReferenceTables();
        final List<String> commandLine = new ArrayList<>();
        // Runs logcat -t 1000 *:E, which gives the last 1000 lines at error priority and above.
        commandLine.add("logcat");
        commandLine.add("-t");
        commandLine.add("1000");
        commandLine.add("*:E");
        String logcat = TPIOUtils.execCommand(commandLine);
        MethodTrace.exit(772);
        return logcat;
    }

    @SuppressLint("PrivateApi")
    private void dumpDebugReferenceTables() {
        MethodTrace.enter(776);
        // Reached by reflection. Any failure is logged and swallowed, so the logcat read still
        // happens.
        try {
            final Class<?> debugClass = Class.forName("android.os.Debug");
            final Method dumpMethod = debugClass.getDeclaredMethod("dumpReferenceTables");
            final Constructor<?> defaultConstructor = debugClass.getDeclaredConstructor();
            defaultConstructor.setAccessible(true);
            dumpMethod.invoke(defaultConstructor.newInstance());
        } catch (Exception e) {
            TPLog.e("TPLogcatCollector", e.toString());
        }
        MethodTrace.exit(776);
    }

    @Override
    public void fieldCollect(Context context, TPCrashReportData crashReport, Thread thread, Throwable throwable, TPCollectField field) {
        MethodTrace.enter(778);
        // Only LOGCAT is valid here. BaseInfoCollector passes only fields from this class's
        // constructor, and the default branch throws for anything else.
        switch (field) {
            case LOGCAT:
                crashReport.put(TPCollectField.LOGCAT, readLogcat());
                MethodTrace.exit(778);
                break;
            default:
                IllegalArgumentException e = new IllegalArgumentException();
                MethodTrace.exit(778);
                throw e;
        }
    }

}
