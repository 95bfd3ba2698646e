package com.jaltatia.media.common;

import com.jaltatia.media.jni.TPAVFrame;

/** A ring of audio/video frames shared by a producer (decoder, recorder) and a consumer (audio or video out). */
public interface TPAVFrameQueue {
    void setCondMutex(long cond);

    void notifyConsumer();

    void notifyProducer();

    boolean advance();

    boolean advanceAfter(TPAVFrame frame);

    TPAVFrame firstFrame();

    TPAVFrame firstReadyFrame();

    TPAVFrame lastReadyFrame();

    boolean reset();

    long getNativePointer();

    int getSize();

    TPAVFrame appendPos(int possible);

    TPAVFrame latestConsumedFrame();

    boolean append();

    int numberFrames();
}
