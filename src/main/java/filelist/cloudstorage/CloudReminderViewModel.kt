package filelist.cloudstorage

import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class CloudReminderViewModel(val key: String) : BaseUiViewModel() {

    /**
     * With no replay or buffer, emit suspends until every current collector takes the event;
     * events sent while nobody collects are dropped.
     */
    private val _layoutEvents = MutableSharedFlow<ReminderLayoutEvent>()
    val layoutEvents: SharedFlow<ReminderLayoutEvent> = _layoutEvents

    private val _previewEvents = MutableSharedFlow<ReminderPreviewEvent>()
    val previewEvents: SharedFlow<ReminderPreviewEvent> = _previewEvents

    init {
        MethodTrace.v(86726)
        MethodTrace.y(86726)
    }

    /**
     * Returns at once; the emit runs in viewModelScope, so it is cancelled if the view model is
     * cleared first.
     */
    fun sendEventToDevicePreview(event: ReminderLayoutEvent) {
        MethodTrace.v(86727)
        viewModelScope.launch {
            MethodTrace.v(86718)
            _layoutEvents.emit(event)
            MethodTrace.y(86718)
        }
        MethodTrace.y(86727)
    }

    /**
     * Same delivery rules as layout events, on a separate flow so each side only hears the other.
     */
    fun sendEventFromDevicePreview(event: ReminderPreviewEvent) {
        MethodTrace.v(86728)
        viewModelScope.launch {
            MethodTrace.v(86708)
            _previewEvents.emit(event)
            MethodTrace.y(86708)
        }
        MethodTrace.y(86728)
    }
}
