/*
 * Base for collectors that each own a fixed set of fields. collect walks those fields in
 * constructor order and calls the subclass's fieldCollect only for fields the configuration lists,
 * so a subclass never receives a field outside its own set.
 */
package com.jaltatia.crash.collector;

import android.content.Context;

public abstract class BaseInfoCollector implements TPCollector {

    private final TPCollectField[] collectFields;

    public BaseInfoCollector(TPCollectField... fields) {
        collectFields = new TPCollectField[fields.length];
        // Copied so that later changes to the caller's array do not change which fields are
        // collected.
        System.arraycopy(fields, 0, collectFields, 0, fields.length);
    }

    @Override
    public void collect(Context context, TPCrashReportData crashReport, Thread thread,
                        Throwable throwable, TPCollectConfiguration collectConfiguration) {
        TPCollectField[] collectFieldsTemp = collectFields;
        int fieldLength = collectFieldsTemp.length;
        for (int i = 0; i < fieldLength; i++) {
            TPCollectField collectField = collectFieldsTemp[i];
            if (shouldCollect(collectConfiguration, collectField)) {
                fieldCollect(context, crashReport, thread, throwable, collectField);
            }
        }
    }

    /**
     * Overridable filter; by default a field is collected only when the configuration contains it.
     */
    public boolean shouldCollect(TPCollectConfiguration collectConfiguration,
                                 TPCollectField collectField) {
        return collectConfiguration.containField(collectField);
    }

    public abstract void fieldCollect(Context context, TPCrashReportData crashReport, Thread crashThread,
                                      Throwable throwable, TPCollectField collectField);
}
