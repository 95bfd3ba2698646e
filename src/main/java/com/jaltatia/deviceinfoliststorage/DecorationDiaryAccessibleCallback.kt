/*
 * Converts a cloud reply (a status code paired with a JSON body) into a Boolean for a
 * ResponseCallback by parsing the body into an accessibility bean.
 */
package com.jaltatia.deviceinfoliststorage

import android.text.TextUtils

import app.async.ResponseCallback

import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.protocolbean.DecorationDiaryServiceAccessibleBean

import tracelog.MethodTrace

class DecorationDiaryAccessibleCallback(private val callback: ResponseCallback<Boolean>) :
    (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.begin(41136)
        val response =
            TPGson.fromJson(
                result.second,
                DecorationDiaryServiceAccessibleBean::class.java
            )
        // Only the exact string "true" gives true. A null bean, a missing field or other casing
        // gives false, while the code and its error text pass through.
        callback.callback(
            result.first,
            TextUtils.equals("true", response?.accessible),
            TPNetworkContext.getErrorMessage(result.first)
        )
        MethodTrace.end(41136)
    }
}
