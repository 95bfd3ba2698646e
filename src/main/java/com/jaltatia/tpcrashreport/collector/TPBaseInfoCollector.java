/*
 * Walks a fixed list of report fields and, for each one the collect config enables, hands it to
 * the subclass's fieldCollect along with the context, report data, thread and throwable. The field
 * list is set once in the constructor, and shouldCollect can be overridden to filter differently.
 */
package com.jaltatia.tpcrashreport.collector;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Collects each configured report field separately.
 * Developers can extend the collector for custom fields.
 */
public abstract class TPBaseInfoCollector implements TPCollector {
    private final ReportField[] mReportFields;

    public TPBaseInfoCollector(@NonNull ReportField... collectFields) {
        // Copies the varargs array so that later changes to the caller's array do not alter which
        // fields are collected.
        this.mReportFields = new ReportField[collectFields.length];
        System.arraycopy(collectFields, 0, mReportFields, 0, collectFields.length);
    }

    @Override
    public void collect(@NonNull Context context, ReportData data, Thread thread, Throwable throwable, CollectConfig config) {
        for (ReportField field : mReportFields) {
            if (shouldCollect(config, field)) {
                fieldCollect(context, data, thread, throwable, field);
            }
        }
    }

    public boolean shouldCollect(@NonNull CollectConfig config, @NonNull ReportField field) {
        return config.isEnabled(field);
    }

    public abstract void fieldCollect(@NonNull Context context, ReportData data, Thread thread, Throwable throwable, ReportField field);
}
