package launch.datarecord

/** The launch phases that AppLaunchDataRecordFactory records, each under its own event id. */
enum class ChannelPlayerRatio {
    AppStartup, TaskHighPriority, TaskLowPriority, TaskAfterGranted, INVALID;

    fun getEventId(): String = "Launch.$name"
}
