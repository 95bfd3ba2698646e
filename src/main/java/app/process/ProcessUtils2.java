/*
 * Holds two shared values in WeakCache instances: the current process's short name and a date
 * formatter. Each cache gets a create method that builds its value. getProcessName returns
 * whatever the process-name cache's get yields.
 */
package app.process;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import util.cache.ValueProvider;
import util.cache.WeakCache;
import tracelog.MethodTrace;

public class ProcessUtils2 {
    public static final WeakCache<String> processName;

    public static final WeakCache<DateFormat> dateFormat;

    static {
        MethodTrace.enter(8929);
        processName = new WeakCache<String>() {
            @Override
            public String create() {
                MethodTrace.enter(8319);
                String name = parseProcessName();
                MethodTrace.exit(8319);
                return name;
            }

            public String parseProcessName() {
                MethodTrace.enter(8318);
                String processName = ValueProvider.resolve();
                // The name is the text after the last colon. For example, x:push gives push and
                // x:a:b gives b, while a resolved name with no colon gives main.
                if (processName.contains(":")) {
                    int index = processName.lastIndexOf(":");
                    String parsed = processName.substring(index + 1);
                    MethodTrace.exit(8318);
                    return parsed;
                }
                MethodTrace.exit(8318);
                return "main";
            }
        };

        dateFormat = new WeakCache<DateFormat>() {
            @Override
            public DateFormat create() {
                MethodTrace.enter(8337);
                DateFormat df = createFormat();
                MethodTrace.exit(8337);
                return df;
            }

            public DateFormat createFormat() {
                MethodTrace.enter(8333);
                // Locale.US keeps the formatted text the same whatever the device locale is.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                MethodTrace.exit(8333);
                return sdf;
            }
        };
        MethodTrace.exit(8929);
    }

    public static String getProcessName() {
        MethodTrace.enter(8923);
        String name = processName.get();
        MethodTrace.exit(8923);
        return name;
    }
}
