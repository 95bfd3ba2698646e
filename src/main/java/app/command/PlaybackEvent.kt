package app.command

import com.jaltatia.tplibcomm.bean.MessageForPlay

/**
 * Sealed, so an exhaustive `when` must be updated whenever a subtype is added.
 */
sealed class PlaybackEvent {

    object StartPlayback : PlaybackEvent()

    object BackPressed : PlaybackEvent()

    /**
     * As a data class, two events for equal messages compare equal.
     */
    data class AutoPlayNext(
        val selectedMsg: MessageForPlay
    ) : PlaybackEvent()

    object RefreshRequested : PlaybackEvent()

    object ShowControls : PlaybackEvent()

    object ExitPreview : PlaybackEvent()

    object PauseRequested : PlaybackEvent()

    data class DeleteMessage(
        val messageForPlay: MessageForPlay
    ) : PlaybackEvent()

    object PauseEvent : PlaybackEvent()

    object PlayEvent : PlaybackEvent()

    object ShowPlayer : PlaybackEvent()

    data class IsFragmentForeground(
        val isForeground: Boolean
    ) : PlaybackEvent()

    data class MarkMessage(
        val messageForPlay: MessageForPlay
    ) : PlaybackEvent()

    object HideControls : PlaybackEvent()

    /**
     * The two flags are separate fields, so both may be true at once.
     */
    data class PlayingEventType(
        val isCloudVideo: Boolean,
        val isSpecialSDCardVideo: Boolean,
    ) : PlaybackEvent()

    object StopPlayback : PlaybackEvent()

    object ResumeRequested : PlaybackEvent()

    /**
     * True and false each map to one equal instance.
     */
    data class UpdateFavoriteStatus(
        val status: Boolean
    ) : PlaybackEvent()

    object ExitFullscreen : PlaybackEvent()

}
