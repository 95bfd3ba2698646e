/*
 * Wraps a native networking library in one process-wide singleton. It loads the libraries, keeps
 * the native context handle, and turns the library's callback-style requests into suspend
 * functions that return a (code, data) pair. The request kinds are cloud, local device, CoAP and
 * Tpds. Each submit call builds a listener that resumes the waiting coroutine; cloud replies are
 * also unwrapped from their envelope into an error code and a result. initNetWork must run before
 * the token, client-info and other setters, because those are skipped while the handle is null,
 * whereas requests still go out with -1 as the handle. onResponseHandleFinish routes token-expiry
 * codes and device-sleep payloads to registered handlers, and getErrorMessage maps codes to
 * user-facing text.
 */
package com.jaltatia.tpnetworkutil

import org.json.JSONObject
import android.util.Log
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.jaltatia.tpnetworkutil.bean.ClientInfoBean
import com.jaltatia.tpnetworkutil.bean.CloudResponseBean
import com.jaltatia.tpnetworkutil.bean.DeviceResponse
import app.async.DeviceSleepListener as DeviceSleepHandler
import app.async.Action as TokenExpiredHandler
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONException
import kotlin.coroutines.resume

object TPNetworkContext {

    private val TAG: String = TPNetworkContext::class.java.simpleName
    /**
     * Null until initNetWork and again after deInit. Request methods then pass -1 in its place,
     * while setters do nothing at all.
     */
    var mNativeContextPointer: Long? = null
    /**
     * A single slot: each setTokenExpiredHandler call replaces the previous handler, and there is
     * no way to clear it.
     */
    private var tokenExpiredHandler: TokenExpiredHandler? = null
    /**
     * A single slot, cleared by removeDeviceSleepHandler only when the same handler is passed
     * back.
     */
    private var deviceSleepHandler: DeviceSleepHandler? = null

    /**
     * Zero is the only success value. getErrorMessage returns an empty string for it, and
     * CloudResponseListener keeps only the result part when the envelope's err is 0.
     */
    const val EC_OK = 0
    /** Generic error code. */
    const val EC_GENERAL = -1
    /** Timeout error code. */
    const val EC_TIMEOUT = -2
    /** Busy error code. */
    const val EC_BUSY = -3

    /** Device Not Found. */
    const val EC_DEVICE_NOT_FOUND = -6

    const val EC_DEVICE_LIST_FULL     = -7 /**< Device list is full. */
    const val EC_DEVICE_EXISTED       = -9 /**< Device had been added, so no need to add again. */

    // User Friendly Error Code for NetWorkUtil.
    const val EC_NOT_SUPPORTED        = -14 /**< This operation is not supported. */
    const val EC_NET_ERROR            = -15 /**< Network error. */

    const val EC_INSUFFICIENT_SPACE   = -17 // 存储空间不足
    /**
     * This is the small local offline code and has an entry in the message table. The cloud's
     * offline code is the separate private ERROR_CODE_DEVICE_OFFLINE below.
     */
    const val EC_DEVICE_OFFLINE       = -19
    /**
     * This and the other private token codes (-20652, -20852, -20651, -81701) are exactly the set
     * isTokenExpiredErrorCode matches. A match clears both tokens in onResponseHandleFinish.
     */
    private const val ERROR_CODE_TOKEN_EXPIRED_OR_NOT_EXIST = -81700
    const val ERROR_CODE_DEVICE_NOT_CALIBRATE = -67208
    private const val ERROR_CODE_ACCOUNT_TOKEN_MISMATCH = -20652
    private const val ERROR_CODE_TOKEN_NOT_EXIST_OR_EXPIRED = -20852
    /**
     * Besides its message-table entry, this is the error_code value isDeviceSleepError looks for
     * inside a device response.
     */
    const val ERROR_CODE_DEVICE_SLEEP = -69601
    const val ERROR_CODE_DEVICE_WAKING_UP = -69603
    const val ERROR_CODE_SMART_DEVICE_DELETED = -21221
    private const val ERROR_CODE_INVALID_TOKEN = -20651
    private const val ERROR_CODE_BIZTOKEN_EXPIRED_OR_NOT_EXIST = -81701
    const val ERROR_CODE_LIGHT_SCENES_DELETED = -21215
    /**
     * Used only by getDoInterfaceErrorMessage. It is not in the message table, so on its own it
     * falls through to the native lookup.
     */
    private const val ERROR_CODE_DEVICE_OFFLINE = -20571
    const val ERROR_CODE_INVALID_REQUEST = -600002
    const val ERROR_CODE_SMART_LIGHT_GROUP_DELETED = -21211
    const val EC_ACCOUNT_NOT_BIND_WECHAT = -29104
    const val ERROR_CODE_LINKAGE_RULE_NOT_EXIST = -21403
    const val ERROR_CODE_LINKAGE_SCENE_NOT_EXIST = -21402
    const val ERROR_CODE_INVINSTRUCT = -40106
    const val ERROR_CODE_HOME_DELETED = -21205
    const val ERROR_CODE_TOUR_IS_EXIST = -40203
    const val ERROR_CODE_NOT_BOUND_RECEIVER = -83614

