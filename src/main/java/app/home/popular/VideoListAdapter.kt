/*
 * Shows video cards in a RecyclerView, each card half the screen width minus spacing. The list
 * starts with two default VideoListItem entries, and setVideos replaces them wholesale. Items with
 * an empty title are drawn as placeholders and ignore taps. Other items forward taps to the
 * OnVideoClickListener held in popularAdapter, if one is set.
 */
package app.home.popular

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.motor.DrawableRes
import app.common.util.JumpUtils
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdiscover.entity.VideoListItem
import ui.binding.CardItemBinding

/**
 * 视频列表适配器
 */
class VideoListAdapter(private val context: Context) : RecyclerView.Adapter<VideoListAdapter.VideoViewHolder>() {

    /**
     * Owned by the adapter; callers reach it only through setVideos, which copies the given
     * elements into it.
     */
    private val videos = java.util.ArrayList<VideoListItem>()
    var popularAdapter: OnVideoClickListener? = null

    /**
     * The two default items show two placeholder cards until data arrives. A later empty list
     * passed to setVideos leaves zero rows, since no placeholders are re-added.
     */
    init {
        // 初始占位数据
        videos.add(VideoListItem())
        videos.add(VideoListItem())
    }

    override fun getItemCount(): Int = videos.size

    // ==================== 数据绑定 ====================

    fun setVideos(recommendVideoList: List<VideoListItem>) {
        videos.clear()
        videos.addAll(recommendVideoList)
        notifyDataSetChanged()
    }

    // ==================== 绑定与创建 ====================

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val videoItem = videos[position]
        // Half of the screen width after subtracting ITEM_SPACING. For example, a 1080 px screen
        // with 52 dp = 156 px at density 3 gives (1080 - 156) / 2 = 462 px.
        val screenWidth = (TPScreenUtils.getScreenSize(context)[0] - ITEM_SPACING) / 2

        holder.itemView.apply {
            JumpUtils.setThrottledClickListener(this) {
                // Uses the same empty-title test as the placeholder branch below, so placeholder
                // cards ignore taps.
                if (videoItem.title.isEmpty()) {
                    return@setThrottledClickListener
                }
                // Passes the position captured at bind time, and does nothing when no listener is
                // set.
                popularAdapter?.onItemClick(videoItem, position)
            }
            layoutParams = layoutParams.apply { width = screenWidth }
        }

        holder.cardView.apply {
            layoutParams = layoutParams.apply {
                width = screenWidth
                // With a width of 462 px, the card height is 462 * 0.5625 = 259.875, truncated to
                // 259 px.
                height = (screenWidth.toFloat() * 0.5625f).toInt() // 16:9 比例
            }
        }

        // The thumbnail is loaded for placeholder items too, with the loading picture shown while
        // the request runs.
        TPImageLoaderUtil.getInstance().loadImg(
            context,
            videoItem.thumbnail,
            holder.thumbnail,
            TPImageLoaderOptions().setLoadingPic(ContextCompat.getDrawable(context, DrawableRes.loadingPic))
        )

        // Visibility is set both ways on every bind because a holder may be reused from a row in
        // the other state.
        if (videoItem.title.isEmpty()) {
            JumpUtils.hideView(holder.titleView)
            JumpUtils.hideView(holder.playButton)
            JumpUtils.showView(holder.placeholder)
        } else {
            JumpUtils.showView(holder.titleView)
            JumpUtils.showView(holder.playButton)
            JumpUtils.hideView(holder.placeholder)
            holder.titleView.text = videoItem.title
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder =
        VideoViewHolder(CardItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onViewRecycled(holder: VideoViewHolder) {
        super.onViewRecycled(holder)
        // Clears the thumbnail so a recycled card does not keep the previous video's image.
        TPImageLoaderUtil.getInstance().clearImg(holder.thumbnail)
    }

    // ==================== 内部类 ====================

    /** 视频项 ViewHolder */
    class VideoViewHolder internal constructor(binding: CardItemBinding) : RecyclerView.ViewHolder(binding.rootLayout) {
        val titleView: TextView = binding.title
        val playButton: ImageView = binding.arrow
        val cardView: CardView = binding.card
        val thumbnail: ImageView = binding.icon
        val placeholder: LinearLayout = binding.infoLayout
    }

    /** 视频项点击回调 */
    interface OnVideoClickListener {
        fun onItemClick(videoItem: VideoListItem, position: Int)
    }

    companion object {
        /**
         * Total horizontal spacing in pixels, subtracted before halving the screen width.
         */
        private val ITEM_SPACING = TPScreenUtils.dp2px(52f)
    }
}
