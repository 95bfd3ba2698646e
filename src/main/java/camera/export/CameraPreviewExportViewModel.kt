/*
 * Relays traffic between a camera preview and the rest of the UI through two shared flows:
 * commands go toward the preview, and events come back from it. Both send methods emit inside
 * viewModelScope coroutines, so they return at once while the emit may suspend until collectors
 * take the value. updateStatus stores the status and then broadcasts it as a StatusChanged event.
 * Frame size is kept separately as a state flow.
 */
package camera.export

import android.util.Size
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class CameraPreviewExportViewModel : BaseUiViewModel() {
    var status: ExportStatus = ExportStatus.Off
        private set

    /**
     * With no replay and no buffer, a value emitted while nothing collects is dropped, and late
     * collectors never see earlier commands or events.
     */
    private val commands = MutableSharedFlow<CameraPreviewCommand>()
    private val eventFlowOf = MutableSharedFlow<CameraPreviewEvent>()
    private var frameSize = MutableStateFlow<Pair<Boolean, Size?>>(false to null)

    init {
        MethodTrace.enter(37658)
        MethodTrace.exit(37658)
    }

    fun updateFrameSize(needToRotate: Boolean, size: Size?) {
        MethodTrace.enter(37688)
        frameSize.value = needToRotate to size
        MethodTrace.exit(37688)
    }

    fun sendEventFromCameraPreview(event: CameraPreviewEvent) {
        MethodTrace.enter(37705)
        viewModelScope.launch {
            eventFlowOf.emit(event)
        }
        MethodTrace.exit(37705)
    }

    fun sendEventToCameraPreview(event: CameraPreviewCommand) {
        MethodTrace.enter(37679)
        viewModelScope.launch {
            commands.emit(event)
        }
        MethodTrace.exit(37679)
    }

    fun getEventFromCameraPreviewFlow(): SharedFlow<CameraPreviewEvent> = eventFlowOf

    fun getEventToCameraPreviewFlow(): SharedFlow<CameraPreviewCommand> = commands

    fun getFrameSizeFlow(): StateFlow<Pair<Boolean, Size?>> = frameSize

    fun updateStatus(status: ExportStatus) {
        MethodTrace.enter(37713)
        this.status = status
        sendEventFromCameraPreview(CameraPreviewEvent.StatusChanged(status))
        MethodTrace.exit(37713)
    }
}
