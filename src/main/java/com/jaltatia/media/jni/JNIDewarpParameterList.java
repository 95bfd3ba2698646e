/*
 * Keeps a Java array of DewarpParameter objects alongside a native list of the same size; callers
 * edit entries from getDewarpParameter, and syncToNative hands each entry to the native list at
 * its index.
 */
package com.jaltatia.media.jni;

import com.jaltatia.media.common.DewarpParameter;

import tracelog.MethodTrace;

public class JNIDewarpParameterList {
    private final DewarpParameter[] dewarpParameters;
    private final int mListSize;
    private final long mNativePointer;

    public JNIDewarpParameterList(int listSize) {
        MethodTrace.enter(54832);
        this.mListSize = listSize;
        this.dewarpParameters = new DewarpParameter[this.mListSize];
        for (int index = 0; index < listSize; index++) {
            this.dewarpParameters[index] = new DewarpParameter();
        }
        this.mNativePointer = nativeConstruct(listSize);
        MethodTrace.exit(54832);
    }

    /**
     * Frees unconditionally, since this list always allocates its own native object.
     */
    public void finalize() throws Throwable {
        MethodTrace.enter(54838);
        nativeFinalize(this.mNativePointer);
        super.finalize();
        MethodTrace.exit(54838);
    }

    /**
     * Returns the live array element, so edits show in the next sync; an index outside 0 to size-1
     * throws ArrayIndexOutOfBoundsException.
     */
    public DewarpParameter getDewarpParameter(int i) {
        return this.dewarpParameters[i];
    }

    public long getNativePointer() {
        return this.mNativePointer;
    }

    public void syncToNative() {
        MethodTrace.enter(54851);
        for (int i = 0; i < this.mListSize; i++) {
            nativeSyncToNative(this.mNativePointer, i, this.dewarpParameters[i]);
        }
        MethodTrace.exit(54851);
    }

    private native long nativeConstruct(int listSize);

    private native void nativeFinalize(long nativePointer);

    private native void nativeSyncToNative(long nativePointer, int index, DewarpParameter dewarpParameter);
}
