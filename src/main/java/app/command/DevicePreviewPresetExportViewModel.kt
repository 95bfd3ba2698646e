/*
 * Relays SettingCommand values to collectors of events by emitting each one from a coroutine
 * launched in viewModelScope.
 */
package app.command

import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class DevicePreviewPresetExportViewModel : BaseUiViewModel() {

    /**
     * With no replay and no buffer, a command sent while nothing collects events is lost.
     */
    private val eventFlow = MutableSharedFlow<SettingCommand>()
    val events: SharedFlow<SettingCommand> = eventFlow

    fun sendEventToPreset(event: SettingCommand) {
        viewModelScope.launch {
            eventFlow.emit(event)
        }
    }

}
