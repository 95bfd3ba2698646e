/*
 * Loads the c++_shared and AppLibs native libraries, in that order, when the class is first
 * initialized, then forwards buffer wrapping and memset calls unchanged to AppLibsNative.
 */
package com.jaltatia.applibs;

import java.nio.ByteBuffer;

import tracelog.MethodTrace;

public class AppLibs {
    static {
        MethodTrace.enter(45227);
        AppLibsNative.loadLibrary("c++_shared");
        AppLibsNative.loadLibrary("AppLibs");
        MethodTrace.exit(45227);
    }

    public static ByteBuffer allocByteBuffer(long pointer, int length) { return AppLibsNative.allocByteBuffer(pointer, length); }
    public static void memset(ByteBuffer array, int index, int len, byte val) { AppLibsNative.memset(array, index, len, val); }
}
