/*
 * Base for collectors that each own a fixed list of report fields. The constructor copies the
 * fields, and collect walks them in that order, asking shouldCollect against the config. Each
 * enabled field is handed to the subclass's fieldCollect, which stores its value in the report
 * info.
 */
package com.jaltatia.tpcrashreport.collector;

import android.content.Context;

import v9.CollectConfig;
import v9.ReportField;
import v9.CrashReportInfo;

public abstract class BaseInfoCollector implements TPCollector {
    private final ReportField[] mReportFields;

    public BaseInfoCollector(ReportField ... reportFields) {
        // Copies the varargs array, so a caller that passes and later changes its own array cannot
        // alter this list.
        mReportFields = new ReportField[reportFields.length];
        System.arraycopy(reportFields,0 ,mReportFields,0, reportFields.length);
    }

    @Override
    public void collect(Context context, CrashReportInfo info, Thread crashThread, Throwable throwable, CollectConfig collectConfig) {
        for (ReportField reportField : mReportFields) {
            if (shouldCollect(collectConfig, reportField)) {
                fieldCollect(context, info, crashThread, throwable, reportField);
            }
        }
    }

    /**
     * 判断是否启动该指定字段采集
     */
    public boolean shouldCollect (CollectConfig collectConfig, ReportField reportField) {
        // Public and overridable; the default decision rests on the config alone.
        return collectConfig.isEnabled(reportField);
    }

    /**
     * Called once per enabled field, in constructor order.
     */
    public abstract void fieldCollect(Context context, CrashReportInfo info, Thread crashThread, Throwable throwable, ReportField reportField);
}
