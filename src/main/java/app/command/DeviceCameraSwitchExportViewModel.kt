/*
 * Relays preset state events from the camera switch to collectors of eventFlow; the emit runs in
 * viewModelScope, so callers never suspend.
 */
package app.command

import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class DeviceCameraSwitchExportViewModel: BaseUiViewModel() {
    init {
        MethodTrace.enter(32172)
    }

    private val _eventFlow = MutableSharedFlow<PresetState>()
    val eventFlow: SharedFlow<PresetState>
        get() = _eventFlow

    init {
        MethodTrace.exit(32172)
    }

    fun sendEventFromCameraSwitch(event: PresetState) {
        MethodTrace.enter(32183)
        // With no replay or buffer, an event sent while nothing collects is lost.
        viewModelScope.launch {
            _eventFlow.emit(event)
        }
        MethodTrace.exit(32183)
    }
}
