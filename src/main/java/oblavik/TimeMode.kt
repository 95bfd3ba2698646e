package oblavik

/** The span a solar statistics chart covers: today by the hour, the last week or the last month by the day. */
enum class TimeMode {
    TODAY,
    LAST_WEEK,
    LAST_MONTH
}
