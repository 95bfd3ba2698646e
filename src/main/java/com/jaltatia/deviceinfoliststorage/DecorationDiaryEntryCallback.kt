/*
 * Converts a cloud reply (a status code and a JSON body) into the diary entry URL for a String
 * ResponseCallback.
 */
package com.jaltatia.deviceinfoliststorage

import app.async.ResponseCallback

import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.protocolbean.DecorationDiaryDiaryEntryBean

import tracelog.MethodTrace

class DecorationDiaryEntryCallback(private val callback: ResponseCallback<String>) :
    (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.begin(41220)
        val response =
            TPGson.fromJson(
                result.second,
                DecorationDiaryDiaryEntryBean::class.java
            )
        // A null bean or an absent url becomes an empty string, so the callback never receives
        // null. The status code and its error text pass through unchanged.
        callback.callback(
            result.first,
            response?.url ?: "",
            TPNetworkContext.getErrorMessage(result.first)
        )
        MethodTrace.end(41220)
    }
}
