/*
 * Maps a delete-list request result onto a ResponseCallback<Long>, whose value is 0L in every
 * branch. Code 0 reports success only when the parsed failList exists and is empty. Other codes
 * are passed on with their error message.
 */
package briviza

import app.async.ResponseCallback

import com.jaltatia.filelistplaybackimpl.bean.DeleteCollectionListResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext

import tracelog.MethodTrace

internal class DeleteListCallback(
    private val callback: ResponseCallback<Long>
) : Function1<Pair<Int, String>, Unit> {

    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enterMethod(90616)
        if (result.first == 0) {
            val deleteCollectionListRsp = TPGson.fromJson(
                result.second,
                DeleteCollectionListResponse::class.java
            )
            // A null response or a null failList counts as failure, because isEmpty() != true
            // holds for null. The message is empty whether the result is 0 or -1.
            callback.callback(
                if ((deleteCollectionListRsp?.failList?.isEmpty() != true)) -1 else 0, 0L, ""
            )
        } else {
            callback.callback(
                result.first,
                0L,
                TPNetworkContext.getErrorMessage(result.first)
            )
        }
        MethodTrace.leaveMethod(90616)
    }

}
