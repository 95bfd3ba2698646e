/*
 * A suspend function that fetches the config for one device, looked up by UUID within the current
 * home. It then shows the quick entry dialog with the pad switch set from that config.
 */
package com.jaltatia.devmanager.ui.devicelist

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devmanager.ui.linkagelist.LinkageListQuickEntryDialog
import devicelist.DeviceListManagerProvider
import tracelog.MethodTrace

internal suspend fun quickEntryPadCoroutine(device: DeviceForList, dialog: LinkageListQuickEntryDialog) {
    MethodTrace.enter(47285)
    val uuidList = ArrayList<String>()
    uuidList.add(device.deviceUuid)
    val (errCode, configs) = DeviceListManagerProvider.getDeviceListManager()
        .fetchConfigs(DeviceListManagerProvider.getDeviceListManager().getHomeId(), uuidList)
    if (errCode == 0) {
        // A nonzero error code, or no config matching the UUID, means the dialog is never shown.
        // For example, isShowPad "1" shows it on, and "0" shows it off.
        configs?.firstOrNull { it.uuid == device.deviceUuid }?.run {
            dialog.showWithState(this.config.isShowPad == "1")
        }
    }
    MethodTrace.exit(47285)
}
