package com.jaltatia.applibs;

import java.nio.ByteBuffer;

import tracelog.MethodTrace;

public class AppLibs {
    static {
        MethodTrace.enter(45227);
        // c++_shared must load before AppLibs, which links against it; reversing the order fails
        // to resolve symbols.
        System.loadLibrary("c++_shared");
        System.loadLibrary("AppLibs");
        MethodTrace.exit(45227);
    }

    /**
     * Wraps native memory at pointer as a ByteBuffer of length bytes; the memory must outlive the
     * buffer.
     */
    public static native ByteBuffer allocByteBuffer(long pointer, int length);
    public static native void memset(ByteBuffer array, int index, int len, byte val);
}
