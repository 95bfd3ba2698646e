/*
 * Implements TPAVFrameQueue over a native frame queue, keeping only the native handle and
 * forwarding each interface call to a native method with that handle as the first argument. Like
 * the frame-group queue, it either constructs and owns a native queue or attaches to an existing
 * handle, and finalize chooses the release call from mIsAttached. The booleans from advance,
 * append and reset, and the TPAVFrame objects returned, come straight from native code.
 * advanceAfter links the two layers by turning a Java TPAVFrame back into its native frame
 * pointer.
 */
package com.jaltatia.media.jni;

import com.jaltatia.media.common.TPAVFrameQueue;

import tracelog.MethodTrace;

public class JNITPAVFrameQueue implements TPAVFrameQueue {
    public static final int AV_SAMPLE_FMT_S16 = 1;
    /**
     * Queue length the no-arg constructor passes to nativeConstruct.
     */
    public static final int TPAVFRAME_MAX_NUM = 20;
    public static final int TRACK_AUDIO = 0;
    public static final int TRACK_VIDEO = 1;
    /**
     * True only for the pointer-wrapping constructor. It selects nativeDestroyTPAVFrameClass
     * instead of nativeFinalize in finalize.
     */
    private final boolean mIsAttached;
    private final long mNativePointer;

    private native boolean nativeAdvance(long pointer);

    private native boolean nativeAdvanceAfter(long pointer, long framePointer);

    private native void nativeAllocAudioBuffers(long pointer, int numBuffers, int sampleRate, int channRate);

    private native boolean nativeAppend(long pointer);

    private native TPAVFrame nativeAppendPos(long pointer, int possible);

    private native long nativeConstruct(int queueSize, int bufferSize);

    private native void nativeConstructTPAVFrameClass();

    private native void nativeDestroyTPAVFrameClass();

    private native void nativeFinalize(long pointer);

    private native TPAVFrame nativeFirstFrame(long pointer);

    private native TPAVFrame nativeFirstReadyFrame(long pointer);

    private native int nativeGetSize(long pointer);

    private native TPAVFrame nativeLastReadyFrame(long pointer);

    private native TPAVFrame nativeLatestConsumedFrame(long pointer);

    private native void nativeNotifyConsumer(long pointer);

    private native void nativeNotifyProducer(long pointer);

    private native int nativeNumberFrames(long pointer);

    private native boolean nativeReset(long pointer);

    private native void nativeSetCondMutex(long pointer, long cond);

    /**
     * Owning constructor: both sizes are forwarded without any check in Java.
     */
    public JNITPAVFrameQueue(int queueSize, int bufferSize) {
        MethodTrace.enter(55189);
        this.mNativePointer = nativeConstruct(queueSize, bufferSize);
        this.mIsAttached = false;
        MethodTrace.exit(55189);
    }

    /**
     * Attaching constructor: the pointer is used as given. The nativeConstructTPAVFrameClass call
     * is matched by nativeDestroyTPAVFrameClass in finalize.
     */
    public JNITPAVFrameQueue(long pointer) {
        MethodTrace.enter(55192);
        this.mNativePointer = pointer;
        nativeConstructTPAVFrameClass();
        this.mIsAttached = true;
        MethodTrace.exit(55192);
    }

    public JNITPAVFrameQueue() {
        MethodTrace.enter(55186);
        // Passes 20, the TPAVFRAME_MAX_NUM value, as the queue size and -1 as the buffer size. How
        // -1 is treated is left entirely to nativeConstruct.
        this.mNativePointer = nativeConstruct(20, -1);
        this.mIsAttached = false;
        MethodTrace.exit(55186);
    }

    public void allocAudioBuffers(int numBuffers, int sampleRate, int channRate) {
        MethodTrace.enter(55195);
        // Forwarded unchanged in the order numBuffers, sampleRate, channRate, with no validation
        // here.
        nativeAllocAudioBuffers(this.mNativePointer, numBuffers, sampleRate, channRate);
        MethodTrace.exit(55195);
    }

    @Override
    public void setCondMutex(long cond) {
        MethodTrace.enter(55198);
        nativeSetCondMutex(this.mNativePointer, cond);
        MethodTrace.exit(55198);
    }

