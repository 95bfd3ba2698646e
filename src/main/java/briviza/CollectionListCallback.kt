/*
 * Reads one page of the collection list and reports its next-page timestamp to a ResponseCallback,
 * optionally selecting the page's first file as the current event.
 */
package briviza

import app.async.ResponseCallback
import com.jaltatia.filelistplaybackimpl.bean.GetCollectionListResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.DalraNiaEvent
import com.jaltatia.tpnetworkutil.TPNetworkContext

class CollectionListCallback(private val isFirst: Boolean, private val callback: ResponseCallback<Long>) :
    (Pair<Int, String?>) -> Unit {
    override fun invoke(pair: Pair<Int, String?>) {
        if (pair.first == 0) {
            val response = TPGson.fromJson(pair.second, GetCollectionListResponse::class.java)
            val fileList = response?.fileList
            val nextTimestamp = response?.nextTimestamp
            if (fileList != null && nextTimestamp != null) {
                // Only the first page selects an event, and only when it holds at least one file.
                if (isFirst && fileList.isNotEmpty()) {
                    DalraNiaManagerImpl.setSelectedEvent(DalraNiaEvent(fileList[0]))
                }
                callback.callback(0, nextTimestamp, "")
            } else {
                // A successful code with a missing list or timestamp is reported as -1 with
                // timestamp 0.
                callback.callback(-1, 0L, "")
            }
        } else {
            callback.callback(pair.first, 0L, TPNetworkContext.getErrorMessage(pair.first))
        }
    }
}
