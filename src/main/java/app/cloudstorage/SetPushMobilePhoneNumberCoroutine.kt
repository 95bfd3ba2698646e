package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace as MethodRecorder

internal suspend fun cloudAIBatchReqSetPushMobilePhoneNumber(
    jsonObject: JSONObject
): Pair<Int, String> {
    MethodRecorder.i(67544)

    val result = TPNetworkContext.submitCloudRequestWithSubUrl(
        "/taas/msg/v2/",
        "setPushMobile",
        jsonObject.toString(),
        "service.bizCloud"
    )

    MethodRecorder.o(67544)
    return result
}
