package briviza

import app.async.ResponseCallback

import com.jaltatia.filelistplaybackimpl.bean.CollectionDataResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext

import tracelog.MethodTrace

/**
 * Extracts the collection count from a getCollectionData result; -1 stands for an unknown count.
 */
internal class CollectionCountCallback(
    private val callback: ResponseCallback<Int>
) : Function1<Pair<Int, String>, Unit> {
    override fun invoke(p1: Pair<Int, String>) {
        MethodTrace.enterMethod(90463)
        if (p1.first == 0) {
            val collectionRsp = TPGson.fromJson(
                p1.second,
                CollectionDataResponse::class.java
            )
            collectionRsp?.run {
                callback.callback(
                    0, count, ""
                )
            } ?: callback.callback(-1, -1, p1.toString())

        } else {
            callback.callback(
                p1.first,
                -1,
                TPNetworkContext.getErrorMessage(p1.first)
            )
        }
        MethodTrace.leaveMethod(90463)
    }
}
