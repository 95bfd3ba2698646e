/*
 * Static facade that loads c++_shared and then AppLibs on class initialization, then forwards the
 * time queries and the time-zone sync switch to AppLibsNative, returning their values unchanged.
 */
package com.jaltatia.applibs.util;

import tracelog.MethodTrace;

public class TPBasicUtil  {
    static {
        MethodTrace.enter(45370);
        com.jaltatia.applibs.AppLibsNative.loadLibrary("c++_shared");
        com.jaltatia.applibs.AppLibsNative.loadLibrary("AppLibs");
        MethodTrace.exit(45370);
    }

    public static long tpgettime() { return com.jaltatia.applibs.AppLibsNative.tpgettime(); }
    public static long tpgetmicrosecond() { return com.jaltatia.applibs.AppLibsNative.tpgetmicrosecond(); }
    public static void tpsettimezonesyncenable(boolean enable) { com.jaltatia.applibs.AppLibsNative.tpsettimezonesyncenable(enable); }
}
