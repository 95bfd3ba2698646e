/*
 * Sends get and set requests for a device channel's time-miniature setting to the
 * "/tcss/timeMiniature/v1/" cloud path through RequestExecutor, in the caller's scope. Each call
 * turns the result pair of code and body into a callback result. A nonzero code is passed through,
 * while exceptions, and on get an unparsable body, are reported as -1.
 */
package devicesetting

import app.async.RequestExecutor
import app.async.ResponseCallback
import app.res.ServiceLocator
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.CheckDevTimeMiniatureStatusResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.CheckDeviceTimeMiniatureReq
import com.jaltatia.tpdevicesettingimplmodule.bean.UpdateDevTimeMiniatureStatusReq
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.CoroutineScope

object SettingTimeMiniatureImpl : TimeMiniatureRepo {

    /** Each request runs in the caller's scope and no job is kept under a name, so there is nothing to cancel here. */
    override fun onEventNames(nameList: List<String>?) {
    }
    override fun cloudReqSetTimeMiniatureStatus(
        scope: CoroutineScope,
        deviceId: String,
        channel: Int,
        enabled: Boolean?,
        secondaryEnabled: Boolean?,
        callback: ResponseCallback<String?>
    ) {
        // Only the setter signals start this way; the getter has no matching call.
        callback.onRequest()
        // The channel is clamped with coerceAtLeast(0), so -1 is sent as 0.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            TPNetworkContext.submitCloudReqWithSubUrl(
                "/tcss/timeMiniature/v1/",
                "updateTimeMiniatureSetting",
                UpdateDevTimeMiniatureStatusReq(deviceId, channel.coerceAtLeast(0), enabled, secondaryEnabled),
                "service.bizCloud"
            )
        }, onSuccess = {
            if (it.first == 0) {
                // On success, both data and message are empty strings.
                callback.callback(it.first, "", "")
            } else {
                // For a nonzero code, the message is looked up from that code.
                callback.callback(it.first, "", TPNetworkContext.getErrorMessage(it.first))
            }
        }, onException = { callback.callback(-1, "", it.toString()) })
    }

    override fun cloudReqGetTimeMiniatureStatus(
        scope: CoroutineScope,
        deviceId: String,
        channel: Int,
        callback: Function2<Int, CheckDevTimeMiniatureStatusResponse?, Unit>
    ) {
        // The share title for this device and channel is sent as the token of the get request.
        val cloudReqParam = ServiceLocator.getShareService().getShareTitle(deviceId, channel, false)
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            TPNetworkContext.submitCloudReqWithSubUrl(
                "/tcss/timeMiniature/v1/",
                "getTimeMiniatureSetting",
                CheckDeviceTimeMiniatureReq(deviceId, channel.coerceAtLeast(0)),
                "service.bizCloud",
                token = cloudReqParam
            )
        }, onSuccess = {
            if (it.first == 0) {
                val data = TPGson.fromJson( it.second, CheckDevTimeMiniatureStatusResponse::class.java)
                // A code of 0 whose body fails to parse is reported as -1 with null data.
                if (data != null) {
                    callback.invoke(it.first, data)
                } else {
                    callback.invoke(-1, null)
                }
            } else {
                // A nonzero code is passed on with null data, and an exception also gives -1 and
                // null.
                callback.invoke(it.first, null)
            }
        }, onException = { callback.invoke(-1, null) })
    }
}
