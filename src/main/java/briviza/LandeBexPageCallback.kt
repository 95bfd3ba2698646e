/*
 * Handles one page of cloud visit history. On success it appends the converted entries to the
 * shared visitorList, then requests the page after nextTimestamp or reports the total. On a
 * nonzero code it reports the network error message instead.
 */
package briviza

import app.async.ResponseCallback
import com.jaltatia.filelistplaybackimpl.bean.CloudGetBriviZaHistoryByPageResp
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.CoroutineScope

internal class LandeBexPageCallback(
    private val callback: ResponseCallback<String>,
    private val devId: String, private val channelId: Int, private val cloudId: String,
    private val startTime: Long, private val scope: CoroutineScope,
    private val extra: String,
) : (Pair<Int, String>) -> Unit {
    override fun invoke(it: Pair<Int, String>) {
        if (it.first != 0) {
            callback.callback(it.first, "", TPNetworkContext.getErrorMessage((it.first)))
            return
        }
        val response = TPGson.fromJson(it.second, CloudGetBriviZaHistoryByPageResp::class.java)
        response?.briviZaList?.mapNotNull {
            it.toFollowedPersonBean()
        }?.forEach {
            FaceVisitorCloudManager.visitorList.add(it)
        }
        val next = response?.nextTimestamp
        // A missing timestamp or "0" ends paging. The reported data is then the accumulated list
        // size as text, for example "12".
        if (next != null && next != "0") {
            FaceVisitorCloudManager.reloadVisitorList(devId, channelId, cloudId, next.toLong(), startTime, scope, extra, callback)
        } else {
            callback.callback(0, FaceVisitorCloudManager.visitorList.size.toString(), "")
        }
    }
}
