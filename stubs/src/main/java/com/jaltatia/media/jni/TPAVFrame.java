// Stand-in for the frame object of the native media library (libTPPlayer): no build of it can be
// had. The native side filled these fields from its frame; here the Java fields are the frame, and
// syncing to or from native memory has nothing to copy.
package com.jaltatia.media.jni;

import java.nio.ByteBuffer;

public class TPAVFrame {
    public ByteBuffer audioStream;
    public ByteBuffer mapData;
    public int linesize;
    public int format;
    public int width;
    public int height;
    public boolean isKeyFrame;
    public long pts;
    public int ptsTimeScale;
    public long time;
    public int timeScale;
    public long utc;
    public int samplingFrequency;
    public int numberOfChannels;
    public int numberOfBits;
    public int numberSamples;
    public byte robotVersion;
    public byte flag;
    public short itemSize;
    public int offsetX;
    public int offsetY;
    public float posX;
    public float posY;
    public float posYaw;

    public TPAVFrame() {
    }

    /** A frame of a native frame group: no native frame is behind the pointer here. */
    public TPAVFrame(long nativePointer) {
    }

    /** Makes this frame show the same data as another one (the buffers are shared, not copied). */
    public void RefFrom(TPAVFrame other) {
        audioStream = other.audioStream;
        mapData = other.mapData;
        linesize = other.linesize;
        format = other.format;
        width = other.width;
        height = other.height;
        isKeyFrame = other.isKeyFrame;
        pts = other.pts;
        ptsTimeScale = other.ptsTimeScale;
        time = other.time;
        timeScale = other.timeScale;
        utc = other.utc;
        samplingFrequency = other.samplingFrequency;
        numberOfChannels = other.numberOfChannels;
        numberOfBits = other.numberOfBits;
        numberSamples = other.numberSamples;
        robotVersion = other.robotVersion;
        flag = other.flag;
        itemSize = other.itemSize;
        offsetX = other.offsetX;
        offsetY = other.offsetY;
        posX = other.posX;
        posY = other.posY;
        posYaw = other.posYaw;
    }

    public void syncToNative() {
    }

    public void syncFromNative() {
    }

    /** No native frame stands behind this object. */
    public long getNativeAVFramePointer() {
        return 0;
    }
}
