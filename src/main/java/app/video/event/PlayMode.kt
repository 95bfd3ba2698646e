package app.video.event

/**
 * What a player window shows: live preview, device playback, cloud-storage playback, a local file,
 * or nothing chosen yet.
 */
enum class PlayMode {
    INVALID,
    PREVIEW,
    PLAYBACK,
    CLOUD_STORAGE,
    FILE
}
