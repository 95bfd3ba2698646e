/*
 * Builds a batch push-settings request from device pairs, two on/off flags, per-event lists and
 * three optional string pairs, then serializes it to JSON and posts it to the
 * "batchSetPushConfigs" cloud endpoint. Only the status code of the reply is returned; the
 * response body is dropped.
 */
package app.cloudstorage

import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceimplmodule.bean.CloudAIBatchGetPushDeviceInfo
import com.jaltatia.tpserviceimplmodule.bean.CloudAIBatchSetPushInfoReq
import com.jaltatia.tpserviceimplmodule.bean.CloudAIBatchSetPushMsgEventInfo
import tracelog.MethodTrace

suspend fun BatchSetPushConfigRequest(
    devices: MutableList<Pair<String, Int>>,
    pushMsgConfig: Boolean,
    pushMsgGuardGag: Boolean,
    pushMsgFullInfo: MutableList<Pair<Int, IntArray>>?,
    pushMsgGuardGagInfo: MutableList<Pair<Int, IntArray>>?,
    serviceExpireInfo: Pair<String, String>?,
    storageExpireInfo: Pair<String, String>?,
    storageQuotaInfo: Pair<String, String>?
): Int {
    MethodTrace.enter(67621)
    val devicelist = devices.map {
        // A negative second value is clamped to 0, so (id, -1) is sent as (id, 0).
        CloudAIBatchGetPushDeviceInfo(it.first, it.second.coerceAtLeast(0))
    }
    // A null list stays null rather than becoming empty, and the null is passed on into the
    // request.
    val eventPushMsgFullInfo = pushMsgFullInfo?.map {
        CloudAIBatchSetPushMsgEventInfo(it.first, it.second)
    }
    val eventPushMsgGuardGagInfo = pushMsgGuardGagInfo?.map {
        CloudAIBatchSetPushMsgEventInfo(it.first, it.second)
    }
    // A null pair gives both fields null, so each of these three pairs becomes two separate,
    // possibly null request fields.
    val eventPushServiceExpireInfo: Pair<String?, String?> = Pair(serviceExpireInfo?.first, serviceExpireInfo?.second)
    val eventPushStorageExpireInfo: Pair<String?, String?> = Pair(storageExpireInfo?.first, storageExpireInfo?.second)
    val eventPushStorageQuotaInfo: Pair<String?, String?> = Pair(storageQuotaInfo?.first, storageQuotaInfo?.second)
    val cloudAIBatchSetPushInfoReq = CloudAIBatchSetPushInfoReq(devicelist, pushMsgConfig, pushMsgGuardGag,
        eventPushMsgFullInfo, eventPushMsgGuardGagInfo, eventPushServiceExpireInfo.first, eventPushServiceExpireInfo.second,
        eventPushStorageExpireInfo.first,  eventPushStorageExpireInfo.second, eventPushStorageQuotaInfo.first, eventPushStorageQuotaInfo.second
    )
    // If serialization returns null, an empty string is sent as the body.
    val result = TPNetworkContext.submitCloudRequestWithSubUrl(
        "/taas/msg/v1/",
        "batchSetPushConfigs",
        TPGson.toJson(cloudAIBatchSetPushInfoReq)?:"",
        "service.bizCloud")
    MethodTrace.exit(67621)
    return result.first
}
