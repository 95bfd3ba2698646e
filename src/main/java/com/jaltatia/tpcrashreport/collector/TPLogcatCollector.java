/*
 * Collects the LOGCAT field. It first calls android.os.Debug.dumpReferenceTables by reflection,
 * then runs logcat through CrashFileUtils.execCommand and stores the returned text in the report.
 */
package com.jaltatia.tpcrashreport.collector;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import v9.ReportField;
import v9.CrashReportInfo;

import x9.CrashFileUtils;

public class TPLogcatCollector extends BaseInfoCollector {
    public TPLogcatCollector() {
        super(ReportField.LOGCAT);
    }

    @Override
    public void fieldCollect(Context context, CrashReportInfo info, Thread crashThread, Throwable throwable, ReportField reportField) {
        switch (reportField) {
            case LOGCAT:
                info.put(ReportField.LOGCAT, collectLogCat());
                break;
            default:
                // Only LOGCAT is registered in the constructor, so any other field is rejected
                // here.
                throw new IllegalArgumentException();
        }
    }

    private String collectLogCat() {
        // Runs before the log is read, so anything it writes to the log can appear in the tail
        // read below.
        dumpReferenceTab();

        List<String> command = new ArrayList<>();
        command.add("logcat");
        command.add("-t");
        // "-t 100" prints only the most recent 100 lines and exits instead of streaming.
        command.add("100");

        return CrashFileUtils.execCommand(command);
    }

    private void dumpReferenceTab() {
        try {
            Class<?> cls = Class.forName("android.os.Debug");
            Constructor<?> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            Method m = null;
            m = cls.getDeclaredMethod("dumpReferenceTables");
            // Any reflective failure is swallowed, so log collection proceeds either way.
            m.invoke(c.newInstance());
        } catch (Exception e) {
            // Do not expect exception here
        }
    }
}
