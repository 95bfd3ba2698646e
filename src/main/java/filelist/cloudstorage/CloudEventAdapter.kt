/*
 * Cloud storage event list adapter that looks up thumbnail info in the view model by event start
 * time. Binding a row or preparing a click asks the view model to download the event when that
 * info is missing or invalid. When info exists, the same calls style and load the cover. The cover
 * uses a GIF found through the MD5 of the thumbnail path, or else a decode is submitted with the
 * row's adapter position. The mode given to setListMode sets the default view type and the title
 * margin, and view type 3 gets its own holder.
 */
package filelist.cloudstorage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.devicehelper.UiHelper
import app.res.ColorRes
import app.res.ids4.DrawableIds
import app.ui.binding.ExtendedPanelBinding
import app.ui.highlight.AlbumItemView
import app.ui.highlight.BaseEventListAdapter
import app.ui.highlight.EventListMode
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.encrypt.TPEncryptUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.bean.GifDecodeBean
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

/**
 * 云存储-事件回放适配器
 */
open class CloudEventAdapter(
    // 事件列表Vm
    val viewModel: CloudStorageEventListViewModel,
    isTimeEvent: Boolean,
    device: DeviceForDetail?,
    listener: ((EventListItemBean) -> Unit)?
) :
    BaseEventListAdapter(isTimeEvent, device, listener) {

    // 事件列表模式
    private var eventListMode: EventListMode = EventListMode.NORMAL

    init {
        MethodTrace.enter(84141)
        MethodTrace.exit(84141)
    }

    /**
     * Only stores the mode; rows pick it up on their next bind through defaultViewType and the
     * title margin.
     */
    override fun setListMode(eventListMode: EventListMode) {
        MethodTrace.enter(84144)
        this.eventListMode = eventListMode
        MethodTrace.exit(84144)
    }

    override fun defaultViewType(): Int {
        MethodTrace.enter(84145)
        val viewType = eventListMode.viewType
        MethodTrace.exit(84145)
        return viewType
    }

    override fun getTitleMarginStartHolder(): Int {
        MethodTrace.enter(84146)
        // AI高亮 16dp 默认4dp
        val result = TPScreenUtils.dp2px(if (eventListMode == EventListMode.AI) 16 else 4)
        MethodTrace.exit(84146)
        return result
    }

    /**
     * 点击条目前重置条目，缩略图无效时重新下载
     */
    override fun prepareItemClick(view: View, holder: RecyclerView.ViewHolder, event: EventListItemBean) {
        MethodTrace.enter(84160)
        // Clears the row's state and refreshes its thumbnail before the cloud info is checked.
        resetHolder(holder)
        updateThumbnail(holder, true)
        val thumbInfo = viewModel.getCloudThumbnail(event.startTime)
        // A null result also counts as invalid. Example: with select mode on and quick mode off,
        // no download starts even for a missing thumbnail.
        if ((thumbInfo?.isValid != true) && (!getSelectMode() || getQuickMode())) {
            // 以封面路径作为标签
            view.setTag(67108863, event.coverImagePath)
            viewModel.downloadEvent(event)
        }
        // Binds whenever info exists, valid or not; bindItemView further needs a non-empty path.
        if (thumbInfo != null)
            bindItemView(view, holder, event)
        MethodTrace.exit(84160)
    }

    override fun bindItemDetail(view: View, holder: RecyclerView.ViewHolder, event: EventListItemBean) {
        MethodTrace.enter(84152)
        // Same check as prepareItemClick, but the holder is not reset and the download happens
        // whatever the select or quick mode.
        val thumbInfo = viewModel.getCloudThumbnail(event.startTime)
        if (thumbInfo?.isValid != true) {
            // 以封面路径作为标签
            view.setTag(67108863, event.coverImagePath)
            viewModel.downloadEvent(event)
        }
        if (thumbInfo != null)
            bindItemView(view, holder, event)
        MethodTrace.exit(84152)
    }

    override fun onCreateCustomizeViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodTrace.enter(84150)
        val holder: RecyclerView.ViewHolder
        // View type 3 gets an AiViewHolder inflated from ExtendedPanelBinding without attaching to
        // parent; every other type is built by the base adapter.
        if (viewType == 3) {
            holder = AiViewHolder(
                ExtendedPanelBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            holder = super.onCreateCustomizeViewHolder(parent, viewType)
        }
        MethodTrace.exit(84150)
        return holder
    }

    /**
     * 将云缩略图绑定到条目封面，没有已解码的动图时提交解码
     */
    override fun bindItemView(view: View, holder: RecyclerView.ViewHolder, event: EventListItemBean) {
        MethodTrace.enter(84156)
        // Info is read again here; with no info or an empty path the row is left untouched.
        val cloudThumbnailInfo = viewModel.getCloudThumbnail(event.startTime)
        if (cloudThumbnailInfo != null && cloudThumbnailInfo.path.isNotEmpty()) {
            val isMatchScreen = device?.isSpecialPlayerDisplayRatio() ?: false
            // Without a special display ratio or corridor support, the cover is stretched with
            // FIT_XY over a drawable background. Otherwise fisheye devices use CENTER_CROP and
            // others use FIT_CENTER, over a 2dp rectangle in the default color. Both styles apply
            // only when the holder is an AlbumItemView.
            if (!isMatchScreen &&
                device?.isSupportCorridor() != true
            ) {
                (holder as? AlbumItemView<*>)?.coverView?.let { imageView ->
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                    imageView.background =
                        ContextCompat.getDrawable(
                            BaseApplication.getInstance().baseContext,
                            DrawableIds.coverBackground
                        )
                }
            } else {
                val isFisheye = device?.isSupportFishEye() == true
                (holder as? AlbumItemView<*>)?.coverView?.let { imageView ->
                    imageView.scaleType =
                        if (isFisheye) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
                    imageView.background =
                        TPViewUtils.getRectangularShape(
                            TPScreenUtils.dp2px(
                                2,
                                BaseApplication.getInstance()
                            ),
                            ContextCompat.getColor(BaseApplication.getInstance(), ColorRes.defaultColor)
                        )
                }
            }

            //处理一下图片
            // use gif url first
            var gifCastUrl = UiHelper.getGifPathIfExists(TPEncryptUtils.getMD5Str(cloudThumbnailInfo.path))
            // A GIF already found for this path is loaded with memory and disk caching off. The
            // holder is then reset and the cover made visible.
            if (!gifCastUrl.isNullOrEmpty()) {
                (holder as? AlbumItemView<*>)?.coverView?.let { imageView ->
                    TPImageLoaderUtil.getInstance().loadImg(
                        BaseApplication.getInstance(),
                        gifCastUrl, imageView,
                        TPImageLoaderOptions().setMemoryCache(false)
                            .setDiskCache(false)
                            .setGif(true)
                    )
                    resetHolder(holder)
                    TPViewUtils.setVisibility(View.VISIBLE, imageView)
                }
            } else {
                // With no GIF found, a decode is queued carrying the thumbnail path and this
                // holder's adapter position.
                viewModel.submitGifDecode(
                    GifDecodeBean(
                        cloudThumbnailInfo.path, "", holder.adapterPosition,
                        1
                    )
                )
            }
        }
        MethodTrace.exit(84156)
    }
}
