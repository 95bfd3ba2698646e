/*
 * Holds playback screen state and relays events between the host and the player through shared
 * flows. Commands go to the player on toPlaybackFlow, and player events come back on
 * fromPlaybackFlow. Time-axis commands go out on playbackControlFlow after a one-second delay, and
 * each new request cancels the one still pending. onCleared cancels both pending jobs.
 */
package app.command

import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import com.jaltatia.util.flow.SingleConsumeEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class DevicePlaybackExportViewModel(key: String? = null) : DevicePlayExportViewModel() {
    var playbackIndex = 0
    var timeAxisJob: Job? = null
        private set
    private var autoPlayDelayJob: Job? = null

    /**
     * Neither event flow has replay, so an event emitted while nothing collects is dropped.
     */
    private val toPlaybackEvents = MutableSharedFlow<EventCommand>()
    private val fromPlaybackEvents = MutableSharedFlow<PlayerEvent>()
    /**
     * replay = 1 keeps the latest command, so a collector that subscribes later still receives it.
     */
    private val playbackControlEvents = MutableSharedFlow<SingleConsumeEvent<TimeAxisCommand>>(replay = 1)

    val toPlaybackFlow: SharedFlow<EventCommand>
        get() = toPlaybackEvents

    val fromPlaybackFlow: SharedFlow<PlayerEvent>
        get() = fromPlaybackEvents

    val playbackControlFlow: SharedFlow<SingleConsumeEvent<TimeAxisCommand>>
        get() = playbackControlEvents

    var exportState: PlaybackExportState = PlaybackExportState.NotShow

    /**
     * Launching lets callers avoid suspending while emit waits for the flow's collectors.
     */
    fun sendEventToPlayback(event: EventCommand) {
        viewModelScope.launch {
            toPlaybackEvents.emit(event)
        }
    }

    fun sendEventFromPlayback(event: PlayerEvent) {
        viewModelScope.launch {
            fromPlaybackEvents.emit(event)
        }
    }

    /**
     * Debounces scrolling: calls at 0s and 0.5s cancel the first job, and one event carrying the
     * second call's values goes out at about 1.5s.
     */
    fun tryToHandleTimeAxisTime(tag: String, targetSecondsInDay: Int) {
        timeAxisJob?.cancel()
        timeAxisJob = viewModelScope.launch {
            delay(1000)
            playbackControlEvents.emit(
                SingleConsumeEvent(
                    TimeAxisCommand.TimeAxisScrollDelayEvent(tag, targetSecondsInDay)
                )
            )
        }
    }

    /**
     * Uses the same debounce, emitting ResetTimeAxis one second after the last call unless
     * cancelAutoPlayDelayJob runs first.
     */
    fun tryToHandleAutoPlayDelayJob() {
        autoPlayDelayJob?.cancel()
        autoPlayDelayJob = viewModelScope.launch {
            delay(1000)
            playbackControlEvents.emit(
                SingleConsumeEvent(
                    TimeAxisCommand.ResetTimeAxis
                )
            )
        }
    }

    override fun onCleared() {
        super.onCleared()

        timeAxisJob?.cancel()
        timeAxisJob = null

        autoPlayDelayJob?.cancel()
        autoPlayDelayJob = null
    }

    fun cancelAutoPlayDelayJob() {
        autoPlayDelayJob?.cancel()
        autoPlayDelayJob = null
    }

    companion object


    /** How far (px) the time axis sits above the screen's bottom, which the player keeps clear. */
    var playbackOffset = 0
        private set

    // The event list pages' names for the members above.
    fun getPlaybackState(): PlaybackExportState = exportState

    fun sendPlayerEvent(event: PlayerEvent) = sendEventFromPlayback(event)

    fun setPlaybackTag(tag: String, targetSecondsInDay: Int) = tryToHandleTimeAxisTime(tag, targetSecondsInDay)

    fun getPlayerEventFlow(): SharedFlow<PlayerEvent> = fromPlaybackFlow

    fun getFromPlaybackEvents(): SharedFlow<PlayerEvent> = fromPlaybackFlow

    fun getTimeAxisCommandFlow(): SharedFlow<SingleConsumeEvent<TimeAxisCommand>> = playbackControlFlow

    /**
     * The setter is private, so this is the only way callers change the offset.
     */
    fun setPlaybackOffset(offset: Int) {
        playbackOffset = offset
    }
}
