// Stand-in for the native library libAppLibs (with c++_shared) behind AppLibs and TPBasicUtil: no
// build of it can be had. Their former native methods call this class.
package com.jaltatia.applibs;

import java.nio.ByteBuffer;

public final class AppLibsNative {
    private static volatile boolean timeZoneSyncEnabled;

    private AppLibsNative() {
    }

    /** The stand-in is plain JVM code: there is no library to load. */
    public static void loadLibrary(String name) {
    }

    /** Milliseconds since the epoch. */
    public static long tpgettime() {
        return System.currentTimeMillis();
    }

    /** Microseconds of a monotonic clock. */
    public static long tpgetmicrosecond() {
        return System.nanoTime() / 1000;
    }

    public static void tpsettimezonesyncenable(boolean enable) {
        timeZoneSyncEnabled = enable;
    }

    /**
     * No native memory exists here to be wrapped (pointers come only from other native libraries),
     * so a fresh direct buffer of the length stands for it.
     */
    public static ByteBuffer allocByteBuffer(long pointer, int length) {
        return ByteBuffer.allocateDirect(length);
    }

    public static void memset(ByteBuffer array, int index, int len, byte val) {
        for (int i = index; i < index + len; i++) {
            array.put(i, val);
        }
    }
}
