/*
 * Wraps the phone number in CloudAITryPhoneNotificationBean, serializes it with TPGson and posts
 * it to phoneNotificationTrial, then returns the (code, body) pair. An empty body is sent if
 * serialization gives null.
 */
package app.cloudstorage

import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceimplmodule.bean.CloudAITryPhoneNotificationBean
import tracelog.MethodTrace

suspend fun tryPhoneNotificationCoroutine(phoneNumber: String): Pair<Int, String> {
    MethodTrace.enter(68208)
    val result = TPNetworkContext.submitCloudRequestWithSubUrl(
        "/taas/msg/v1/",
        "phoneNotificationTrial",
        TPGson.toJson(CloudAITryPhoneNotificationBean(phoneNumber)) ?: "",
        "service.bizCloud"
    )
    MethodTrace.exit(68208)
    return result
}
