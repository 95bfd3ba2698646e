/*
 * Fetches the newest app version for a caller-built platform request from /biz/v1/, returning the
 * code and JSON pair that AppVersionResultHandler accepts.
 */
package app.mine

import com.jaltatia.tplibcomm.bean.NewestAppVersionWithPlatform
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

internal suspend fun NewestAppVersionRequest(requestBean: NewestAppVersionWithPlatform): Pair<Int, String> {
    MethodTrace.enter(18607)
    return TPNetworkContext.submitCloudReqWithSubUrl("/biz/v1/", "getNewestAppVersionWithPlatform", requestBean).also {
        MethodTrace.exit(18607)
    }
}
