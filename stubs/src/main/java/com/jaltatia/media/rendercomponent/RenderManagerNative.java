// Stand-in for the native media library libTPMediaKit (with c++_shared and the FFmpeg libraries avutil,
// avcodec, swscale, swresample) behind TPRenderManager: no build of it can be had, and the renderer it
// drives is not rebuilt. TPRenderManager's former native methods call this class. It hands out render
// handles and the manager's pointer; the reports the Java renderers send back (render finished or
// flushed, play position, audio frames, play rate, snapshots) reach no native player, as no camera is
// here, so they are taken and answer 0.
package com.jaltatia.media.rendercomponent;

import com.jaltatia.media.common.AudioFrameInfo;

import java.util.concurrent.atomic.AtomicLong;

public final class RenderManagerNative {
    private static final AtomicLong nextHandle = new AtomicLong();

    private RenderManagerNative() {
    }

    /** The stand-in is plain JVM code: there is no library to load. */
    public static void loadLibrary(String name) {
    }

    /** A new render handle, never TPRenderManager.UNDEFINE_RENDER_HANDLE. */
    public static long createRenderHandleNative() {
        return nextHandle.incrementAndGet();
    }

    public static long constructNative() {
        return nextHandle.incrementAndGet();
    }

    public static int renderFinishNative(long mediaHandle) {
        return 0;
    }

    public static int renderFlushedNative(long mediaHandle) {
        return 0;
    }

    public static int updateVideoPTSNative(long player, long ptsUs) {
        return 0;
    }

    public static int updatePlayTimeNative(long player, long playTime, long timeStamp) {
        return 0;
    }

    public static void playAudioFrameNative(long player, long avFrame) {
    }

    public static void playSilenceDataNative(long player, AudioFrameInfo audioFrameInfo) {
    }

    public static void reportPlayRateNative(long player, int playRate) {
    }

    public static void reportLowPFSRateNative(long player, double lowPlayRate) {
    }

    public static void reportAbnormalFPSNative(long player) {
    }

    public static void reportPlayStuckNative(long player) {
    }

    public static int snapshotFinishedNative(long player, int errorCode, String snapshotPicPath, int totalPicSize) {
        return 0;
    }
}
