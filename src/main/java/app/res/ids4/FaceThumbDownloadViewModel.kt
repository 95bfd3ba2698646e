/*
 * Requests device photo thumbnails through TPDownloadManager and publishes their progress as
 * BaseEvent values on eventMutableLiveData. A GifDecoder built in init consumes decodeQueue, and
 * beans handed to onGifDecodeComplete are published on gifMutableLiveData. label, total and
 * current, inherited from GifDecodeViewModel, go into every download and cache lookup. Each
 * request id that downloadRecord returns stays in requestIds until its callback reports event 7,
 * and release cancels whatever ids remain. onCleared cancels the decoder and drops it.
 */
package app.res.ids4

import androidx.lifecycle.viewModelScope
import app.decode.GifDecoder
import app.decode.enqueueDecode
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.bean.BaseEvent
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.CloudThumbnailInfo
import com.jaltatia.tplibcomm.bean.GifDecodeBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class FaceThumbDownloadViewModel : GifDecodeViewModel() {
    /**
     * Ids of device photo requests. Ids are added in downloadRecord and removed only when a
     * callback reports event 7. release passes the whole set for cancellation.
     */
    private val requestIds = HashSet<Long>()

    init {
        MethodTrace.enter(12031)
        // The decoder is given the same decodeQueue that handleGifDecodeBean fills, and this
        // instance as its listener. Starting it on viewModelScope ties its work to the ViewModel's
        // lifetime.
        val decoder = GifDecoder(decodeQueue, this, false)
        decoder.start(viewModelScope)
        // Kept in callback so onCleared can cancel the decoder and clear the reference.
        this.callback = decoder
        MethodTrace.exit(12031)
    }

    override fun release() {
        MethodTrace.enter(12042)
        TPDownloadManager.cancelDevicePhotoRequests(this.requestIds)
        MethodTrace.exit(12042)
    }

    override fun handleGifDecodeBean(gifDecodeBean: GifDecodeBean) {
        MethodTrace.enter(12080)
        decodeQueue.enqueueDecode(gifDecodeBean)
        MethodTrace.exit(12080)
    }

    override fun fetchThumbnail(id: Long): CloudThumbnailInfo {
        MethodTrace.enter(12058)
        // Wraps the cached playback thumbnail for id, looked up under the current label, total and
        // current, with all three flags set to false.
        val thumbnailInfo = CloudThumbnailInfo(
            TPDownloadManager.downloadGetCachePlaybackThumbnail(this.label, this.total, this.current, id),
            false,
            false,
            false
        )
        MethodTrace.exit(12058)
        return thumbnailInfo
    }

    override fun downloadRecord(event: CloudStorageEvent): DownloadResponseBean {
        MethodTrace.enter(12052)
        val responseBean = TPDownloadManager
            .requestDevicePhotoThumb(
                this.label,
                this.total,
                this.current,
                event.startTimeStamp,
                event.coverImgpath,
                object : DownloadCallbackWithID {
                    override fun onCallback(eventId: Int, progress: Int, lparam: Long, currentPath: String, requestId: Long) {
                        MethodTrace.enter(11961)
                        // A scope built from viewModelScope's context shares its Job and main
                        // dispatcher. The handler therefore runs where LiveData.value may be set,
                        // and it is cancelled once the ViewModel is cleared.
                        val coroutineScope = CoroutineScope(viewModelScope.coroutineContext)
                        coroutineScope.launch {
                            MethodTrace.enter(11939)
                            if (eventId == 5 || eventId == 6) {
                                val downloadEvent: BaseEvent = BaseEvent()
                                downloadEvent.param0 = eventId
                                // Event 5 always puts 1 in param1, while event 6 carries the
                                // callback's progress. For example, an event-6 callback with
                                // progress 40 yields param0 = 6 and param1 = 40.
                                if (eventId == 5) {
                                    downloadEvent.param1 = 1
                                } else {
                                    downloadEvent.param1 = progress
                                }

                                downloadEvent.lparam = lparam
                                // The buffer carries this request's cover path as UTF-8 bytes,
                                // which ties the event to its record.
                                downloadEvent.buffer = event.coverImgpath.toByteArray(Charsets.UTF_8)
                                eventMutableLiveData.value = downloadEvent
                            } else if (eventId == 7 && requestIds.contains(requestId)) {
                                requestIds.remove(requestId)
                            }

                            MethodTrace.exit(11939)
                        }

                        MethodTrace.exit(11961)
                    }
                })
        // Recording the id lets release cancel this request while it is still in the set.
        this.requestIds.add(responseBean.reqId.toLong())
        MethodTrace.exit(12052)
        return responseBean
    }

    override fun downloadPreview(event: CloudStorageEvent): DownloadResponseBean {
        MethodTrace.enter(12056)
        // No preview is requested. A bean with 0 and null is returned without calling
        // TPDownloadManager.
        val responseBean = DownloadResponseBean(0, null)
        MethodTrace.exit(12056)
        return responseBean
    }

    override fun onGifDecodeComplete(gifDecodeBean: GifDecodeBean) {
        MethodTrace.enter(12088)
        val coroutineScope = CoroutineScope(viewModelScope.coroutineContext)
        // Sets gifMutableLiveData.value from inside the ViewModel's main-dispatched context rather
        // than on the caller's thread.
        coroutineScope.launch {
            MethodTrace.enter(11906)
            gifMutableLiveData.value = gifDecodeBean
            MethodTrace.exit(11906)
        }

        MethodTrace.exit(12088)
    }

    override fun onCleared() {
        MethodTrace.enter(12038)
        super.onCleared()
        // Cancelling and nulling callback stops the decoder started in init.
        this.callback?.cancel()
        this.callback = null
        MethodTrace.exit(12038)
    }
}
