/*
 * Serializes the account push settings bean to JSON and posts it to the modify endpoint. It
 * returns the raw (code, body) pair without checking it.
 */
package app.cloudstorage

import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceimplmodule.bean.AccountDimensionPushConfigInfoBean
import tracelog.MethodTrace

internal suspend fun cloudAIReqModifyAccountDimensionPushConfig(
    bean: AccountDimensionPushConfigInfoBean
): Pair<Int, String> {
    MethodTrace.enter(68045)
    // A null from toJson is sent as an empty body rather than aborting.
    val result = TPNetworkContext.submitCloudRequestWithSubUrl(
        "/taas/msg/v1/",
        "modifyAccountDimensionPushConfig",
        TPGson.toJson(bean) ?: "",
        "service.bizCloud"
    )
    MethodTrace.exit(68045)
    return result
}