    /**
     * 无绑定易简流量卡
     */
    const val EC_NO_BIND_TP_CARD = -80013

    const val SHOPPING_CLOUD_ERROR_DOMAIN = 4

    const val QUERY_TAG_AGGREGATION   = "AGGREGATION"                // 设备聚合

    const val QUERY_TAG_PROXY         = "PROXY"                      // 代理权重
    const val QUERY_TAG_ASSOCIATION  = "ASSOCIATION"                // 同步
    const val QUERY_TAG_GROUP = "group"                              //分组概念

    const val HOME_RELATION_OWNER = "owner"                          //当前家在用户名下

    //设备支持的网络连接类型: 0-无网络类型, 1-2G, 2-3G, 3-4G, 4-5G, 5-WIFI, 6-其他网络, 7-CELLULAR WIFI
    const val IPC_APP_NETWORK_TYPE_NONE = 0
    const val IPC_APP_NETWORK_TYPE_2G = 1
    const val IPC_APP_NETWORK_TYPE_3G = 2
    const val IPC_APP_NETWORK_TYPE_4G = 3
    const val IPC_APP_NETWORK_TYPE_5G = 4
    const val IPC_APP_NETWORK_TYPE_WIFI = 5
    const val IPC_APP_NETWORK_TYPE_UNKNOWN = 6
    const val IPC_APP_NETWORK_TYPE_CELLULAR = 7

    //分享设备列表身份信息
    const val IDENTITY_ALL_DEVICE = "ALL_DEVICE" //所有分享设备
    const val IDENTITY_CUSTOM = "CUSTOM" //自定义设备
    const val IDENTITY_MY_FAMILY = "MY_FAMILY" //我家设备
    const val IDENTITY_FAVORITES = "FAVORITES" //收藏设备

    //分享级别
    public const val LEVEL_GROUP_LIST = 10 //分组列表
    public const val LEVEL_HOME_GROUP = 20 //组内设备

    // common cloud
    const val MESSAGE_SUB_URL_V1          = "/api/v1"
    const val DISCOVER_BASE_URL = "https://security.store-one.example/discovery"

    const val SHOP_DISCOVERY_SUB_URL      = "/discovery/getThirdPartyShopLink"
    const val SHOP_PRODUCT_INTRO_SUB_URL  = "/discovery/product/intro"
    const val SHOP_INVOICE_SUB_URL        = "/api/v2/invoice"
    const val SHOP_DOORBELL_VOICE_SUB_URL = "/doorbell/voiceList"
    const val SHOP_HOT_QUESTION_SUB_URL = "/faq/hotFaqList"

    const val SHOP_CLOUD_AI_ORDER_SUB_URL         = "/assistant/order"
    const val SHOP_CLOUD_SPACE_ORDER_SUB_URL         = "/dalrania/order"
    const val SHOP_CLOUD_STORAGE_ORDER_SUB_URL         = "/cloudstorage/order"
    const val SHOP_PAID_SHARE_ORDER_SUB_URL         = "/paidshare/order"
    const val SHOP_FLOW_CARD_ORDER_SUB_URL         = "/flowCard/order"
    const val SHOP_CLOUD_REMINDER_ORDER_SUB_URL         = "/reminder/order"

    const val MESSAGE_ALARM = "service.msgAlarmCloud"        // 云告警
    const val MESSAGE_ALARM_SUB_URL = "/msg/msgAlarm/v1/"

    const val TYPE_BATTERY_DOORBELL_DRY  = 11 // 干电池门铃类型

    /**
     * The default serviceID of both cloud submit methods. The other "service." strings here take
     * the same role when passed as serviceID or to updateServiceUrl.
     */
    const val BASIC_CLOUD = "service.cloud"                         // 原有业务
    const val BASIC_CLOUD_AUTH_HOST = "https://n-oauth.service-one.example"  // 线上服务
    const val BASIC_CLOUD_AUTH_SUB_URL = "/oauth2/api/"
    const val BASIC_CLOUD_DEVICE_GROUP_SUB_URL = "/biz/v1/"
    const val BASIC_CLOUD_DEVICE_GROUP_ACTION_POST = "post"

    const val BASIC_CLOUD_UUID = "030000000000000000000000"

    const val BASIC_CLOUD_IPC_SERVICE_DOMAIN_TP = "https://n-service-ipc.service-one.example"
    const val BASIC_CLOUD_IPC_SERVICE_DOMAIN_ME = "https://names-ipc.service-two.example"
    const val BASIC_CLOUD_IPC_SERVICE_DOMAIN_FAST = "https://address-ipc.service-three.example"
    const val BASIC_CLOUD_IPC_SERVICE_SUB_URL = "/ipcservice/"

