package app.monitor

/** Where a block report is kept, as the performance config's cache policy names it. */
enum class ChannelItemWrapper(val value: String) {
    FILE("file"),
    DATABASE("database")
}
