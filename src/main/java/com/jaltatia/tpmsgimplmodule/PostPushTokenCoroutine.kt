/*
 * Serializes a PushTokenBean to JSON with a default Gson and submits it as the postPushToken cloud
 * request under /biz/v1/. It returns the resulting (code, body) pair.
 */
package com.jaltatia.tpmsgimplmodule

import com.google.gson.GsonBuilder
import com.jaltatia.tpmsgimplmodule.bean.PushTokenBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.Pair

class PostPushTokenCoroutine(private val bean: PushTokenBean) {
    suspend operator fun invoke(): Pair<Int, String> {
        val pushTokenJson = GsonBuilder().create().toJson(bean)
        return TPNetworkContext.submitCloudRequestWithSubUrl(
            "/biz/v1/",
            "postPushToken",
            pushTokenJson
        )
    }
}
