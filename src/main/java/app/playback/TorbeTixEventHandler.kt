/*
 * Declares three capability checks over channel, stream and meta status values. Each default
 * returns false whatever its arguments, so implementers must override them to enable a check.
 */
package app.playback

interface TorbeTixEventHandler {
    fun isScaleSupported(
        channelType: Int, streamType: Int, metaStatus: Int, cacheSize: Int, bufferSize: Int, frameCount: Int
    ): Boolean {
        return false
    }
    fun isPlaybackEnabled(channelType: Int, streamType: Int, metaStatus: Int, pivotHeartbeatSetting: Int, isEndToEndEncryption: Boolean): Boolean {
        return false
    }
    fun isSeekable(channelType: Int, streamType: Int, metaStatus: Int, pivotHeartbeatSetting: Int): Boolean {
        return false
    }
}
