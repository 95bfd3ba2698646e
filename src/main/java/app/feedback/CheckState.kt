package app.feedback

/** One device's row state in the batch upgrade list: picked or not, upgrading, and its result. */
enum class CheckState {
    UNCHECKED, CHECKED, UPGRADING, SUCCESS, FAIL
}
