/*
 * Receives event range and playback event reports for a device id and channel.
 */
package app.res.common

interface PlaybackListener {
    fun onEventRange(deviceId: String, channel: Int, eventId: Long, eventCount: Long)
    fun onPlaybackEvent(deviceId: String, channel: Int, eventId: Int, eventCount: Long)
}
