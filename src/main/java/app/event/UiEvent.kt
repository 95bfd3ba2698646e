package app.event

/**
 * Events sent to the UI layer; each subclass carries only the state the UI must apply.
 */
sealed class UiEvent {

    /**
     * Represents the UI event of updating waking page display
     */
    data class UpdateWakeUpUI(val isInWakingUp: Boolean) : UiEvent()

    /**
     * Represents an idle state in which nothing needs to be updated.
     */
    object Idle : UiEvent()
}
