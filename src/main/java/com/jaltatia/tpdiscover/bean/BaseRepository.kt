/*
 * Shared helpers for discover requests. A single Gson object is created lazily, cached in
 * gsonBuilderBack, and used for every bean/JSON conversion. The converters log Gson errors and
 * return "" or null instead of throwing. submitDiscoverRequest serializes a body, sends it to the
 * discovery cloud URL with the given path appended, and returns an (error code, body) pair. The
 * callback variants run that request on a caller's scope through RequestExecutor.
 * clearDiscoverInstance drops the cached Gson and nulls the ShareManager callbacks, so the next
 * getGsonBuilder call builds a fresh instance.
 */
package com.jaltatia.tpdiscover.bean

import app.async.RequestExecutor
import app.async.ResponseCallback
import app.share.ShareManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.jaltatia.log.TPLog
import com.jaltatia.tpnetworkutil.TPNetworkContext
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

private var gsonBuilderBack : Gson ? = null

fun clearDiscoverInstance(){
    MethodTrace.enter(34615)
    gsonBuilderBack = null
    ShareManager.apply {
        downloadCallback = null
        mediaCallback = null
        shareCallback = null
        playbackCallback = null
        favoriteCallback = null
        sharePlatformCallback = null
        activityCallback = null
    }
    MethodTrace.exit(34615)
}

/**
 * Only JsonIOException is caught, and it turns into an empty string. Other exceptions still reach
 * the caller.
 */
fun <T> discoverBean2Json(bean: T): String {
    MethodTrace.enter(34690)
    return try {
        getGsonBuilder().toJson(bean)
    } catch (e: JsonIOException){
        TPLog.e(TAG, e.toString())
        ""
    }.also {
        MethodTrace.exit(34690)
    }
}

fun <T> discoverJson2Bean(json: String?, classOfT: Class<T>): T? {
    MethodTrace.enter(34708)
    // Both null and empty input return null without calling Gson.
    if (json.isNullOrEmpty()) {
        MethodTrace.exit(34708)
        return null
    }
    return try {
        getGsonBuilder().fromJson(json, classOfT)
    } catch (e: JsonSyntaxException) {
        TPLog.e(TAG, e.toString())
        null
    }.also {
        MethodTrace.exit(34708)
    }
}

fun <T> discoverJson2BeanList(json: String?, classOfT: Class<T>): List<T>? {
    MethodTrace.enter(34719)
    // Unlike discoverJson2Bean, only null returns early, so an empty string still goes to Gson.
    json?: run {
        MethodTrace.exit(34719)
        return null
    }
    // List type whose element type is the given bean class
    var type = object : ParameterizedType {
        override fun getActualTypeArguments(): Array<Type> {
            return arrayOf(classOfT)
        }

        override fun getOwnerType(): Type? {
            return null
        }

        override fun getRawType(): Type {
            return MutableList::class.java
        }
    }
    return try {
        getGsonBuilder().fromJson<List<T>>(json, type)
    } catch (e: JsonSyntaxException) {
        TPLog.e(TAG, e.toString())
        null
    }.also {
        MethodTrace.exit(34719)
    }
}

fun <T> discoverResponse2Bean(response: Pair<Int, String>, classOfT: Class<T>): T? {
    MethodTrace.enter(34723)
    // Only error code 0 is parsed. For example, (0, "{...}") is decoded, while (-1, "") gives null
    // without reading the body.
    return (if (response.first == 0) {
        discoverJson2Bean(response.second, classOfT)
    } else {
        null
    }).also {
        MethodTrace.exit(34723)
    }
}

fun <T> discoverResponse2BeanList(response: Pair<Int, String>, classOfT: Class<T>): List<T>? {
    MethodTrace.enter(34734)
    return (if (response.first == 0) {
        discoverJson2BeanList(response.second, classOfT)
    } else {
        null
    }).also {
        MethodTrace.exit(34734)
    }
}

var isAllowFlowPlay = false

/**
 * The first call builds and stores the instance, and later calls reuse it until
 * clearDiscoverInstance resets the cache.
 */
fun getGsonBuilder(): Gson {
    MethodTrace.enter(34602)
    return (gsonBuilderBack ?: GsonBuilder().create().also{
         gsonBuilderBack = it
    } ).also {
        MethodTrace.exit(34602)
    }
}
private fun tpDiscoverLogD(
    tag: String,
    msg: String
) {
}

private fun tpDiscoverRequestLog(url: String, body: String) {
    MethodTrace.enter(34677)
    tpDiscoverLogD("submitDiscoverRequest", "request:url: $url, body: $body")
    MethodTrace.exit(34677)
}

private fun tpDiscoverResponseLog(
    url: String,
    body: String,
    errorCode: Int,
    data: String
) {
    MethodTrace.enter(34684)
    tpDiscoverLogD(
        "submitDiscoverRequest",
        "response:url: $url, body: $body, errorCode: $errorCode, data: $data"
    )
    MethodTrace.exit(34684)
}

suspend fun <T> submitDiscoverRequest(
    url: String,
    body: T
): Pair<Int, String> {
    MethodTrace.enter(34672)
    // The body goes through discoverBean2Json, so a body that fails to serialize is sent as an
    // empty string.
    val bodyJson = discoverBean2Json(body)
    tpDiscoverRequestLog(url, bodyJson)
    val realUrl = "https://shop-cloud.example/discovery/$url"
    val serviceUrl = "service.shoppingCloud"
    // The request is logged before sending and the response after, together with the error code
    // and data returned.
    return TPNetworkContext.submitCloudRequestWithSubUrl(realUrl, "", bodyJson, serviceUrl).also {
        tpDiscoverResponseLog(url, bodyJson, it.first, it.second)
        MethodTrace.exit(34672)
    }
}

fun <T> submitDiscoverRequestWithCallback(
    scope: CoroutineScope,
    url: String,
    body: T,
    callback: ResponseCallback<String?>
) {
    MethodTrace.enter(34630)
    // On success the callback gets the code, the body and the message for that code. Any exception
    // becomes code -1 with an empty body and the message for -1.
    RequestExecutor.executeSingleRequestWithScope(request = {
        submitDiscoverRequest(url, body)
    }, scope = scope, onSuccess = {
        callback.callback(it.first, it.second, TPNetworkContext.getErrorMessage(it.first))
    }, onException = {
        callback.callback(-1, "", TPNetworkContext.getErrorMessage(-1))
    })
    MethodTrace.exit(34630)
}

/**
 * The same request for callers that take the (error code, body) pair as it comes; a failed
 * request gives (-1, "").
 */
fun <T> submitDiscoverRequestWithCallback(
    scope: CoroutineScope,
    url: String,
    body: T,
    callback: (Pair<Int, String>) -> Unit
) {
    RequestExecutor.executeSingleRequestWithScope(request = {
        submitDiscoverRequest(url, body)
    }, scope = scope, onSuccess = callback, onException = {
        callback(Pair(-1, ""))
    })
}

/**
 * The extension compiles to a static method with the same JVM parameters as the lambda variant
 * above, so it needs its own JVM name to avoid a clash.
 */
@JvmName("submitDiscoverRequestOnScope")
fun <T> CoroutineScope.submitDiscoverRequestWithCallback(
    url: String,
    body: T,
    callback: (Pair<Int, String>) -> Unit
) = submitDiscoverRequestWithCallback(this, url, body, callback)

/**
 * Tag used by the conversion helpers' error logs.
 */
private const val TAG = "BaseRepository"
