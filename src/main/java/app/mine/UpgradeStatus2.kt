package app.mine

/**
 * Firmware upgrade state of one device in a batch upgrade. INIT comes first: it is the state a
 * parcel with an unknown ordinal falls back to.
 */
enum class UpgradeStatus2 {
    INIT,
    UPGRADING,
    SUCCESS,
    FAIL
}
