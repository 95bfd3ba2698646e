/*
 * Fetches a device channel's study-care config from the cloud on the given scope and reports a
 * code with the parsed response. The share token is looked up before the request is built, and the
 * request body clamps the channel id. Success, unparsable bodies, nonzero cloud codes and
 * exceptions each end in a callback call with a code and possibly null data.
 */
package devicesetting

import app.async.RequestExecutor
import app.res.ServiceLocator
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.CheckDevStudyCareConfigReq
import com.jaltatia.tpdevicesettingimplmodule.bean.CheckDevStudyCareConfigResponse
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

object SettingStudyCareImpl : TaskNameListener {
    /**
     * Task names are ignored, so this listener cancels nothing.
     */
    override fun onEventNames(nameList: List<String>?) {
    }

    fun cloudReqGetStudyCareConfig(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        callback: (Int, CheckDevStudyCareConfigResponse?) -> Unit
    ) {
        MethodTrace.enter(96544)
        // Read once on the calling thread before the request runs, then sent as the request token.
        val cloudToken = ServiceLocator.getShareService().getShareTitle(deviceId, channelId, false)
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope, 
            request = {
                MethodTrace.enter(96536)
                val checkDevStudyCareConfigReq = CheckDevStudyCareConfigReq(deviceId, channelId.coerceAtLeast(0))
                val pair = TPNetworkContext.submitCloudReqWithSubUrl(
                    "/tcss/aiTextract/v1/",
                    "getUserConfig",
                    checkDevStudyCareConfigReq,
                    "service.bizCloud",
                    token = cloudToken,
                )
                MethodTrace.exit(96536)
                return@executeSingleRequestWithScope pair
            },
            onSuccess = { pair ->
                MethodTrace.enter(96540)
                if (pair.first == 0) {
                    val response = TPGson.fromJson(
                        pair.second,
                        CheckDevStudyCareConfigResponse::class.java
                    )
                    // A body Gson cannot turn into a response gives -1 with no data.
                    if (response != null) {
                        callback(0, response)
                    } else {
                        callback(-1, null)
                    }
                } else {
                    // Nonzero cloud codes pass through unchanged with a null response.
                    callback(pair.first, null)
                }
                MethodTrace.exit(96540)
            },
            onException = { throwable ->
                MethodTrace.enter(96542)
                callback(-1, null)
                MethodTrace.exit(96542)
            }
        )
        MethodTrace.exit(96544)
    }
}
