/*
 * Runs one crash report from start to finish. The caller first passes in the crash thread and
 * throwable and, for native crashes, the dump path, signal info and report extension, then calls
 * execute. execute sets TPCrashReport.reportDate and runs every collector found through
 * ServiceLoader on the TPThreadUtils pool into one shared TPCrashReportData. It waits for all of
 * them, saves the result through TPIOUtils, then calls clearApp. clearApp notifies the Java and
 * native end handlers with the saved file, then passes the crash to the uncaught handler given at
 * construction.
 */
package com.jaltatia.crash.collector;

import android.content.Context;

import com.jaltatia.crash.TPCrashReport;
import com.jaltatia.crash.TPCrashReportConstant;
import com.jaltatia.crash.exceptionhandler.TPJavaEndApplicationHandler;
import com.jaltatia.crash.exceptionhandler.TPNativeEndApplicationHandler;
import com.jaltatia.crash.tpfileoperate.TPIOUtils;
import com.jaltatia.thread.TPThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.ServiceLoader;
import java.util.TimeZone;
import java.util.concurrent.Future;

import tracelog.MethodTrace;

public class TPCollectorExecutor {

    /**
     * Set by setDumpFilePath; otherwise it stays null and is passed to the native end handler as
     * null.
     */
    private String dumpFilePath;

    private int nativeSiSignal;

    private int nativeSiCode;

    private int nativeSiExtra;

    private final Thread.UncaughtExceptionHandler uncaughtHandler;

    private final TPJavaEndApplicationHandler javaEndHandler;

    private final Context context;

    private final TPCollectConfiguration collectConfiguration;

    private final String crashDirectory;

    private final TPNativeEndApplicationHandler nativeEndHandler;

    /**
     * Null until setCrashInfo is called. While it is null, collectors receive null and clearApp
     * does not forward to the uncaught handler.
     */
    private Thread crashThread;

    private Throwable crashThrowable;

    /**
     * Holds the file that saveReport got back from TPIOUtils; null until execute runs.
     */
    private File reportFile;

    /**
     * Starts as the .report extension; setReportExtension can replace it before execute.
     */
    private String reportExtension;

    private final ArrayList<TPCollector> collectors;

    public TPCollectorExecutor(
            Context context,
            Thread.UncaughtExceptionHandler uncaughtHandler,
            TPCollectConfiguration collectConfiguration,
            TPJavaEndApplicationHandler reportInteraction,
            String crashDirectory,
            TPNativeEndApplicationHandler nativeEndHandler) {
        MethodTrace.enter(473);
        this.reportExtension = TPCrashReportConstant.REPORTFILE_EXTENSION;
        this.context = context;
        this.uncaughtHandler = uncaughtHandler;
        this.collectConfiguration = collectConfiguration;
        this.crashThread = null;
        this.crashThrowable = null;
        this.javaEndHandler = reportInteraction;
        this.crashDirectory = crashDirectory;
        this.nativeEndHandler = nativeEndHandler;
        this.reportFile = null;
        this.dumpFilePath = null;
        this.collectors = new ArrayList<>();
        // Collectors are discovered as service providers of TPCollector
        Iterator collectorIterator = ServiceLoader.load(TPCollector.class, this.getClass().getClassLoader()).iterator();

        // Collectors are gathered once, in the order they are found. An empty list gives a report
        // with no fields.
        while (collectorIterator.hasNext()) {
            TPCollector plugin = (TPCollector) collectorIterator.next();
            this.collectors.add(plugin);
        }
        MethodTrace.exit(473);
    }

    public void handExceptionByDefaultHandler(Thread crashThread, Throwable crashThrowable) {
        MethodTrace.enter(499);
        // Forwards only when the handler and both crash values are present; if any is missing, the
        // method returns without forwarding.
        if (this.uncaughtHandler != null && crashThread != null && crashThrowable != null) {
            this.uncaughtHandler.uncaughtException(crashThread, crashThrowable);
        }
        MethodTrace.exit(499);
    }

    /**
     * Call before execute, because collectors and clearApp read these two fields.
     */
    public void setCrashInfo(Thread crashThread, Throwable crashThrowable) {
        this.crashThread = crashThread;
        this.crashThrowable = crashThrowable;
    }

    public void setDumpFilePath(String dumpFilePath) {
        this.dumpFilePath = dumpFilePath;
    }

    public void setNativeSiInfo(int nativeSiSignal, int nativeSiCode, int nativeSiExtra) {
        this.nativeSiSignal = nativeSiSignal;
        this.nativeSiCode = nativeSiCode;
        this.nativeSiExtra = nativeSiExtra;
    }

    public void setReportExtension(String reportExtension) {
        this.reportExtension = reportExtension;
    }

    /**
     * Runs last in execute, after the report is saved, so both end handlers receive the final
     * file.
     */
    public void clearApp() {
        MethodTrace.enter(519);
        if (javaEndHandler != null) {
            javaEndHandler.onApplicationEnd(reportFile);
        }
        if (nativeEndHandler != null) {
            nativeEndHandler.onApplicationEnd(reportFile, dumpFilePath,
                    nativeSiSignal, nativeSiCode, nativeSiExtra);
        }
        // The crash goes to the uncaught handler only after both end handlers have returned.
        if (this.uncaughtHandler != null && crashThread != null && this.crashThrowable != null) {
            this.uncaughtHandler.uncaughtException(crashThread, crashThrowable);
        }
        MethodTrace.exit(519);
    }

    public void execute() {
        MethodTrace.enter(513);
        // Set before collecting, so collectors and handlers that read the report time see this
        // crash's time.
        TPCrashReport.reportDate = new GregorianCalendar(TimeZone.getTimeZone("GMT+8"));
        saveReport(collectData());
        clearApp();
        MethodTrace.exit(513);
    }

    private TPCrashReportData collectData() {
        MethodTrace.enter(488);
        final TPCrashReportData crashReport = new TPCrashReportData();
        ArrayList<Future> futures = new ArrayList<>();
        Iterator collectorsIterator = this.collectors.iterator();
        while (collectorsIterator.hasNext()) {
            TPCollector collector = (TPCollector) collectorsIterator.next();
            // Each collector runs on the pool and writes into the same report object, which is why
            // TPCrashReportData.put is synchronized.
            futures.add(TPThreadUtils.INSTANCE.submit(() -> runCollector(collector, crashReport)));
        }

        Iterator futuresIterator = futures.iterator();

        while (futuresIterator.hasNext()) {
            Future future = (Future) futuresIterator.next();

            // get blocks until the collector finishes, and any exception it throws is dropped. One
            // failing collector therefore does not stop the wait on the others or the save. If get
            // is interrupted, the isDone check repeats the wait.
            while (!future.isDone()) {
                try {
                    future.get();
                } catch (Exception ignored) {
                }
            }
        }

        MethodTrace.exit(488);
        return crashReport;
    }

    private void runCollector(TPCollector collector, TPCrashReportData intent) {
        MethodTrace.enter(496);
        collector.collect(this.context, intent, this.crashThread, this.crashThrowable,
                this.collectConfiguration);
        MethodTrace.exit(496);
    }

    private void saveReport(TPCrashReportData intent) {
        MethodTrace.enter(492);
        this.reportFile = TPIOUtils.saveCrashInfo(this.context, intent,
                this.crashDirectory, this.reportExtension);
        MethodTrace.exit(492);
    }
}
