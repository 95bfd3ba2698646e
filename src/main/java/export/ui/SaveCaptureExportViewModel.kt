/*
 * Relays dialog events to collectors: sendEventFromSaveCapture emits into a private shared flow
 * exposed read-only as events.
 */
package export.ui

import app.base.BaseUiViewModel

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

import tracelog.MethodTrace

class SaveCaptureExportViewModel : BaseUiViewModel() {

    init {
        MethodTrace.enter(32708)
    }

    private val mutableEvents = MutableSharedFlow<DialogState>()
    val events: SharedFlow<DialogState>
        get() = mutableEvents

    init {
        MethodTrace.exit(32708)
    }

    fun sendEventFromSaveCapture(event: DialogState) {
        MethodTrace.enter(32715)
        // emit can suspend, so it runs in viewModelScope; with no replay, events sent before a
        // collector subscribes are lost.
        viewModelScope.launch { mutableEvents.emit(event) }
        MethodTrace.exit(32715)
    }
}
