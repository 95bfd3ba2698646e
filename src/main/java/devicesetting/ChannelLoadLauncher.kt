package devicesetting

import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tracelog.MethodTrace

/**
 * Loads information on all channels of a device
 *
 * @param setting device holding the channel list
 * @param deviceId device ID
 * @param loadType method of load status
 * @param result result status
 */
class ChannelLoadLauncher(
    private val setting: DeviceForSetting,
    private val deviceId: String,
    private val loadType: Int,
    private val result: Ref.IntRef
) {
    /**
     * Launches the device load and one load per channel in this scope
     */
    operator fun CoroutineScope.invoke() {
        MethodTrace.enter(90267)
        // Launched in this scope, so the caller's scope waits for the device load and every
        // channel load before returning.
        launch {
            loadDeviceControlInfoCoroutine(
                deviceId, loadType, result
            )
        }
        // An empty channel list leaves only the device-level load running.
        setting.getChannelIdList().forEach {
            launch {
                ChannelControlInfoLoader(deviceId, it, loadType, result)()
            }
        }
        MethodTrace.exit(90267)
    }
}
