/*
 * Handles the watched-list reply. On code 0 it replaces FaceVisitorCloudManager.recentVisitors
 * with the parsed list, then reports the code with empty data and that code's error message.
 */
package briviza

import com.jaltatia.filelistplaybackimpl.bean.CloudGetWatchedVisitorListResp
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import app.async.ResponseCallback
import tracelog.MethodTrace

class GetWatchedVisitorResultHandler(private val callback: ResponseCallback<String>) :
    (Pair<Int, String>) -> Unit {
    override fun invoke(it: Pair<Int, String>) {
        MethodTrace.enter(92403)
        if (it.first == 0) {
            val resp = TPGson.fromJson(it.second, CloudGetWatchedVisitorListResp::class.java)
            // The cache is cleared before the parse result is checked, so a body that parses to
            // null leaves recentVisitors empty rather than stale. Non-zero codes leave the cache
            // unchanged.
            FaceVisitorCloudManager.recentVisitors.clear()
            resp?.let {
                FaceVisitorCloudManager.recentVisitors = it.toFollowedPersonBeanList()
            }
        }
        callback.callback(it.first, "",
            TPNetworkContext.getErrorMessage(it.first))
        MethodTrace.exit(92403)
    }
}
