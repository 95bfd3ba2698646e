package com.jaltatia.tpdiscover.data

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.jaltatia.tpdeviceaddimplmodule.http.BaseHttpResponse

/**
 * Reads a discover server answer ({"error_code": n, "result": ...}) into a [BaseHttpResponse]
 * whose result is one [clazz] or, with isList, a list of them. The result may come as JSON or as
 * JSON encoded in a string, as the product callbacks read it.
 */
class BaseResponseFactory<T> {

    fun string2Gson(isList: Boolean, clazz: Class<*>, res: String?): BaseHttpResponse<T>? {
        val body = JsonParser.parseString(res ?: return null)
        if (!body.isJsonObject) return null
        val json = body.asJsonObject
        val response = BaseHttpResponse<T>()
        json.get("error_code")?.takeIf { it.isJsonPrimitive }?.let { response.errorCode = it.asInt }
        json.get("msg")?.takeIf { it.isJsonPrimitive }?.let { response.message = it.asString }
        var result = json.get("result")
        if (result == null || result.isJsonNull) return response
        if (result.isJsonPrimitive && result.asJsonPrimitive.isString) result = JsonParser.parseString(result.asString)
        val type = if (isList) TypeToken.getParameterized(List::class.java, clazz).type else clazz
        response.result = Gson().fromJson<T>(result, type)
        return response
    }
}
