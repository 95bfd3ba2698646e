package app.video.event

/**
 * The stream a preview plays, by the player's quality number: fluency (0), clear (1), the third
 * "middle clear" stream (2), or none chosen (-1). Switching cycles clear, middle clear (only with a
 * third stream), fluency.
 */
enum class VideoQuality(@get:JvmName("value") val value: Int) {
    INVALID(-1),
    FLUENCY(0),
    CLEAR(1),
    MIDDLE_CLEAR(2);

    /** The number the player and window controller take for this stream. */
    val videoQualityLevel: Int get() = value

    fun getValue(): Int = value

    companion object {
        @JvmStatic
        fun fromValue(value: Int): VideoQuality = values().firstOrNull { it.value == value } ?: INVALID
    }
}
