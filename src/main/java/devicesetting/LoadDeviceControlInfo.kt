/*
 * Loads channel state for a device and reports one error code to the callback on the main thread.
 * For a multi-sensor strict IPC device, it launches the device load and one load per channel
 * inside a supervisorScope. That scope returns only after all of these loads finish, and they
 * write errors into the shared result. Otherwise it makes a single relay load for channelId.
 */
package devicesetting

import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class LoadDeviceControlInfo(
    private val setting: DeviceForSetting,
    private val deviceId: String,
    private val channelId: Int,
    private val loadType: Int,
    private val result: Ref.IntRef,
    private val callback: (Int) -> Unit
) {

    suspend operator fun invoke() {
        MethodTrace.enter(90285)
        if (setting.isMultiSensorStrictIPC()) {
            // In supervisorScope, one failing child does not cancel its siblings.
            supervisorScope {
                with(ChannelLoadLauncher(
                    setting,
                    deviceId,
                    loadType,
                    result
                )) { invoke() }
            }
        } else {
            val response =
                DeviceSettingManagerImpl.relayLoadChannelState(
                    deviceId,
                    channelId,
                    loadType
                )
            // This overwrites result, so 0 is reported on success; in the multi-sensor branch,
            // whichever loader writes an error last wins.
            result.element = response.error
        }

        withContext(Dispatchers.Main)
        {
            ChannelLoadResultNotifier(
                callback,
                result
            )()
        }
        MethodTrace.exit(90285)
    }
}