    const val BIZ_CLOUD = "service.bizCloud"                // 新业务
    const val BIZ_APP_CONFIG_V1 = "/biz/appConfig/v1/"
    const val BIZ_CLOUD_CUSTOM_VOICE_SUB_URL = "/biz/customVoice/v1/"
    const val BIZ_CLOUD_CUSTOM_VOICE_SUB_URL_V4 = "/biz/customVoice/v4/"
    const val BIZ_CLOUD_VOICE_MAIL_SUB_URL = "/biz/voicemail/v1/"
    const val BIZ_CLOUD_CALL_SUB_URL_V1 = "/biz/call/v1/"
    const val BIZ_CLOUD_CALL_RECORD_SUB_URL = "/biz/ring/v1/"
    const val BIZ_CLOUD_DOWNLOAD_SUB_URL_V1 = "/biz/download/v1/"
    const val BIZ_CLOUD_IMAGE_DOWNLOAD_SUB_URL_V1 = "/biz/cloudImageDownload/v1/"
    const val BIZ_CLOUD_BASIC_SERVICE_SUB_URL = "/biz/basicService/v1/"
    const val BIZ_CLOUD_BASIC_SERVICE_ID = "ipc.appService"
    const val BIZ_CLOUD_AI_MSG_SUB_URL_V1 = "/taas/msg/v1/"
    const val BIZ_CLOUD_AI_MSG_SUB_URL_V2 = "/taas/msg/v2/"
    const val BIZ_CLOUD_AI_SERVICE_SUB_URL_V1 = "/taas/service/v1/"
    const val BIZ_CLOUD_STATISTICS_SUB_URL_V1 = "/tcss/statistic/v1/"

    const val BIZ_CLOUD_COLLECTION_SUB_URL_V1            = "/tcss/collection/v1/"
    const val BIZ_CLOUD_COLLECTION_SUB_URL_V2            = "/tcss/collection/v2/"
    const val BIZ_INDEX_SUB_URL_V1                 = "/tcss/index/v1/"
    const val BIZ_CLOUD_STORAGE_SERVICE_SUB_URL_V1       = "/tcss/service/v1/"
    const val BIZ_CLOUD_STORAGE_SERVICE_SUB_URL_V2       = "/tcss/service/v2/"
    const val BIZ_CLOUD_SHARE_SERVICE_SUB_URL            = "/tvss/service/v1/"
    const val BIZ_CLOUD_FACE_ALBUM_SUB_URL_FACE          = "/tcss/face/v1/"
    const val BIZ_CLOUD_FACE_ALBUM_SUB_URL_VISITOR_V1    = "/tcss/visitor/v1/"
    const val BIZ_CLOUD_FACE_ALBUM_SUB_URL_VISITOR_V2    = "/tcss/visitor/v2/"

    const val BIZ_CLOUD_SPACE_SUB_URL_V1                 = "/tcss/space/v1/"
    const val BIZ_CLOUD_DALRANIA_SUB_URL_V1                 = "/tcss/dalrania/v1/"
    const val BIZ_HUMAN_SUB_URL_V1                 = "/tcss/human/v1/"
    const val BIZ_RELAY_LOCATION_SUB_URL_V1        = "/biz/relayLocation/v1/"
    const val BIZ_TIME_MINIATURE_SUB_URL_V1        = "/tcss/timeMiniature/v1/"
    const val BIZ_VIDEO_IMG_PROCESS_SUB_URL_V1     = "/tcss/videoImgProcess/v1/"
    const val BIZ_HUMAN_DETECT_SUB_URL_V1          = "/tcss/humanHighlight/v1/"
    const val BIZ_HUMAN_HIGHT_LIGHT_SUB_URL_V1     = "/taas/humanHighlight/v1/"
    const val BIZ_REMINDER_SERVICE_SUB_URL_V1      = "/taas/reminder/v1/"
    const val BIZ_DOORBELL_LOG_SUB_URL_V1          = "/tcss/doorbellLog/v1/"
    const val BIZ_PET_DETECT_SUB_URL_V1            = "/tcss/petDetect/v1/"
    const val BIZ_PET_DETECT_SUB_URL_V2            = "/tcss/petDetect/v2/"
    const val BIZ_VEDIO_RECORD_SUB_URL_V1          = "/tvss/videoRecordManager/v1/"

    // Start msg push
    const val MESSAGE_CLOUD = "service.messageCloud"                 // 消息推送服务
    const val MESSAGE_PUSH_GET_INFO_LIST_SUB_URL = "/msg/msgPush/v1/getInfoListByMsgSubTypes"
    // End msg push

    // Start findPwd
    const val FIND_PWD_CLOUD = "service.findPwdCloud"
    // End findPwd

    // Start shopping
    const val SHOP_CLOUD = "service.shoppingCloud"
    // End shopping

    const val FLOW_CARD_SUB_URL_FCMS_MANAGE_V1 = "/fcms/flowCardManage/v1/" // 流量卡管理版本
    const val FLOW_CARD_SUB_URL_FCMS_MANAGE_V2 = "/fcms/flowCardManage/v2/" // 流量卡管理版本
    const val FLOW_CARD_SUB_URL_FCMS_MANAGE_V3 = "/fcms/flowCardManage/v3/" // 流量卡管理版本
    const val FLOW_CARD_SUB_URL_FCMS_MANAGE_V4 = "/fcms/flowCardManage/v4/" // 流量卡管理版本

    const val VMS_CLOUD = "service.vmsCloud"
    const val VMS_APP_DECORATION_DIARY_SUB_URL_V1 = "/vms/app/decorationDiary/v1/"

