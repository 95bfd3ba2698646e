/*
 * Contract for one crash-data collector: given context, report info, crashing thread, throwable
 * and config, it writes its fields into the info.
 */
package com.jaltatia.tpcrashreport.collector;

import android.content.Context;

import v9.CollectConfig;
import v9.CrashReportInfo;

public interface TPCollector {
    public abstract void collect(Context context, CrashReportInfo info, Thread crashThread, Throwable throwable, CollectConfig collectConfig);
}
