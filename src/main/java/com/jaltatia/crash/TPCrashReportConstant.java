/*
 * Holds the shared keys, file extensions, signal numbers and date pattern used to name, tag and
 * timestamp crash reports.
 */
package com.jaltatia.crash;

public class TPCrashReportConstant {

    public static final String JAVA_REPORT = "java_crash";

    public static final String NATIVE_REPORT = "native_crash";

    public static final String JS_REPORT = "js_crash";

    public static final String REACT_REPORT = "react_crash";

    public static final String CRASH = "crash";

    public static final String REPORTFILE_EXTENSION = ".report";

    public static final String RN_REPORTFILE_EXTENSION = ".JSCrash";

    public static final String REACT_REPORTFILE_EXTENSION = ".ReactCrash";

    public static final String SUFFIX_ANR = "Anr";

    /**
     * Signal numbers named for SIGQUIT and for the bionic debugger signal.
     */
    public static final int NATIVE_SIGNAL_SI_QUIT = 3;

    public static final int NATIVE_SIGNAL_SI_BIONIC_SIGNAL_DEBUGGER = 35;

    /**
     * Used with the English locale by TPCrashReport.getReportTimeString for report timestamps.
     */
    public static final String DATE_TIME_FORMAT_STRING = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";

}
