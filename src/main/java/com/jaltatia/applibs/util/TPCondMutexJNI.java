/*
 * Java handle for a native condition variable and mutex pair created in the constructor and
 * released in finalize. Each method forwards that one handle to AppLibsNative, so callers lock,
 * wait or signal, and unlock through the same object. getPointer exposes the handle to native code
 * that needs it.
 */
package com.jaltatia.applibs.util;

import com.jaltatia.applibs.AppLibsNative;
import com.jaltatia.log.TPLog;

import tracelog.MethodTrace;

public class TPCondMutexJNI {

    static {
        MethodTrace.enter(45568);
        AppLibsNative.loadLibrary("c++_shared");
        AppLibsNative.loadLibrary("AppLibs");
        TPLog.d("TPCondMutexJNI", "nativeSetup");
        MethodTrace.exit(45568);
    }

    /**
     * Native handle from condMutexConstruct, fixed for the object's lifetime and released only in
     * finalize.
     */
    private final long mCondMutexPointer;

    public TPCondMutexJNI() {
        MethodTrace.enter(45534);
        mCondMutexPointer = nativeConstruct();
        MethodTrace.exit(45534);
    }

    public void condLock() {
        MethodTrace.enter(45541);
        nativeLock(mCondMutexPointer);
        MethodTrace.exit(45541);
    }

    public void condUnlock() {
        MethodTrace.enter(45545);
        nativeUnlock(mCondMutexPointer);
        MethodTrace.exit(45545);
    }

    public void condVarWait() {
        MethodTrace.enter(45549);
        nativeCondVarWait(mCondMutexPointer);
        MethodTrace.exit(45549);
    }

    public void condVarTimedWait(long timeout_ms) {
        MethodTrace.enter(45551);
        nativeCondVarTimedWait(mCondMutexPointer, timeout_ms);
        MethodTrace.exit(45551);
    }

    public void condVarSignal() {
        MethodTrace.enter(45554);
        nativeCondVarSignal(mCondMutexPointer);
        MethodTrace.exit(45554);
    }

    public void condVarSafeSignal() {
        MethodTrace.enter(45555);
        nativeCondVarSafeSignal(mCondMutexPointer);
        MethodTrace.exit(45555);
    }

    @Override
    public void finalize() throws Throwable {
        MethodTrace.enter(45563);
        // The finally block keeps super.finalize running even when the native release throws.
        try {
            nativeFinalize(mCondMutexPointer);
        } finally {
            super.finalize();
            MethodTrace.exit(45563);
        }
    }

    public long getPointer() {
        return mCondMutexPointer;
    }


    /**
     * Safe and plain signal reach the same native call and differ only in the boolean flag, true
     * here and false below.
     */
    private void nativeCondVarSafeSignal(long mCondMutexPointer) { AppLibsNative.condVarSignal(mCondMutexPointer, true); }

    private void nativeCondVarSignal(long mCondMutexPointer) { AppLibsNative.condVarSignal(mCondMutexPointer, false); }

    /**
     * Negative timeouts are clamped to 0, so -5 becomes 0 and can never equal the -1 that
     * nativeCondVarWait passes for the untimed wait.
     */
    private void nativeCondVarTimedWait(long mCondMutexPointer, long timeout_ms) { AppLibsNative.condVarWait(mCondMutexPointer, Math.max(0, timeout_ms)); }

    private void nativeCondVarWait(long mCondMutexPointer) { AppLibsNative.condVarWait(mCondMutexPointer, -1); }

    private long nativeConstruct() { return AppLibsNative.condMutexConstruct(); }

    private void nativeFinalize(long mCondMutexPointer) { AppLibsNative.condMutexFinalize(mCondMutexPointer); }

    private void nativeLock(long mCondMutexPointer) { AppLibsNative.condMutexLock(mCondMutexPointer); }

    private void nativeUnlock(long mCondMutexPointer) { AppLibsNative.condMutexUnlock(mCondMutexPointer); }
}
