package com.jaltatia.media.jni;

import com.jaltatia.media.common.TPAVFrameQueue;

import tracelog.MethodTrace;

/**
 * Java handle to a native single-frame queue, with the same owned or attached split as the group
 * queue.
 */
public class JNITPAVFrameQueue implements TPAVFrameQueue {
    public static final int AV_SAMPLE_FMT_S16 = 1;
    /**
     * Default length of the queue made by the no-argument constructor.
     */
    public static final int TPAVFRAME_MAX_NUM = 20;
    public static final int TRACK_AUDIO = 0;
    public static final int TRACK_VIDEO = 1;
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

    public JNITPAVFrameQueue(int queueSize, int bufferSize) {
        MethodTrace.v(55189);
        this.mNativePointer = nativeConstruct(queueSize, bufferSize);
        this.mIsAttached = false;
        MethodTrace.y(55189);
    }

    /**
     * Attached mode: the native queue belongs to the caller. finalize only undoes the TPAVFrame
     * class setup made here.
     */
    public JNITPAVFrameQueue(long pointer) {
        MethodTrace.v(55192);
        this.mNativePointer = pointer;
        nativeConstructTPAVFrameClass();
        this.mIsAttached = true;
        MethodTrace.y(55192);
    }

    /**
     * Owns a queue of TPAVFRAME_MAX_NUM (20) slots and passes -1 as the buffer size to the native
     * constructor.
     */
    public JNITPAVFrameQueue() {
        MethodTrace.v(55186);
        this.mNativePointer = nativeConstruct(20, -1);
        this.mIsAttached = false;
        MethodTrace.y(55186);
    }

    public void allocAudioBuffers(int numBuffers, int sampleRate, int channRate) {
        MethodTrace.v(55195);
        nativeAllocAudioBuffers(this.mNativePointer, numBuffers, sampleRate, channRate);
        MethodTrace.y(55195);
    }

    @Override
    public void setCondMutex(long cond) {
        MethodTrace.v(55198);
        nativeSetCondMutex(this.mNativePointer, cond);
        MethodTrace.y(55198);
    }

    @Override
    public void notifyConsumer() {
        MethodTrace.v(55205);
        nativeNotifyConsumer(this.mNativePointer);
        MethodTrace.y(55205);
    }

    @Override
    public void notifyProducer() {
        MethodTrace.v(55211);
        nativeNotifyProducer(this.mNativePointer);
        MethodTrace.y(55211);
    }

    @Override
    public boolean advance() {
        MethodTrace.v(55215);
        boolean nativeAdvance = nativeAdvance(this.mNativePointer);
        MethodTrace.y(55215);
        return nativeAdvance;
    }

    @Override
    public boolean advanceAfter(TPAVFrame jniTPFrame) {
        MethodTrace.v(55219);
        boolean nativeAdvanceAfter = nativeAdvanceAfter(this.mNativePointer, jniTPFrame.getNativeAVFramePointer());
        MethodTrace.y(55219);
        return nativeAdvanceAfter;
    }

    @Override
    public TPAVFrame firstFrame() {
        MethodTrace.v(55224);
        TPAVFrame nativeFirstFrame = nativeFirstFrame(this.mNativePointer);
        MethodTrace.y(55224);
        return nativeFirstFrame;
    }

    @Override
    public TPAVFrame firstReadyFrame() {
        MethodTrace.v(55226);
        TPAVFrame nativeFirstReadFrame = nativeFirstReadyFrame(this.mNativePointer);
        MethodTrace.y(55226);
        return nativeFirstReadFrame;
    }

    @Override
    public TPAVFrame lastReadyFrame() {
        MethodTrace.v(55229);
        TPAVFrame nativeLastReadFrame = nativeLastReadyFrame(this.mNativePointer);
        MethodTrace.y(55229);
        return nativeLastReadFrame;
    }

    @Override
    public boolean reset() {
        MethodTrace.v(55233);
        boolean result = nativeReset(this.mNativePointer);
        MethodTrace.y(55233);
        return result;
    }

    @Override
    public long getNativePointer() {
        return this.mNativePointer;
    }

    @Override
    public int getSize() {
        MethodTrace.v(55238);
        int nativeGetSize = nativeGetSize(this.mNativePointer);
        MethodTrace.y(55238);
        return nativeGetSize;
    }

    @Override
    public TPAVFrame appendPos(int possible) {
        MethodTrace.v(55240);
        TPAVFrame jniTPFrame = nativeAppendPos(this.mNativePointer, possible);
        MethodTrace.y(55240);
        return jniTPFrame;
    }

    @Override
    public TPAVFrame latestConsumedFrame() {
        MethodTrace.v(55243);
        TPAVFrame nativeLatestConsumedFrame = nativeLatestConsumedFrame(this.mNativePointer);
        MethodTrace.y(55243);
        return nativeLatestConsumedFrame;
    }

    @Override
    public boolean append() {
        MethodTrace.v(55246);
        boolean nativeAppend = nativeAppend(this.mNativePointer);
        MethodTrace.y(55246);
        return nativeAppend;
    }

    @Override
    public int numberFrames() {
        MethodTrace.v(55249);
        int available = nativeNumberFrames(this.mNativePointer);
        MethodTrace.y(55249);
        return available;
    }

    /**
     * Attached instances never free the native queue; owned ones free it exactly once, here.
     */
    @Override
    public void finalize() throws Throwable {
        MethodTrace.v(55259);
        try {
            if (this.mIsAttached) {
                nativeDestroyTPAVFrameClass();
            } else {
                nativeFinalize(this.mNativePointer);
            }
        } finally {
            super.finalize();
            MethodTrace.y(55259);
        }
    }
}
