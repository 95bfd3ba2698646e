package app.ui.highlight

/**
 * Which event list a list screen or playback session shows: all events (NORMAL) or the AI-analysed
 * ones (AI); value is the number passed in intents and arguments and to the native playback's
 * event search.
 */
enum class EventListMode(val value: Int) {
    NORMAL(0),
    AI(1);

    /** The list row an event takes in this mode: 2 the regular row, 3 the AI row (CloudEventAdapter's AiViewHolder). */
    val viewType: Int
        get() = if (this == AI) 3 else 2

    companion object {
        @JvmStatic
        fun fromValue(value: Int): EventListMode = values().firstOrNull { it.value == value } ?: NORMAL
    }
}
