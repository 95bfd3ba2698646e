/*
 * Enables or disables one multi-sensor linkage on the device, copies a successful result into the
 * cached settings, and then delivers the response on the main thread. Type 1 updates
 * multiSensorLinkages, type 2 updates backupMultiSensorLinkages and type 8 updates the panoramic
 * tracking config.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal class SetMultiSensorLinkageEnabledCoroutine(
    private val scope: CoroutineScope,
    private val linkageType: Int,
    private val enabled: Boolean,
    private val linkageId: Int,
    private val deviceId: String,
    private val channelId: Int,
    private val channelType: Int,
    private val callback: ResponseCallback
) {
    suspend operator fun invoke() {
        MethodTrace.enter(90738)
        // The request is awaited right away, so this call returns only after the device answers.
        val deferred = scope.async {
            SetMultiSensorLinkageRequestCoroutine(
                linkageType,
                linkageId,
                deviceId,
                channelId,
                channelType,
                enabled
            ).invoke()
        }
        val response = deferred.await()
        if (response.error == 0) {
            val linkageList = when (linkageType) {
                1 -> SettingManagerContext
                    .multiSensorLinkages

                2 -> SettingManagerContext
                    .backupMultiSensorLinkages

                else -> null
            }
            // Only the first entry whose id equals linkageId changes; with no match nothing
            // changes.
            linkageList?.find { it.id == linkageId }
                ?.let { it.isEnabled = enabled }
            if (linkageType == 8) {
                SettingManagerContext
                    .panoramicTrackingConfig
                    ?.let { it.enabled = if (enabled) "on" else "off" }
            }

        }
        withContext(Dispatchers.Main) {
            // Awaiting the same completed deferred again returns the response that is already
            // stored.
            SetMultiSensorLinkageCallbackCoroutine(callback, deferred).invoke()
        }
        MethodTrace.exit(90738)
    }
}
