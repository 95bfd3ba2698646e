/*
 * Exposes a device screen's playback and preview state and controls, together with the DeviceInfo2
 * it shows.
 */
package app.device

interface DeviceViewDelegate {
    val deviceInfo: DeviceInfo2
    val playbackState: Int
    val volume: Int
    val isLoading: Boolean
    val isConnected: Boolean
    val isRecording: Boolean
    val isPreviewing: Boolean
    /** A function, not a property: its Kotlin implementers are activities, whose base declares isFullScreen(). */
    fun isFullScreen(): Boolean
    val isPaused: Boolean
    val isMuted: Boolean
    val previewState: Int
    /**
     * The defaults let implementers leave these out: snapshots off, count zero, cancelable and not
     * editable.
     */
    val isSnapshotEnabled: Boolean
        get() = false

    val defaultCount: Int
        get() = 0
    val isCancelable: Boolean
        get() = true

    val isEditable: Boolean
        get() = false

    fun setPlaybackSpeed(speed: Int)
    fun seekTo(position: Int)
    fun startPlayback()
    fun pausePlayback()
    fun stopPreview()
    fun releaseResources()
    /**
     * The lifecycle hooks do nothing by default, so only implementers that need them override
     * them.
     */
    fun onResume() {}
    fun onPause() {}
    fun onDestroy() {}
}
