/*
 * Handles export events collected from a flow for a BaseEventListFragment: a refresh event
 * refreshes the date picker, a clear event refreshes the dialog's day picker, and a playing update
 * is passed to the fragment. Any other event is ignored.
 */
package com.jaltatia.devicedetailexportmodule.fragment

import app.command.ExportEvent
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class DatePickerStateCollector(private val fragment: BaseEventListFragment) : FlowCollector<ExportEvent> {
    override suspend fun emit(value: ExportEvent) {
        MethodTrace.enter(27411)
        when (value) {
            is ExportEvent.RefreshEvent -> {
                fragment.refreshDatePicker()
            }
            is ExportEvent.ClearEvent -> {
                // The dialog lookup may return null, and then the clear event does nothing.
                BaseEventListFragment.getDatePickerDialog(fragment)?.refreshDayPicker()
            }
            is ExportEvent.UpdatePlayingEvent -> {
                fragment.updatePlayingState(value.playingEvent)
            }
            else -> {
            }
        }
        MethodTrace.exit(27411)
    }

}
