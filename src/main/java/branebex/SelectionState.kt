package branebex

/** How many rows of an NVR add-result or disk list are selected (the select-all control's state). */
enum class SelectionState {
    SELECTED_ALL,
    SELECTED_PARTIAL,
    SELECTED_NONE,
    /** Nothing is selected because every row is offline and can't be. */
    SELECTED_NONE_BECAUSE_ALL_OFFLINE
}
