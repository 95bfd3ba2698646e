/*
 * Merges freshly fetched alarm settings into the devices already cached in the manager's map for a
 * group, and can push each updated device in the background. For each incoming device, the cached
 * device with the same cloud device ID is looked up, then receives the push, alarm and lens-mask
 * settings for the given type. Incoming devices with no cached match are skipped entirely.
 */
package devicelist

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun CoroutineScope.updateAlarmConfigCoroutine(deviceList: java.util.ArrayList<DeviceForList>, deviceListManagerImplement: DeviceListManagerImplement,
                                                                   groupId: String, type: Int, needPush: Boolean) {
    deviceList.forEach { listBeanDevice ->
        var oldDeviceForList: DeviceForList? = null
        // The lookup holds the map's monitor, but the settings are written after the lock is
        // released.
        synchronized(deviceListManagerImplement.deviceListMap) {
            deviceListManagerImplement.deviceListMap[groupId]?.apply {
                oldDeviceForList = firstOrNull { deviceForList ->
                    deviceForList.cloudDeviceID == listBeanDevice.cloudDeviceID
                }
            }
        }

        oldDeviceForList?.let { source ->
            if (listBeanDevice.isNVR || listBeanDevice.isSupportMultiSensor) {
                // NVR and multi-sensor devices are updated channel by channel, matched by channel
                // ID; channels with no cached counterpart are skipped.
                listBeanDevice.channelList.forEach { listBeanChannel ->
                    source.getChannelBeanByID(listBeanChannel.getChannelID())?.updateAlarmConfigMap(groupId,
                        type,
                        listBeanChannel.getAlarmPushConfig(type),
                        listBeanChannel.getAlarmConfig(type),
                        listBeanChannel.getLenMaksConfig(type)
                    )
                }
            } else {
                source.updateAlarmConfigMap(groupId,
                    type,
                    listBeanDevice.getAlarmPushConfig(type),
                    listBeanDevice.getAlarmConfig(type),
                    listBeanDevice.getLenMaskConfig(type)
                )
            }

            if (needPush) {
                // Starts one IO coroutine per matched device in the receiver scope, so this
                // function returns before the pushes finish.
                launch(Dispatchers.IO) {
                    AlarmConfigUpdateCoroutine(deviceListManagerImplement, listBeanDevice, groupId, type)
                }
            }
        }
    }
}
