/*
 * Fills STACK_TRACE with text. If a throwable exists, it prints the stack of that throwable and of
 * each cause in its chain. Otherwise it uses the crash thread's current stack, and if there is no
 * thread either, an empty string.
 */
package com.jaltatia.crash.collector;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import tracelog.MethodTrace;

public class TPStacktraceCollector extends BaseInfoCollector {

    public TPStacktraceCollector() {
        super(TPCollectField.STACK_TRACE);
        MethodTrace.enter(1064);
        MethodTrace.exit(1064);
    }

    private String formatStackTrace(Throwable throwable, Thread crashThread) {
        MethodTrace.enter(1087);
        if (throwable != null) {
            final StringWriter trace = new StringWriter();
            final PrintWriter writer = new PrintWriter(trace);
            // Each pass prints the current throwable and then moves to its cause; the loop ends
            // when getCause returns null.
            do {
                throwable.printStackTrace(writer);
                throwable = throwable.getCause();
            } while (throwable != null);
            String result = trace.toString();
            writer.close();
            MethodTrace.exit(1087);
            return result;
        } else if (crashThread != null) {
            // Reads the thread's stack as it is at this moment.
            final StackTraceElement[] traceElements = crashThread.getStackTrace();
            // An empty stack gives an empty string.
            if (traceElements.length > 0) {
                final StringBuilder sb = new StringBuilder();
                for (StackTraceElement traceElement : traceElements) {
                    if (traceElement.isNativeMethod()) {
                        sb.append(String.format("at %1$s.%2$s (Native Method)\n",
                                traceElement.getClassName(), traceElement.getMethodName()));
                    } else {
                        sb.append(String.format(Locale.CHINA, "at %1$s.%2$s(%3$s:%4$d)\n",
                                traceElement.getClassName(), traceElement.getMethodName(),
                                traceElement.getFileName(), traceElement.getLineNumber()));
                    }
                }
                String traceLog = sb.toString();
                MethodTrace.exit(1087);
                return traceLog;
            } else {
                MethodTrace.exit(1087);
                return "";
            }
        }
        MethodTrace.exit(1087);
        return "";
    }

    @Override
    public void fieldCollect(Context context, TPCrashReportData crashReport, Thread thread, Throwable throwable, TPCollectField field) {
        MethodTrace.enter(1093);
        switch (field) {
            // Only STACK_TRACE is valid here; any other field throws.
            case STACK_TRACE:
                crashReport.put(TPCollectField.STACK_TRACE, formatStackTrace(throwable, thread));
                MethodTrace.exit(1093);
                break;
            default:
                IllegalArgumentException e = new IllegalArgumentException();
                MethodTrace.exit(1093);
                throw e;
        }
    }

}
