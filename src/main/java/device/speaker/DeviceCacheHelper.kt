/*
 * Caches three playback flags for each device and channel pair in a two-level SparseArray, keyed
 * first by device id and then by channel id. setIds or updateIds picks the current pair. Every
 * flag getter and setter afterwards works on that pair's entry through playbackInfo, so the ids
 * must be set first; until then the pair is device 0, channel 0.
 */
package device.speaker

import android.util.SparseArray
import app.devicehelper.AppUtils.getOrPut as getOrPutSparse
import tracelog.MethodTrace

object DeviceCacheHelper {

    /** Playback state, cached per device id and channel id. */

    private var deviceId = 0
    private var channelId = 0
    /**
     * Each device owns one inner array of channels, so removePlaybackInfo(5) discards the flags of
     * every channel of device 5 at once.
     */
    private var playbackInfos = SparseArray<SparseArray<DevicePlaybackInfo>>()

    fun removePlaybackInfo(deviceId: Int) {
        MethodTrace.enter(30228)
        playbackInfos.remove(deviceId)
        MethodTrace.exit(30228)
    }

    fun isCloudStoragePlaying() = playbackInfo.cloudStoragePlayingMode
    /**
     * true reads the highlight flag and false reads the cloud storage flag; the SD card flag is
     * never chosen here.
     */
    fun isPlayingInMode(highlight: Boolean) =
        when (highlight) {
            true -> isHighlightPlaying()
            else -> isCloudStoragePlaying()
        }

    fun isHighlightPlaying() = playbackInfo.highlightPlayingMode

    fun isSdCardPlayingNow() = isSdCardPlaying()

    fun isSdCardPlaying() = playbackInfo.sdCardPlayingMode

    fun updateIds(deviceId: Int, channelId: Int) = setIds(deviceId, channelId)

    fun updateSdCardPlaying(playing: Boolean) = setSdCardPlaying(playing)

    fun setCloudStoragePlaying(playing: Boolean) {
        playbackInfo.cloudStoragePlayingMode = playing
    }

    fun setHighlightPlaying(playing: Boolean) {
        playbackInfo.highlightPlayingMode = playing
    }

    fun setSdCardPlaying(playing: Boolean) {
        playbackInfo.sdCardPlayingMode = playing
    }

    fun setPlaybackMode(playing: Boolean, highlight: Boolean) =
        when (highlight) {
            true -> setHighlightPlaying(playing)
            else -> setCloudStoragePlaying(playing)
        }

    /**
     * channelId defaults to 0, so setIds(7) selects device 7, channel 0.
     */
    fun setIds(deviceId: Int, channelId: Int = 0) {
        this.deviceId = deviceId
        this.channelId = channelId
    }

    /**
     * Resolved again on every access by handing getOrPutSparse a factory for each level: an empty
     * SparseArray for the device and an all-false DevicePlaybackInfo for the channel.
     */
    private val playbackInfo: DevicePlaybackInfo
        get() {
            val channelInfos = playbackInfos.getOrPutSparse(deviceId) { SparseArray() }
            return channelInfos.getOrPutSparse(channelId) { DevicePlaybackInfo() }
        }
}