    @Override
    public void notifyConsumer() {
        MethodTrace.enter(55205);
        nativeNotifyConsumer(this.mNativePointer);
        MethodTrace.exit(55205);
    }

    @Override
    public void notifyProducer() {
        MethodTrace.enter(55211);
        nativeNotifyProducer(this.mNativePointer);
        MethodTrace.exit(55211);
    }

    @Override
    public boolean advance() {
        MethodTrace.enter(55215);
        boolean nativeAdvance = nativeAdvance(this.mNativePointer);
        MethodTrace.exit(55215);
        return nativeAdvance;
    }

    @Override
    public boolean advanceAfter(TPAVFrame jniTPFrame) {
        MethodTrace.enter(55219);
        // jniTPFrame is dereferenced before the native call, so a null frame throws
        // NullPointerException and the queue is never reached. Native code receives the frame's
        // native pointer, not the Java wrapper.
        boolean nativeAdvanceAfter = nativeAdvanceAfter(this.mNativePointer, jniTPFrame.getNativeAVFramePointer());
        MethodTrace.exit(55219);
        return nativeAdvanceAfter;
    }

    @Override
    public TPAVFrame firstFrame() {
        MethodTrace.enter(55224);
        TPAVFrame nativeFirstFrame = nativeFirstFrame(this.mNativePointer);
        MethodTrace.exit(55224);
        return nativeFirstFrame;
    }

    @Override
    public TPAVFrame firstReadyFrame() {
        MethodTrace.enter(55226);
        TPAVFrame nativeFirstReadFrame = nativeFirstReadyFrame(this.mNativePointer);
        MethodTrace.exit(55226);
        return nativeFirstReadFrame;
    }

    @Override
    public TPAVFrame lastReadyFrame() {
        MethodTrace.enter(55229);
        TPAVFrame nativeLastReadFrame = nativeLastReadyFrame(this.mNativePointer);
        MethodTrace.exit(55229);
        return nativeLastReadFrame;
    }

    @Override
    public boolean reset() {
        MethodTrace.enter(55233);
        // The native success flag is returned unchanged; nothing on the Java side is cleared.
        boolean result = nativeReset(this.mNativePointer);
        MethodTrace.exit(55233);
        return result;
    }

    @Override
    public long getNativePointer() {
        return this.mNativePointer;
    }

    @Override
    public int getSize() {
        MethodTrace.enter(55238);
        int nativeGetSize = nativeGetSize(this.mNativePointer);
        MethodTrace.exit(55238);
        return nativeGetSize;
    }

    @Override
    public TPAVFrame appendPos(int possible) {
        MethodTrace.enter(55240);
        // possible is forwarded as is. A null frame from native is returned without any check.
        TPAVFrame jniTPFrame = nativeAppendPos(this.mNativePointer, possible);
        MethodTrace.exit(55240);
        return jniTPFrame;
    }

    @Override
    public TPAVFrame latestConsumedFrame() {
        MethodTrace.enter(55243);
        TPAVFrame nativeLatestConsumedFrame = nativeLatestConsumedFrame(this.mNativePointer);
        MethodTrace.exit(55243);
        return nativeLatestConsumedFrame;
    }

    @Override
    public boolean append() {
        MethodTrace.enter(55246);
        boolean nativeAppend = nativeAppend(this.mNativePointer);
        MethodTrace.exit(55246);
        return nativeAppend;
    }

    @Override
    public int numberFrames() {
        MethodTrace.enter(55249);
        int available = nativeNumberFrames(this.mNativePointer);
        MethodTrace.exit(55249);
        return available;
    }

    @Override
    public void finalize() throws Throwable {
        MethodTrace.enter(55259);
        try {
            // Owned queues free their native object. Attached ones only undo the class setup done
            // in the attaching constructor.
            if (this.mIsAttached) {
                nativeDestroyTPAVFrameClass();
            } else {
                nativeFinalize(this.mNativePointer);
            }
        } finally {
            // In finally, so the superclass finalizer runs even if the native call throws.
            super.finalize();
            MethodTrace.exit(55259);
        }
    }
}