    /**
     * Passes the native code and data through unchanged. The catch covers a second callback for a
     * request whose continuation was already resumed, which would otherwise throw.
     */
    internal class DeviceTpdsResponseListener(val continuation: CancellableContinuation<Pair<Int, String>>) : OnResponseListener<String> {

        override fun onResponse(code: Int, data: String) {
            try {
                continuation.resume(Pair(code, data))
            } catch (e: java.lang.IllegalStateException) {
                Log.e("executeRequest", "request resume exception")
            }
        }
    }

    private fun sendRequestToCloudDeviceWithTpds(deviceId: String,
                                                          subUrl: String,
                                                          requestStr: String,
                                                          listener: OnResponseListener<String>,
                                                          context: Long) = NetworkUtilNative.sendRequestToCloudDeviceWithTpds(deviceId, subUrl, requestStr, listener, context)

    /**
     * 通过Tpds向云端设备发送请求
     * @param deviceID 设备id
     * @param subUrl 透传给设备的请求路径
     * @param requestStr 透传给设备的请求内容
     */
    suspend fun submitCloudDeviceRequestWithTpds(deviceID: String, subUrl: String, requestStr: String): Pair<Int, String> {
        // The coroutine stays suspended until the listener fires; nothing here cancels the native
        // request if the coroutine is cancelled.
        return suspendCancellableCoroutine { continuation ->
            val listener = DeviceTpdsResponseListener(continuation)
            sendRequestToCloudDeviceWithTpds(
                deviceID,
                subUrl,
                requestStr,
                listener,
                mNativeContextPointer?:-1)
        }
    }

    /**
     * Unlike the device listeners, it parses the body as a cloud envelope and reports the
     * envelope's err, not the native code, as the first element of the pair.
     */
    internal class CloudResponseListener(val continuation: CancellableContinuation<Pair<Int, String>>) : OnResponseListener<String> {

        override fun onResponse(code: Int, data: String) {
            val gson = GsonBuilder().create()
            val response = try {
                    // JsonSyntaxException extends JsonParseException, so malformed bodies land in
                    // the first catch and become null.
                    gson.fromJson(data, CloudResponseBean::class.java)
                } catch (e: JsonParseException) {
                    Log.e("executeRequest", "request caused json parse exception")
                    null
                } catch (e: JSONException) {
                    Log.e("executeRequest", "request caused json exception")
                    null
                }

            try {
                if (response == null) {
                    // Gson also returns null for an empty body, so both unparseable and empty
                    // replies resume with the native code and an empty string.
                    continuation.resume(Pair(code, ""))
                    return
                }
                val ec = response.err
                // 成功时只返回result内容，失败时返回原始数据
                val result = if(ec == 0) { response.result?.toString() ?: "" } else { data }
                continuation.resume(Pair(ec, result))
            } catch (e: java.lang.IllegalStateException) {
                Log.e("executeRequest", "request resume exception")
            }
        }
    }

    /**
     * A convenience layer over the String overload: it serializes the body, merges account
     * credentials and a host into the header JSON, and may swap the device id for a custom path.
     * It always sends apiVersion V1 and never sets isFromDeviceSleep.
     */
    suspend fun <T : Any?> submitCloudReqWithSubUrl(
        deviceID: String,
        subUrl: String,
        requestObj: T,
        serviceID: String = BASIC_CLOUD,
        needToken: Boolean = false,
        bizToken: String? = null,
        extraHeader: String? = null,
        isDebug: Boolean = false,
        timeOut:Int = 0,
        accountToken: String? = null,
        customSubUrl: String? = null,
        requestHeader: String? = null,
        authState: Int? = null,
        validatePassword: String? = null,
        token: String? = null,
        tpUrl: String? = null
    ): Pair<Int, String> {
        // Strings are sent as-is so already-encoded JSON is not quoted a second time; anything
        // else, including null, goes through Gson.
        val requestStr = if (requestObj is String) requestObj else GsonBuilder().create().toJson(requestObj)
        // The account calls' own credentials travel as headers beside extraHeader; a custom sub-URL
        // takes the place of the default one.
        val accountHeader = accountHeaders(extraHeader, token ?: accountToken, requestHeader, validatePassword)
        // A service's own server (the speaker's broadcast URL) goes to the native layer as the
        // header's host, as the web page's requests send theirs.
        val headers = if (tpUrl.isNullOrEmpty()) accountHeader else
            ((accountHeader?.let { runCatching { JSONObject(it) }.getOrNull() } ?: JSONObject()).put("host", tpUrl).toString())
        // An empty customSubUrl counts as absent. A non-empty one is passed in the deviceID
        // position, so the device id is then not sent at all.
        val path = customSubUrl?.takeIf { it.isNotEmpty() } ?: deviceID
        // authState is forwarded so AuthState.NONE can strip both tokens in the overload below.
        return submitCloudRequestWithSubUrl(path, subUrl, requestStr, serviceID, bizToken, needToken, headers, isDebug, timeOut, ApiVersion.V1.value, authState = authState)
    }

