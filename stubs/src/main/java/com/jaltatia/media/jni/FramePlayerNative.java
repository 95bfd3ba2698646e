// Stand-in for the frame player of the native library libTPMediaKit (with c++_shared and the FFmpeg libraries) behind
// TPFramePlayer (its native methods now call this class): no build of it can be had, and the decoder is not rebuilt.
// A player gets a handle from a counter; play, stop, pause and resume are taken and dropped, as nothing is decoded
// here (no frame and no status reaches the player's listener), and the frame getters find no frame (empty lists).
package com.jaltatia.media.jni;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

final class FramePlayerNative {
    private static final AtomicLong next = new AtomicLong(1);

    private FramePlayerNative() {
    }

    /** The stand-in is plain JVM code: there is no library to load. */
    static void loadLibrary(String name) {
    }

    static long constructNative(TPFramePlayer.TPFramePlayerConfigParam config) { return next.getAndIncrement(); }
    static void deInitNative(long pointer) {}
    static void playNative(long pointer, String filePath, int srcFormat) {}
    static void stopNative(long pointer) {}
    static void pauseNative(long pointer) {}
    static void resumeNative(long pointer) {}
    static ArrayList<byte[]> getJpegListFromMemoryNative(long pointer, int len) { return new ArrayList<>(); }
    static ArrayList<byte[]> getImagesFromFileNative(long pointer, int streamType, String filePath, int numFrames) { return new ArrayList<>(); }
}
