package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.SupplyTimePlanBean
import kotlinx.coroutines.Deferred

/**
 * The cached plan changes only when the awaited response has error 0.
 */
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
    // Awaiting an already completed Deferred again returns the same response.
    devResponseCallback.onResponse(devResponseDeferred.await())
}
