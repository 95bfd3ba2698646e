/*
 * Turns the (code, body) pair from the collection-count request into a count for the
 * ResponseCallback. Code 0 parses the body as CollectionDataResponse and reports its count. Any
 * other code is passed on with count -1 and the network error message for that code.
 */
package briviza

import app.async.ResponseCallback

import com.jaltatia.filelistplaybackimpl.bean.CollectionDataResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext

import tracelog.MethodTrace

internal class CollectionCountCallback(
    private val callback: ResponseCallback<Int>
) : Function1<Pair<Int, String>, Unit> {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enterMethod(90463)
        if (result.first == 0) {
            val collectionRsp = TPGson.fromJson(
                result.second,
                CollectionDataResponse::class.java
            )
            // If parsing yields null, the callback gets -1 for both code and count, and the
            // message is the whole pair's toString rather than a looked-up error message.
            collectionRsp?.run {
                callback.callback(
                    0, count, ""
                )
            } ?: callback.callback(-1, -1, result.toString())

        } else {
            callback.callback(
                result.first,
                -1,
                TPNetworkContext.getErrorMessage(result.first)
            )
        }
        MethodTrace.leaveMethod(90463)
    }
}
