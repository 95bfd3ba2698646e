/*
 * Abstract ViewModel base that holds GIF decode state and leaves thumbnail lookup and the record
 * and preview downloads for CloudStorageEvent values to subclasses. It publishes events and decode
 * results through two LiveData pairs: a mutable one for writers and a read-only one for observers.
 * It implements GifDecodeListener with an empty completion handler, and handleGifDecodeBean and
 * release are likewise empty hooks for subclasses to override.
 */
package app.res.ids4

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.decode.GifDecodeListener
import app.decode.GifDecoder
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tplibcomm.bean.BaseEvent
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.CloudThumbnailInfo
import com.jaltatia.tplibcomm.bean.GifDecodeBean
import com.jaltatia.tplibcomm.bean.GifDecodeEvent
import com.jaltatia.util.queue.TPLIFOBlockingDeque

abstract class GifDecodeViewModel : ViewModel(), GifDecodeListener {

    var decoding = false
    val decodeQueue = TPLIFOBlockingDeque<GifDecodeEvent>()
    var callback: GifDecoder? = null

    open var label = ""

    open var total: Int = 0

    open var current: Int = 0

    /**
     * The cached thumbnail of the event starting at currentTime; null when there is none (the
     * adapters then request it).
     */
    abstract fun fetchThumbnail(currentTime: Long): CloudThumbnailInfo?

    open fun toThumbnailInfo(event: CloudStorageEvent): CloudThumbnailInfo? = null

    abstract fun downloadRecord(bean: CloudStorageEvent): DownloadResponseBean?

    abstract fun downloadPreview(bean: CloudStorageEvent): DownloadResponseBean?

    val eventMutableLiveData = MutableLiveData<BaseEvent>()

    val gifMutableLiveData = MutableLiveData<GifDecodeBean>()

    /**
     * Read-only view of eventMutableLiveData; each get returns the same backing object, typed so
     * observers cannot post to it.
     */
    public val eventLiveData: LiveData<BaseEvent>
        get() = eventMutableLiveData

    public val gifLiveData: LiveData<GifDecodeBean>
        get() = gifMutableLiveData

    /**
     * Observers receive updates only while lifecycleOwner is at least started, and they are
     * removed when it is destroyed.
     */
    open fun observeEvent(lifecycleOwner: LifecycleOwner, observer: Observer<BaseEvent>) {
        eventLiveData.observe(lifecycleOwner, observer)
    }

    open fun observeGif(lifecycleOwner: LifecycleOwner, observer: Observer<GifDecodeBean>) {
        gifLiveData.observe(lifecycleOwner, observer)
    }

    /**
     * Empty here, so subclasses override it to act on finished decodes.
     */
    override fun onGifDecodeComplete(gifDecodeBean: GifDecodeBean) {
    }

    open fun handleGifDecodeBean(gifDecodeBean: GifDecodeBean) {
    }

    open fun release() {

    }
}
