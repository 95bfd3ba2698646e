/*
 * Base view model with one playback event channel: sendEventToDevicePlay emits from a coroutine in
 * viewModelScope, and getDevicePlayEvents hands out the flow read-only.
 */
package app.command

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import app.base.BaseUiViewModel

open class DevicePlayExportViewModel : BaseUiViewModel() {
    /**
     * Without replay, events sent before anyone collects are lost.
     */
    private val eventToDevicePlayFlow: MutableSharedFlow<PlaybackEvent2> = MutableSharedFlow()

    fun getDevicePlayEvents(): SharedFlow<PlaybackEvent2> = eventToDevicePlayFlow

    fun sendEventToDevicePlay(event: PlaybackEvent2) {
        viewModelScope.launch {
            eventToDevicePlayFlow.emit(event)
        }
    }
}
