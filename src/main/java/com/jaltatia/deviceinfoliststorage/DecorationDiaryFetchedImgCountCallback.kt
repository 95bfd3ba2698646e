/*
 * Converts a cloud reply (a status code and a JSON body) into a fetched-image count for an Int
 * ResponseCallback.
 */
package com.jaltatia.deviceinfoliststorage

import app.async.ResponseCallback

import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.protocolbean.DecorationDiaryFetchedImgCountBean

import tracelog.MethodTrace

class DecorationDiaryFetchedImgCountCallback(private val callback: ResponseCallback<Int>) :
    (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.begin(41306)
        val response =
            TPGson.fromJson(
                result.second,
                DecorationDiaryFetchedImgCountBean::class.java
            )
        // A null bean or an absent count reports 0, so an empty reply looks like zero images. The
        // status code still shows whether the request succeeded.
        callback.callback(
            result.first,
            response?.count ?: 0,
            TPNetworkContext.getErrorMessage(result.first)
        )
        MethodTrace.end(41306)
    }
}
