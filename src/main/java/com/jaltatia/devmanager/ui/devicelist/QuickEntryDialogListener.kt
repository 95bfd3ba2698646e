/*
 * Applies the quick entry dialog's result to a list of devices through the fragment's view model.
 * Confirming adds them to quick entry, or removes them when remove is true. Toggling updates their
 * quick entry pad setting.
 */
package com.jaltatia.devmanager.ui.devicelist

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devmanager.ui.linkagelist.LinkageListQuickEntryDialog
import tracelog.MethodTrace

internal class QuickEntryDialogListener(
    private val remove: Boolean,
    private val fragment: DeviceListAllFragment,
    private val devices: List<DeviceForList>
) : LinkageListQuickEntryDialog.Listener {

    override fun onConfirmed() {
        MethodTrace.enter(47212)
        // The direction is fixed when the listener is built; it is not read from the devices'
        // current state.
        if (!remove) {
            fragment.viewModel.addToQuickEntry(devices)
        } else {
            fragment.viewModel.removeFromQuickEntry(devices)
        }
        MethodTrace.exit(47212)
    }

    override fun onToggled(enabled: Boolean) {
        MethodTrace.enter(47216)
        fragment.viewModel.updateQuickEntryPad(devices, enabled)
        MethodTrace.exit(47216)
    }

}
