/*
 * Applies UI update events to the fragment's view model and views. Calendar, filter and channel
 * events update list state. Refresh and select events reset playback or the selection. Any event
 * not matched falls to an empty branch and does nothing.
 */
package com.jaltatia.devicedetailimplmodule.message

import app.command.UiUpdateEvent
import com.jaltatia.util.TPViewUtils
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class UiStateCollector(private val fragment: DeviceMessageFragment) : FlowCollector<UiUpdateEvent> {

    override suspend fun emit(value: UiUpdateEvent) {
        MethodTrace.enter(32115)
        when(value) {
            is UiUpdateEvent.InitializeEvent -> {
                // Feeds the view model's current play state back into updatePlayState, re-applying
                // it without changing its value.
                fragment.viewModel.updatePlayState(fragment.viewModel.getCurrentPlayState())
            }
            is UiUpdateEvent.ClearEvent -> {
                fragment.exitFullscreenAndResume()
            }
            is UiUpdateEvent.CalendarChangeEvent -> {
                // The manual flag is stored first, so it is already set when updateCalendar and
                // refreshList run.
                fragment.viewModel.setManualChangeDate(value.isManualChangeDate)
                fragment.viewModel.updateCalendar(value.calendar)
                fragment.viewModel.refreshList()
            }
            is UiUpdateEvent.FilterTypeEvent -> {
                // As with the calendar, the manual flag is stored before the filter type is
                // applied.
                fragment.viewModel.setManualChange(value.isManualChange)
                fragment.viewModel.applyFilterType(value.type)
            }
            is UiUpdateEvent.FilterSubTypeEvent -> {
                fragment.viewModel.setManualChange(value.isManualChange)
                fragment.viewModel.applyFilterSubType(value.subType)
            }
            is UiUpdateEvent.RefreshEvent -> {
                fragment.viewModel.resetPlayback()
            }
            is UiUpdateEvent.ChannelIdEvent -> {
                fragment.viewModel.setChannelId(value.channelId)
            }
            is UiUpdateEvent.SelectEvent -> {
                // Playback stops before the selection is cleared.
                fragment.viewModel.stopPlaying()
                fragment.viewModel.setSelectedItem(null)
            }
            is UiUpdateEvent.ResetFilterEvent -> {
                fragment.viewModel.resetFilter()
            }
            is UiUpdateEvent.DeleteButtonEnabledEvent -> {
                // deviceMessageView is null when the binding is gone, and that null is passed to
                // TPViewUtils.setEnabled as it is.
                TPViewUtils.setEnabled(value.enabled, fragment.binding?.deviceMessageView)
            }
            else -> {

            }
        }
        MethodTrace.exit(32115)
    }
}
