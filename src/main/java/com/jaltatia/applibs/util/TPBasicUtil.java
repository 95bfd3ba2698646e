package com.jaltatia.applibs.util;

import tracelog.MethodTrace;

public class TPBasicUtil  {
    static {
        MethodTrace.enter(45370);
        System.loadLibrary("c++_shared");
        System.loadLibrary("AppLibs");
        MethodTrace.exit(45370);
    }

    /**
     * Native time queries; the units follow the native library's definition.
     */
    public static native long tpgettime();
    public static native long tpgetmicrosecond();
    public static native void tpsettimezonesyncenable(boolean enable);
}
