/*
 * Wraps a native frame-group queue in a Java object that holds only the native handle. Every
 * instance method passes that handle to a matching native call, and calls that return objects are
 * cast to TPAVFrameGroup or TPAVFrame. An instance either builds and owns a new native queue (the
 * size constructors) or attaches to a handle made elsewhere, and mIsAttached records which one so
 * that finalize releases the right thing. isEmpty and isFull are worked out on the Java side from
 * numberFrames and availableNumber.
 */
package com.jaltatia.media.jni;

import tracelog.MethodTrace;

public class JNITPAVFrameGroupQueue {
    /**
     * Group size the no-arg constructor uses. TPAVFrameGroup declares the same value and sizes its
     * frames array from it.
     */
    public static final int TPAVFRAMEGROUP_MAX_NUM = 4;
    public static final int TPAVFRAMEGROUP_QUEUE_MAX_NUM = 10;
    /**
     * True only when the handle-wrapping constructor built the object. It decides in finalize
     * whether the handle is passed to nativeFinalize.
     */
    private final boolean mIsAttached;
    /**
     * Set once in each constructor and passed as the first argument to every native queue call.
     * getNativeFrameGroupQueuePointer hands it out so other native code can reach the same queue.
     */
    private final long mNativeFrameGroupQueuePointer;

    private native void nativeAdvance(long pointer);

    private native void nativeAppend(long pointer);

    private native Object nativeAppendPos(long pointer);

    private native int nativeAvailableNumber(long pointer);

    private native long nativeConstruct(int queueSize, int frameGroupSize);

    private native void nativeConstructTPAVFrameGroupClass();

    private native void nativeDestroyTPAVFrameGroupClass();

    private native void nativeFinalize(long pointer);

    private native Object nativeFirstFrameGroup(long pointer);

    private native Object nativeGetFrameInFirstFrameGroup(long pointer, int index);

    private native Object nativeGetFrameInLastFrameGroup(long pointer, int index);

    private native int nativeGetSize(long pointer);

    private native Object nativeLastFrameGroup(long pointer);

    private native Object nativeLatestConsumedFrameGroup(long pointer);

    private native void nativeLockRecentFrameGroup(long pointer);

    private native void nativeNotifyConsumer(long pointer);

    private native void nativeNotifyProducer(long pointer);

    private native int nativeNumberFrames(long pointer);

    private native void nativeReset(long pointer);

    private native void nativeSetCondMutex(long pointer, long cond);

    private native void nativeSetIfUseLastFrame(long pointer, boolean use);

    private native void nativeUnlockRecentFrameGroup(long pointer);

    /**
     * Owning constructor: queueSize and frameGroupSize go straight to native with no range check
     * in Java.
     */
    public JNITPAVFrameGroupQueue(int queueSize, int frameGroupSize) {
        MethodTrace.enter(55086);
        this.mNativeFrameGroupQueuePointer = nativeConstruct(queueSize, frameGroupSize);
        this.mIsAttached = false;
        MethodTrace.exit(55086);
    }

    public JNITPAVFrameGroupQueue() {
        // Uses the two class constants, so the queue holds 10 groups of 4 frames.
        this(10, 4);
    }

    /**
     * Attaching constructor: the handle is taken as given and not checked. The
     * nativeConstructTPAVFrameGroupClass call here is matched by nativeDestroyTPAVFrameGroupClass
     * in finalize.
     */
    public JNITPAVFrameGroupQueue(long frameGroupQueuePointer) {
        MethodTrace.enter(55089);
        this.mNativeFrameGroupQueuePointer = frameGroupQueuePointer;
        nativeConstructTPAVFrameGroupClass();
        this.mIsAttached = true;
        MethodTrace.exit(55089);
    }

    public void reset() {
        MethodTrace.enter(55092);
        nativeReset(this.mNativeFrameGroupQueuePointer);
        MethodTrace.exit(55092);
    }

    public int getSize() {
        MethodTrace.enter(55094);
        int size = nativeGetSize(this.mNativeFrameGroupQueuePointer);
        MethodTrace.exit(55094);
        return size;
    }

    public void setCondMutex(long cond) {
        MethodTrace.enter(55145);
        nativeSetCondMutex(this.mNativeFrameGroupQueuePointer, cond);
        MethodTrace.exit(55145);
    }

    public void notifyConsumer() {
        MethodTrace.enter(55148);
        nativeNotifyConsumer(this.mNativeFrameGroupQueuePointer);
        MethodTrace.exit(55148);
    }

    public void notifyProducer() {
        MethodTrace.enter(55153);
        nativeNotifyProducer(this.mNativeFrameGroupQueuePointer);
        MethodTrace.exit(55153);
    }

