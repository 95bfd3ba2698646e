// Stand-in for TPByteArrayJNI of the native library libAppLibs: a byte array in native memory that
// other native libraries fill. Here it is a TPByteArrayBuffer; a pointer names no memory on the JVM,
// so copying to one (getObject) has nowhere to go.
package com.jaltatia.applibs.util;

public class TPByteArrayJNI extends TPByteArrayBuffer {
    public TPByteArrayJNI(int length) {
        super(length);
    }

    public TPByteArrayJNI(long pointer, int length) {
        super(pointer, length);
    }

    public long getBufferPointer() {
        return 0;
    }

    /** Copies length bytes from native memory at pointer: there is none here, so nothing is copied. */
    public int putObject(long pointer, int length) {
        return 0;
    }

    /** Copies length bytes to native memory at pointer: there is none here, so nothing is copied. */
    public int getObject(long pointer, int length) {
        return 0;
    }
}
