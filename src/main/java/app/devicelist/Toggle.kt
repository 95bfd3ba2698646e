package app.devicelist

/**
 * Holds one process-wide mutable flag, true by default, read through isEnabled.
 */
object Toggle {
    var enabled = true
    val isEnabled: Boolean
        get() = enabled
}
