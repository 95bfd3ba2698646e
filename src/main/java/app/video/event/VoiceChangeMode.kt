package app.video.event

/** The voice changer the player applies to talk-back: none, a low male voice or a female voice. */
enum class VoiceChangeMode(val value: Int) {
    normal(0),
    manLow(1),
    woman(2);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): VoiceChangeMode = values().firstOrNull { it.value == value } ?: normal
    }
}
