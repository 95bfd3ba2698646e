/*
 * Binds FollowedPersonBean items into grid cells that show a name, a follow-state icon and a face
 * image, and can turn one cell into a "more" button. For each cell, convert picks one branch: the
 * more button, a fixed visitor image, a placeholder that asks the ImageLoadListener for a picture,
 * or loading an already cached image path. Images come back through loadCachedImage, which also
 * records the path on the item so later binds load it directly. Clicking the more cell swaps in
 * pendingItems and rebinds from that cell onward. Other clicks reach the ItemActionListener with
 * the bound position.
 */
package app.card.intelligent

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.res.ColorRes
import res.DrawableIds
import res.LayoutIds
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.uifoundation.imageview.RoundImageView
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class FollowedPersonAdapter(
    context: Context,
    layoutId: Int,
    private val hasMore: Boolean
) : BaseRecyclerAdapter<FollowedPersonBean>(context, layoutId) {
    /**
     * When true, the cell at index maxVisibleCount * spanCount - 1 is drawn as the more button
     * instead of a person.
     */
    private var showMore = false
    /**
     * List that replaces items when the more cell is clicked.
     */
    private var pendingItems: List<FollowedPersonBean>? = null

    interface ImageLoadListener {
        fun onImageLoaded(holder: BaseRecyclerViewHolder, position: Int)
    }

    interface ItemActionListener {
        /**
         * Defaults to false. When true, convert disables the more cell's view and shows the
         * disabled more image.
         */
        val isEnabled: Boolean
            get() = false
        fun onItemClick(position: Int)
    }

    private var imageLoadListener: ImageLoadListener? = null
    private var clickListener: ItemActionListener? = null
    private var maxVisibleCount = 5
    private var spanCount = 2

    /**
     * Sets the row count and column count used to locate the more cell. A span of 0 also turns the
     * more cell off.
     */
    fun setPageLayout(count: Int, span: Int) {
        maxVisibleCount = count
        spanCount = span
        if (span == 0) {
            showMore = false
        }
    }

    fun setClickListener(listener: ItemActionListener?) {
        clickListener = listener
    }

    companion object {}

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.enter(72126)
        // A position outside items binds nothing and leaves the cell as it was.
        val data = items.getOrNull(position)
            ?: run {
                MethodTrace.exit(72126)
                return
            }
        val bottomText = holder.getView<TextView>(LayoutIds.nameText)
        val faceImageView = holder.getView<RoundImageView>(LayoutIds.faceImage)
        val actionView = holder.getView<ImageView>(LayoutIds.followAction)
        val leftTop = holder.getView<ImageView>(LayoutIds.cornerImage)
        actionView.setImageResource(
            if (data.isFollow()) DrawableIds.followed
            else DrawableIds.unfollowed
        )
        // The last visible cell is turned into a "show more" button
        if (showMore && position == maxVisibleCount * spanCount - 1) {
            faceImageView.visibility = View.INVISIBLE
            leftTop.background = TPViewUtils.getRectangularShape(
                TPScreenUtils.dp2px(
                    20,
                    BaseApplication.getInstance()
                ), ContextCompat.getColor(BaseApplication.getInstance(), ColorRes.moreBackground)
            )
            TPViewUtils.setVisibility(View.VISIBLE, leftTop)
            // A missing listener counts as not enabled, so the cell stays clickable and shows the
            // normal more image.
            val enabled = (clickListener?.isEnabled ?: false)
            TPViewUtils.setEnabled(enabled.not(), holder.itemView)
            TPViewUtils.setImageSource(
                leftTop,
                if (enabled) {
                    DrawableIds.moreDisabled
                } else {
                    DrawableIds.more
                }
            )
            // The click captures the bound position, which onLoadMoreClicked uses as the start of
            // the range to rebind.
            holder.itemView.setOnClickListener { v: View ->
                onLoadMoreClicked(
                    position,
                    v
                )
            }
            MethodTrace.exit(72126)
            return
        }

        faceImageView.visibility = View.VISIBLE
        bottomText.text = data.getName() ?: ""
        // A null or empty name hides the label entirely.
        TPViewUtils.setVisibility(
            if (data.getName().isNullOrEmpty()) View.GONE else View.VISIBLE,
            bottomText
        )

        val path = data.getPath()
        // A visitor with no path and visitorId "-1" gets a fixed drawable and no image lookup.
        if (
            path.isNullOrEmpty() && data.isTypeVisitor
            && data.visitorId != null
            && TextUtils.equals(data.visitorId, "-1")
        ) {
            TPViewUtils.setImageSource(faceImageView, DrawableIds.briviZa)
        } else {
            val cachedImagePath = data.getCachedImagePath()
            // With no cached path, the corner image and a placeholder are shown, and the listener
            // is handed this holder and position to fetch the real image.
            if (cachedImagePath.isNullOrEmpty()) {
                holder.getView<ImageView>(LayoutIds.cornerImage).visibility = View.VISIBLE
                faceImageView.setImageDrawable(
                    ContextCompat.getDrawable(
                        BaseApplication.getInstance(),
                        DrawableIds.facePlaceholder
                    )
                )
                val listener = imageLoadListener
                if (listener != null) {
                    listener.onImageLoaded(holder, position)
                }
            } else {
                loadCachedImage(holder, data.getCachedImagePath())
            }
        }
        // Regular cells forward clicks with the position from this bind.
        holder.itemView.setOnClickListener { view ->
            this@FollowedPersonAdapter.onItemClicked(position, view)
        }
        MethodTrace.exit(72126)
    }

    /**
     * Uses the holder's current adapterPosition, not the position it was bound at, and does
     * nothing when that falls outside items. A holder with no position (-1) is therefore skipped.
     */
    fun loadCachedImage(holder: BaseRecyclerViewHolder, path: String?) {
        MethodTrace.enter(72148)
        with(holder) {
            val size = items.size
            val realAdapterPosition = adapterPosition
            if (realAdapterPosition in 0 until size) {
                val inMemoryData = items.getOrNull(adapterPosition)
                if (inMemoryData != null) {
                    // Saving the path makes the next convert for this item take the cached-image
                    // branch.
                    inMemoryData.setCachedImagePath(path)
                }
                getView<ImageView>(LayoutIds.faceImage).let {
                    // Disk caching is turned off for this load.
                    TPImageLoaderUtil.getInstance().loadImg(
                        BaseApplication.getInstance(),
                        path, it,
                        TPImageLoaderOptions().setDiskCache(false)
                    )
                }
                // After the load starts, the corner image is hidden and the face background is
                // cleared.
                TPViewUtils.setVisibility(View.GONE, holder.getView<ImageView>(LayoutIds.cornerImage))
                TPViewUtils.setBackground(holder.getView<ImageView>(LayoutIds.faceImage), null)
            }
        }
        MethodTrace.exit(72148)
    }

    fun setImageLoadListener(listener: ImageLoadListener) {
        MethodTrace.enter(72186)
        imageLoadListener = listener
        MethodTrace.exit(72186)
    }

    private fun onLoadMoreClicked(position: Int, view: View) {
        MethodTrace.enter(72191)
        // Clearing the flag first means the rebinds below draw the former more cell as a normal
        // person.
        showMore = false
        items = pendingItems
        // Rebinds from the clicked cell to the end of the new list. For example, clicking position
        // 9 with 25 items rebinds positions 9 through 24, which is 16 cells.
        notifyItemRangeChanged(
            position,
            items.size - position
        )
        MethodTrace.exit(72191)
    }

    private fun onItemClicked(position: Int, view: View?) {
        MethodTrace.enter(72195)
        // With no listener set, the click is ignored.
        val listener = clickListener
        if (listener != null) {
            listener.onItemClick(position)
        }
        MethodTrace.exit(72195)
    }
}
