/*
 * Callback interface reporting a playback time as one Long per call.
 */
package filelist.cloudstorage

/**
 * 播放时间回调
 */
interface PlaybackTimeListener {
    fun onTimestamp(timestamp: Long)
}
