// Stand-in for the native library libNetworkUtil (with c++_shared) behind TPNetworkContext: no build
// of it can be had. Cloud requests go out over HTTP to the service URLs that the app sets; the
// cameras and other devices are not here, so device requests answer EC_NET_ERROR.
package com.jaltatia.tpnetworkutil

import com.jaltatia.tpnetworkutil.bean.ClientInfoBean
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

internal object NetworkUtilNative {
    private const val DEFAULT_TIMEOUT_MS = 10_000

    private class Session {
        val serviceUrls = ConcurrentHashMap<String, String>()
        @Volatile var token = ""
        @Volatile var bizToken = ""
        @Volatile var multiLiving = false
        @Volatile var devReqHighPriorityOverride = false
        @Volatile var clientInfo: ClientInfoBean? = null
    }

    private val sessions = ConcurrentHashMap<Long, Session>()
    private val nextHandle = AtomicLong(1)
    private val executor = Executors.newCachedThreadPool()
    private val deviceUuid: String by lazy { UUID.randomUUID().toString().replace("-", "") }

    /** The stand-in is plain JVM code: there is no library to load. */
    fun loadLibrary(name: String) = Unit

    fun init(): Long = nextHandle.getAndIncrement().also { sessions[it] = Session() }

    fun deInit(context: Long) {
        sessions.remove(context)
    }

    fun updateServiceUrl(key: String, value: String, context: Long) {
        sessions[context]?.serviceUrls?.put(key, value)
    }

    fun setToken(token: String, context: Long) {
        sessions[context]?.token = token
    }

    fun setBizToken(token: String, context: Long) {
        sessions[context]?.bizToken = token
    }

    fun setMultiLivingInfo(isMultiLiving: Boolean, context: Long) {
        sessions[context]?.multiLiving = isMultiLiving
    }

    fun setDevReqHighPriorityOverrideAllowed(allowed: Boolean, context: Long) {
        sessions[context]?.devReqHighPriorityOverride = allowed
    }

    fun setClientInfo(info: ClientInfoBean, context: Long) {
        sessions[context]?.clientInfo = info
    }

    /**
     * POSTs [requestStr] to the URL set for [serviceID] plus [subUrl] (after [deviceID] when that is a
     * path such as "/biz/v1/"), with the session token as a
     * query parameter when [token] is set, the biz token (given, else the session's) as a bearer
     * header and [extraHeader] (a JSON object) as headers. The listener gets 0 and the body for a
     * 2xx answer, EC_GENERAL and the body for another, EC_NET_ERROR when nothing came back; before it,
 * TPNetworkContext.onResponseHandleFinish gets the body's error_code.
     * Returns EC_GENERAL at once without a session or a URL for the service (the listener hears it too).
     */
    fun sendRequestWithSubUrl(serviceID: String?, deviceID: String?, subUrl: String?, token: Boolean, debug: Boolean,
                              extraHeader: String?, requestStr: String?, bizToken: String?,
                              listener: OnResponseListener<String>?, apiVersion: Int, timeOut: Int,
                              isAlsoDeviceSleep: Boolean, context: Long): Int {
        // Without a session or a URL for the service the listener hears EC_GENERAL too: callers wait on it alone.
        val session = sessions[context] ?: return unsent(listener)
        // The library held the URLs of its own services (the basic cloud, "service.cloud", ...); here a
        // system property of the service id gives one, where the app has set none (the start command's stand-in cloud).
        val base = serviceID?.let { session.serviceUrls[it] ?: System.getProperty(it) } ?: return unsent(listener)
        // Cloud calls name their path in deviceID ("/biz/v1/") and the method in subUrl ("logout");
        // a full URL there (the discover requests) keeps only its path, on the service's own URL.
        val path = if (deviceID != null && (deviceID.startsWith("https://") || deviceID.startsWith("http://")))
            URL(deviceID).path + (subUrl ?: "")
        else deviceID?.takeIf { it.startsWith("/") }?.let { it.trimEnd('/') + "/" + (subUrl ?: "").trimStart('/') } ?: (subUrl ?: "")
        var url = base.trimEnd('/') + path
        if (token) {
            url += (if (url.contains('?')) "&" else "?") + "token=" + URLEncoder.encode(session.token, "UTF-8")
        }
        val headers = LinkedHashMap<String, String>()
        (bizToken?.takeIf { it.isNotEmpty() } ?: session.bizToken.takeIf { it.isNotEmpty() })?.let {
            headers["Authorization"] = "Bearer $it"
        }
        extraHeader?.let { text ->
            runCatching { JSONObject(text) }.getOrNull()?.let { json ->
                json.keys().forEach { key -> headers[key] = json.optString(key) }
            }
        }
        val timeoutMs = if (timeOut > 0) timeOut * 1000 else DEFAULT_TIMEOUT_MS
        executor.execute {
            val (code, body) = post(url, requestStr ?: "", headers, timeoutMs)
            // As the library did, the app hears each cloud answer's error code first (token expiry,
            // device sleep), then the caller gets it.
            val ec = runCatching { JSONObject(body).optInt("error_code", code) }.getOrDefault(code)
            TPNetworkContext.onResponseHandleFinish(ec, body)
            listener?.onResponse(code, body)
        }
        return TPNetworkContext.EC_OK
    }

