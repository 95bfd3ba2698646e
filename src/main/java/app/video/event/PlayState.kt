package app.video.event

/** Whether a player (or the speaker's speech) is stopped, connecting or playing. */
enum class PlayState {
    stopped,
    loading,
    playing
}
