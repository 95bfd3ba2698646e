package app.doorbell.ringtone

/** Where a battery page's load stands: running, done, failed, or the device offline (its -20571/-20573 answers). */
enum class LoadState {
    LOADING,
    SUCCESS,
    FAIL,
    OFFLINE
}
