/*
 * Sends network calls from the web bridge either to one device or to a cloud service, and reports
 * the outcome as a JSON string through BridgeNativeSystemMethod.callCompletion. networkRequest
 * parses the request and calls handleDeviceRequest when urlProviderType equals the DEVICE value,
 * and handleCloudRequest for any other type. Both handlers read their options from the urlInfo map
 * and launch the call on a new IO coroutine scope, so they return before completion runs.
 * splitUrlPath and splitMethodAndParams build the url, options and data for the cloud call.
 */
package app.bridge

import app.async.RequestExecutor
import app.resources4.BridgeNativeSystemMethod
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpbridge.utils.parseMap
import com.jaltatia.tpbridge.utils.parseMapList
import com.jaltatia.tpbridge.utils.parseMapNullable
import com.jaltatia.tpbridge.utils.toJsonSafe
import com.jaltatia.tpbridge.utils.toJsonString
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DeviceSettingManagerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

/** Bridge methods TSBridge_Group_app_surv routes to, static for BridgeRouter's reflective calls. */
object NetworkBridge {

/**
 * Sends body to one device. When error is 0 it answers with the raw response data; otherwise it
 * answers with a JSON object that holds only error_code. A missing key, or a key of another type,
 * falls back to a default: -1 for channelID, listType and timeoutMs, false for forwardIPC and
 * forRepeater, and true for useCloudCache.
 */
@JvmStatic
fun handleDeviceRequest(urlParams: HashMap<String, Any?>, body: String, completion: (String) -> Unit) {
    // The id can be a Long, which is looked up with listType (or -1) to get the devID. It can also
    // be a String that is used directly. Any other type resolves to null.
    MethodTrace.enter(49980)
    // 设备对象ID
    val id = (urlParams["id"] as? Long)?.run { DeviceSettingManagerImpl.getDeviceSetting(this, urlParams["listType"] as? Int ?: -1).devID } ?: (urlParams["id"] as? String)
    // Without a usable id, the method returns before any request is launched.
    if (id.isNullOrEmpty()) {
        MethodTrace.exit(49980)
        return
    }
    // 通道ID
    val channelID = (urlParams["channelID"] as? Int) ?: -1
    // 列表类型
    val listType = (urlParams["listType"] as? Int) ?: -1
    // 是否转发IPC
    val forwardIPC = (urlParams["forwardIPC"] as? Boolean) ?: false
    // 是否转发中继设备
    val forRepeater = (urlParams["forRepeater"] as? Boolean) ?: false
    // 是否走云端缓存
    val useCloudCache = (urlParams["useCloudCache"] as? Boolean) ?: true
    // 超时时间(单位:ms)
    val timeoutMs = (urlParams["timeoutMs"] as? Int) ?: -1
    // 执行请求方法，回调结果
    val block: suspend CoroutineScope.() -> Unit = {
        MethodTrace.enter(49859)
        val r = TPDeviceInfoStorageContext.sendDeviceRequest(id, channelID, listType, body, forwardIPC, forRepeater, useCloudCache, timeoutMs = timeoutMs)
        // 成功时回传data，失败时只回传错误码
        if (r.error == 0) BridgeNativeSystemMethod.callCompletion(completion, r.data) else BridgeNativeSystemMethod.callCompletion(completion, HashMap<String, Any?>().apply { this["error_code"] = r.error }.toJsonString())
        MethodTrace.exit(49859)
    }
    // A fresh IO scope runs the request, so this method returns before the device answers.
    CoroutineScope(Dispatchers.IO).launch(block = block)
    MethodTrace.exit(49980)
}

/**
 * Splits at the first slash and keeps the slash in the first part: "a/b/c" gives ("a/", "b/c"). A
 * string with no slash gives null.
 */
@JvmStatic
fun splitUrlPath(urlPath: String): Pair<String, String>? {
    MethodTrace.enter(50115)
    val i = urlPath.indexOf("/");
    val p = if (i != -1) { urlPath.substring(0, i + 1) to urlPath.substring(i + 1) } else null
    MethodTrace.exit(50115)
    return p
}

/**
 * Parses the input as a map. For {"method":"m","params":{...}} it returns "m" and the params
 * serialized back to JSON. If method is missing or empty, the first part is empty and the whole
 * input comes back unchanged.
 */
@JvmStatic
fun splitMethodAndParams(methodAndParams: String): Pair<String, String> {
    MethodTrace.enter(50145)
    val mp = methodAndParams.parseMap()
    val m = mp["method"] as? String
    val p = if (!m.isNullOrEmpty()) mp["params"].toJsonString() else methodAndParams
    MethodTrace.exit(50145)
    return m.orEmpty() to p
}

/**
 * Calls the cloud service chosen by urlProviderType. It answers with error_code and also with
 * result when the response is a JSON object or array.
 */
@JvmStatic
fun handleCloudRequest(
    urlProviderType: String,
    urlParams: HashMap<String, Any?>,
    body: String,
    completion: (String) -> Unit
) {
    MethodTrace.enter(50087)
    val result = HashMap<String, Any?>()

    // url信息
    val urlPath = (urlParams["path"] as? String) ?: kotlin.run {
        // If path is missing or is not a string, the method ends without a request.
        MethodTrace.exit(50087)
        return
    }

    // These are the defaults for types that set nothing else. The path "api/v1/x" becomes url
    // "api/" and options "v1/x", and the body is sent unchanged.
    var service = "service.cloud"
    var url = splitUrlPath(urlPath)?.first ?: ""
    var options = splitUrlPath(urlPath)?.second ?: ""
    var data = body

    var host: String? = null
    var shareID: String? = null
    var needCheckRequestFromFused = false
    var isTrustee = false
    var customToken: String? = null
    // Only the unified-cloud branch changes this value, so every other type sends 0.
    var timeoutMs: Int? = 0

    // The when has no else branch, so an unknown urlProviderType keeps every default and still
    // goes to service.cloud.
    when {
        urlProviderType == VideoListBinding.URL.value -> {
            // 云域名服务
            host = urlParams["host"] as? String
        }

        urlProviderType == VideoListBinding.BASIC_CLOUD_URL.value -> {
            // 基础云接口服务
            service = "service.cloud"
            // 云域名服务
            host = urlParams["host"] as? String
            // 共享id
            shareID = urlParams["shareID"] as? String
            needCheckRequestFromFused = (urlParams["needCheckRequestHostFused"] as? Boolean) ?: false
            // 自定义token
            customToken = urlParams["customToken"] as? String
        }

        urlProviderType == VideoListBinding.BIZ_CLOUD_URL.value -> {
            // 业务云接口服务
            service = "service.bizCloud"
            // 云域名服务
            host = urlParams["host"] as? String
            // 共享id
            shareID = urlParams["shareID"] as? String
            // isTrustee
            isTrustee = (urlParams["isTrustee"] as? Boolean) ?: false
        }

        urlProviderType == VideoListBinding.SHOPPING_CLOUD_URL.value -> {
            // 购物云接口服务
            service = "service.shoppingCloud"
            // For the shopping cloud, the whole path becomes the url, the body's method becomes
            // options and its params become data.
            splitMethodAndParams(body).run {
                url = urlPath
                options = first
                data = second
            }
        }

        urlProviderType == VideoListBinding.MSG_ALARM_CLOUD_URL.value -> {
            // 消息接口服务
            service = "service.msgAlarmCloud"
            // 共享id
            shareID = urlParams["shareID"] as? String
        }

        urlProviderType == VideoListBinding.MESSAGE_CLOUD_URL.value -> {
            // 消息服务cloud接口调用
            service = "service.messageCloud"
        }

        urlProviderType == VideoListBinding.FIND_PASSWORD_CLOUD_URL.value -> {
            // 密码找回cloud接口
            service = "service.findPwdCloud"
        }

        urlProviderType == VideoListBinding.VMS_CLOUD_URL.value -> {
            // VMS 用云服务
            service = "service.vmsCloud"
        }

        urlProviderType == VideoListBinding.UNIFIED_CLOUD_URL.value -> {
            // 统一接口云接口服务
            service = "service.unifiedCloud"
            // 自定义超时
            timeoutMs = (urlParams["timeoutMs"] as? Int) ?: 0
        }
    }

    // 执行请求方法，回调结果
    val block = suspend {
        MethodTrace.enter(49735)
        val response = TPNetworkContext.submitCloudRequestWithSubUrl(url, options, data, service, host, isTrustee, shareID, timeoutMs = timeoutMs ?: 0, needCheckRequestHostFused = needCheckRequestFromFused, customToken = customToken)
        MethodTrace.exit(49735)
        response
    }

    // 方法执行结果
    val success = { resp: Pair<Int, String> ->
        MethodTrace.enter(49798)
        try {
            // An object response is stored as a map and an array as a list of maps. Any other JSON
            // value leaves result unset, while error_code still takes the response code.
            com.google.gson.JsonParser().parse(resp.second).let { if (it.isJsonObject) result["result"] = resp.second.parseMap() else if (it.isJsonArray) result["result"] = resp.second.parseMapList() }
            result["error_code"] = resp.first
        } catch (e: com.google.gson.JsonSyntaxException) {
            // If the text is not valid JSON, the response code is replaced with -601702.
            result["error_code"] = -601702
        } finally {
            // This runs whether parsing succeeded or not, so completion is always reached on this
            // path.
            BridgeNativeSystemMethod.callCompletion(completion, result.toJsonString())
            MethodTrace.exit(49798)
        }
    }

    // 方法执行异常
    val error = { e: Throwable ->
        MethodTrace.enter(49822)
        result["error_code"] = -601702
        BridgeNativeSystemMethod.callCompletion(completion, result.toJsonString())
        MethodTrace.exit(49822)
    }

    RequestExecutor.executeSingleRequestWithScope(scope = CoroutineScope(Dispatchers.IO), request = block, onSuccess = success, onException = error)

    MethodTrace.exit(50087)
}

/**
 * requestParams must carry urlInfo, the option map the two handlers read, and body. urlInfo is
 * serialized and parsed again to get a map.
 */
@JvmStatic
fun networkRequest(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(49909)
    val rp = requestParams.parseMapNullable()
    // url信息，见 handleCloudRequest/handleDeviceRequest 方法
    val urlInfo = rp["urlInfo"].toJsonString().parseMapNullable()
    // body信息，string类型
    val body = rp["body"].toJsonSafe()
    val urlProviderType = urlInfo["urlProviderType"] as? String
    // If urlProviderType is missing or is not a string, no handler runs.
    if (urlProviderType != null) when { urlProviderType == VideoListBinding.DEVICE.value -> handleDeviceRequest(urlInfo, body, completion); else -> handleCloudRequest(urlProviderType, urlInfo, body, completion) }
    MethodTrace.exit(49909)
    return
}
}
