/*
 * Shows a grid of face entries from an album, capped at columns × rows cells until the user
 * expands it. setFaceItems keeps the full list in allItems and hands the base adapter either all
 * of it or its first columns × rows entries, setting truncated when it cuts. convert then binds
 * each cell. In a truncated grid the last cell becomes a "more" button whose click restores the
 * full list, and every other cell shows a face with its name and cover. Missing covers and face
 * clicks go to the two optional listeners given to the constructor.
 */
package cyvenix.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.res.ColorRes
import app.resources5.ResourceIdTable
import app.ui.binding.RoundAvatarBinding

import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.BaseDetAlbumFeatureBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils

import tracelog.MethodTrace

class CyveNixAdapter(context: Context?, layoutId: Int, private val coverFallback: CoverFallbackListener?, private val actionListener: FaceActionListener?) : BaseRecyclerAdapter<BaseDetAlbumFeatureBean>(context, layoutId) {
    /**
     * True only while items holds a cut-down prefix of allItems; it decides whether the last
     * visible cell is the more button.
     */
    private var truncated = false
    private var columns = 5
    private var rows = 2
    /**
     * The complete list last given to setFaceItems, kept so the more button can show what was cut
     * off.
     */
    var allItems: List<BaseDetAlbumFeatureBean> = ArrayList()


    interface CoverFallbackListener {
        fun onNoCover(holder: FaceViewHolder?, bean: BaseDetAlbumFeatureBean?)
    }

