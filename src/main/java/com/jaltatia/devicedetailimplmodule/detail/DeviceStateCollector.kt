/*
 * Collects DisplayEvent values from a flow and maps each one to a call on the detail activity:
 * ShowEvent opens the album entry guide, HideEvent opens the service guide, and ToggleEvent sets
 * visibility and export to false on the settings view model.
 */
package com.jaltatia.devicedetailimplmodule.detail

import app.command.DisplayEvent

class DeviceStateCollector(private val activity: DeviceDetailActivity) : kotlinx.coroutines.flow.FlowCollector<DisplayEvent> {
    override suspend fun emit(value: DisplayEvent) {
        // Any DisplayEvent subtype not matched below falls to the empty else branch and is
        // dropped.
        when (value) {


            is DisplayEvent.ShowEvent -> {
                activity.showAlbumEntryGuide()

            }

            is DisplayEvent.HideEvent -> {
                activity.showServiceGuide()
            }

            is DisplayEvent.ToggleEvent -> {
                // ToggleEvent always hides the float button and locks the orientation, never back on.
                activity.getSettingsViewModel().setVisible(false)
                activity.getSettingsViewModel().setExportEnabled(false)
            }

            else -> {}
        }
    }
}
