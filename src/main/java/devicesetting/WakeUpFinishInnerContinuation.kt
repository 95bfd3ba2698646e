/*
 * Issues the face-detect sensitivity call for the wake-up flow, passing on the stored scope,
 * device and callback.
 */
package devicesetting

import deviceadd.ResultCallback
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

class WakeUpFinishInnerContinuation(
    private val scope: CoroutineScope,
    private val channelId: Int,
    private val deviceId: String,
    private val callback: ResultCallback<Int>
) {

    suspend operator fun invoke() {
        MethodTrace.begin(91471)
        // The channel is passed one lower; for example, channelId 3 is sent as 2.
        DeviceSettingManagerImpl.setFaceDetectSensitivity(scope, channelId - 1, deviceId, callback)
        MethodTrace.end(91471)
    }
}