    interface FaceActionListener {
        fun onFaceSelected(bean: BaseDetAlbumFeatureBean?)
        /**
         * Defaults to false, so a listener that does not override it leaves the more button
         * enabled.
         */
        fun isSelectionFull(): Boolean {
            return false
        }
    }

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.enter(76274)
        val bean: BaseDetAlbumFeatureBean? = items.getOrNull(position)
        val viewHolder: FaceViewHolder? = holder as? FaceViewHolder
        if ((bean != null) && (viewHolder != null)) {
            // The follow badge is set from this position's bean even when the cell becomes the
            // more button below.
            TPViewUtils.setImageSource(viewHolder.followIcon, if (bean.isInterested) ResourceIdTable.followedIcon else ResourceIdTable.unfollowedIcon)
            // In a truncated grid the last cell shows the "more" button instead of a face
            if (truncated && (position == (columns * rows) - 1)) {
                // With the default 5 × 2 grid this is position 9, the tenth cell.
                bindMoreButton(viewHolder, position)
            } else {
                bindFaceItem(viewHolder, bean)
            }
        }
        MethodTrace.exit(76274)
    }

    private fun bindMoreButton(holder: FaceViewHolder, position: Int) {
        MethodTrace.enter(76285)
        TPViewUtils.setVisibility(View.INVISIBLE, holder.faceImage)
        TPViewUtils.setBackground(holder.defaultFaceIcon, TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(20, BaseApplication.getInstance()), ContextCompat.getColor(BaseApplication.getInstance(), ColorRes.moreBackground)))
        TPViewUtils.setVisibility(View.VISIBLE, holder.defaultFaceIcon)
        // When the listener reports the selection as full, the button is disabled and shows the
        // disabled icon.
        val disabled: Boolean = actionListener != null && actionListener!!.isSelectionFull()
        TPViewUtils.setEnabled(!disabled, holder.layoutRoot)
        TPViewUtils.setImageSource(holder.defaultFaceIcon, if (disabled) ResourceIdTable.moreDisabledIcon else ResourceIdTable.moreIcon)
        holder.layoutRoot.setOnClickListener(View.OnClickListener { v -> showAllItems(position, v) })
        MethodTrace.exit(76285)
    }

    private fun bindFaceItem(holder: FaceViewHolder, bean: BaseDetAlbumFeatureBean) {
        MethodTrace.enter(76294)
        TPViewUtils.setVisibility(View.VISIBLE, holder.faceImage)
        TPViewUtils.setText(holder.nameText, bean.comment)
        // An empty comment hides the name view instead of leaving a blank label.
        TPViewUtils.setVisibility(if (bean.comment.length == 0) View.GONE else View.VISIBLE, holder.nameText)
        if (bean.coverImagePath.length > 0) {
            loadCover(holder, bean.coverImagePath)
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, holder.defaultFaceIcon)
            // Without a path the placeholder face is shown and the fallback listener is called.
            // loadCover takes the same holder, so a cover found later can be applied to this cell.
            TPViewUtils.setImageDrawable(holder.faceImage, ContextCompat.getDrawable(BaseApplication.getInstance(), ResourceIdTable.defaultFaceDrawable))
            if (coverFallback != null) {
                coverFallback!!.onNoCover(holder, bean)
            }
        }
        holder.layoutRoot.setOnClickListener(View.OnClickListener { v -> onFaceClicked(bean, v) })
        MethodTrace.exit(76294)
    }

    fun loadCover(holder: FaceViewHolder, coverImagePath: String) {
        MethodTrace.enter(76261)
        val size: Int = items.size
        // The holder may no longer map to a row of the current list. Its position is then negative
        // or past the end, and nothing is written or loaded.
        if (holder.getAdapterPosition() < 0 || holder.getAdapterPosition() >= size) {
            MethodTrace.exit(76261)
            return

        }

        val bean: BaseDetAlbumFeatureBean? = items.getOrNull(holder.getAdapterPosition())
        if (bean != null) {
            // Storing the path in the bean means a later rebind takes the loadCover branch
            // directly.
            bean.coverImagePath = coverImagePath
        }
        TPImageLoaderUtil.getInstance().loadImg(BaseApplication.getInstance(), coverImagePath, holder.faceImage, TPImageLoaderOptions().setDiskCache(false))
        TPViewUtils.setVisibility(View.GONE, holder.defaultFaceIcon)
        TPViewUtils.setBackground(holder.faceImage, null as Drawable?)
        MethodTrace.exit(76261)
    }

    fun setFaceItems(items: List<BaseDetAlbumFeatureBean>) {
        MethodTrace.enter(76251)
        allItems = items
        // For example, 12 faces in a 5 × 2 grid show the first 10 and set truncated. Exactly 10
        // faces show all, with no more button.
        if (items.size <= columns * rows) {
            this.items = items
            truncated = false
        } else {
            // subList returns a view backed by the caller's list, not a copy.
            this.items = items.subList(0, columns * rows)
            truncated = true
        }
        notifyDataSetChanged()
        MethodTrace.exit(76251)
    }

    /**
     * Only stores the sizes and refreshes nothing; the new cap is used by the next setFaceItems
     * and by convert.
     */
    fun setGridSize(columns: Int, rows: Int) {
        this.columns = columns
        this.rows = rows
        if (rows == 0) truncated = false

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        MethodTrace.enter(76267)
        val binding: RoundAvatarBinding = RoundAvatarBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
        val holder: FaceViewHolder = FaceViewHolder(binding)
        MethodTrace.exit(76267)
        return holder
    }

    private fun showAllItems(position: Int, view: View?) {
        MethodTrace.enter(76297)
        truncated = false
        items = allItems
        // With 12 faces, a click at position 9 notifies positions 9 to 11. Position 9 rebinds as a
        // face because truncated is now false.
        notifyItemRangeChanged(position, items.size - position)
        MethodTrace.exit(76297)
    }

    private fun onFaceClicked(bean: BaseDetAlbumFeatureBean?, view: View?) {
        MethodTrace.enter(76300)
        if (actionListener != null) actionListener!!.onFaceSelected(bean)
        MethodTrace.exit(76300)
    }

    /**
     * Holds the inflated layout's views. The frame is the click target, and the background image
     * serves as the placeholder and the more icon.
     */
    class FaceViewHolder(gridViewBinding: RoundAvatarBinding) : BaseRecyclerViewHolder(gridViewBinding.root) {
        val layoutRoot: FrameLayout
        val nameText: TextView
        val faceImage: com.jaltatia.uifoundation.imageview.RoundImageView
        val followIcon: ImageView
        val defaultFaceIcon: ImageView

        init {
            MethodTrace.enter(76201)
            layoutRoot = gridViewBinding.frameContainer
            nameText = gridViewBinding.nameText
            faceImage = gridViewBinding.avatarImage
            followIcon = gridViewBinding.badgeImage
            defaultFaceIcon = gridViewBinding.backgroundImage
            MethodTrace.exit(76201)
        }
    }

    companion object {
    }

}
