/*
 * Polls a device once a second for one onboarding status value until it reaches an end state,
 * fails or passes 60 seconds. Each reply is parsed as a string-to-int map, and its state picks the
 * error code. State 3 is reported on the main thread while polling goes on, and the final error
 * and state are reported on the main thread after the loop.
 */
package app.deviceadd

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.Mapd
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.MapdBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

internal class OnboardingStatusPoller(
    private val statusKey: String,
    private val devId: String,
    private val channelId: Int,
    private val callback: LoadingProgressListener
) {
    suspend fun poll() {
        MethodTrace.enter(11414)
        val requestData = Mapd(MapdBean(arrayListOf(this@OnboardingStatusPoller.statusKey)))
        val startTime = System.currentTimeMillis()
        var isScanningFinish = false
        // These holders are passed to the repository's report calls, which read the current error
        // and state; state starts at -1 and error at -2, the timeout code.
        val onboardingState = Ref.IntRef().apply { element = -1 }
        val error = Ref.IntRef().apply { element = -2 }

        while (!isScanningFinish) {
            val duration = System.currentTimeMillis() - startTime
            if (duration > 60000) {
                error.element = -2
                isScanningFinish = true
                continue
            }

            val response = TPDeviceInfoStorageContext.sendRequest(this@OnboardingStatusPoller.devId, -1, this@OnboardingStatusPoller.channelId, requestData, false)

            // A negative error ends polling with that code; zero or positive codes go on to
            // parsing.
            if (response.error < 0) {
                error.element = response.error
                isScanningFinish = true
                delay(1000)
                continue
            }

            val responseData: Map<String, Int>? =
                TPGson.fromJson<Map<String, Int>>(
                    response.data,
                    DeviceAddRepository.StringIntegerMapToken().type
                )
            responseData?.let {
                // A missing key sets -1, which ends polling with error -1; a null parse result
                // keeps the previous round's state.
                onboardingState.element = it[this@OnboardingStatusPoller.statusKey] ?: -1
            }

            // States 0 to 2 and any above 7 match no branch, so polling goes on until the state
            // changes or time runs out.
            when (onboardingState.element) {
                in Int.MIN_VALUE..-1 -> {
                    error.element = -1
                    isScanningFinish = true
                }
                3 -> {
                    error.element = response.error
                    // Report the intermediate state on the main thread and keep polling
                    withContext(Dispatchers.Main) {
                        DeviceAddRepository.onboardingStatusPairJob(callback, error, onboardingState)
                    }
                }
                7 -> {
                    error.element = response.error
                    isScanningFinish = true
                }
                in 4..6 -> {
                    error.element = -1
                    isScanningFinish = true
                }
            }

            delay(1000)
        }

        withContext(Dispatchers.Main) {
            DeviceAddRepository.onboardingStatusNotifyJob(callback, error, onboardingState)
        }

        MethodTrace.exit(11414)
    }
}
