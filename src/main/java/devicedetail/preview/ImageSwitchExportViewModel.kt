/*
 * Relays image switch events through a shared flow; sendEvent launches the emit on viewModelScope
 * and returns at once.
 */
package devicedetail.preview

import androidx.lifecycle.viewModelScope
import base.BaseDeviceViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class ImageSwitchExportViewModel : BaseDeviceViewModel() {
    /**
     * Created with no replay, so events emitted while nobody collects are lost.
     */
    private val _events = MutableSharedFlow<ImageSwitchEvent>()
    val events: SharedFlow<ImageSwitchEvent>
        get() = _events

    fun sendEvent(event: ImageSwitchEvent) {
        MethodTrace.enter(56836)
        viewModelScope.launch {
            _events.emit(event)
        }
        MethodTrace.exit(56836)
    }
}
