/*
 * Relays display-mode events to collectors through a shared flow with no replay, launching each
 * emit in the view model's scope so callers need not suspend.
 */
package app.alsalix

import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class DevicePreviewFishViewModel : BaseUiViewModel(){
    private val eventFlow = MutableSharedFlow<DisplayModeEvent>()
    val flowMode: SharedFlow<DisplayModeEvent>
        get() = eventFlow

    fun sendEventFromFish(event: DisplayModeEvent)  {
        viewModelScope.launch {
            eventFlow.emit(event)
        }

    }
}
