package branebex

/**
 * How much of a result list is selected (the add-result and disk-format screens and their view
 * models); none can also be because every camera or disk is offline.
 */
enum class SelectionState {
    SELECTED_NONE,
    SELECTED_PARTIAL,
    SELECTED_ALL,
    SELECTED_NONE_BECAUSE_ALL_OFFLINE
}
