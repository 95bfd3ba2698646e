/*
 * Passes a mode change for one channel of a listed device on to the manager's
 * updateDeviceAlarmConfig, with true given as the last argument.
 */
package devicelist

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import tracelog.MethodTrace

suspend fun AlarmConfigUpdateCoroutine(manager: DeviceListManagerImplement, deviceForList: DeviceForList, channelId: String, mode: Int) {
    MethodTrace.enter(9617)
    manager.updateDeviceAlarmConfig(deviceForList, channelId, mode, true)
    MethodTrace.exit(9617)
}
