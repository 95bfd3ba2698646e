package request

import com.google.gson.JsonElement

/**
 * A call from a web page through JsBridge: the ids of the callbacks that take the final and the
 * intermediate results, and the request's data (any JSON, handed on as its text).
 */
data class RequestBean(
    val callbackId: String? = null,
    val progressCallbackId: String? = null,
    val requestData: JsonElement? = null,
)
