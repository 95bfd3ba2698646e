package app.servicelocator

import com.jaltatia.media.jni.TPAVFrame

/**
 * Native media operations behind one interface, so callers need not depend on the JNI layer
 * directly.
 */
interface NativeMediaBridge {

    fun getDeviceName(param1: Int, param2: Int, param3: Int): String

    fun getVolumeLevel(param1: Int, param2: Int, param3: Int): Int

    fun getPlaybackTime(param1: Int, param2: Int, param3: Int): Long

    fun getFrameRate(param1: Int, param2: Int): Int

    fun getFileSize(param1: Int, param2: Int): Long

    fun getPtzPreset(param1: Int, param2: Int, param3: Int): Int

    fun getTotalBytes(param1: Int, param2: Int): Long

    fun getPlaybackRate(param1: Int, param2: Int, param3: Int): Double

    fun getBitrate(param1: Int, param2: Int): Int

    fun getLastTimestamp(param1: Int, param2: Int): Long

    fun seekTo(param1: Int, param2: Int, position: Int): Boolean

    fun getAudioGain(param1: Int, param2: Int): Float

    fun getBrightness(param1: Int, param2: Int): Float

    fun hasAudio(param1: Int, param2: Int): Boolean

    fun getDuration(param1: Int, param2: Int): Double

    fun getStartTime(param1: Int, param2: Int): Long

    fun getWindowRects(param1: Int): IntArray

    fun isMuted(param1: Int, param2: Int): Boolean

    /**
     * Both arrays are nullable, so implementations must accept a null for either argument.
     */
    fun bindSurfaces(windowHandles: IntArray?, surfaceIds: IntArray?): Int

    fun isRecording(param1: Int, param2: Int): Boolean

    fun getErrorCode(param1: Int, param2: Int): Int

    fun getSessionCount(): Int

    fun getVideoWidth(param1: Int, param2: Int): Int

    fun enableAudio(param1: Int, param2: Int, param3: Int): Boolean

    fun getChannelIndex(param1: Int): Int

    fun isConnected(param1: Int, param2: Int): Boolean

    fun getChannelStatus(param1: Int, param2: Int): Int

    /**
     * Only the file path, device, user and channel are required. By default nothing is deleted,
     * migrate is on, flag is 0, and the optional strings and width stay null.
     */
    fun localAlbumSaveFile(
        filePath: String,
        deviceId: Int,
        userId: String,
        channelId: Int,
        delete: Boolean = false,
        migrate: Boolean = true,
        extra: String? = null,
        type: String? = null,
        flag: Int = 0,
        width: Int? = null
    ): String

    fun getSpeed(param1: Int, param2: Int): Int

    fun getCurrentPosition(param1: Int, param2: Int): Long

    fun isPaused(param1: Int, param2: Int): Boolean

    fun getStreamState(param1: Int, param2: Int): Int

    fun startRecord(param1: Int, param2: Int, format: Int): Boolean

    fun isReady(param1: Int, param2: Int): Boolean

    /**
     * The caller supplies the frame object to be filled. The Int result is the only status
     * reported back.
     */
    fun readFrame(
        param1: Int,
        param2: Int,
        frame: TPAVFrame,
        quality: Int,
        overwrite: Boolean
    ): Int

    fun getAspectRatio(param1: Int, param2: Int): Float

    fun getStreamUrl(param1: Int, param2: Int): String

    fun getPlayerIndex(param1: Int, param2: Int): Int

    fun getState(): Int

    fun getChannelCount(): Int

    fun downloadFile(param1: Int, param2: Int, param3: Int, path: String): Int

    fun getPathForUri(uri: String): String

    fun getEndTime(param1: Int, param2: Int): Long

    fun getSessionId(param1: Int, param2: Int): Int

    fun getPreviewStatus(param1: Int, param2: Int): Int

    fun getFileName(param1: Int, param2: Int): String

    fun getWindowState(windowId: Int): Int

    fun isPlaying(param1: Int, param2: Int): Boolean

    /**
     * May return null rather than an empty list, so callers must check both cases.
     */
    fun listFiles(param1: Int, param2: Int): ArrayList<String>?

    fun getZoomRatio(param1: Int, param2: Int): Float
}
