/*
 * Trailing-edge, full-height share panel for one video item. showFor rebuilds the view from a
 * fresh binding each time, marks the favorite and thumb-up icons from the item, and routes every
 * button to onClick. Share buttons dismiss the dialog and hand the stored item plus the chosen
 * platform to ShareManager's callback, while favorite and thumb-up taps go to replaceable listener
 * properties that do nothing by default. The image getters return null until showFor has run.
 */
package popup

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.track2.TrackProxy
import app.resources.StyleRes
import app.share.ShareManager
import com.jaltatia.tpdiscover.entity.SharePlatform
import com.jaltatia.tpdiscover.entity.VideoListItem
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace
import ui.binding.IconGridAltBinding

class ShareDialog(context: Context) : Dialog(context), View.OnClickListener {
    /**
     * Can be assigned before or after showFor, because onClick reads the property at tap time.
     */
    var favoriteClickListener: (View) -> Unit = NoOpFavoriteClickListener
    var thumbUpClickListener: (View) -> Unit = NoOpThumbUpClickListener

    init {
        MethodTrace.enter(42701)
        MethodTrace.exit(42701)
    }

    private object NoOpFavoriteClickListener : (View) -> Unit {
        override fun invoke(v: View) {
            MethodTrace.enter(42659)
            MethodTrace.exit(42659)
        }
    }

    private object NoOpThumbUpClickListener : (View) -> Unit {
        override fun invoke(v: View) {
            MethodTrace.enter(42672)
            MethodTrace.exit(42672)
        }
    }

    private var binding: IconGridAltBinding? = null

    // Favorite Image
    fun getFavoriteImageView(): ImageView? {
        // Returns the view of the latest binding, so a reference held across showFor calls points
        // to a discarded view.
        return this.binding?.shareForMoreFavoriteIv
    }

    // Thumb-up image
    fun getThumbUpImageView(): ImageView? {
        return this.binding?.shareForMoreThumpUpIv
    }


    private var videoListItem: VideoListItem? = null

    private fun shareToPlatform(platform: SharePlatform) {
        MethodTrace.enter(42832)
        // Dismiss runs before the callback. If sharePlatformCallback is null, nothing is shared;
        // the passed item may itself be null.
        dismiss()
        ShareManager.sharePlatformCallback?.shareVideo(videoListItem, platform)
        MethodTrace.exit(42832)
    }

    fun showFor(videoListItem: VideoListItem?): Dialog {
        MethodTrace.enter(42788)
        // Detaches the previous root from its parent so the old hierarchy is released before new
        // content is set.
        val oldView = this.binding?.rootLayout
        val oldRoot = oldView?.parent
        if (oldRoot is ViewGroup) {
            oldRoot.removeAllViews()
        }
        this.dismiss()
        val binding = IconGridAltBinding.inflate(LayoutInflater.from(this.context))
        this.binding = binding
        binding.let { bind ->
            setContentView(bind.rootLayout)
            bind.headerLayout.visibility = View.VISIBLE

            if (videoListItem != null) {
                // With a null item, the selection states are left as inflated.
                bind.shareForMoreFavoriteIv.isSelected = videoListItem.isFavor
                bind.shareForMoreThumpUpIv.isSelected = videoListItem.isThumbUp
            } else {
                this.videoListItem = null
            }
            this.videoListItem = videoListItem
            window?.apply {
                setWindowAnimations(StyleRes.shareDialogAnimation)
                // END gravity combined with a screen-height window places the panel along the
                // trailing edge at full height.
                setGravity(Gravity.END)
                setBackgroundDrawable(null)
            }
            val windowLayoutParams = window?.attributes
            windowLayoutParams?.apply {
                // Example: on a 2340-pixel-tall display, the window height becomes 2340.
                height = bind.rootLayout.resources.displayMetrics.heightPixels
            }
            bind.rootLayout.rootView.measure(0, 0)
            // The edited attributes are written back so the new height takes effect on the window.
            window?.attributes = windowLayoutParams
            TPViewUtils.setOnClickListenerTo(this, bind.shareForMoreWechatView, bind.shareForMoreWechatCircleView, bind.shareForMoreQqView, bind.shareForMoreSinaView, bind.shareForMoreCopyLinkView,
                    bind.shareForMoreFavoriteIv, bind.shareForMoreThumpUpIv)
        }
        MethodTrace.exit(42788)
        return this
    }

    override fun onClick(view: View) {
        MethodTrace.enter(42815)
        TrackProxy.onViewClicked(view)
        binding?.let { bind ->
            when (view) {
                bind.shareForMoreWechatView -> shareToPlatform(SharePlatform.WECHAT)
                bind.shareForMoreWechatCircleView -> shareToPlatform(SharePlatform.WETCHA_CIRCLE)
                bind.shareForMoreQqView -> shareToPlatform(SharePlatform.QQ)
                bind.shareForMoreSinaView -> shareToPlatform(SharePlatform.SINA)
                bind.shareForMoreCopyLinkView -> shareToPlatform(SharePlatform.COPY_LINK)
                bind.shareForMoreFavoriteIv -> favoriteClickListener(bind.shareForMoreFavoriteIv)
                bind.shareForMoreThumpUpIv -> thumbUpClickListener(bind.shareForMoreThumpUpIv)
                else -> {
                }
            }
        }
        MethodTrace.exit(42815)
    }


}