    public TPAVFrameGroup appendPos() {
        MethodTrace.enter(55097);
        // The native result is cast, so a null comes back as null, and any object that is not a
        // TPAVFrameGroup raises ClassCastException here.
        TPAVFrameGroup group = (TPAVFrameGroup) nativeAppendPos(this.mNativeFrameGroupQueuePointer);
        MethodTrace.exit(55097);
        return group;
    }

    public void append() {
        MethodTrace.enter(55100);
        nativeAppend(this.mNativeFrameGroupQueuePointer);
        MethodTrace.exit(55100);
    }

    public int numberFrames() {
        MethodTrace.enter(55104);
        int number = nativeNumberFrames(this.mNativeFrameGroupQueuePointer);
        MethodTrace.exit(55104);
        return number;
    }

    public void advance() {
        MethodTrace.enter(55103);
        nativeAdvance(this.mNativeFrameGroupQueuePointer);
        MethodTrace.exit(55103);
    }

    public int availableNumber() {
        MethodTrace.enter(55106);
        int available = nativeAvailableNumber(this.mNativeFrameGroupQueuePointer);
        MethodTrace.exit(55106);
        return available;
    }

    public TPAVFrameGroup firstFrameGroup() {
        MethodTrace.enter(55111);
        TPAVFrameGroup group = (TPAVFrameGroup) nativeFirstFrameGroup(this.mNativeFrameGroupQueuePointer);
        MethodTrace.exit(55111);
        return group;
    }

    public TPAVFrameGroup lastFrameGroup() {
        MethodTrace.enter(55115);
        TPAVFrameGroup group = (TPAVFrameGroup) nativeLastFrameGroup(this.mNativeFrameGroupQueuePointer);
        MethodTrace.exit(55115);
        return group;
    }

    public TPAVFrameGroup latestConsumedFrameGroup() {
        MethodTrace.enter(55119);
        TPAVFrameGroup group = (TPAVFrameGroup) nativeLatestConsumedFrameGroup(this.mNativeFrameGroupQueuePointer);
        MethodTrace.exit(55119);
        return group;
    }

    public void setIfUseLastFrame(boolean use) {
        MethodTrace.enter(55122);
        nativeSetIfUseLastFrame(this.mNativeFrameGroupQueuePointer, use);
        MethodTrace.exit(55122);
    }

    public void lockRecentFrameGroup() {
        MethodTrace.enter(55126);
        nativeLockRecentFrameGroup(this.mNativeFrameGroupQueuePointer);
        MethodTrace.exit(55126);
    }

    public void unlockRecentFrameGroup() {
        MethodTrace.enter(55128);
        nativeUnlockRecentFrameGroup(this.mNativeFrameGroupQueuePointer);
        MethodTrace.exit(55128);
    }

    /**
     * index goes to native unchecked, so any bounds handling happens on the native side. The
     * result is cast to TPAVFrame in the same way as the group getters.
     */
    public TPAVFrame getFrameInFirstFrameGroup(int index) {
        MethodTrace.enter(55134);
        TPAVFrame frame = (TPAVFrame) nativeGetFrameInFirstFrameGroup(this.mNativeFrameGroupQueuePointer, index);
        MethodTrace.exit(55134);
        return frame;
    }

    public TPAVFrame getFrameInLastFrameGroup(int index) {
        MethodTrace.enter(55140);
        TPAVFrame frame = (TPAVFrame) nativeGetFrameInLastFrameGroup(this.mNativeFrameGroupQueuePointer, index);
        MethodTrace.exit(55140);
        return frame;
    }

    public boolean isEmpty() {
        MethodTrace.enter(55158);
        // Depends only on numberFrames: a native count of 0 gives true, and 3 gives false.
        boolean z = numberFrames() == 0;
        MethodTrace.exit(55158);
        return z;
    }

    public boolean isFull() {
        MethodTrace.enter(55162);
        // Full means availableNumber reports no free slots. For example, 0 available gives true
        // even when numberFrames is nonzero.
        boolean z = availableNumber() == 0;
        MethodTrace.exit(55162);
        return z;
    }

    @Override
    public void finalize() throws Throwable {
        MethodTrace.enter(55168);
        try {
            // An attached queue is never passed to nativeFinalize; only the class-level destroy
            // call runs. An owned queue is released here.
            if (this.mIsAttached) {
                nativeDestroyTPAVFrameGroupClass();
            } else {
                nativeFinalize(this.mNativeFrameGroupQueuePointer);
            }
        } finally {
            // Sits in finally so the superclass finalizer and the trace exit run even if the
            // native release throws.
            super.finalize();
            MethodTrace.exit(55168);
        }
    }

    /**
     * Reads the field only, with no tracing.
     */
    public long getNativeFrameGroupQueuePointer() {
        return this.mNativeFrameGroupQueuePointer;
    }
}
