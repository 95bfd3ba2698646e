/*
 * Binds a list of feature beans to image cards, each showing a caption, a cover image and a
 * clickable container. When a bean already has a cover path the image loads straight away.
 * Otherwise a default face drawable is shown and the cover is requested through the supplied
 * reqDownloadCover function. That request's response can supply a cached file at once, or its
 * callback can deliver a downloaded path later. loadCover stores the path back on the bean at the
 * holder's position, so a later bind skips the request. Clicks on the container pass the bean to
 * onAddToInterestedItem.
 */
package app.album.feature

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.BaseDetAlbumFeatureBean
import com.jaltatia.uifoundation.imageview.RoundImageView
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils
import app.ui.binding6.ImageCardBinding
import app.res.ids4.DrawableIds
import app.res.ids4.LayoutRes
import tracelog.MethodTrace

public class AlbumFeatureAdapter(
    context: Context?,
    dataList: List<BaseDetAlbumFeatureBean>,
    public val onAddToInterestedItem: (BaseDetAlbumFeatureBean) -> Unit,
    public val reqDownloadCover: (BaseDetAlbumFeatureBean, DownloadCallbackWithID) -> DownloadResponseBean
) : BaseRecyclerAdapter<BaseDetAlbumFeatureBean>(context, LayoutRes.albumFeatureItem, dataList) {

    init {
        MethodTrace.enter(74424)
        MethodTrace.exit(74424)
    }

    /**
     * getOrNull turns an out-of-range position into no binding, and a holder that is not a
     * FeatureViewHolder is skipped silently.
     */
    override fun convert(holder: BaseRecyclerViewHolder?, position: Int) {
        MethodTrace.enter(74440)
        val dataItem = items.getOrNull(position)

        dataItem?.let {
            (holder as? FeatureViewHolder)?.let { featureViewHolder ->
                bindItem(featureViewHolder, it)
            }
        }
        MethodTrace.exit(74440)
    }

    private fun bindItem(holder: FeatureViewHolder, data: BaseDetAlbumFeatureBean) {
        MethodTrace.enter(74456)
        // Recycled holders can come back in any state, so the face image is made visible again on
        // every bind.
        TPViewUtils.setVisibility(View.VISIBLE, holder.faceImage)
        //刷新名称，没有设置名称时名称则为空
        TPViewUtils.setText(holder.nameText, data.comment)
        TPViewUtils.setVisibility(
            if (data.comment.isEmpty()) View.GONE else View.VISIBLE,
            holder.nameText
        )
        //没有封面路径时，先显示默认图并请求下载封面
        if (data.coverImagePath.isNotEmpty()) {
            loadCover(holder, data.coverImagePath)
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, holder.faceDefaultImage)
            TPViewUtils.setImageDrawable(
                holder.faceImage,
                ContextCompat.getDrawable(BaseApplication.getInstance(), DrawableIds.defaultFaceCover)
            )
            // The callback can arrive after this holder has been rebound to another item. The
            // identity check compares the bean now at the holder's adapterPosition with this bean,
            // so a cover is never drawn into a card showing a different bean. In that case the
            // path is only saved on the bean, and its next bind takes the direct loadCover branch.
            reqDownloadCover(data, object : DownloadCallbackWithID {
                override fun onCallback(status: Int, code: Int, size: Long, currentPath: String, id: Long) {
                    MethodTrace.enter(74412)
                    // Only status 5 is acted on; every other status leaves the default image in
                    // place.
                    if (status == 5) {
                        if (items.getOrNull(holder.adapterPosition) === data) {
                            loadCover(holder, currentPath)
                        } else {
                            data.coverImagePath = currentPath
                        }
                    }
                    MethodTrace.exit(74412)
                }
            }).takeIf { it.isExistInCache }?.let {
                // If the response reports the cover already cached, it loads at once from
                // cachePath; a null cachePath is passed on as an empty path.
                loadCover(holder, it.cachePath ?: "")
            }
        }

        // 点击添加感兴趣人
        holder.addInterestedItemLayout.setOnClickListener {
            // The listener is replaced on each bind, so a recycled card reports the bean it
            // currently shows.
            onAddToInterestedItem(data)
        }
        MethodTrace.exit(74456)
    }

    public fun loadCover(holder: FeatureViewHolder, coverImagePath: String) {
        MethodTrace.enter(74469)
        // adapterPosition is -1 for a holder not attached to the list, and it fails this range
        // check just like an index at or past items.size; nothing is changed then.
        if (holder.adapterPosition !in 0 until items.size) {
            MethodTrace.exit(74469)
            return
        }
        // Recording the path on the bean means a rebind of the same item goes straight to loading
        // instead of requesting the cover again.
        items.getOrNull(holder.adapterPosition)?.coverImagePath = coverImagePath

        // Disk caching is turned off for this load.
        TPImageLoaderUtil.getInstance().loadImg(
            BaseApplication.getInstance(),
            coverImagePath,
            holder.faceImage,
            TPImageLoaderOptions().setDiskCache(false)
        )

        // Once a real cover is loading, the placeholder icon is hidden and the image background
        // cleared.
        TPViewUtils.setVisibility(View.GONE, holder.faceDefaultImage)
        TPViewUtils.setBackground(holder.faceImage, null)
        MethodTrace.exit(74469)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        MethodTrace.enter(74430)
        val gridViewBinding =
            ImageCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Always builds a FeatureViewHolder, which is the only holder type convert will bind.
        val holder = FeatureViewHolder(gridViewBinding)
        MethodTrace.exit(74430)
        return holder
    }

    /**
     * Maps the inflated card's views onto the names the adapter binds against.
     */
    public class FeatureViewHolder(gridViewBinding: ImageCardBinding) :
        BaseRecyclerViewHolder(gridViewBinding.root) {

        init {
            MethodTrace.enter(74393)
        }

        public val addInterestedItemLayout: FrameLayout = gridViewBinding.frameContainer
        public val nameText: TextView = gridViewBinding.captionText
        public val faceImage: RoundImageView = gridViewBinding.roundImage
        public val faceDefaultImage: ImageView = gridViewBinding.imageView

        init {
            MethodTrace.exit(74393)
        }
    }
}
