/*
 * Passes ReminderUpdate events from a device preview to collectors of a shared flow, emitting each
 * one in the view model's scope.
 */
package playback2

import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class SDCardVideoReminderExportViewModel(tag: String? = null) : BaseUiViewModel() {
    init {
        MethodTrace.begin(78555)
        MethodTrace.end(78555)
    }

    /**
     * With no replay or buffer, an event emitted while nothing collects is lost.
     */
    private val eventFlow = MutableSharedFlow<ReminderUpdate>()
    val events: SharedFlow<ReminderUpdate>
        get() = eventFlow

    fun sendEventFromDevicePreview(event: ReminderUpdate) {
        MethodTrace.begin(78566)
        // Launching spares the caller from suspending while emit waits on collectors.
        viewModelScope.launch {
            eventFlow.emit(event)
        }
        MethodTrace.end(78566)
    }
}
