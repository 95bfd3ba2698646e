/*
 * Launches one IO coroutine per supported device in the caller's scope, each updating that
 * device's defence and push settings. run() returns as soon as the jobs are launched, so the
 * caller must wait on the scope.
 */
package devicelist

import app.devicehelper.UiHelper
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

/**
 * 更新用户抽象设备布防和推送数据
 *
 */
class UpdateDefenceConfigDevicesCoroutine(private val manager: DeviceListManagerImplement,
                                          private val devices: List<DeviceForList>,
                                          private val groupId: String,
                                          private val type: Int) {
    suspend fun run(scope: CoroutineScope) {
        MethodTrace.enter(14789)
        devices.forEach { device ->
            if (!UiHelper.isSupportedModel(device.type, device.subType)) {
                // A device whose type and sub-type combination is unsupported is skipped without
                // any update.
                return@forEach
            }
            // Launching into the passed scope lets the enclosing supervisorScope wait for these
            // jobs.
            scope.launch(Dispatchers.IO) {
                UpdateDefenceConfigDeviceCoroutine(manager, device, groupId, type).run()
            }
        }
        MethodTrace.exit(14789)
    }
}
