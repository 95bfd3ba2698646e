/*
 * Passes each UiEvent given to sendEventFromWakeUp to collectors of events by emitting it from a
 * viewModelScope coroutine.
 */
package app.event

import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

@Suppress("unused")
class DeviceWakeUpExportViewModel : BaseUiViewModel() {
    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped, and emit
     * suspends until current collectors take it.
     */
    private val eventFlow = MutableSharedFlow<UiEvent>()
    val events: SharedFlow<UiEvent> = eventFlow

    fun sendEventFromWakeUp(event: UiEvent){
        viewModelScope.launch {
            eventFlow.emit(event)
        }
    }
}
