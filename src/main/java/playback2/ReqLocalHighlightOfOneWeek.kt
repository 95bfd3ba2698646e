/*
 * Gathers a playback tab's local highlight events from two sources: the device-side event load and
 * the cloud event list, which is filtered to local pet highlights. Both calls get the same
 * supervisor scope, and each records its error code in a caller-owned Ref. After the scope
 * finishes, a main-thread step runs. If both codes are zero, it copies the collected events into
 * the tab's event cache and reports success. Otherwise it reports the first nonzero error.
 */
package playback2

import android.util.SparseArray
import app.async.ResponseCallback
import com.jaltatia.tplibcomm.bean.DalraNiaEvent
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import app.motor.ServiceRegistry
import util.getOrPut

/**
 *@Description 获取本地高亮回看列表
 */
internal suspend fun reqLocalHighlightListOfOneWeek(
    deviceID: String, channelId: Int, maxRetrySize: Int, startTimestamp: Long,
    endTimestamp: Long, playbackID: Int, tabPosition: Int,
    cloudDeviceID: String, fetchErrCode: Ref.IntRef, cacheErrCode: Ref.IntRef,
    eventList: ArrayList<DalraNiaEvent>, responseCallback: ResponseCallback<Int>
) {
    // supervisorScope returns only after every child launched in it completes, and a failing child
    // does not cancel its sibling.
    supervisorScope {
        LocalHighlightEventListManagerImpl.loadEventList(
            this,
            deviceID, channelId, maxRetrySize,
            startTimestamp, endTimestamp, object : ResponseCallback<Int> {
                // Only the error code is kept here; the result and message are ignored.
                override fun callback(errorCode: Int, result: Int, msg: String) {
                    fetchErrCode.element = errorCode
                }
            }, playbackID, tabPosition
        )
        ServiceRegistry.getFileListService().reqDalraNiaEventList(
            this, cloudDeviceID,
            channelId,
            object : ResponseCallback<java.util.ArrayList<DalraNiaEvent>> {
                override fun callback(
                    errorCode: Int,
                    result: java.util.ArrayList<DalraNiaEvent>,
                    msg: String
                ) {
                    cacheErrCode.element = errorCode
                    // Only events whose isLocalPetHighlight is true are appended, and any entries
                    // the caller's list already held stay in it.
                    eventList.addAll(result.filter {
                        it.isLocalPetHighlight()
                    })
                }
            }
        )
    }

    withContext(Dispatchers.Main) {
        // Both codes must be 0; a Ref whose callback never ran still holds the value the caller
        // passed in.
        if (fetchErrCode.element == 0 && cacheErrCode.element == 0) {
            // The per-playback SparseArray and the per-tab info are created on first use, so a new
            // tab still gets a cache.
            val playbackInfo = LocalHighlightEventListManagerImpl.playbackInfoArray
                .getOrPut(playbackID, ::SparseArray)
                .getOrPut(tabPosition, ::LocalHighlightPlaybackInfo)
            // Each event is stored under its start timestamp together with its file id.
            eventList.forEach {
                playbackInfo.eventListCache.putEvent(it.startTimeStamp, it.mFileId)
            }
            responseCallback.callback(
                0,
                2,
                ""
            )
        } else {
            // A device-fetch error takes priority over a cache error; for example, a fetch code of
            // -1 and a cache code of 5 report -1.
            val errCode =
                if (fetchErrCode.element != 0) fetchErrCode.element
                else cacheErrCode.element
            responseCallback.callback(
                errCode,
                2,
                TPNetworkContext.getErrorMessage(errCode)
            )
        }
    }
}
