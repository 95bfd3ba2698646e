/*
 * Sends one batch request for push settings and returns the result code paired with the parsed
 * list. Each (id, number) pair becomes a request entry, and the body is serialized to JSON and
 * submitted. Only a zero code has its body parsed; any nonzero code comes back with an empty list.
 */
package app.cloudstorage

import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceimplmodule.bean.CloudAIBatchGetPushDeviceInfo
import com.jaltatia.tpserviceimplmodule.bean.CloudAIBatchGetPushInfoReq
import com.jaltatia.tpserviceimplmodule.bean.CloudAIBatchGetPushInfoRes
import com.jaltatia.tpserviceimplmodule.bean.CloudAIBatchPushInfoBean
import tracelog.MethodTrace

internal suspend fun CloudAIServiceManagerImpl.runBatchGet(
    requestItems: List<Pair<String, Int>>
): Pair<Int, List<CloudAIBatchPushInfoBean>> {
    MethodTrace.enter(67496)
    MethodTrace.enter(67488)
    val bizReq = CloudAIBatchGetPushInfoReq(requestItems.map {
        // Negative numbers are clamped to zero, e.g. -1 is sent as 0.
        CloudAIBatchGetPushDeviceInfo(it.first, it.second.coerceAtLeast(0))
    })
    val rawRes = TPNetworkContext.submitCloudRequestWithSubUrl(
        "/taas/msg/v1/",
        "batchGetPushConfigs",
        TPGson.toJson(bizReq) ?: "",
        "service.bizCloud"
    )
    // A zero code whose body fails to parse, or that lacks pushOnOffList, still yields code 0 with
    // an empty list.
    val result: Pair<Int, List<CloudAIBatchPushInfoBean>> = if (rawRes.first == 0) {
        Pair(
            0, TPGson.fromJson(
                rawRes.second, CloudAIBatchGetPushInfoRes::class.java
            )?.run { pushOnOffList } ?: arrayListOf())
    } else Pair(rawRes.first, arrayListOf())
    MethodTrace.exit(67488)
    MethodTrace.exit(67496)
    return result
}
