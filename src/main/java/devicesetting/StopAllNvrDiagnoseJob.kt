/*
 * Asks the shared setting manager to stop all NVR diagnosis for a device, given its own channel
 * id, between trace calls.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

internal class StopAllNvrDiagnoseJob(
    private val deviceId: String,
    private val selfChannelId: Int
) {
    fun execute() {
        MethodTrace.enter(91007)
        SettingManagerContext.stopAllNvrDiagnose(deviceId, selfChannelId)
        MethodTrace.exit(91007)
    }
}
