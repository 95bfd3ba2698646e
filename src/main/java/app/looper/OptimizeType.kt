package app.looper

/** What MessagePriorityModifyObserver moves ahead on the next dispatched message. */
enum class OptimizeType {
    TYPE_NONE,
    TYPE_OPTIMIZE_NEXT_START_ACTIVITY_MSG,
    TYPE_OPTIMIZE_NEXT_DO_FRAME
}
