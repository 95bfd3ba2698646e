/*
 * Builds an UpgradeDeviceInfo from a batch firmware entry. It takes identity and network fields
 * from the device found in the device list, and the new version from the first firmware entry. It
 * returns null when the id is missing, fwList is null or empty, or no device matches.
 */
package app.mine

import com.jaltatia.devicelistmanagerexport.bean.FwListBatchInfoBean
import com.jaltatia.tpmineimplmodule.mine.manager.UpgradeDeviceInfo
import app.res2.ServiceLocator
import tracelog.MethodTrace

fun FwListBatchInfoBean.toUpgradeDeviceInfo(): UpgradeDeviceInfo? {
    MethodTrace.enter(19885)
    // Each early exit calls MethodTrace.exit before returning, so the trace stays paired.
    val deviceId = deviceId ?: run {
        MethodTrace.exit(19885); return null
    }
    val fwInfo = fwList?.firstOrNull() ?: run {
        MethodTrace.exit(19885); return null
    }

    val device = ServiceLocator.deviceListService.getDeviceByIdAndChannel(deviceId, -1, 0) ?: run {
        MethodTrace.exit(19885); return null
    }

    val result = UpgradeDeviceInfo(
        devID = device.deviceID,
        name = device.alias,
        ip = device.ip,
        mac = device.mac,
        currentFirmwareVersion = device.firmwareVersion,
        newFirmwareVersion = fwInfo.fwVer.orEmpty(),
        fwUpgradeLevel = fwInfo.fwUpgradeLevel ?: 0
    )
    MethodTrace.exit(19885)
    return result
}
