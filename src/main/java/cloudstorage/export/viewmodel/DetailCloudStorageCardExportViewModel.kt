/*
 * Relays card-visibility and card-row events from callers to observers through two separate shared
 * flows. Send methods emit on viewModelScope coroutines, and observers collect the read-only
 * SharedFlow views.
 */
package cloudstorage.export.viewmodel

import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class DetailCloudStorageCardExportViewModel :
    BaseUiViewModel() {

    init {
        MethodTrace.enter(41535)
    }

    /**
     * With default settings there is no replay and no buffer, so an event sent while nothing
     * collects is lost.
     */
    private val cardShowEvents = MutableSharedFlow<CloudStorageCardEvent>()
    private val cardRowEvents = MutableSharedFlow<CloudStorageRowEvent>()

    init {
        MethodTrace.exit(41535)
    }

    val cardShowEventFlow: SharedFlow<CloudStorageCardEvent>
        get() = cardShowEvents
    val cardRowEventFlow: SharedFlow<CloudStorageRowEvent>
        get() = cardRowEvents

    fun sendCardShowEvent(event: CloudStorageCardEvent){
        MethodTrace.enter(41545)
        // Launching lets non-suspending callers send. The emit may finish after the trace exit
        // below.
        viewModelScope.launch {
            cardShowEvents.emit(event)
        }
        MethodTrace.exit(41545)
    }
    fun sendCardRowEvent(event: CloudStorageRowEvent){
        MethodTrace.enter(41552)
        viewModelScope.launch {
            cardRowEvents.emit(event)
        }
        MethodTrace.exit(41552)
    }

}
