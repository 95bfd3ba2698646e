/*
 * Collects the STACK_TRACE field. With a throwable, it prints the throwable and then each cause in
 * turn into one string. With only a thread, such as one found after a native crash, it formats
 * that thread's current stack by hand. With neither it stores an empty string.
 */
package com.jaltatia.tpcrashreport.collector;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import v9.ReportField;
import v9.CrashReportInfo;

public class TPStacktraceCollector extends BaseInfoCollector {
    public TPStacktraceCollector() {
        super(ReportField.STACK_TRACE);
    }

    @Override
    public void fieldCollect(Context context, CrashReportInfo info, Thread crashThread, Throwable throwable, ReportField reportField) {
        switch (reportField) {
            case STACK_TRACE:
                info.put(ReportField.STACK_TRACE, getStackTrace(throwable, crashThread));
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    private String getStackTrace(Throwable throwable, Thread crashThread) {
        if (throwable != null) {
            StringWriter result = new StringWriter();
            PrintWriter printWriter = new PrintWriter(result);
            // printStackTrace already includes the cause chain, so each cause is printed again;
            // for A caused by B the text holds A's trace with B, then B's trace.
            for (Throwable cause = throwable; cause != null; cause = cause.getCause()) {
                cause.printStackTrace(printWriter);
            }
            String stacktraceAsString = result.toString();
            printWriter.close();
            return stacktraceAsString;
        } else if (crashThread != null) {
            StringBuilder result = new StringBuilder();
            StackTraceElement[] stackTrace = null;
            {
                // This is the thread's stack at collection time, read from the live thread.
                stackTrace = crashThread.getStackTrace();
            }
            // A thread that has ended returns an empty array, which yields "".
            if (stackTrace == null || stackTrace.length <= 0) {
                return "";
            }
            // Runs exactly once: crashThread is non-null here and the break ends the loop after
            // one pass.
            for (StackTraceElement element = null; crashThread != null;) {
                // Walks from the last element to the first, so output starts at the outermost
                // frame and ends at the innermost call, the reverse of printStackTrace order.
                for (int i = stackTrace.length -1; i >= 0; --i) {
                    element = stackTrace[i];
                    if (element.isNativeMethod()) {
                        result.append(String.format("%1$s.%2$s (Native Method)\n", element.getClassName(),
                                element.getMethodName()));
                    } else {
                        // With %d the line number prints as plain digits, e.g.
                        // Foo.bar(Foo.java:42).
                        result.append(String.format(Locale.CHINA, "%1$s.%2$s(%3$s:%4$d)\n", element.getClassName(),
                                element.getMethodName(), element.getFileName(), element.getLineNumber()));
                    }
                }
                break;
            }
            return result.toString();
        } else {
            return "";
        }
    }
}
