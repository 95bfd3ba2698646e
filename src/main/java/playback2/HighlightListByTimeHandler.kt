/*
 * Parses a device response for a highlight list and merges its events into the cache for the given
 * list type and channel, creating the per-type map and per-channel entry on first use, then
 * reports success or the device error.
 */
package playback2

import android.util.SparseArray
import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayimplement.ui.bean.GetPetHighlightResponseBean
import tracelog.MethodTrace
import utils.getOrInit

suspend fun highlightListByTimeHandler(
    listType: Int,
    channelId: Int,
    resp: DevResponse,
    callback: ResponseCallback<Int>
) {
    MethodTrace.enter(59379)
    // Lookup, creation and update all happen under the model's lock, and the callback also runs
    // inside it.
    synchronized(LocalHighlightEventListModel.lock) {
        val cacheTypeMap = LocalHighlightEventListModel.infoMap.getOrInit(listType, ::SparseArray)
        val cache = cacheTypeMap.getOrInit(channelId, ::LocalHighlightEventListInfo)
        if (resp.error == 0) {
            val downloadResp: GetPetHighlightResponseBean? =
                TPGson.fromJson(resp.data, GetPetHighlightResponseBean::class.java)
            val highlightEventList = downloadResp?.transToList()
            // A body that fails to parse leaves the cache untouched yet still reports success.
            if (highlightEventList != null) {
                cache.eventListCache.updateEvents(highlightEventList)
            }
            callback.callback(0, 2, "")
        } else {
            callback.callback(
                resp.error,
                2,
                TPNetworkContext.getErrorMessage(resp.error)
            )
        }
    }
    MethodTrace.exit(59379)
}
