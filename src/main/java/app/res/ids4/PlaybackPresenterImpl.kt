/*
 * Presents itself as one GifDecodeViewModel but forwards work to two child ViewModels taken from
 * the owner's store: a FaceThumbDownloadViewModel and a SytaToViewModel. The inherited decoding
 * flag picks the child for each thumbnail fetch, record download, decode request and decode
 * completion, so it must be set before those calls. Writes to label, total and current are pushed
 * to both children before being stored. Observers are registered on both children, so events and
 * GIF results from either reach the same Observer. Previews are never forwarded.
 */
package app.res.ids4

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tplibcomm.bean.BaseEvent
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.CloudThumbnailInfo
import com.jaltatia.tplibcomm.bean.GifDecodeBean
import tracelog.MethodTrace

/**
 * The children come from ViewModelProvider(owner), so they live in owner's ViewModelStore. They
 * are the same instances that any other code gets from that owner.
 */
class PlaybackPresenterImpl(owner:ViewModelStoreOwner): GifDecodeViewModel() {
     private val faceModel: FaceThumbDownloadViewModel
     private val cloudModel: SytaToViewModel
    /**
     * Property initializers write the backing field directly and skip the setter. This 0 therefore
     * never reaches the children, which are not yet assigned at this point.
     */
    override var total: Int = 0
        set(value) {
            MethodTrace.enter(12112)
            cloudModel.total=value
            faceModel.total=value
            // The children are updated first, then the field. For example, total = 10 leaves
            // cloudModel, faceModel and this object all at 10.
            field = value
            MethodTrace.exit(12112)
        }
    override var label: String = ""
        set(value) {
            MethodTrace.enter(12109)
            cloudModel.label=value
            faceModel.label = value
            field = value
            MethodTrace.exit(12109)
        }
    override var current: Int = 0
        set(value) {
            MethodTrace.enter(12120)
            cloudModel.current = value
            faceModel.current = value
            field = value
            MethodTrace.exit(12120)
        }

    init {
        MethodTrace.enter(12101)
        faceModel = ViewModelProvider(owner).get(FaceThumbDownloadViewModel::class.java)
        cloudModel = ViewModelProvider(owner).get(SytaToViewModel::class.java)
        // Called with false right after the lookup, before any delegated call can reach
        // cloudModel.
        cloudModel.startThumbLoad(false)
        MethodTrace.exit(12101)
    }

     override fun release() {
         MethodTrace.enter(12104)
         // Both children are released whatever decoding holds, so work left by either one is
         // released.
         faceModel.release()
         cloudModel.release()
         MethodTrace.exit(12104)
     }

     override fun handleGifDecodeBean(gifDecodeBean: GifDecodeBean) {
         MethodTrace.enter(12155)
         // When decoding is true the call goes to cloudModel; when false, to faceModel. The same
         // test runs in fetchThumbnail, downloadRecord and onGifDecodeComplete. A bean and its
         // completion therefore reach the same child only if decoding is unchanged between the two
         // calls.
         if (decoding){
             cloudModel.handleGifDecodeBean(gifDecodeBean)
         }else{
             faceModel.handleGifDecodeBean(gifDecodeBean)
         }
         MethodTrace.exit(12155)
     }

     override fun fetchThumbnail(id: Long): CloudThumbnailInfo {
         MethodTrace.enter(12141)
         val thumbnailInfo=if (decoding){
             cloudModel.fetchThumbnail(id)
         }else{
             faceModel.fetchThumbnail(id)
         }
         MethodTrace.exit(12141)
         return thumbnailInfo
     }


    override fun observeEvent(lifecycleOwner: LifecycleOwner, observer: Observer<BaseEvent>) {
         MethodTrace.enter(12146)
        // The same observer is attached to both children, so it receives events from either one
        // whatever decoding holds.
        faceModel.observeEvent(lifecycleOwner, observer)
        cloudModel.observeEvent(lifecycleOwner, observer)

         MethodTrace.exit(12146)
    }

     override fun observeGif(lifecycleOwner: LifecycleOwner, observer: Observer<GifDecodeBean>) {
         MethodTrace.enter(12153)
         cloudModel.observeGif(lifecycleOwner, observer)
         faceModel.observeGif(lifecycleOwner, observer)
         MethodTrace.exit(12153)
     }
    override fun downloadRecord(event: CloudStorageEvent): DownloadResponseBean {
        MethodTrace.enter(12126)
        val bean=if (decoding) {
            cloudModel.downloadRecord(event)
        }else{
            faceModel.downloadRecord(event)
        }
        MethodTrace.exit(12126)
        return bean
    }

    override fun downloadPreview(event: CloudStorageEvent): DownloadResponseBean {
         MethodTrace.enter(12129)
        // Always returns 0 and null whatever decoding holds, and neither child is asked.
        val bean= DownloadResponseBean(0, null)
        MethodTrace.exit(12129)
        return bean
    }

     override fun onGifDecodeComplete(gifDecodeBean: GifDecodeBean) {
         MethodTrace.enter(12160)
         if (decoding){
             cloudModel.onGifDecodeComplete(gifDecodeBean)
         }else {
             faceModel.onGifDecodeComplete(gifDecodeBean)
         }
         MethodTrace.exit(12160)
     }
}
