package app.devicelist.util

import com.jaltatia.devicelistmanagerexport.bean.ChannelForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import app.resources5.ResourceIdTable
import devicelist.ServiceLocator
import tracelog.MethodTrace

// 根据 deviceID 查找设备
fun findDeviceById(deviceBeans: List<DeviceForList>, deviceID: Long): DeviceForList? {
    MethodTrace.v(77770)
    // The first match wins when IDs repeat, and null is returned when none match.
    deviceBeans.forEach {
        if (it.getDeviceID() == deviceID) {
            MethodTrace.y(77770)
            return it
        }
    }
    MethodTrace.y(77770)
    return null
}

// 根据 channelId 查找通道
fun findChannelById(
    channelBeans: List<ChannelForList>,
    channelId: Int
): ChannelForList? {
    MethodTrace.v(77775)
    channelBeans.forEach {
        if (it.getChannelID() == channelId) {
            MethodTrace.y(77775)
            return it
        }
    }
    MethodTrace.y(77775)
    return null
}

/**
 * 获取通道数量
 */
fun countChannels(list: List<DeviceForList>): Int {
    MethodTrace.v(77768)
    var count = 0
    list.forEach {
        // NVR and multi-sensor devices count their channel number. Every other device counts as 1.
        // Example: an NVR with 8 channels plus 2 cameras gives 10.
        count += if (it.isNVR() || it.isSupportMultiSensor()) {
            it.getChannelNum()
        } else {
            1
        }
    }
    MethodTrace.y(77768)
    return count
}

fun getDeviceTypeIconRes(bean: DeviceForList, isDoorOpened: Boolean): Int {
    MethodTrace.v(77763)
    return when {
        // The NVR subType 3 case must come before the general NVR case, or it would be shadowed.
        // Devices that are neither NVR nor multi-sensor get 0, meaning no icon.
        bean.isNVR() && bean.getSubType() == 3 -> {
            if (isDoorOpened) {
                ResourceIdTable.nvrType3IconActive
            } else {
                ResourceIdTable.nvrType3IconInactive
            }
        }

        bean.isNVR() -> {
            if (isDoorOpened) {
                ResourceIdTable.nvrIconActive
            } else {
                ResourceIdTable.nvrIconInactive
            }
        }

        bean.isSupportMultiSensor() -> {
            if (isDoorOpened) {
                ResourceIdTable.multiSensorIconActive
            } else {
                ResourceIdTable.multiSensorIconInactive
            }
        }

        else -> {
            MethodTrace.y(77763)
            return 0
        }
    }.also {
        MethodTrace.y(77763)
    }
}

/**
 * 有可升级内容
 */
fun hasPendingUpgrade(device: DeviceForList):Boolean{
    MethodTrace.v(77757)
    var hasNewFirmWare = false
    // Only bound, online devices that are not isOthers() are checked. A firmware or weak-repeater
    // update counts only if the setting service confirms it. Smart locks and charging stations
    // never report an upgrade.
    if (device.isBind() && device.isOnline() && !device.isOthers()) {
        // 固件是否需要升级
        val needUpgrade = device.needUpgrade() && ServiceLocator.getDeviceSettingService().isFirmwareUpgradeAvailable(
            device.getDevID(), -1, device.getFirmwareVersion()
        )

        // 电池门铃弱中继是否需要升级
        val needUpgradeBatteryDoorbellWeakRepeater = device.batteryDoorbellWeakRepeaterNeedUpgrade()
                && ServiceLocator.getDeviceSettingService().isWeakRepeaterUpgradeAvailable(
            device.getDevID(),
            -1,
            device.getBatteryDoorbellWeakRepeaterFirmwareVersion()
        )
        // 门锁、充电站除外
        hasNewFirmWare = (needUpgrade || needUpgradeBatteryDoorbellWeakRepeater)
                && !(device.isSmartLock() || device.isChargingStation())
    }
    MethodTrace.y(77757)
    return hasNewFirmWare
}
