/*
 * On a successful response, parses the lifetime-service list and records each device's support
 * flag in two places: the manager's in-memory map and shared preferences, stored there as "true"
 * or "false". Non-zero codes and unparseable JSON change nothing.
 */
package app.cloudstorage

import com.jaltatia.gson.TPGson
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpserviceimplmodule.bean.GetSupLifeTimeServiceResponse
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

private suspend inline fun CoroutineScope.updateLifeTimeSupport(result: Pair<Int, String>) {
    MethodTrace.enter(71209)
    if (result.first == 0) {
        TPGson.fromJson(result.second, GetSupLifeTimeServiceResponse::class.java)?.also {
            it.deviceLifeTimeModelList.forEach { model ->
                CloudStorageServiceManagerImpl.lifeTimeSupportMap[model.deviceId] = model.isLifeTime
                // The key embeds the device id, so each device keeps its own persisted flag, and a
                // later entry for the same id overwrites an earlier one.
                SPUtils.putString(BaseApplication.getAppContext(),
                        "deviceID${model.deviceId}_cloud_storage_support_life_time_service",
                        model.isLifeTime.toString())
            }
        }
    }
    MethodTrace.exit(71209)
}