    /**
     * Returns extraHeader untouched, even if it is not JSON, when no credential is given.
     * Otherwise it parses it and adds each non-null credential under its key; unparseable text is
     * replaced by a fresh object. For example, (null, "t", null, null) gives {"accountToken":"t"}.
     */
    private fun accountHeaders(extraHeader: String?, accountToken: String?, account: String?, validatePassword: String?): String? {
        if (accountToken == null && account == null && validatePassword == null) return extraHeader
        val json = extraHeader?.let { runCatching { org.json.JSONObject(it) }.getOrNull() } ?: org.json.JSONObject()
        accountToken?.let { json.put("accountToken", it) }
        account?.let { json.put("account", it) }
        validatePassword?.let { json.put("validatePassword", it) }
        return json.toString()
    }

    /** Which credentials a cloud request carries; NONE sends it with neither token. */
    enum class AuthState(val value: Int) {
        /**
         * NONE is the only entry, so any other authState value, including null, leaves the token
         * flags as the caller set them.
         */
        NONE(0)
    }

    enum class ApiVersion(val value: Int) {
        /**
         * Passed to the native layer by value; every submit path in this object uses V1.
         */
        NONE(-1), V0(0), V1(1)
    }

    /** The IPv6 mode of the remote config ("mode"), handed to the pipe manager by its value. */
    enum class IPV6Mode(val value: Int) {
        NotSupport(0);

        companion object {
            /**
             * Matches the enum name exactly and case-sensitively: "NotSupport" gives NotSupport,
             * while null, "notsupport" or any unknown name gives null.
             */
            fun parse(mode: String?): IPV6Mode? = entries.firstOrNull { it.name == mode }
        }
    }

    // 向云端发送请求
    suspend fun submitCloudRequestWithSubUrl(
        deviceID: String,
        subUrl: String,
        requestStr: String,
        serviceID: String = BASIC_CLOUD,
        bizToken: String? = null,
        needToken: Boolean = false,
        extraHeader: String? = null,
        isDebug: Boolean = false,
        timeOut:Int = 0,
        apiVersion: Int = ApiVersion.V1.value,
        isFromDeviceSleep: Boolean = false,
        authState: Int? = null,
    ): Pair<Int, String> {
        // Computed once before suspending; a null authState means "not NONE".
        val noAuth = authState == AuthState.NONE.value
        return suspendCancellableCoroutine { continuation ->
            val listener = CloudResponseListener(continuation)
            sendRequestWithSubUrl(
                serviceID,
                deviceID,
                subUrl,
                needToken && !noAuth,
                isDebug,
                extraHeader,
                requestStr,
                if (noAuth) null else bizToken,
                listener,
                apiVersion,
                timeOut,
                isFromDeviceSleep,
                mNativeContextPointer ?: -1)
        }
    }

    // The web page's cloud request (NetworkBridge.handleCloudRequest): the page's own host, share
    // id, trustee flag and host check go to the native layer in the extra header; a custom token
    // replaces the account's.
    suspend fun submitCloudRequestWithSubUrl(
        url: String,
        options: String,
        data: String,
        service: String,
        host: String?,
        isTrustee: Boolean,
        shareID: String?,
        timeoutMs: Int,
        needCheckRequestHostFused: Boolean,
        customToken: String?,
    ): Pair<Int, String> {
        // Only flags that are set become keys. If none are set the header is empty and is sent as
        // null instead of "{}".
        val header = JSONObject()
        host?.let { header.put("host", it) }
        shareID?.let { header.put("shareID", it) }
        if (isTrustee) header.put("isTrustee", true)
        if (needCheckRequestHostFused) header.put("needCheckRequestHostFused", true)
        // url, options, data and service fill the deviceID, subUrl, requestStr and serviceID
        // positions. A custom token is sent as bizToken and switches the account token off; with
        // no custom token the account token is requested.
        return submitCloudRequestWithSubUrl(
            url, options, data, service,
            bizToken = customToken,
            needToken = customToken == null,
            extraHeader = if (header.length() == 0) null else header.toString(),
            timeOut = timeoutMs
        )
    }

    /**
     * Same pass-through behaviour as DeviceTpdsResponseListener, used for plain local device
     * requests.
     */
    class LocalDeviceResponseListener(val continuation: CancellableContinuation<Pair<Int, String>>) : OnResponseListener<String> {

        override fun onResponse(code: Int, data: String) {
            try {
                continuation.resume(Pair(code, data))
            } catch (e: java.lang.IllegalStateException) {
                Log.e("executeRequest", "request resume exception")
            }
        }
    }

    // 向设备发送请求
    private fun sendRequestToLocalDevice(deviceID: String,
                                                  subUrl: String,
                                                  requestStr:String,
                                                  listener: OnResponseListener<String>,
                                                  context: Long) = NetworkUtilNative.sendRequestToLocalDevice(deviceID, subUrl, requestStr, listener, context)

    /**
     * Resolves with the native code and raw data; no envelope parsing or token handling happens
     * here.
     */
    suspend fun submitLocalDeviceRequest(deviceID: String, subUrl: String, requestStr:String): Pair<Int, String> {
        return suspendCancellableCoroutine { continuation ->
            val listener = LocalDeviceResponseListener(continuation)
            sendRequestToLocalDevice(
                deviceID,
                subUrl,
                requestStr,
                listener,
                mNativeContextPointer?:-1)
        }
    }


