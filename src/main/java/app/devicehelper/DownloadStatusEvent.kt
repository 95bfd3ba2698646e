package app.devicehelper

/** The states a download or share of a recording passes through, as the playback lists report them. */
enum class DownloadStatusEvent {
    Start, Downloading, Transferring, Completed, TaskFull, NoNetwork, NoSpace, RecordDeleted, DeviceUnbind, Invalid
}
