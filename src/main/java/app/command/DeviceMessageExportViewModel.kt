/*
 * Relays events between parts of the UI that share this view model. Each send method launches a
 * coroutine in viewModelScope that emits onto a private flow, and the matching getter exposes that
 * flow as a read-only SharedFlow. Two flows replay their latest item to late collectors; the other
 * two keep nothing.
 */
package app.command

import androidx.lifecycle.viewModelScope
import com.jaltatia.util.flow.SingleConsumeEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class DeviceMessageExportViewModel : DevicePlayExportViewModel() {
    /**
     * With no replay or buffer, emit suspends until every current collector takes the item, and an
     * item sent while no one collects is dropped.
     */
    private val eventToDeviceFlow: MutableSharedFlow<UiUpdateEvent> = MutableSharedFlow()
    private val eventFromDeviceMessageFlow: MutableSharedFlow<PlaybackEvent> = MutableSharedFlow()
    /**
     * replay = 1 hands the latest wrapped selection to any collector that subscribes after it was
     * sent.
     */
    private val deviceMessageSelectedFlow: MutableSharedFlow<SingleConsumeEvent<PlayMessageState>> =
        MutableSharedFlow(replay = 1)
    private val deleteAllPlayableMessageFlow: MutableSharedFlow<SingleConsumeEvent<DeleteAllPlayableMessage>> =
        MutableSharedFlow(replay = 1)

    fun getDeleteAllPlayableMessageEvents(): SharedFlow<SingleConsumeEvent<DeleteAllPlayableMessage>> = deleteAllPlayableMessageFlow

    fun getDeviceMessageSelectedEvents(): SharedFlow<SingleConsumeEvent<PlayMessageState>> = deviceMessageSelectedFlow

    fun getEventFromDeviceMessageEvents(): SharedFlow<PlaybackEvent> = eventFromDeviceMessageFlow

    fun getEventToDeviceMessageEvents(): SharedFlow<UiUpdateEvent> = eventToDeviceFlow

    fun sendDeleteAllPlayableMessageEvent(event: DeleteAllPlayableMessage) {
        // Launching spares the caller from suspending, and the emit is cancelled if the scope ends
        // first.
        viewModelScope.launch {
            deleteAllPlayableMessageFlow.emit(SingleConsumeEvent(event))
        }
    }

    fun sendDeviceMessageSelectedEvent(message: PlayMessageState) {
        viewModelScope.launch {
            deviceMessageSelectedFlow.emit(SingleConsumeEvent(message))
        }
    }

    fun sendEventFromDeviceMessage(event: PlaybackEvent) {
        viewModelScope.launch {
            eventFromDeviceMessageFlow.emit(event)
        }
    }

    fun sendEventToDeviceMessage(event: UiUpdateEvent) {
        viewModelScope.launch {
            eventToDeviceFlow.emit(event)
        }
    }
}
