/*
 * Holds the IDs of devices that need a firmware-upgrade notice and a flag for whether the
 * auto-upgrade dialog was shown. The dialog is wanted only while IDs are pending and the flag is
 * unset, and clearData resets both.
 */
package com.jaltatia.devmanager.ui.bean

import java.util.Collections
import tracelog.MethodTrace

data class FirmwareUpgradeNotificationInfo(
    val needNotifyFwUpgradeDeviceIds: MutableList<String> =
        Collections.synchronizedList(mutableListOf<String>()),
    var isAutoFwUpgradeDialogHasShown: Boolean = false
) {
    init {
        MethodTrace.enter(28414)
        MethodTrace.exit(28414)
    }

    fun getNeedShowAutoFwUpgradeDialog(): Boolean {
        MethodTrace.enter(28439)
        // For example, one pending ID with the flag false gives true, and once the caller sets the
        // flag it gives false until clearData runs.
        val now =
            needNotifyFwUpgradeDeviceIds.isNotEmpty() && !isAutoFwUpgradeDialogHasShown
        MethodTrace.exit(28439)
        return now
    }

    fun addNeedNotifyFwDeviceId(deviceId: String) {
        MethodTrace.enter(28443)
        needNotifyFwUpgradeDeviceIds.add(deviceId)
        MethodTrace.exit(28443)
    }

    fun clearData() {
        MethodTrace.enter(28446)
        needNotifyFwUpgradeDeviceIds.clear()
        isAutoFwUpgradeDialogHasShown = false
        MethodTrace.exit(28446)
    }
}
