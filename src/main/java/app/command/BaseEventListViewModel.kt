package app.command

import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Base of the device detail's event list view models (the playback and local highlight lists). It
 * holds the playback flag (the device is busy transferring, so the list's actions wait) and hands
 * the list's change notices to the page, whose date picker follows them.
 */
abstract class BaseEventListViewModel : BaseUiViewModel() {
    private var playbackFlag = false

    /**
     * No replay: a notice sent while no page collects is dropped; the page reads the list again
     * when its view is created.
     */
    private val exportEvents = MutableSharedFlow<ExportEvent>()

    fun getExportEvents(): SharedFlow<ExportEvent> = exportEvents

    fun notifyListChanged(event: ExportEvent) {
        viewModelScope.launch {
            exportEvents.emit(event)
        }
    }

    fun setPlaybackFlag(flag: Boolean) {
        playbackFlag = flag
    }

    fun isBusy(): Boolean = playbackFlag

    /** Requests the selected day's events; refresh drops what the list already holds for it. */
    abstract fun loadCurrentDayEvents(refresh: Boolean)
}
