/*
 * Asks the cloud message service for a device channel's detect-event type list and returns the
 * request's result pair unchanged.
 */
package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CloudMessageOrPhoneUnpushEventReqBean
import tracelog.MethodTrace

/**
 * [des] 请求云端检测事件类型列表
 */

suspend fun cloudPhonePushEventListCoroutine(deviceID: String, channelID: Int, limit: Int): Pair<Int, String> {
    MethodTrace.enter(94991)

    // Negative channel IDs are clamped, so -1 is sent as 0.
    val reqJson = CloudMessageOrPhoneUnpushEventReqBean(deviceID, channelID.coerceAtLeast(0), limit)
    return TPNetworkContext.submitCloudReqWithSubUrl("/taas/msg/v1/", "getDetectEventTypeList", reqJson, "service.bizCloud").apply {
        MethodTrace.exit(94991)
    }
}
