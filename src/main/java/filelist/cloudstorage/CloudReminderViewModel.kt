/*
 * Carries events both ways between a reminder layout and a device preview over two shared flows,
 * each fed only by its send method and exposed read-only. Sends launch in viewModelScope, so
 * callers need not suspend, and pending emits stop when the ViewModel is cleared.
 */
package filelist.cloudstorage

import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class CloudReminderViewModel(val key: String) : BaseUiViewModel() {

    /**
     * These flows use default settings with no replay, so an event sent while nobody collects is
     * lost.
     */
    private val _layoutEvents = MutableSharedFlow<ReminderLayoutEvent>()
    val layoutEvents: SharedFlow<ReminderLayoutEvent> = _layoutEvents

    private val _previewEvents = MutableSharedFlow<ReminderPreviewEvent>()
    val previewEvents: SharedFlow<ReminderPreviewEvent> = _previewEvents

    init {
        MethodTrace.enter(86726)
        MethodTrace.exit(86726)
    }

    fun sendEventToDevicePreview(event: ReminderLayoutEvent) {
        MethodTrace.enter(86727)
        viewModelScope.launch {
            MethodTrace.enter(86718)
            _layoutEvents.emit(event)
            MethodTrace.exit(86718)
        }
        MethodTrace.exit(86727)
    }

    fun sendEventFromDevicePreview(event: ReminderPreviewEvent) {
        MethodTrace.enter(86728)
        viewModelScope.launch {
            MethodTrace.enter(86708)
            _previewEvents.emit(event)
            MethodTrace.exit(86708)
        }
        MethodTrace.exit(86728)
    }
}
