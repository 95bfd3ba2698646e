/*
 * Relays video code mode events from the settings screen to collectors of one shared flow. Each
 * event is emitted in a coroutine launched in viewModelScope, so callers need not suspend.
 */
package app.nightvision.event

import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class SettingVideoCodeModeExportViewModel: BaseUiViewModel() {

    /**
     * No replay, so a collector that subscribes later misses events already emitted.
     */
    private val videoCodeModeEvents = MutableSharedFlow<VideoCodeModeEvent>()
    val videoCodeModeEventsFlow: SharedFlow<VideoCodeModeEvent>
        get() = videoCodeModeEvents

    init {
        MethodTrace.enter(36269)
        MethodTrace.exit(36269)
    }

    fun  sendEventFromSettingVideoCodeMode(event: VideoCodeModeEvent) {
        MethodTrace.enter(36288)
        viewModelScope.launch {
            videoCodeModeEvents.emit(event)
        }
        MethodTrace.exit(36288)
    }
}
