package app.res.common

/**
 * A playback session's protocol version as the native playback library numbers it (value());
 * Unset until the device has told it.
 */
enum class PlaybackCallback(private val code: Int) {
    Unset(0);

    fun value(): Int = code

    companion object {
        fun fromValue(value: Int): PlaybackCallback? = values().firstOrNull { it.code == value }
    }
}
