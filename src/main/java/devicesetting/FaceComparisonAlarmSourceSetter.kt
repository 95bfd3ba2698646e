/*
 * Sends the face comparison alarm source request in a child coroutine and waits for its reply. On
 * error 0 it stores the requested source in the shared faceComparisonStatus, then hands the reply
 * to the callback on the main thread through FaceComparisonResultDispatcher.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * face comparison alarm source setter
 *
 * @param alarmSourceFromDevice 是否是设备告警
 * @param deviceId device id
 * @param channelId channelId
 * @param subChannelId subChannelId
 * @param callback result callback
 * @constructor 人脸对比告警源设置器
 */
class FaceComparisonAlarmSourceSetter(
    private val alarmSourceFromDevice: Boolean,
    private val deviceId: String,
    private val channelId: Int,
    private val subChannelId: Int,
    private val callback: DevResponseCallback
) {
    suspend operator fun CoroutineScope.invoke() {
        MethodTrace.enter(90628)
        val deferred = async {
            FaceComparisonAlarmSourceRequest(
                alarmSourceFromDevice = alarmSourceFromDevice,
                deviceId, channelId,
                subChannelId
            ).invoke()
        }
        // Waiting here makes sure the shared status is updated before the callback runs; if
        // faceComparisonStatus is null, the update is skipped.
        with(
            deferred.await()
        ) {
            if (error == 0) {
                SettingManagerContext.faceComparisonStatus?.alarmSourceFromDevice = alarmSourceFromDevice
            }
        }
        withContext(Dispatchers.Main) {
            // The dispatcher awaits the same deferred, which is already complete, so it returns
            // the stored reply at once without sending again.
            FaceComparisonResultDispatcher(
                callback,
                deferred
            )()
        }
        MethodTrace.exit(90628)
    }
}
