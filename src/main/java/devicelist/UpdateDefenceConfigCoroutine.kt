/*
 * Updates defence and push settings for a list of devices, then reports back. run() waits in a
 * supervisorScope until every per-device job launched inside it has finished, and only after that
 * switches to the main dispatcher to notify the callback.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * 更新用户抽象设备布防和推送数据
 *
 */
class UpdateDefenceConfigCoroutine(private val devices: List<DeviceForList>,
                          private val manager: DeviceListManagerImplement,
                          private val groupId: String,
                          private val type: Int,
                          private val callback : ResponseCallback<String>) {
    suspend fun run() {
        MethodTrace.enter(14857)
        // Under supervisorScope, one failing device job does not cancel its siblings, and the
        // scope returns only after all children complete.
        supervisorScope {
            UpdateDefenceConfigDevicesCoroutine(manager, devices, groupId, type).run(this)
        }
        // The reported code is 0 whatever the per-device results were, since those results are
        // never collected.
        withContext(Dispatchers.Main) {
            UpdateDefenceConfigCallbackCoroutine(callback).run()
        }
        MethodTrace.exit(14857)
    }
}
