/*
 * Loads cloud thumbnails by URL and cached AES photo previews through TPDownloadManager, keyed by
 * the inherited label and total plus each event's start timestamp. Non-negative request ids are
 * tracked in pendingReqIds, and callbacks run in viewModelScope's context but act only on keys
 * still in that set, so clearing it in release silences late callbacks. Event types 5 and 6
 * publish a BaseEvent carrying the cover image path. GIF beans reach the decoder through
 * decodeQueue, the decoder is created once by startThumbLoad, and its results are posted to
 * gifMutableLiveData.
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

class SytaToViewModel : GifDecodeViewModel() {

    companion object {
        private val TAG: String = SytaToViewModel::class.java.simpleName
    }

    /**
     * Holds ids from both downloadRecord and downloadPreview; membership is the gate every
     * callback checks before acting.
     */
    private val pendingReqIds = HashSet<Long>()

    /** Set by the cloud storage card from the device's privacy cover support. */
    var isPrivacyCoverVisible = false

    override fun release() {
        MethodTrace.enter(11532)
        // After the set is cleared, any callback that still arrives fails its contains check and
        // is ignored.
        TPDownloadManager.cancelCloudThumbRequests(pendingReqIds)
        pendingReqIds.clear()
        MethodTrace.exit(11532)
    }

    override fun handleGifDecodeBean(bean: GifDecodeBean) {
        MethodTrace.enter(11544)
        // The queue is the one handed to the GifDecoder that startThumbLoad creates.
        decodeQueue.enqueueDecode(bean)
        MethodTrace.exit(11544)
    }

    override fun fetchThumbnail(startTimeStamp: Long): CloudThumbnailInfo {
        MethodTrace.enter(11541)
        val thumb: CloudThumbnailInfo =
            TPDownloadManager.getCachedCloudThumb(label, total, startTimeStamp)
        MethodTrace.exit(11541)
        return thumb
    }

    override fun downloadRecord(event: CloudStorageEvent): DownloadResponseBean {
        MethodTrace.enter(11560)
        val downloadResponseBean =
            TPDownloadManager.requestCloudThumbByUrl(
                label,
                total,
                event.startTimeStamp,
                event.coverImgpath,
                DownloadCallbackWithID { eventType, progress, lparam, aesThumbPath, key ->
                    MethodTrace.enter(11466)
                    // The new scope shares viewModelScope's job and main dispatcher, so the block
                    // runs on the main thread and is cancelled when the ViewModel is cleared.
                    CoroutineScope(viewModelScope.coroutineContext).launch {
                        // Keys that were never added (a negative reqId) or were cleared by release
                        // are ignored.
                        if (pendingReqIds.contains(key)) {
                            when (eventType) {
                                5, 6 -> {
                                    pendingReqIds.remove(key)
                                    val eventBean = BaseEvent()
                                    eventBean.param0 = eventType
                                    // Type 5 gives 1; type 6 with progress 40 gives 40.
                                    eventBean.param1 = if (eventBean.param0 == 5) 1 else progress
                                    eventBean.lparam = lparam
                                    // Observers receive the cover image path as UTF-8 bytes to
                                    // tell which thumbnail finished.
                                    eventBean.buffer =
                                        event.coverImgpath.toByteArray(Charsets.UTF_8)
                                    eventMutableLiveData.value = eventBean
                                }
                                7 -> {
                                    pendingReqIds.remove(key)
                                }
                                else -> {
                                }
                            }
                        }
                    }
                    MethodTrace.exit(11466)
                })
        // A negative reqId is not tracked, so its callbacks never pass the contains check.
        if (downloadResponseBean.reqId >= 0) {
            pendingReqIds.add(downloadResponseBean.reqId.toLong())
        }
        MethodTrace.exit(11560)
        return downloadResponseBean
    }

    override fun downloadPreview(event: CloudStorageEvent): DownloadResponseBean {
        MethodTrace.enter(11567)
        val downloadResponseBean: DownloadResponseBean =
            TPDownloadManager.requestAesPhotoCached(
                event.coverImgpath,
                DownloadCallbackWithID { eventType, progress, lparam, aesThumbPath, key ->
                    MethodTrace.enter(11513)
                    CoroutineScope(viewModelScope.coroutineContext).launch {
                        if (pendingReqIds.contains(key)) {
                            when (eventType) {
                                5, 6 -> {
                                    // Negative keys return here without being removed from the
                                    // set.
                                    if (key < 0) {
                                        // A negative key cannot be in the set, because only ids of
                                        // zero or more are added, so this return is reached only
                                        // if such a key was stored.
                                        return@launch
                                    }
                                    pendingReqIds.remove(key)
                                    val eventBean = BaseEvent()
                                    eventBean.param0 = eventType
                                    eventBean.param1 = if (eventBean.param0 == 5) 1 else progress
                                    eventBean.lparam = lparam
                                    // The path reported by the callback is written onto the
                                    // caller's event object before observers are notified.
                                    event.aesThumbPath = aesThumbPath
                                    eventBean.buffer =
                                        event.coverImgpath.toByteArray(Charsets.UTF_8)
                                    eventMutableLiveData.value = eventBean
                                }
                                7 -> {
                                    pendingReqIds.remove(key)
                                }
                                else -> {
                                }
                            }
                        }
                    }
                    MethodTrace.exit(11513)
                },
                event.encryptKey
            )
        if (downloadResponseBean.reqId >= 0) {
            pendingReqIds.add(downloadResponseBean.reqId.toLong())
        }
        MethodTrace.exit(11567)
        return downloadResponseBean
    }

    fun startThumbLoad(useHardwareDecode: Boolean) {
        MethodTrace.enter(11538)
        // The null check means repeated calls start only one decoder; the decoder is also stored
        // as callback, so the same object is cancelled in onCleared.
        if (callback == null) {
            val decoder = GifDecoder(decodeQueue, this, useHardwareDecode)
            callback = decoder
            // The decoder runs in viewModelScope, so its work ends with the ViewModel.
            decoder.start(viewModelScope)
        }
        MethodTrace.exit(11538)
    }

    override fun onGifDecodeComplete(gifDecodeBean: GifDecodeBean) {
        MethodTrace.enter(11577)
        // The decoder may report from a background context; the result is posted from
        // viewModelScope's main-dispatcher context, as the property assignment to LiveData
        // requires.
        CoroutineScope(viewModelScope.coroutineContext).launch {
            gifMutableLiveData.value = gifDecodeBean
        }
        MethodTrace.exit(11577)
    }

    override fun onCleared() {
        MethodTrace.enter(11529)
        super.onCleared()
        // Pending thumbnail and preview requests are cancelled before the decoder is stopped.
        this.release()
        callback?.cancel()
        // The reference is dropped so the cancelled decoder is not kept.
        callback = null
        MethodTrace.exit(11529)
    }
}
