/*
 * Two overloads drive a supply time change. One waits for a request already started and, on
 * success, records the single supply time plan in OblaVikRepository. The other starts the request
 * through TPDeviceSettingInterfaceKotlin in the receiver scope and maps its error code to the
 * listener on the main dispatcher.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.SupplyTimePlanBean
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun setPowerSupplyTimeCoroutine(
    devResponseDeferred: Deferred<DevResponse>,
    startTimeHour: Int,
    startTimeMin: Int,
    endTimeHour: Int,
    endTimeMin: Int,
    status: Boolean,
    devResponseCallback: DevResponseCallback
) {
    val devResponse = devResponseDeferred.await()
    if (devResponse.error == 0) {
        OblaVikRepository.setSupplyTimePlan(
            SupplyTimePlanBean(startTimeHour, startTimeMin, endTimeHour, endTimeMin, status)
        )
    }
    // Awaiting the completed Deferred again returns the same response, so the callback runs
    // whatever the error value.
    devResponseCallback.onResponse(devResponseDeferred.await())
}


suspend fun CoroutineScope.setPowerSupplyTimeCoroutine(
    powerType: Int,
    powerId: Int,
    hour: Int,
    minute: Int,
    openStatus: Boolean,
    repeat: String?,
    day: Int,
    month: Int,
    listener: ResponseCallback
) {
    MethodTrace.enter(96481)
    val deferred = async {
        TPDeviceSettingInterfaceKotlin.instance.setPowerSupplyTimeRequest(
            powerType,
            powerId,
            hour,
            minute,
            openStatus,
            repeat,
            day,
            month
        )
    }
    withContext(Dispatchers.Main) {
        // A null result reaches neither listener method; errorCode 0 calls onRequest and any other
        // value calls onError.
        deferred.await()?.run {
            when (errorCode) {
                0 -> {
                    listener.onRequest()
                }

                else -> {
                    listener.onError()
                }
            }
        }
    }
    MethodTrace.exit(96481)
}
