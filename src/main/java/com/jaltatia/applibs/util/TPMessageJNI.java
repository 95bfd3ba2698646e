/*
 * Java face of a native message whose id, sequence number, parameters and data length are read and
 * written by native getters and setters. An instance either owns a message it constructed and
 * frees it in finalize, or is attached to an existing native pointer it never frees. The payload
 * buffer is wrapped as a TPByteArrayJNI on the first call to array() and reused afterwards.
 */
package com.jaltatia.applibs.util;

import com.jaltatia.log.TPLog;

import tracelog.MethodTrace;

public class TPMessageJNI implements TPMessage{

    private static final String TAG = TPMessageJNI.class.getSimpleName();

    static {
        MethodTrace.enter(46193);
        System.loadLibrary("c++_shared");
        System.loadLibrary("AppLibs");
        TPLog.d(TAG, "nativeSetup");
        // nativeSetup runs once per class load, after both libraries are loaded and before any
        // instance exists.
        nativeSetup();
        MethodTrace.exit(46193);
    }

    private final long mJniPointer;

    /**
     * True only for the pointer constructor; it stops finalize from freeing native memory this
     * object did not allocate.
     */
    private final boolean mIsAttached;

    /**
     * Declared volatile so that the double-checked initialization in array() publishes a fully
     * built wrapper to other threads.
     */
    private volatile TPByteArray mByteArray;

    public TPMessageJNI() {
        MethodTrace.enter(46157);
        mJniPointer = nativeConstruct();
        mIsAttached = false;
        MethodTrace.exit(46157);
    }

    public TPMessageJNI(long pointer) {
        mJniPointer = pointer;
        mIsAttached = true;
    }

    @Override
    public TPByteArray array() {
        MethodTrace.enter(46168);
        if (mByteArray == null) {
            try {
                synchronized (this) {
                    // The second check under the lock keeps two threads from creating two wrappers
                    // for the same buffer.
                    if (mByteArray == null) {
                        mByteArray = new TPByteArrayJNI(nativeGetBufferPointer(), nativeGetBufferSize());
                    }
                }
            } catch (Throwable e) {
                // The trace is closed before the exception is rethrown, so enter and exit calls
                // stay paired.
                MethodTrace.exit(46168);
                throw e;
            }
        }

        MethodTrace.exit(46168);
        return mByteArray;
    }

    @Override
    public TPMessage copyFrom(TPMessage msg) {
        MethodTrace.enter(46159);
        // The cast means any other TPMessage implementation throws ClassCastException and null
        // throws NullPointerException; only the argument's native pointer crosses into native
        // code.
        TPMessage nativeRet = nativeCopyFrom(((TPMessageJNI) msg).getJniPointer());
        MethodTrace.exit(46159);
        return nativeRet;
    }

    @Override
    public void finalize() throws Throwable {
        MethodTrace.enter(46175);
        try {
            // Attached messages belong to whoever supplied the pointer, so only self-constructed
            // ones are finalized natively.
            if (!mIsAttached) {
                nativeFinalize();
            }
        } finally {
            super.finalize();
            MethodTrace.exit(46175);
        }
    }

    public long getJniPointer() {
        return mJniPointer;
    }

    @Override
    public String toString() {
        MethodTrace.enter(46183);
        String oRet = "TPMessageJNI{id = " + getID()
                + ", seqNum = " + getSeqNum()
                + ", param0 = " + getParam0()
                + ", param1 = " + getParam1()
                + ", paramL = " + getParamL() + "}";
        MethodTrace.exit(46183);
        return oRet;
    }

    private native long nativeConstruct();
    private native void nativeFinalize();
    private native TPMessage nativeCopyFrom(long messagePointer);
    private native long nativeGetBufferPointer();
    private native int nativeGetBufferSize();
    @Override
    public native int getID();
    @Override
    public native int getDataLength();
    @Override
    public native int getSeqNum();
    @Override
    public native int getParam0();
    @Override
    public native int getParam1();
    @Override
    public native long getParamL();
    @Override
    public native TPMessage setID(int id);
    @Override
    public native TPMessage setDataLength(int length);
    @Override
    public native TPMessage setSeqNum(int num);
    @Override
    public native TPMessage setParam0(int param0);
    @Override
    public native TPMessage setParam1(int param1);
    @Override
    public native TPMessage setParamL(long paramL);
    private static native void nativeSetup();
}