    private fun post(url: String, body: String, headers: Map<String, String>, timeoutMs: Int): Pair<Int, String> {
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.connectTimeout = timeoutMs
            connection.readTimeout = timeoutMs
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            headers.forEach { (key, value) -> connection.setRequestProperty(key, value) }
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            val status = connection.responseCode
            val stream = if (status in 200..299) connection.inputStream else connection.errorStream
            val text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
            connection.disconnect()
            Pair(if (status in 200..299) TPNetworkContext.EC_OK else TPNetworkContext.EC_GENERAL, text)
        } catch (e: IOException) {
            Pair(TPNetworkContext.EC_NET_ERROR, "")
        }
    }

    private fun unsent(listener: OnResponseListener<String>?): Int {
        executor.execute { listener?.onResponse(TPNetworkContext.EC_GENERAL, "") }
        return TPNetworkContext.EC_GENERAL
    }

    private fun deviceUnreachable(listener: OnResponseListener<String>?) {
        executor.execute { listener?.onResponse(TPNetworkContext.EC_NET_ERROR, "") }
    }

    fun sendRequestToCloudDeviceWithTpds(deviceId: String, subUrl: String, requestStr: String,
                                         listener: OnResponseListener<String>, context: Long) = deviceUnreachable(listener)

    fun sendRequestToLocalDevice(deviceID: String, subUrl: String, requestStr: String,
                                 listener: OnResponseListener<String>, context: Long) = deviceUnreachable(listener)

    fun sendRequestToLocalDeviceWithCoap(deviceID: String?, path: String?, method: String?, payload: String?,
                                         listener: OnResponseListener<String>?, context: Long) = deviceUnreachable(listener)

    fun sendRequestToLocalDeviceWithTpds(deviceID: String, requestStr: String,
                                         listener: OnResponseListener<String>, context: Long) = deviceUnreachable(listener)

    fun getErrorMessageNative(resultCode: Int): String = "Request failed ($resultCode)"

    fun getErrorMessageFromDomainNative(resultCode: Int, domain: Int): String = "Request failed ($domain/$resultCode)"

    /** The JVM resolves names itself: no DNS cache is kept. */
    fun initDNSCacheDBPath(path: String) = Unit

    fun getDeviceUuidNative(): String = deviceUuid

    /** A tunnel session needs a device, which is not here. */
    fun createDHTpdsSessionNative(uuid: String): Int = TPNetworkContext.EC_NET_ERROR

    fun createQRCodeTpdsSessionNative(tpdsInfo: String, uuid: String): Int = TPNetworkContext.EC_NET_ERROR

    fun destroyDHTpdsSessionNative(uuid: String) = Unit

    fun destroyQRCodeTpdsSessionNative(uuid: String) = Unit

    fun initTPWLogNative() = Unit
}