    /**
     * Pass-through listener for CoAP requests; a second callback is logged rather than thrown.
     */
    class LocalCoapResponseListener(val continuation: CancellableContinuation<Pair<Int, String>>) : OnResponseListener<String> {

        override fun onResponse(code: Int, data: String) {
            try {
                continuation.resume(Pair(code, data))
            } catch (e: java.lang.IllegalStateException) {
                Log.e("executeRequest", "request resume exception")
            }
        }
    }

    // 用coap协议的方式向设备发送请求
    private fun sendRequestToLocalDeviceWithCoap(deviceID: String?, path: String?, method: String?, payload: String?,
                                                          listener: OnResponseListener<String>?, context: Long) = NetworkUtilNative.sendRequestToLocalDeviceWithCoap(deviceID, path, method, payload, listener, context)

    /**
     * 用coap协议的方式向设备发送请求
     */
    suspend fun submitLocalDeviceRequestWithCoap(deviceID: String, path: String, method: String, payload: String): Pair<Int, String> {
        // The method string is handed to the native layer unchecked, and the result comes back as
        // the raw (code, data) pair.
        return suspendCancellableCoroutine { continuation ->
            val listener = LocalCoapResponseListener(continuation)
            sendRequestToLocalDeviceWithCoap(
                deviceID,
                path,
                method,
                payload,
                listener,
                mNativeContextPointer?: -1)
        }
    }

    /**
     * Pass-through listener for local Tpds requests; a second callback is logged rather than
     * thrown.
     */
    class LocalTpdsResponseListener(val continuation: CancellableContinuation<Pair<Int, String>>) : OnResponseListener<String> {

        override fun onResponse(code: Int, data: String) {
            try {
                continuation.resume(Pair(code, data))
            } catch (e: java.lang.IllegalStateException) {
                Log.e("executeRequest", "request resume exception")
            }
        }
    }

    private fun sendRequestToLocalDeviceWithTpds(deviceID: String,
                                                          requestStr: String,
                                                          listener: OnResponseListener<String>,
                                                          context: Long) = NetworkUtilNative.sendRequestToLocalDeviceWithTpds(deviceID, requestStr, listener, context)

    /**
     * 通过Tpds向本地设备发送请求
     * @param deviceID 设备id
     * @param requestStr 透传给设备的请求内容
     */
    suspend fun submitLocalDeviceRequestWithTpds(deviceID: String, requestStr: String): Pair<Int, String> {
        // Unlike the cloud Tpds call, no sub-URL is sent, only the device id and the request text.
        return suspendCancellableCoroutine { continuation ->
            val listener = LocalTpdsResponseListener(continuation)
            sendRequestToLocalDeviceWithTpds(
                deviceID,
                requestStr,
                listener,
                mNativeContextPointer?:-1)
        }
    }


    /**
     * The native Int return value is not read by the caller; the request's outcome arrives only
     * through the listener.
     */
    private fun sendRequestWithSubUrl(serviceID: String?,deviceID: String?, subUrl: String?, token: Boolean, debug: Boolean,
                                               extraHeader: String?, requestStr: String?, bizToken: String?, listener: OnResponseListener<String>?,
                                               apiVersion: Int, timeOut:Int, isAlsoDeviceSleep: Boolean, context: Long): Int = NetworkUtilNative.sendRequestWithSubUrl(serviceID, deviceID, subUrl, token, debug, extraHeader, requestStr, bizToken, listener, apiVersion, timeOut, isAlsoDeviceSleep, context)

    private fun setMultiLivingInfo(isMultiLiving: Boolean, context: Long) = NetworkUtilNative.setMultiLivingInfo(isMultiLiving, context)

    // 设置MultiLivingInfo
    fun setMultiLivingInfo(isMultiLiving: Boolean) {
        // Skipped without a native handle; the value is not stored here, so a call before
        // initNetWork is lost.
        mNativeContextPointer?.let { setMultiLivingInfo(isMultiLiving, it) }
    }


    private fun setDevReqHighPriorityOverrideAllowed(allowed: Boolean, context: Long) =
        NetworkUtilNative.setDevReqHighPriorityOverrideAllowed(allowed, context)

    // Whether a high-priority device request may take over a busy one (remote config)
    fun setDevReqHighPriorityOverrideAllowed(allowed: Boolean) {
        // Skipped without a native handle; call it after initNetWork for it to take effect.
        mNativeContextPointer?.let { setDevReqHighPriorityOverrideAllowed(allowed, it) }
    }

    // 设置Token
    private fun setToken(token: String, context: Long) = NetworkUtilNative.setToken(token, context)

    fun setToken(token: String) {
        // Skipped without a native handle. onResponseHandleFinish also calls it with "" to clear
        // the token.
        mNativeContextPointer?.let { setToken(token, it) }
    }

    // 设置Biz Token
    private fun setBizToken(token: String, context: Long) = NetworkUtilNative.setBizToken(token, context)

    fun setBizToken(token: String) {
        // Skipped without a native handle, like setToken, and cleared the same way on token
        // expiry.
        mNativeContextPointer?.let { setBizToken(token, it) }
    }

