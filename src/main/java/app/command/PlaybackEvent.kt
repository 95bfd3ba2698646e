/*
 * Defines the events a playback screen exchanges with the views around it: player commands, state
 * reports such as foreground or favourite status, and message-list updates such as selection
 * changes. Most subtypes are singletons with no data, so collectors match them by identity. The
 * data classes carry a message, a flag, a selection or an action, and compare by value.
 */
package app.command

import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.tplibcomm.bean.MessageForPlay

sealed class PlaybackEvent {

    object StartPlayback : PlaybackEvent()

    object BackPressed : PlaybackEvent()

    data class AutoPlayNext(
        val selectedMsg: MessageForPlay
    ) : PlaybackEvent()

    object RefreshRequested : PlaybackEvent()

    object ShowControls : PlaybackEvent()

    object ExitPreview : PlaybackEvent()

    /**
     * PauseRequested, PauseEvent and PlayEvent are separate types, so a collector matching one of
     * them does not receive the others.
     */
    object PauseRequested : PlaybackEvent()

    data class DeleteMessage(
        val messageForPlay: MessageForPlay
    ) : PlaybackEvent()

    object PauseEvent : PlaybackEvent()

    object PlayEvent : PlaybackEvent()

    object ShowPlayer : PlaybackEvent()

    /**
     * This and ForegroundChanged both carry a foreground flag but are distinct types, so each
     * needs its own branch in a collector.
     */
    data class IsFragmentForeground(
        val isForeground: Boolean
    ) : PlaybackEvent()

    data class MarkMessage(
        val messageForPlay: MessageForPlay
    ) : PlaybackEvent()

    object HideControls : PlaybackEvent()

    /**
     * Either flag, both flags or neither flag can be set.
     */
    data class PlayingEventType(
        val isCloudVideo: Boolean,
        val isSpecialSDCardVideo: Boolean,
    ) : PlaybackEvent()

    object StopPlayback : PlaybackEvent()

    object ResumeRequested : PlaybackEvent()

    data class UpdateFavoriteStatus(
        val status: Boolean
    ) : PlaybackEvent()

    object ExitFullscreen : PlaybackEvent()

    object PageShown : PlaybackEvent()

    // Events the message list (MessageListV2Fragment) collects from the player it is shown beside.

    object ScrollToPlayMessage : PlaybackEvent()

    object PlayReset : PlaybackEvent()

    object RefreshExport : PlaybackEvent()

    data class SelectStateChanged(val selected: Boolean) : PlaybackEvent()

    /**
     * allSelected is supplied by the sender rather than derived from selectedMessages. The two
     * agree only if the sender keeps them consistent.
     */
    data class SelectionChanged(
        val selectedMessages: List<MessageBean>,
        val allSelected: Boolean
    ) : PlaybackEvent()

    /**
     * Because this is a data class, two events with the same flag are equal.
     */
    data class ForegroundChanged(val isForeground: Boolean) : PlaybackEvent()

    /** A step that the list's view model runs for the sender. */
    data class ViewModelAction(val action: () -> Unit) : PlaybackEvent()

    object ExitEditMode : PlaybackEvent()

    object EditStateReset : PlaybackEvent()

    object RefreshPlayMessage : PlaybackEvent()

    object MessagesLoaded : PlaybackEvent()

    object MessagesRefreshed : PlaybackEvent()

    object DisableAllTools : PlaybackEvent()

    object DisableDownloadAndCollect : PlaybackEvent()

    object AuthSucceeded : PlaybackEvent()

    object AuthFinished : PlaybackEvent()

    object CancelSelect : PlaybackEvent()

}
