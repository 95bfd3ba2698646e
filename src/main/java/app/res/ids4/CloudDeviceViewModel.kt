/*
 * Requests album thumbnails from TPDownloadManager for the device, channel and album type stored
 * by initDevice, so initDevice must run before downloadRecord or toThumbnailInfo, or the empty id
 * and zeros are used. Each request id goes into pendingReqIds. The callbacks switch to the main
 * thread, publish a BaseEvent for event types 5 and 6, and drop the id for types 5, 6 and 7.
 * release and onCleared cancel whatever is still pending.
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

class CloudDeviceViewModel : GifDecodeViewModel() {

    /** The album's device, channel and album type, set by initDevice. */
    private var deviceId = ""
    private var channelId = 0
    private var albumType = 0

    /**
     * Ids of album thumbnail requests that are still outstanding, added by downloadRecord and
     * removed in its callbacks on the main dispatcher.
     */
    private val pendingReqIds = HashSet<Long>()

    /**
     * Until initDevice replaces it, the published event buffer holds event.path.
     */
    private var downloadKeyGenerator: (CloudStorageEvent) -> String = PathKeyGenerator

    init {
        decoding = false
    }

    override fun release() {
        MethodTrace.enter(11765)
        // The whole set is cancelled in one call and then cleared, so a second release passes an
        // empty array.
        TPDownloadManager.cancelPlaybackThumbDownloadRequest(pendingReqIds.toLongArray())
        pendingReqIds.clear()
        MethodTrace.exit(11765)
    }

    /**
     * Timestamp lookup is not used for albums and always yields null.
     */
    override fun fetchThumbnail(startTimeStamp: Long): CloudThumbnailInfo? = null

    override fun toThumbnailInfo(event: CloudStorageEvent): CloudThumbnailInfo {
        MethodTrace.enter(11759)
        // The lookup uses the same four values that downloadRecord passes to requestAlbumThumb.
        val thumnail = TPDownloadManager
            .getCachedAlbumThumbPath(deviceId, channelId, albumType, event.path)
        val result = CloudThumbnailInfo(thumnail, false, false, false)
        MethodTrace.exit(11759)
        return result
    }

    override fun downloadRecord(event: CloudStorageEvent): DownloadResponseBean {
        MethodTrace.enter(11741)
        val res = TPDownloadManager
            .requestAlbumThumb(deviceId, channelId, albumType, event.path,
                DownloadCallbackWithID { eventType, lparam, lparam2, aesThumbPath, key ->
                    MethodTrace.enter(11697)
                    // The download callback is moved onto the main dispatcher because setValue on
                    // LiveData must be called from the main thread.
                    viewModelScope.launch(Dispatchers.Main) {
                        when (eventType) {
                            5, 6 -> {
                                val eventBean = BaseEvent()
                                eventBean.param0 = eventType
                                // Type 5 always reports 1; type 6 forwards lparam, so type 6 with
                                // lparam 30 gives param1 30.
                                eventBean.param1 =
                                    if (eventBean.param0 == 5) 1
                                    else lparam
                                eventBean.lparam = lparam2
                                eventBean.buffer = downloadKeyGenerator(event)
                                    .toByteArray(Charsets.UTF_8)
                                eventMutableLiveData.setValue(eventBean)
                                // No membership check is made first, so a callback for an id that
                                // release already cleared still publishes its event.
                                pendingReqIds.remove(key)
                            }
                            7 -> {
                                // remove stop key
                                pendingReqIds.remove(key)
                            }
                        }
                    }
                    MethodTrace.exit(11697)
                })
        // The id is stored whatever its sign.
        pendingReqIds.add(res.reqId.toLong())
        MethodTrace.exit(11741)
        return res
    }

    override fun downloadPreview(event: CloudStorageEvent): DownloadResponseBean {
        MethodTrace.enter(11747)
        // No download is requested; an unfilled bean is returned.
        val res = DownloadResponseBean()
        MethodTrace.exit(11747)
        return res
    }

    fun initDevice(
        deviceId: String, channelId: Int, albumType: Int,
        downloadKeyGenerator: (CloudStorageEvent) -> String
    ) {
        MethodTrace.enter(11725)
        this.deviceId = deviceId
        this.channelId = channelId
        this.albumType = albumType
        this.downloadKeyGenerator = downloadKeyGenerator
        MethodTrace.exit(11725)
    }

    override fun onCleared() {
        MethodTrace.enter(11763)
        super.onCleared()
        // Cancels the outstanding album requests once the ViewModel is cleared.
        release()
        MethodTrace.exit(11763)
    }
}
