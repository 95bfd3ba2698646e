package com.jaltatia.tplibcomm.player

/**
 * Asks the player library whether a device is in use: one of its channels is playing (a preview,
 * playback or call is running on it). Holds one player handle, without the view and network
 * observer of an IPCMediaPlayer, so it can be made off the main thread; onDestroy frees it.
 */
class IPCPlayUseCase {
    private val nativePointer = IPCMediaPlayerNative.constructMediaPlayerNative(true)

    init {
        IPCMediaPlayerNative.constructPlayerAllStatusClassNative()
    }

    fun isDeviceUsing(deviceID: String, channelIDs: IntArray): Boolean = channelIDs.any {
        IPCMediaPlayerNative.getPlayerStatusNative(nativePointer, deviceID, it,
            IPCMediaPlayer.RENDER_HANDLE_DEFAULT, false, false).channelStatus == CHANNEL_STATUS_PLAYING
    }

    fun onDestroy() {
        IPCMediaPlayerNative.deInitNative(nativePointer)
    }

    companion object {
        /** PlayerAllStatus.channelStatus of a channel that is playing. */
        const val CHANNEL_STATUS_PLAYING = 2
    }
}
