/*
 * Reads one device channel's upload strategy and copies its upload mode and idle hours into the
 * order manager's shared state. It then hands the device response, possibly replaced by an error,
 * to the callback on the main thread.
 */
package app.cloudstorage

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpserviceimplmodule.bean.UploadStrategyGet
import com.jaltatia.tpserviceimplmodule.bean.UploadStrategyInfoBean
import com.jaltatia.tpserviceimplmodule.bean.UploadStrategyResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun fetchUploadStrategy( cloudDeviceID: String,
                                         channelId: Int,
                                         ordinal: Int,
                                         callback: DevResponseCallback,) {
    MethodTrace.enter(76496)
    var devResponse = TPDeviceInfoStorageContext.sendRequest(cloudDeviceID, -1, channelId, UploadStrategyGet(), false)
    // A nonzero error skips parsing and reaches the callback unchanged.
    if (devResponse.error == 0) {
        val bean = TPGson.fromJson(devResponse.data, UploadStrategyResponse::class.java)
        if (bean != null) {
            // The ordinal both indexes the strategy list and names the key, so ordinal 2 reads
            // entry 2 and looks up "channel_2".
            val strategy = bean.cloudStorage.uploadStrategy[ordinal] as Map<*, *>
            val uploadStrategy = strategy.get("channel_$ordinal") as UploadStrategyInfoBean?
            if (uploadStrategy != null) {
                CloudStorageOrderManager.orderTotal = uploadStrategy.uploadMode
                // The plan list is cleared only when a strategy is found. It is then refilled with
                // one PlanBean per idle-hours string, and a null idleHours leaves it empty.
                CloudStorageOrderManager.planList.clear()
                uploadStrategy.idleHours?.let {
                    for (str in it) {
                        CloudStorageOrderManager.planList.add(PlanBean(str, 0))
                    }
                }
            }
        } else {
            // A null parse result is reported to the callback as error -1.
            devResponse = DevResponse(-1)
        }
    }
    withContext(Dispatchers.Main) {
        MethodTrace.enter(76485)
        callback.onResponse(devResponse)
        MethodTrace.exit(76485)
    }
    MethodTrace.exit(76496)
}
