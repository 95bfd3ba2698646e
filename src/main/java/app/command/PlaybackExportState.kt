package app.command

/** Whether the playback export is not shown or still loading. */
enum class PlaybackExportState {
    NotShow,
    Loading
}
