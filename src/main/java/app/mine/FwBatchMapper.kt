package app.mine

import com.jaltatia.devicelistmanagerexport.bean.FwListBatchInfoBean
import com.jaltatia.tpmineimplmodule.mine.manager.UpgradeDeviceInfo
import app.res2.ServiceLocator
import tracelog.MethodTrace

/**
 * Returns null when the device id is missing or the firmware list is null or empty; only the first
 * firmware entry is used.
 */
fun FwListBatchInfoBean.toUpgradeDeviceInfo(): UpgradeDeviceInfo? {
    MethodTrace.v(19885)
    val deviceId = deviceId ?: run {
        MethodTrace.y(19885); return null
    }
    val fwInfo = fwList?.firstOrNull() ?: run {
        MethodTrace.y(19885); return null
    }

    // The device is looked up by id with fixed arguments -1 and 0.
    val device = ServiceLocator.deviceListService.getDeviceById(deviceId, -1, 0)

    val result = UpgradeDeviceInfo(
        cloudDeviceId = device.deviceID,
        alias = device.alias,
        ip = device.ip,
        deviceMac = device.mac,
        fwVersion = device.firmwareVersion,
        targetFwVersion = fwInfo.fwVer.orEmpty(),
        fwUpgradeLevel = fwInfo.fwUpgradeLevel ?: 0
    )
    MethodTrace.y(19885)
    return result
}
