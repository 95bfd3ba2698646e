/*
 * Downloads quick playback photos for highlight covers. A cover image already on disk is reused;
 * otherwise a TPDownloadManager request is issued and its progress is published as BaseEvent
 * values on eventMutableLiveData. Every request is built from label, total and current, so
 * setPlaybackParams must run before downloadRecord. A request id stays in requestIds until a
 * callback reports event 5, 6 or 7, and release cancels the remaining ids and empties the set.
 * init sets decoding to false, fetchThumbnail returns null and no previews are requested.
 */
package app.res.ids4

import androidx.lifecycle.viewModelScope
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.bean.BaseEvent
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.CloudThumbnailInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace
import java.io.File

class HighlightCloudViewModel:GifDecodeViewModel() {
    /**
     * Ids of outstanding quick playback photo requests. Callbacks remove them, and release cancels
     * and clears them.
     */
    private val requestIds:HashSet<Long> = HashSet()

    init {
        MethodTrace.enter(11861)
        decoding = false
        MethodTrace.exit(11861)
    }

    override fun release() {
        MethodTrace.enter(11891)
        TPDownloadManager.cancelPlaybackThumbDownloadRequest(requestIds.toLongArray())
        // Because the set is cleared after cancelling, a second release, such as the one onCleared
        // makes, sends an empty array.
        requestIds.clear()
        MethodTrace.exit(11891)
    }

    override fun fetchThumbnail(id: Long): CloudThumbnailInfo? {
        return null
    }

    override fun downloadRecord(event: CloudStorageEvent): DownloadResponseBean {
        MethodTrace.enter(11879)
        val responseBean:DownloadResponseBean
        // A cover path that is non-null, non-empty and names an existing file is returned as is
        // with id 0, and no download starts. A null path, an empty path or a missing file falls
        // through to a new request.
        if (event.coverImgpath!=null&&event.coverImgpath.isNotEmpty()&&File(event.coverImgpath).exists()){
            responseBean=DownloadResponseBean(0,event.coverImgpath)
        }else {
            // The label, total and current set by setPlaybackParams are passed along with fixed
            // arguments. The returned id is both tracked and handed back to the caller.
            val reqId = TPDownloadManager.downloadReqQuickPlaybackPhoto(label, total, current, event.startTimeStamp, -1, intArrayOf(172),
                event.coverID, event.coverImgpath,
                object : DownloadCallbackWithID {
                    override fun onCallback(eventId: Int, progress: Int, lparam: Long, currentPath: String, requestId: Long) {
                        MethodTrace.enter(11854)
                        // Handling moves to the main dispatcher, so eventMutableLiveData.value is
                        // set on the main thread. Launching on viewModelScope drops the work once
                        // the ViewModel is cleared.
                        viewModelScope.launch(Dispatchers.Main) {
                            MethodTrace.enter(11828)
                            if (eventId == 5 || eventId == 6) {
                                val downloadEvent = BaseEvent()
                                downloadEvent.param0 = eventId
                                if (eventId == 5) {
                                    downloadEvent.param1 = 1
                                } else {
                                    downloadEvent.param1 = progress
                                }
                                downloadEvent.lparam = lparam
                                // A null cover path falls back to an empty string, which gives an
                                // empty buffer instead of a failure.
                                downloadEvent.buffer = (event.coverImgpath ?: "").toByteArray(Charsets.UTF_8)
                                eventMutableLiveData.value = downloadEvent
                                // Unlike the face thumb flow, events 5 and 6 also drop the id, so
                                // release will no longer cancel it.
                                requestIds.remove(requestId)
                            } else if (eventId == 7) {
                                requestIds.remove(requestId)
                            }

                            MethodTrace.exit(11828)
                        }
                        MethodTrace.exit(11854)
                    }
                })
            requestIds.add(reqId.toLong())
            // A new request returns its id with an empty path, while the on-disk branch returns id
            // 0 with the real path.
            responseBean=DownloadResponseBean(reqId,"")
        }
        MethodTrace.exit(11879)
        return responseBean
    }

    override fun downloadPreview(event: CloudStorageEvent): DownloadResponseBean {
        MethodTrace.enter(11884)
        val responseBean = DownloadResponseBean(0,null)
        MethodTrace.exit(11884)
        return responseBean
    }

    override fun onCleared() {
        MethodTrace.enter(11889)
        super.onCleared()
        release()
        MethodTrace.exit(11889)
    }
    /**
     * Stores the label, total and current that downloadRecord passes to every request. Call it
     * before downloadRecord.
     */
    fun setPlaybackParams(deviceId:String,total:Int,current:Int){
        MethodTrace.enter(11865)
        this.label=deviceId
        this.total=total
        this.current=current
        MethodTrace.exit(11865)
    }

}
