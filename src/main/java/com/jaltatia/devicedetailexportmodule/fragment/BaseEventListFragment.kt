package com.jaltatia.devicedetailexportmodule.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.base.BaseUiViewModel
import app.command.BaseEventListViewModel
import app.command.DevicePlayExportViewModel
import app.command.DevicePlaybackExportViewModel
import app.command.PlayerEvent
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog
import com.jaltatia.devicedetailimplmodule.base.BaseDeviceDetailActivity
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.bean.EventListItemBean
import kotlinx.coroutines.launch

/**
 * Base of the device detail's event list pages (the playback list and the local highlight list).
 * It holds the list's view model and the detail activity's playback view model, and once the view
 * is created it follows the activity's commands (PlaybackStateCollector), the player's events
 * (ScreenEventCollector) and the list's change notices (DatePickerStateCollector).
 */
abstract class BaseEventListFragment : Fragment() {
    private var eventListViewModel: BaseEventListViewModel? = null

    /** Set by the page that opens the day picker; list notices refresh its day marks. */
    protected var datePickerDialog: TPDatePickerDialog? = null

    /** The event the player is on, as the list last heard it. */
    protected var playingEvent: EventListItemBean? = null

    // Set while a prompt over the list holds the device's play stopped; the list is not refreshed
    // under it.
    private var isDevicePlayHeld = false

    abstract fun initVM(): BaseUiViewModel

    fun getViewModel(): BaseEventListViewModel {
        return eventListViewModel ?: (initVM() as BaseEventListViewModel).also { eventListViewModel = it }
    }

    fun isLandscape(): Boolean = context?.let { TPScreenUtils.isLandscape(it) } ?: false

    /** The detail activity's playback view model, shared with the playback tab; null while detached. */
    fun getPlaybackViewModel(): DevicePlaybackExportViewModel? =
        (activity as? BaseDeviceDetailActivity<*, *>)?.getDetailViewModel()

    fun getDevicePlayViewModel(): DevicePlayExportViewModel? = getPlaybackViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            getPlaybackViewModel()?.toPlaybackFlow?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect(PlaybackStateCollector(this@BaseEventListFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            getPlaybackViewModel()?.fromPlaybackFlow?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect(ScreenEventCollector(this@BaseEventListFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            getViewModel().getExportEvents().flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collect(DatePickerStateCollector(this@BaseEventListFragment))
        }
    }

    /** The activity asked for fresh events (after a page it opened returned). */
    open fun refreshPlayback() {
        if (canRefresh()) reloadEventList()
    }

    fun reloadEventList() {
        getViewModel().loadCurrentDayEvents(true)
    }

    open fun canRefresh(): Boolean = isAdded && !isDevicePlayHeld

    /** The list changed: the day picker, if open, marks the days again. */
    open fun refreshDatePicker() {
        datePickerDialog?.refreshDayPicker()
    }

    open fun updatePlayingState(event: EventListItemBean?) {
        playingEvent = event
    }

    /** The player failed at timestamp and asks to play again from there. */
    open fun onRetryPlay(timestamp: Long) {
        getPlaybackViewModel()?.sendEventFromPlayback(PlayerEvent.RestartPlay(timestamp))
    }

    companion object {
        fun getDatePickerDialog(fragment: BaseEventListFragment): TPDatePickerDialog? = fragment.datePickerDialog

        fun updateToggle(fragment: BaseEventListFragment, held: Boolean) {
            fragment.isDevicePlayHeld = held
        }

        /** The list's own view model (its playback flag), not the activity's playback view model. */
        fun getPlaybackViewModel(fragment: BaseEventListFragment): BaseEventListViewModel = fragment.getViewModel()
    }
}
