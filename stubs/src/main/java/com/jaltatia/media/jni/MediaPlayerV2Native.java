// Stand-in for the player engine of the native library libTPMediaKit (with c++_shared and the FFmpeg libraries) behind
// TPMediaPlayerV2 (its native methods now call this class): no build of it can be had, and the decoder and renderer
// are not rebuilt. A player gets a handle from a counter; the calls that feed, play, record or tune it are taken and
// dropped, as no media plays here: a player is always stopped, and times, durations and statuses answer 0.
package com.jaltatia.media.jni;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands out player handles from one AtomicLong that all players share, starting at 1, so each
 * constructNative call gets a distinct, rising handle, even when threads call it at once. No
 * handle is recorded, so every other method takes any value, including one never handed out or
 * already finalized, and answers the same for all of them.
 */
final class MediaPlayerV2Native {
    private static final AtomicLong next = new AtomicLong(1);

    private MediaPlayerV2Native() {
    }

    /** The stand-in is plain JVM code: there is no library to load. */
    static void loadLibrary(String name) {
    }

    static long constructNative(boolean useSurface) { return next.getAndIncrement(); }
    static void initNative(long nativePointer) {}
    static void deinitNative(long nativePointer) {}
    static void destroyPlayerEngine(long nativePointer) {}
    static void setDisplayInfoNative(long nativePointer, long displayInfoPointer, int length) {}
    static void setInitialDisplayModeNative(long nativePointer, int initialDisplayMode, long buffer, int length) {}
    static void setRenderHandleNative(long nativePointer, int dataId, int[] decModes, long[] renderHandles) {}
    static void setSyncRenderHandleNative(long nativePointer, int[] dataIds, int[] decModes, long[] renderHandles) {}
    static void setCustomDataSourceNative(long nativePointer, int dataTypeList, boolean playNow, int processMode) {}
    static void setUriNative(long nativePointer, String uri, int dataTypeList, boolean playNow, int processMode) {}
    static void setAudioDataSourceNative(long nativePointer, String uri, int dataTypeList, long encodeAudioPointer, boolean playNow, int processMode) {}
    static void finalizeNative(long nativePointer) {}
    static void encodeSetMediaInfoNative(long nativePointer, long encodeAudioPointer, long encodeVideoPointer) {}
    static void encoderConfigSpeechNative(long nativePointer, int enable, int _param) {}
    static void playNative(long nativePointer, boolean decodeOnly, long renderHandle, boolean needCover, int processMode) {}
    static void pauseNative(long nativePointer, int processMode) {}
    static void pauseByHandleNative(long nativePointer, long renderHandle) {}
    static void resumeNative(long nativePointer, int processMode) {}
    static void resumeByHandleNative(long nativePointer, long renderHandle) {}
    static void stopNative(long nativePointer, int processMode) {}
    static void seekNative(long nativePointer, long seekTime, int processMode) {}
    static long getPlayTimeNative(long nativePointer, int processMode) { return 0; }
    static long getRelativeTimeNative(long nativePointer, int processMode) { return 0; }
    static void recordStartNative(long nativePointer, int dataId, long renderHandle, String url, int vFormat) {}
    static void recordStopNative(long nativePointer, int dataId, long renderHandle) {}
    static void talkStartNative(long nativePointer, int dataId, int audioType, int audioChannel, int samplerate) {}
    static void talkStopNative(long nativePointer) {}
    static void exportStartNative(long nativePointer, String exportPath, int dataId) {}
    static int setDecodeModeNative(long nativePointer, int decode) { return 0; }
    static void setAVSyncModeNative(long nativePointer, int avSyncMode, int renderHandle) {}
    static void procSetHowlingSuppressingNative(long nativePointer, int dataId, long renderHandle, int processMode, boolean enable) {}
    static void procSetAGCNative(long nativePointer, int dataId, long renderHandle, int processMode, boolean enable) {}
    static void procSetNSNative(long nativePointer, int dataId, long renderHandle, int processMode, boolean enable) {}
    static void procSetEqualizerNative(long nativePointer, int dataId, long renderHandle, int processMode, boolean enable) {}
    static void soundRecordStartNative(long nativePointer, String savePath, int type, int audioChannel, int samplerate, int sampleFormat, int dataId) {}
    static void soundRecordStopNative(long nativePointer) {}
    static void setVolumeNative(long nativePointer, int type, long renderHandle, float volume) {}
    static void startThreadNative(long nativePointer) {}
    static void joinThreadNative(long nativePointer) {}
    static void stopThreadNative(long nativePointer) {}
    static void setRepeatModeNative(long nativePointer, boolean repeat, int dataId) {}
    static void setPlayModeNative(long nativePointer, int playMode) {}
    static int setPlayReadyModeNative(long nativePointer, int businessId, int playReadyMode) { return 0; }
    static int getPlayStatusNative(long nativePointer, int streamId) { return 0; }
    static long getDurationNative(long nativePointer, int streamId) { return 0; }
    static int getLoadingStatusNative(long nativePointer, int streamId) { return 0; }
    /**
     * Whatever the handle and stream, this answers true while getPlayStatusNative answers 0, so
     * callers checking both see them agree on every call.
     */
    static boolean isInStoppedStatusNative(long nativePointer, int streamId) { return true; }
    static int getFinishCodeNative(long nativePointer, int streamId) { return 0; }
    static void configPlayStitchNative(long nativePointer, long[] renderHandles, TPMediaPlayerV2.TPMediaStitchConfig[] renderStitchConfig) {}
    static void configPlaySyncNative(long nativePointer, int streamId, int streamType, long renderHandle) {}
    static void initPlaySynchronizerNative(long nativePointer) {}
    static void setDataSourceNative(long nativePointer, long dataSourceCallback, boolean playNow, int processMode, boolean setRenderNow) {}
}
