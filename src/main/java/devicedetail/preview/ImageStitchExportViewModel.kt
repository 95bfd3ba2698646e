/*
 * Relays stitch-screen events to collectors through a shared flow; sendEvent launches the emit on
 * viewModelScope and returns before it is delivered.
 */
package devicedetail.preview

import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class ImageStitchExportViewModel : BaseUiViewModel() {
    /**
     * Created with no replay or buffer, so an event emitted while nobody collects is dropped, and
     * a later subscriber never sees it.
     */
    private val _events = MutableSharedFlow<ImageStitchEvent>()
    val events: SharedFlow<ImageStitchEvent>
        get() = _events

    fun sendEvent(event: ImageStitchEvent) {
        MethodTrace.enter(56418)
        viewModelScope.launch {
            _events.emit(event)
        }
        MethodTrace.exit(56418)
    }
}
