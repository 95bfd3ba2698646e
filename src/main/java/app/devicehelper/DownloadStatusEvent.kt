package app.devicehelper

/** The states a download or share of a recording passes through, as the playback lists report them. */
enum class DownloadStatusEvent {
    Start, Downloading, Transferring, Completed, TaskFull, NoNetwork, NoSpace, RecordDeleted, DeviceUnbind, Invalid;

    /** The share dialog's names for the same states (the cloud event list's UiEventCollector). */
    companion object {
        @JvmField val START_SHARE_EVENT = Start
        @JvmField val UPDATE_SHARE_PROGRESS_EVENT = Downloading
        @JvmField val UPDATE_MULTI_SHARE_PROGRESS_EVENT = Transferring
        @JvmField val FINISH_SHARE_EVENT = Completed
        @JvmField val SHARE_FAIL_EVENT = NoNetwork
        @JvmField val NO_ENOUGH_SPACE_EVENT = NoSpace
        @JvmField val NO_SHARE_EVENT = RecordDeleted
        @JvmField val CANCEL_SHARE_EVENT = Invalid
    }
}
