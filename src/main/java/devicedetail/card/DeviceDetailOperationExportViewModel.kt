/*
 * Relays detail card events from any caller to whoever collects eventsFlow, exposing only a
 * read-only view of the shared flow.
 */
package devicedetail.card

import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class DeviceDetailOperationExportViewModel : BaseUiViewModel() {

    private val events = MutableSharedFlow<DetailCardEvent>()

    val eventsFlow: SharedFlow<DetailCardEvent>
        get() {
            return events
        }

    /**
     * 将事件发往详情卡片
     */
    fun sendEventToDetailCard(event: DetailCardEvent) {
        // Launching in viewModelScope lets non-suspending callers send; with no replay, an event
        // emitted while nobody collects is lost.
        viewModelScope.launch {
            events.emit(event)
        }
    }
}
