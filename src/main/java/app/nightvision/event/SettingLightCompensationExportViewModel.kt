/*
 * Relays events in two directions through two shared flows: UI events coming from the light
 * compensation screen, and commands sent to it. Each send launches its emit in viewModelScope, so
 * the call returns before delivery.
 */
package app.nightvision.event

import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class SettingLightCompensationExportViewModel : BaseUiViewModel() {

    /**
     * Default shared flow with no replay and no buffer: emit suspends until every current
     * collector takes the event, and an event sent while nobody collects is dropped.
     */
    private val uiEvents = MutableSharedFlow<LightCompensationUiEvent>()
    val uiEventsFlow: SharedFlow<LightCompensationUiEvent>
        get() = uiEvents

    private val commandEvents = MutableSharedFlow<LightCompensationCommand>()
    val commandEventsFlow: SharedFlow<LightCompensationCommand>
        get() = commandEvents

    init {
        MethodTrace.enter(36156)
        MethodTrace.exit(36156)
    }

    fun  sendEventFromLightCompensation(event: LightCompensationUiEvent) {
        MethodTrace.enter(36174)
        viewModelScope.launch {
            uiEvents.emit(event)
        }
        MethodTrace.exit(36174)
    }

    fun sendEventToLightCompensation(event: LightCompensationCommand) {
        MethodTrace.enter(36183)
        viewModelScope.launch {
            commandEvents.emit(event)
        }
        MethodTrace.exit(36183)
    }
}
