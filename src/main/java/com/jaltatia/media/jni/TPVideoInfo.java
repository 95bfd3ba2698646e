package com.jaltatia.media.jni;

import tracelog.MethodTrace;

/**
 * The codec, width and height fields are plain public fields. Changes to them reach the native
 * object only through the three-argument constructor or SyncToNative.
 */
public class TPVideoInfo {

    public int codec;
    public int width;
    public int height;

    private final long mNativePointer;
    private final boolean mIsAttached;

    public TPVideoInfo() {
        MethodTrace.v(57259);
        this.mNativePointer = nativeConstruct();
        this.mIsAttached = false;
        MethodTrace.y(57259);
    }

    public TPVideoInfo(int codec, int width, int height) {
        MethodTrace.v(57266);
        this.codec = codec;
        this.width = width;
        this.height = height;

        this.mNativePointer = nativeConstruct();
        this.mIsAttached = false;

        nativeSetInfo(codec, width, height, mNativePointer);
        MethodTrace.y(57266);
    }

    /**
     * Pushes the current field values to the native object. Call it after changing any of the
     * public fields.
     */
    public void SyncToNative() {
        MethodTrace.v(57269);
        nativeSetInfo(codec,width,height,mNativePointer);
        MethodTrace.y(57269);
    }

    @Override
    public void finalize() throws Throwable {
        MethodTrace.v(57273);
        try {
            // mIsAttached is always false here, so the native object is always freed.
            if (!mIsAttached) {
                nativeFinalize(mNativePointer);
            }
        } finally {
            super.finalize();
            MethodTrace.y(57273);
        }
    }

    public long getNativePointer() {
        return mNativePointer;
    }

    private native long nativeConstruct();

    private native void nativeFinalize(long pointer);

    private native void nativeSetInfo(int codec, int width, int height, long pointer);
}