    // 初始化
    private fun init(): Long = NetworkUtilNative.init()

    fun initNetWork() {
        // Stores the handle every other call depends on; the request and setter methods read it at
        // call time.
        mNativeContextPointer = init()
    }

    // 销毁
    private fun deInit(context: Long) = NetworkUtilNative.deInit(context)

    fun deInit() {
        // The handle is released before being nulled. Later requests then go out with -1, and
        // setters become no-ops until initNetWork runs again.
        mNativeContextPointer?.let { deInit(it) }
        mNativeContextPointer = null
    }

    // 设置服务器地址
    private fun updateServiceUrl(key: String, value: String, context: Long) = NetworkUtilNative.updateServiceUrl(key, value, context)

    fun updateServiceUrl(serviceID: String, url: String) {
        // Keys by service id, such as BASIC_CLOUD; skipped without a native handle.
        mNativeContextPointer?.let {
            updateServiceUrl(serviceID, url, it)
        }
    }

    // 设置TokenExpiredHandler Token过期时进行的处理
    fun setTokenExpiredHandler(handler: TokenExpiredHandler) {
        tokenExpiredHandler = handler
    }


    // 设置设备休眠的处理
    fun setDeviceSleepHandler(handler: DeviceSleepHandler) {
        deviceSleepHandler = handler
    }

    // 删除DeviceSleepHandler
    fun removeDeviceSleepHandler(handler: DeviceSleepHandler) {
        // Compared with ==, so removing a different handler leaves the registered one in place.
        if (deviceSleepHandler == handler) {
            deviceSleepHandler = null
        }
    }

    // 让android代码得知请求返回结果
    fun onResponseHandleFinish(code: Int, response:String) {
        // Both checks run independently, so one response can both clear the tokens and trigger the
        // sleep handler.
        if (isTokenExpiredErrorCode(code)) {
            // Token失效的处理
            setToken("")
            setBizToken("")
            tokenExpiredHandler?.execute()
        }
        if (isDeviceSleepError(response)) {
            deviceSleepHandler?.onDeviceSleep()
        }
    }

    /**
     * 判断是否为设备休眠相关的错误
     *
     * @param data 结果Json字符串
     */
    private fun isDeviceSleepError(data: String): Boolean {
        // Anything that is not valid JSON for DeviceResponse is logged and counts as not asleep.
        val deviceResponse = try {
            GsonBuilder().create().fromJson(data, DeviceResponse::class.java)
        } catch (e: JsonSyntaxException) {
            Log.e(TAG, e.toString())
            null
        }
        // Returns true only when result.responseData is a JSON object whose error_code equals
        // ERROR_CODE_DEVICE_SLEEP; a missing level or a non-object responseData gives false.
        return deviceResponse?.result?.responseData?.takeIf { it.isJsonObject }
            ?.asJsonObject?.get("error_code")
            ?.takeIf { it.asInt == ERROR_CODE_DEVICE_SLEEP }
            ?.let { return true } ?: false
    }

    /**
     * 是否是token失效导致的错误码
     *
     * @param errorCode
     */
    private fun isTokenExpiredErrorCode(errorCode: Int): Boolean {
        // The list is rebuilt on every call, and only these five private codes count as expired.
        val expiredCodes = listOf(
            ERROR_CODE_INVALID_TOKEN,
            ERROR_CODE_ACCOUNT_TOKEN_MISMATCH,
            ERROR_CODE_TOKEN_NOT_EXIST_OR_EXPIRED,
            ERROR_CODE_TOKEN_EXPIRED_OR_NOT_EXIST,
            ERROR_CODE_BIZTOKEN_EXPIRED_OR_NOT_EXIST
        )
        return expiredCodes.contains(errorCode)
    }

    /**
     * Local texts checked before the native lookup when no domain is given. Both linkage codes
     * share one text, and codes absent here fall through to getErrorMessageNative.
     */
    private val ERROR_CODE_IPC_EC_DEFINE_MAP = mapOf(
        EC_GENERAL to "网络错误",
        EC_TIMEOUT to "操作超时",
        EC_BUSY to "系统忙",
        EC_DEVICE_NOT_FOUND to "设备不存在",
        EC_DEVICE_LIST_FULL to "设备已经达到数量上限",
        EC_DEVICE_EXISTED to "已添加此设备，无需重复添加",
        EC_NOT_SUPPORTED to "设备版本过低",
        EC_NET_ERROR to "网络连接失败，请稍后再试",
        EC_INSUFFICIENT_SPACE to "存储空间不足",
        EC_DEVICE_OFFLINE to "设备已离线，请重新刷新设备列表",
        ERROR_CODE_DEVICE_SLEEP to "设备已休眠",
        ERROR_CODE_LINKAGE_SCENE_NOT_EXIST to "联动不存在",
        ERROR_CODE_LINKAGE_RULE_NOT_EXIST to "联动不存在"
    )

