/*
 * Applies one device's defence and push update through the manager. On success, it refreshes that
 * device's cached push flags in the manager's shared map for the group.
 */
package devicelist

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import tracelog.MethodTrace

/**
 * 更新用户抽象设备布防和推送数据
 *
 */
class UpdateDefenceConfigDeviceCoroutine(private val manager: DeviceListManagerImplement,
                                         private val device: DeviceForList,
                                         private val groupId: String,
                                         private val type: Int) {
    suspend fun run() {
        MethodTrace.enter(14755)
        val result = manager.updateDeviceDefenceConfig(device, groupId, type)
        // A nonzero result leaves the cached entry untouched.
        if (result == 0) {
            // Sibling device updates run at the same time on IO threads, so the map lookup is
            // locked. Only the lookup is inside the lock; the flag writes that follow are not.
            synchronized(manager.deviceListMap) {
                manager.deviceListMap[groupId]?.find { it.cloudDeviceID == device.cloudDeviceID }
            }?.also {
                // NVR and multi-sensor devices keep push state per channel. Each channel ID of the
                // passed device is matched in the cached entry, and any channel missing there is
                // skipped.
                if (device.isNVR || device.isSupportMultiSensor) {
                    device.channelList.forEach channelLoop@ { channel ->
                        it.getChannelBeanByID(channel.getChannelID())?.also { channelBean ->
                            channelBean.channelMessagePushStatus =
                                channelBean.getAlarmPushConfigByGroup(
                                    groupId, type)
                        }
                    }
                } else {
                    // All other devices store a single device-level push flag.
                    it.isMessagePushOn = it.getAlarmPushConfigByGroup(groupId, type)
                }
            }
        }
        MethodTrace.exit(14755)
    }
}
