package app.mine

/** The batch firmware upgrade's overall state (DeviceBatchUpgradeManager.state). */
enum class ManagerState {
    INVALID, READY, RUNNING, COMPLETE
}