    /**
     * 获取云端错误信息对应的文案
     *
     * @param resultCode 错误ec
     */
    @JvmOverloads
    fun getErrorMessage(resultCode: Int, domain: Int? = null): String {
        // The order matters: 0 gives "" and token codes always give the generic network text, even
        // when a domain is passed. For example, getErrorMessage(-81700, 4) returns that text
        // without calling the native domain lookup.
        return if (resultCode == 0) "" else if (isTokenExpiredErrorCode(resultCode)) {
            "网络错误"
        } else if (domain != null) {
            // With a domain, the local table is bypassed entirely, including for codes it would
            // match.
            getErrorMessageFromDomainNative(resultCode, domain)
        } else {
            // For example, -2 gives the local timeout text, while a code absent from the table,
            // such as -600002, is resolved by the native library.
            ERROR_CODE_IPC_EC_DEFINE_MAP[resultCode]?.toString() ?: getErrorMessageNative(resultCode)
        }
    }

    /**
     * 获取云端错误信息对应的文案
     *
     * @param ec 错误ec
     * @param deviceErrCode 设备返回的错误码
     * @param isVisitor 当前设备是否为访客设备
     */
    fun getDoInterfaceErrorMessage(ec: Int, deviceErrCode: Int, isVisitor: Boolean): String {
        // The doorbell wake-up prompt is returned only when all three conditions hold; any other
        // combination falls back to getErrorMessage(ec) without a domain.
        return if (ec == ERROR_CODE_DEVICE_OFFLINE && isVisitor && deviceErrCode == 11) {
            "请按压门铃按键唤醒门铃。"
        } else {
            getErrorMessage(ec)
        }
    }

    // 获取错误信息对应的文案
    private fun getErrorMessageNative(resultCode: Int): String = NetworkUtilNative.getErrorMessageNative(resultCode)

    private fun getErrorMessageFromDomainNative(resultCode: Int, domain: Int): String = NetworkUtilNative.getErrorMessageFromDomainNative(resultCode, domain)

    // 初始化提供DB路径
    private fun initDNSCacheDBPath(path:String) = NetworkUtilNative.initDNSCacheDBPath(path)

    /**
     * Needs no native handle, so it can be called before initNetWork.
     */
    fun initDNSCacheDB(path: String) {
        initDNSCacheDBPath(path)
    }

    /**
     * Mutable and only read by setClientInfo(), so changes reach the native layer only when that
     * method is called afterwards.
     */
    var clientInfo: ClientInfoBean = ClientInfoBean()

    private fun setClientInfo(info: ClientInfoBean, context: Long) = NetworkUtilNative.setClientInfo(info, context)

    /**
     * Sends the current clientInfo; skipped without a native handle, so it should follow
     * initNetWork.
     */
    fun setClientInfo() {
        mNativeContextPointer?.let {
            setClientInfo(clientInfo, it)
        }
    }

    // 获取设备uuid
    private fun getDeviceUuidNative(): String = NetworkUtilNative.getDeviceUuidNative()

    /**
     * Static native call that does not depend on the context handle.
     */
    fun getDeviceUuid(): String {
        return getDeviceUuidNative()
    }

    // Tpds加解密系列方法
    // Tpds加解密之创建DH会话
    private fun createDHTpdsSessionNative(uuid: String): Int = NetworkUtilNative.createDHTpdsSessionNative(uuid)

    /**
     * Returns the native Int unchanged; sessions are keyed by uuid, the same key
     * destroyDHTpdsSession takes.
     */
    fun createDHTpdsSession(uuid: String): Int {
        return createDHTpdsSessionNative(uuid)
    }

    // Tpds加解密之创建配网会话
    private fun createQRCodeTpdsSessionNative(tpdsInfo: String, uuid: String): Int = NetworkUtilNative.createQRCodeTpdsSessionNative(tpdsInfo, uuid)

    /**
     * The qrCode argument is passed as the native tpdsInfo; the session is keyed by uuid for
     * destroyQRCodeTpdsSession.
     */
    fun createQRCodeTpdsSession(qrCode: String, uuid: String): Int {
        return createQRCodeTpdsSessionNative(qrCode, uuid)
    }

    // Tpds加解密之销毁DH会话
    private fun destroyDHTpdsSessionNative(uuid: String) = NetworkUtilNative.destroyDHTpdsSessionNative(uuid)

    fun destroyDHTpdsSession(uuid: String)  {
        return destroyDHTpdsSessionNative(uuid)
    }

    // Tpds加解密系列方法 之 销毁配网会话
    private fun destroyQRCodeTpdsSessionNative(uuid: String) = NetworkUtilNative.destroyQRCodeTpdsSessionNative(uuid)

    fun destroyQRCodeTpdsSession(uuid: String)  {
        return destroyQRCodeTpdsSessionNative(uuid)
    }

    // 初始化TPW日志
    private fun initTPWLogNative() = NetworkUtilNative.initTPWLogNative()

    /**
     * Static native call that does not depend on the context handle.
     */
    fun initTPWLog() {
        initTPWLogNative()
    }

    // 加载native库
    init {
        // The init block runs on first real access to the object; const values are inlined and do
        // not trigger it. c++_shared is loaded before NetworkUtil so that library's dependency on
        // it is already present.
        NetworkUtilNative.loadLibrary("c++_shared")
        NetworkUtilNative.loadLibrary("NetworkUtil")
    }

}
