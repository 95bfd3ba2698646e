package app.ui.highlight

/**
 * Which event list a list screen or playback session shows: all events (NORMAL) or the AI-analysed
 * ones (AI); value is the number passed in intents and arguments and to the native playback's
 * event search.
 */
enum class EventListMode(val value: Int) {
    NORMAL(0),
    AI(1);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): EventListMode = values().firstOrNull { it.value == value } ?: NORMAL
    }
}
