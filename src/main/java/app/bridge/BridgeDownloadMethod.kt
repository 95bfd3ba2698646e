/*
 * Turns JSON bridge requests into album, device, message, event-cover and cloud downloads, and
 * reports each outcome back as JSON through a completion. Every method parses requestParams into a
 * map and checks its required keys. When a required key is missing, it answers at once with an
 * error_code and returns. Otherwise it builds a callback that writes into the method's own
 * resultMap and calls BridgeNativeSystemMethod.callCompletion. It then starts the request, on an
 * IO coroutine or through the message service, so the method returns before any download result
 * arrives. MethodTrace enter and exit calls bracket each method, callback and coroutine body.
 */
package app.bridge

import app.resources4.BridgeNativeSystemMethod
import com.jaltatia.tpbridge.utils.parseMap
import com.jaltatia.tpbridge.utils.toJsonString
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.TPDownloadManager
import devicelist.ServiceLocator
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import playback.IncludeInfoBinding
import tracelog.MethodTrace

/** Bridge methods TSBridge_Group_app_surv routes to, static for BridgeRouter's reflective calls. */
object BridgeDownloadMethod {

@JvmStatic
fun downloadDeviceAlbumThumb(requestParams: String, completion: (String) -> Unit) {
    // Each early return below repeats the matching MethodTrace.exit, so enter and exit stay paired
    // on every path.
    MethodTrace.enter(49394)
    val resultMap = HashMap<String, Any>()
    val params = parseMap(requestParams)
    val deviceId = params["deviceId"] as? String
    // A missing deviceId, or one that is not a String, ends the call with -601700 and starts no
    // download.
    if (deviceId == null) {
        resultMap["error_code"] = -601700
        BridgeNativeSystemMethod.callCompletion(completion, toJsonString(resultMap))
        MethodTrace.exit(49394)
        return
    }
    // The as? casts fall back quietly: a value sent as the text "3" instead of a number gives
    // channelId -1.
    val channelId = params["channelId"] as? Int ?: -1
    val listType = params["listType"] as? Int ?: -1
    val fileId = params["fileID"] as? String ?: ""
    val callback = object : DownloadCallbackWithID {
        override fun onCallback(status: Int, errorCode: Int, realErrorCode: Long, currentPath: String, requestId: Long) {
            MethodTrace.enter(48796)
            val map = HashMap<String, Any>()
            map["status"] = status
            map["errorCode"] = errorCode
            map["destPath"] = currentPath
            map["requestId"] = requestId
            // error_code is set to 0 whatever status or errorCode report, so a failed download is
            // visible only inside result.
            resultMap["error_code"] = 0
            resultMap["result"] = map
            BridgeNativeSystemMethod.callCompletion(completion, toJsonString(resultMap))
            MethodTrace.exit(48796)
        }
    }
    // The request runs on a new IO scope, so this method returns right away and completion arrives
    // later from the callback.
    CoroutineScope(Dispatchers.IO).launch {
        MethodTrace.enter(48754)
        TPDownloadManager.requestAlbumThumb(deviceId, channelId, listType, fileId, callback)
        MethodTrace.exit(48754)
    }
    // This exit is traced when the method returns, which is before the callback's own trace.
    MethodTrace.exit(49394)
}

@JvmStatic
fun downloadDeviceThumb(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(49315)
    val resultMap = HashMap<String, Any>()
    val params = parseMap(requestParams)
    val mac = params["mac"] as? String
    if (mac == null) {
        resultMap["error_code"] = -601700
        BridgeNativeSystemMethod.callCompletion(completion, toJsonString(resultMap))
        MethodTrace.exit(49315)
        return
    }
    val channelId = params["channelId"] as? Int ?: -1
    val listType = params["listType"] as? Int ?: -1
    // Only an Int value is read here, and it is then widened; any other type gives 0.
    val startTime: Long = (params["startTime"] as? Int ?: 0).toLong()
    val picPath = params["picPath"] as? String ?: ""
    // Media authorization checking defaults to true when the key is absent.
    val needCheckDevMediaAuth = params["needCheckDevMediaAuth"] as? Boolean ?: true
    val cacheKey = params["cacheKey"] as? String ?: ""
    val callback = object : DownloadCallbackWithID {
        override fun onCallback(status: Int, errorCode: Int, realErrorCode: Long, currentPath: String, requestId: Long) {
            MethodTrace.enter(48856)
            val map = HashMap<String, Any>()
            map["status"] = status
            map["errorCode"] = errorCode
            map["destPath"] = currentPath
            map["requestId"] = requestId
            resultMap["error_code"] = 0
            resultMap["result"] = map
            BridgeNativeSystemMethod.callCompletion(completion, toJsonString(resultMap))
            MethodTrace.exit(48856)
        }
    }
    CoroutineScope(Dispatchers.IO).launch {
        MethodTrace.enter(48820)
        // The callback sits before the last two arguments in this call, unlike the other requests.
        TPDownloadManager.requestDevicePhoto(mac, channelId, listType, startTime, picPath, callback, needCheckDevMediaAuth, cacheKey)
        MethodTrace.exit(48820)
    }
    MethodTrace.exit(49315)
}

@JvmStatic
fun downloadMessageThumb(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(49556)
    val resultMap = HashMap<String, Any>()
    // Accepts a Long or an Int index and widens an Int, so either numeric form finds the message.
    val messageIndex = parseMap(requestParams)["messageIndex"].let { it as? Long ?: (it as? Int)?.toLong() }
    if (messageIndex == null) {
        resultMap["error_code"] = -601702
        BridgeNativeSystemMethod.callCompletion(completion, toJsonString(resultMap))
        MethodTrace.exit(49556)
        return
    }
    val bean = ServiceLocator.getMessageService().getMessageById(messageIndex)
    // An unknown message and a message without deviceInfo both answer with -601702.
    if (bean == null || bean.deviceInfo == null) {
        resultMap["error_code"] = -601702
        BridgeNativeSystemMethod.callCompletion(completion, toJsonString(resultMap))
        MethodTrace.exit(49556)
        return
    }
    val deviceId = bean.deviceInfo?.deviceIDLong ?: -1L
    val channelId = bean.deviceInfo?.channelID ?: -1
    // First resource that is a .ts stream
    val tsPath = bean.resources?.firstOrNull { it.lowercase(Locale.ROOT).endsWith(".ts") } ?: ""
    // First non-empty resource that is not a .ts stream
    val picPath = bean.resources?.firstOrNull {
        // Empty strings are skipped for the picture but not for the stream; for resources ["",
        // "a.jpg", "b.TS"], tsPath is "b.TS" and picPath is "a.jpg".
        it.isNotEmpty() && !it.lowercase(Locale.ROOT).endsWith(".ts")
    } ?: ""
    // Negative results are passed through as error_code; otherwise the downloaded path and
    // resource type go into result, and the fourth lambda argument is ignored.
    ServiceLocator.getMessageService().startMessageDownload(deviceId, channelId, bean, tsPath, picPath) { result, detail, resourceType, _, requestId ->
        MethodTrace.enter(48879)
        // Called with requestId before either branch reports, so it runs on success and on
        // failure.
        TPDownloadManager.deInitMsgDownload(requestId)
        if (result < 0) {
            resultMap["error_code"] = result
            BridgeNativeSystemMethod.callCompletion(completion, toJsonString(resultMap))
        } else {
            resultMap["error_code"] = 0
            resultMap["result"] = hashMapOf("path" to detail, "resourceType" to resourceType)
            BridgeNativeSystemMethod.callCompletion(completion, toJsonString(resultMap))
        }
        MethodTrace.exit(48879)
    }
    MethodTrace.exit(49556)
}

@JvmStatic
fun downloadSDCardEventCover(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(49475)
    val resultMap = HashMap<String, Any>()
    val params = parseMap(requestParams)
    val mac = params["mac"] as? String
    // This method reads the key "channelID", while the others read "channelId".
    val channelId = params["channelID"] as? Int ?: -1
    val listType = params["listType"] as? Int ?: -1
    // The event must be a HashMap; any other value makes timestamp, coverId and eventType null and
    // fails the check below.
    val event = params["event"] as? HashMap<*, *>
    // Any Number is accepted and converted with toLong, so 1.9 becomes 1.
    val timestamp = (event?.get("timestamp") as? Number)?.toLong()
    val coverId = event?.get("coverID") as? String
    val eventType = event?.get("eventType") as? Int
    // All four values are required; a missing channelID or listType only falls back to -1.
    if (mac == null || timestamp == null || coverId == null || eventType == null) {
        resultMap["error_code"] = -601700
        BridgeNativeSystemMethod.callCompletion(completion, toJsonString(resultMap))
        MethodTrace.exit(49475)
        return
    }
    val callback = object : DownloadCallbackWithID {
        override fun onCallback(status: Int, errorCode: Int, realErrorCode: Long, currentPath: String, requestId: Long) {
            MethodTrace.enter(48945)
            // Only statuses 5 and 6 produce a reply; other statuses are traced and dropped.
            if (status == 5 || status == 6) {
                val map = HashMap<String, Any>()
                map["status"] = status
                map["destPath"] = currentPath
                resultMap["error_code"] = 0
                resultMap["result"] = map
                BridgeNativeSystemMethod.callCompletion(completion, toJsonString(resultMap))
            }
            MethodTrace.exit(48945)
        }
    }
    CoroutineScope(Dispatchers.IO).launch {
        MethodTrace.enter(48921)
        // The cache path joins mac, channel and timestamp with no separator; mac "AA", channel 1
        // and timestamp 100 give "<coverDir>/AA1100".
        TPDownloadManager.downloadReqQuickPlaybackPhoto(
            mac, channelId, listType, timestamp, -1L, intArrayOf(eventType), coverId,
            "${IncludeInfoBinding.getCoverCacheDir()}/$mac$channelId$timestamp", callback
        )
        MethodTrace.exit(48921)
    }
    MethodTrace.exit(49475)
}

@JvmStatic
fun reqDownloadCloudThumb(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(49127)
    val resultMap = HashMap<String, Any>()
    val params = parseMap(requestParams)
    val deviceId = params["deviceId"] as? String
    if (deviceId == null) {
        resultMap["error_code"] = -601700
        BridgeNativeSystemMethod.callCompletion(completion, toJsonString(resultMap))
        MethodTrace.exit(49127)
        return
    }
    val channelId = params["channelId"] as? Int ?: -1
    val url = params["url"] as? String ?: ""
    val startTime = LongConverter.toLong(params["startTime"])
    val isStatic = params["isStatic"] as? Boolean ?: false
    // destPath stays nullable and is passed as null when absent, unlike the string keys above that
    // default to "".
    val destPath = params["destPath"] as? String
    val overWrite = params["overWrite"] as? Boolean ?: false
    val callback = object : DownloadCallbackWithID {
        override fun onCallback(status: Int, errorCode: Int, realErrorCode: Long, currentPath: String, requestId: Long) {
            MethodTrace.enter(49009)
            val map = HashMap<String, Any>()
            map["status"] = status
            map["errorCode"] = errorCode
            // Only this callback in the method set also forwards realErrorCode.
            map["realErrorCode"] = realErrorCode
            map["destPath"] = currentPath
            map["requestId"] = requestId
            resultMap["error_code"] = 0
            resultMap["result"] = map
            BridgeNativeSystemMethod.callCompletion(completion, toJsonString(resultMap))
            MethodTrace.exit(49009)
        }
    }
    CoroutineScope(Dispatchers.IO).launch {
        MethodTrace.enter(48968)
        TPDownloadManager.requestCloudThumb(deviceId, channelId, url, destPath, startTime, isStatic, overWrite, callback)
        MethodTrace.exit(48968)
    }
    MethodTrace.exit(49127)
}

@JvmStatic
fun reqDownloadCloudVoice(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(49344)
    val resultMap = HashMap<String, Any>()
    val url = parseMap(requestParams)["url"] as? String
    // An empty url is rejected as well as a missing one.
    if (url.isNullOrEmpty()) {
        resultMap["error_code"] = -601700
        BridgeNativeSystemMethod.callCompletion(completion, toJsonString(resultMap))
        MethodTrace.exit(49344)
        return
    }
    CoroutineScope(Dispatchers.IO).launch {
        MethodTrace.enter(49052)
        // The named CloudVoiceCallback receives this call's resultMap and completion and fills
        // them.
        TPDownloadManager.downloadReqCloudVoiceFile(url, CloudVoiceCallback(resultMap, completion))
        MethodTrace.exit(49052)
    }
    MethodTrace.exit(49344)
}
}
