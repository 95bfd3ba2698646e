// Stand-in for the native crash reporter (breakpad-core, breakpad_client, c++_shared) behind
// TPCrashReport: no build of it can be had, and with no native code running here there are no
// native crashes to catch, so starting it does nothing.
package com.jaltatia.crash;

import com.jaltatia.crash.exceptionhandler.TPNativeCrashHandler;

public final class BreakpadNative {
    private BreakpadNative() {
    }

    /** The stand-in is plain JVM code: there is no library to load. */
    public static void loadLibrary(String name) {
    }

    public static void initBreakpadNative(String dumpFileDir, boolean enableAllAbortSiCode,
                                          boolean enableCheckAnrBySigQuit, boolean enableCheckAnrBySigDebugger,
                                          boolean enableNativeTraceIfAnr, TPNativeCrashHandler nativeCrashHandler) {
    }
}
