/*
 * Pairs codec, width and height fields with a native object that each constructor creates and
 * getNativePointer exposes. Changing the public fields does not reach the native copy until the
 * three-argument constructor or SyncToNative passes them through nativeSetInfo. The finalizer
 * frees the native object when mIsAttached is false, which both constructors set.
 */
package com.jaltatia.media.jni;

import tracelog.MethodTrace;

public class TPVideoInfo {

    public int codec;
    public int width;
    public int height;

    private final long mNativePointer;
    private final boolean mIsAttached;

    /**
     * Leaves codec, width and height at 0 and sends nothing to native, so callers must set the
     * fields and then call SyncToNative.
     */
    public TPVideoInfo() {
        MethodTrace.enter(57259);
        this.mNativePointer = nativeConstruct();
        this.mIsAttached = false;
        MethodTrace.exit(57259);
    }

    public TPVideoInfo(int codec, int width, int height) {
        MethodTrace.enter(57266);
        this.codec = codec;
        this.width = width;
        this.height = height;

        this.mNativePointer = nativeConstruct();
        this.mIsAttached = false;

        nativeSetInfo(codec, width, height, mNativePointer);
        MethodTrace.exit(57266);
    }

    public void SyncToNative() {
        MethodTrace.enter(57269);
        nativeSetInfo(codec,width,height,mNativePointer);
        MethodTrace.exit(57269);
    }

    @Override
    public void finalize() throws Throwable {
        MethodTrace.enter(57273);
        try {
            if (!mIsAttached) {
                nativeFinalize(mNativePointer);
            }
        } finally {
            super.finalize();
            MethodTrace.exit(57273);
        }
    }

    public long getNativePointer() {
        return mNativePointer;
    }

    private native long nativeConstruct();

    private native void nativeFinalize(long pointer);

    private native void nativeSetInfo(int codec, int width, int height, long pointer);
}
