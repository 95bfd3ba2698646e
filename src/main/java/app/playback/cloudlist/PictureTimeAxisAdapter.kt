/*
 * Supplies a horizontal strip of timestamped thumbnails to a RecyclerView. Each row binds one
 * FramePicture from the list passed in. The picture is drawn from its local file, or a default
 * drawable is shown instead. The row at selectedIndex is drawn larger, with a border and a visible
 * jump text. Callers change the selection with setSelectedIndex and then call updatePicture, which
 * redraws both the new row and the last updated row. Taps are passed to the two optional
 * listeners.
 */
package app.playback.cloudlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes
import app.res.ids4.DrawableIds
import app.res.StringRes
import app.ui.binding6.TimeAxisItemBinding
import com.jaltatia.filelistplaybackimpl.bean.FramePicture
import com.jaltatia.filelistplaybackimpl.common.PictureTimeAxisRoundImageView
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import java.io.File
import java.util.Date

class PictureTimeAxisAdapter(
    val context: Context,
    framePictureList: MutableList<FramePicture>
) : BaseRecyclerViewAdapter() {

    /**
     * Row drawn as selected. Only setSelectedIndex changes it, and that call redraws nothing by
     * itself.
     */
    private var selectedIndex = 0
    /**
     * Row refreshed by the previous updatePicture call, redrawn next time so its old selected look
     * is cleared; it starts at 0.
     */
    private var lastChangedIndex = 0

    /**
     * Item Listener
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    /**
     * Jump Click Listener
     */
    interface OnJumpClickListener {
        fun onJumpClick()
    }

    /**
     * Despite its name, this sets the listener for the jump text, not for a share action.
     */
    fun setOnShareClickListener(listener: OnJumpClickListener?) {
        jumpClickListener = listener
    }

    private var itemClickListener: OnItemClickListener? = null
    private var jumpClickListener: OnJumpClickListener? = null
    /**
     * Kept as the caller's list, not a copy, so updatePicture writes into the caller's list too.
     */
    private val framePictures = framePictureList

    inner class PictureViewHolder(binding: TimeAxisItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val timeText: TextView = binding.primaryText
        val pictureView: PictureTimeAxisRoundImageView = binding.timeAxisImage
        val jumpText: TextView = binding.secondaryText
        val divider: View = binding.dividerView
    }

    /**
     * Returns without binding if the holder is null or the position is out of range. Listeners
     * capture the position at bind time, so rows must be rebound when positions change.
     */
    fun bindItem(holder: PictureViewHolder?, position: Int) {
        if (position < 0 || position >= framePictures.size || holder == null) {
            return
        }
        // Divider and text colours change only in landscape; in portrait the layout's own colours
        // stay.
        if (TPScreenUtils.isLandscape(context)) {
            holder.divider.setBackgroundColor(context.getColor(ColorRes.timeAxisDividerLandscape))
            holder.timeText.setTextColor(
                context.getColor(
                    if (selectedIndex == position) ColorRes.timeAxisTextSelected
                    else ColorRes.timeAxisTextNormal
                )
            )
        }
        holder.pictureView.setOnClickListener {
            itemClickListener?.onItemClick(position)
        }
        holder.jumpText.setOnClickListener {
            jumpClickListener?.onJumpClick()
        }

        // Load Picture
        val file = File(framePictures[position].saveUrl)
        if (framePictures[position].saveUrl.isNotEmpty() && file.exists()) {
            // Memory and disk caches are off, so a file rewritten at the same path shows its new
            // content.
            TPImageLoaderUtil.getInstance().loadImg(
                context,
                framePictures[position].saveUrl,
                holder.pictureView,
                TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false)
            )
        } else {
            // An empty path or a missing file falls back to the default thumbnail.
            holder.pictureView.setImageDrawable(
                ContextCompat.getDrawable(
                    BaseApplication.instance.baseContext,
                    DrawableIds.timeAxisPictureDefault
                )
            )
        }

        val isSelected = selectedIndex == position
        holder.pictureView.setBorder(isSelected)

        // Set Time
        val format = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(context.getString(StringRes.timeAxisTimeFormat))
        // The timestamp is read as epoch milliseconds and formatted with the pattern from
        // StringRes.timeAxisTimeFormat.
        holder.timeText.text = format.format(Date(framePictures[position].timeStamp))

        // Set Jump Button Visibility
        TPViewUtils.setVisibility(if (isSelected) View.VISIBLE else View.GONE, holder.jumpText)

        // Enlarge the selected picture
        val pictureLayoutParams = holder.pictureView.layoutParams
        // The layout params are changed in place without a later requestLayout call. A row 121×68
        // dp grows to 135×76 dp when selected.
        if (pictureLayoutParams is ConstraintLayout.LayoutParams) {
            pictureLayoutParams.apply {
                width = TPScreenUtils.dp2px(if (isSelected) 135 else 121, context)
                height = TPScreenUtils.dp2px(if (isSelected) 76 else 68, context)
            }
        }
    }

    override fun getCount(): Int {
        return framePictures.size
    }

    override fun getViewType(position: Int): Int {
        return 0
    }

    fun createPictureViewHolder(parent: ViewGroup, viewType: Int): PictureViewHolder {
        val binding = TimeAxisItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PictureViewHolder(binding)
    }

    fun setSelectedIndex(index: Int) {
        if (index < 0 || index >= framePictures.size) {
            return
        }
        selectedIndex = index
    }

    fun updatePicture(index: Int, framePicture: FramePicture?) {
        if (index < 0 || index >= framePictures.size) {
            return
        }
        framePicture?.let {
            framePictures[index] = it
        }
        // Both the new row and the last updated row are notified, so the highlight moves. The rows
        // are redrawn even when framePicture is null and nothing is replaced.
        notifyItemChanged(index)
        notifyItemChanged(lastChangedIndex)
        lastChangedIndex = index
    }

    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as PictureViewHolder, position)
    }

    override fun onCreateCustomizeViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return createPictureViewHolder(parent, viewType)
    }

    companion object {
        /**
         * Two dp in pixels, worked out once when the companion object is first loaded.
         */
        val ITEM_SPACING = TPScreenUtils.dp2px(2)
    }
}
