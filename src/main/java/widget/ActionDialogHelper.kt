/*
 * The panel is built once, given its item through the fill overload that matches its type, and
 * then waits for a share click. A click on one of the five share views maps that view to a
 * platform, closes the panel and passes the callback only the field that the type selects. The
 * header toggles' own clicks are left for the screen to set.
 */
package widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.share.ShareManager
import app.track2.TrackProxy
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.SharePlatform
import com.jaltatia.tpdiscover.entity.VideoListItem
import com.jaltatia.util.TPViewUtils
import popup.BaseBottomSheetDialog
import ui.binding.IconGridAltBinding

/**
 * The discover screens' share panel (information, video or product, by [type]): the share targets
 * of [SharePlatform], and with [withToggles] the header with the favourite and thumb-up toggles,
 * whose clicks the screen sets on [binding]. A share closes the panel and hands the filled item
 * to [ShareManager.sharePlatformCallback].
 */
class ActionDialogHelper(context: Context, withToggles: Boolean, private val type: Type) :
    BaseBottomSheetDialog<IconGridAltBinding>(context), View.OnClickListener {

    enum class Type { INFO, VIDEO, PRODUCT }

    /**
     * Public so the screen can set the header toggles' clicks; it is inflated without a parent and
     * set as the content in init.
     */
    val binding: IconGridAltBinding = IconGridAltBinding.inflate(LayoutInflater.from(context))
    /**
     * Each fill overload sets only its own field, so the two fields the type does not pick stay
     * null and are not read.
     */
    private var information: InformationItem? = null
    private var video: VideoListItem? = null
    private var product: Product? = null

    init {
        setContentView(binding.root)
        val toggles = if (withToggles) View.VISIBLE else View.GONE
        // GONE rather than INVISIBLE, so without toggles the header takes no space in the panel.
        TPViewUtils.setVisibility(toggles, binding.headerLayout, binding.shareForMoreFavoriteIv, binding.shareForMoreThumpUpIv)
        TPViewUtils.setOnClickListenerTo(this, binding.shareForMoreWechatView, binding.shareForMoreWechatCircleView,
            binding.shareForMoreQqView, binding.shareForMoreSinaView, binding.shareForMoreCopyLinkView)
    }

    fun fill(item: InformationItem?): ActionDialogHelper = apply { information = item }

    fun fill(item: VideoListItem?): ActionDialogHelper = apply { video = item }

    fun fill(item: Product?): ActionDialogHelper = apply { product = item }

    override fun onClick(view: View) {
        TrackProxy.onViewClicked(view)
        // A click from any other view returns here without closing the panel or calling back.
        val platform = when (view) {
            binding.shareForMoreWechatView -> SharePlatform.WECHAT
            binding.shareForMoreWechatCircleView -> SharePlatform.WETCHA_CIRCLE
            binding.shareForMoreQqView -> SharePlatform.QQ
            binding.shareForMoreSinaView -> SharePlatform.SINA
            binding.shareForMoreCopyLinkView -> SharePlatform.COPY_LINK
            else -> return
        }
        // The panel closes before the callback check, so a share click closes it even when no
        // callback is set.
        dismiss()
        val callback = ShareManager.sharePlatformCallback ?: return
        // An item that was never filled reaches the callback as null; for example, a VIDEO panel
        // given only fill(Product) passes video = null.
        when (type) {
            Type.INFO -> callback.shareInformation(information, platform)
            Type.VIDEO -> callback.shareVideo(video, platform)
            Type.PRODUCT -> callback.shareProduct(product, platform)
        }
    }
}
