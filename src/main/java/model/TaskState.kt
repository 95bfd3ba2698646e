package model

/**
 * What the device's speaker is playing (its speaker status audioType, as SpeakerAudioGateway reads
 * it): nothing, a cloud task, Bluetooth audio; Invalid when the status could not be read. The
 * detail page's speaker card (DevicePreviewSpeakerPlayFragment) lays itself out by it. The numbers
 * are a guess: only the names stand in the callers.
 */
enum class TaskState(val value: Int) {
    None(0),
    Task(1),
    Bluetooth(2),
    Invalid(-1);

    companion object {
        /** An audioType the app does not know reads as None. */
        fun fromValue(value: Int): TaskState = entries.firstOrNull { it.value == value && it != Invalid } ?: None
    }
}
