/*
 * Binds a list of file items to a RecyclerView as status text rows (view type 0) and thumbnail
 * cells (every other type). The list is swapped whole by setItems with a full redraw, or by
 * setItemsWithDiff, where a caller-supplied DiffCallback yields fine-grained notifications.
 * Partial updates arrive as payload marker objects from the companion, and the payload bind turns
 * them into selection, collected, cover or non-cover refreshes. Thumbnail cells remember the
 * loaded cover path in a view tag to skip repeat loads, and recycling clears that tag so reused
 * cells load again.
 */
package app.ui.gallery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes
import app.cloudservice.IntegerIds
import res.LayoutIds
import app.resources5.ResourceIdTable
import app.resources5.ResourceIds
import resid.StringIds
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.FileListItemBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import androidx.core.content.ContextCompat
import tracelog.MethodTrace
import java.io.File

/**
 * onItemClick receives the item last bound to a tapped thumbnail cell; a non-null scaleType is
 * applied to each cover whose load starts.
 */
class FileListAdapter<T : FileListItemBean>(
    private val onItemClick: ((T) -> Unit)?,
    private val scaleType: ScaleType?
) : BaseRecyclerViewAdapter() {
    init {
        MethodTrace.begin(77990)
    }

    /**
     * Backing list behind every position lookup, including those done by thumbnail holders at bind
     * and click time; setItems refills it in place while setItemsWithDiff swaps in a new list.
     */
    private var items: ArrayList<T> = ArrayList()

    init {
        MethodTrace.end(77990)
    }

    /**
     * Gives the width and height to pass as a load size override; an unset provider or a null
     * result leaves the loader's default size.
     */
    private var thumbSizeProvider: ((Context) -> Pair<Int, Int>?)? = null

    override fun getViewType(position: Int): Int {
        MethodTrace.begin(77995)
        // An out-of-range position yields -1, which onCreateCustomizeViewHolder turns into a
        // thumbnail cell.
        val typeValue = items.getOrNull(position)?.viewType ?: -1
        MethodTrace.end(77995)
        return typeValue
    }


    override fun getCount(): Int {
        MethodTrace.begin(77998)
        val size = items.size
        MethodTrace.end(77998)
        return size
    }


    fun setThumbSizeProvider(provider: ((Context) -> Pair<Int, Int>?)?) {
        thumbSizeProvider = provider
    }


    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTrace.begin(78020)
        // A stale position past the list end binds nothing.
        val item = items.getOrNull(position) ?: run {
            MethodTrace.end(78020)
            return
        }

        when (holder) {
            is FileListAdapter<*>.ThumbnailViewHolder -> {
                holder.bindItem(position)
            }

            is TextViewHolder -> {
                val statusTextView = holder.getStatusView()
                statusTextView.text = item.content
                holder.applyTheme()

                // The status view must sit in a RelativeLayout or this cast throws; its left
                // margin is reset to 0 on every bind.
                val layoutParams = statusTextView.layoutParams

                (layoutParams as RelativeLayout.LayoutParams).apply {
                    leftMargin = 0
                }
                statusTextView.layoutParams = layoutParams
            }
        }
        MethodTrace.end(78020)
    }

    override fun onCreateCustomizeViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodTrace.begin(78012)
        val inflater = LayoutInflater.from(parent.context)
        // Only type 0 makes a status row; any other value, -1 included, makes a thumbnail cell.
        val holder: RecyclerView.ViewHolder = if (viewType == 0) {
            val textView = inflater.inflate(LayoutIds.fileListStatusItem, parent, false)
            TextViewHolder(textView)
        } else {
            val thumbnailView = inflater.inflate(LayoutIds.fileListThumbnailItem, parent, false)
            ThumbnailViewHolder(thumbnailView)
        }
        MethodTrace.end(78012)
        return holder
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        MethodTrace.begin(78039)
        if (holder is FileListAdapter<*>.ThumbnailViewHolder) {
            // Dropping the stored path makes the next loadCover on this reused cell load again
            // instead of treating the path as already shown.
            holder.getCoverView()?.let { imageView ->
                imageView.setTag(67108863, null)
                TPImageLoaderUtil.getInstance().clearImg(imageView)
            }
        }
        super.onViewRecycled(holder)
        MethodTrace.end(78039)
    }

    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>?) {
        MethodTrace.begin(78031)
        val item = items.getOrNull(position) ?: run {
            MethodTrace.end(78031)
            return
        }

        // With no payloads the base class handles the bind.
        if (payloads.isNullOrEmpty()) {
            super.onBindCustomizeViewHolder(holder, position, payloads)
            MethodTrace.end(78031)
            return
        }

        // Only thumbnail cells react to payloads; a status row with payloads is left as it is.
        when (holder) {
            is FileListAdapter<*>.ThumbnailViewHolder -> {
                // Several payloads can arrive merged in one list, and each is applied in turn.
                // Markers are plain Any objects, so matching is by identity and any other payload
                // is ignored.
                payloads.forEach { payload ->
                    when (payload) {
                        PAYLOAD_SELECTED -> holder.setSelectedVisible(item.isSelected)
                        PAYLOAD_COVER -> {
                            // Clearing the tag first forces a reload even when the path is
                            // unchanged, which refreshCover depends on since it notifies items by
                            // their unchanged path.
                            holder.getCoverView()?.setTag(67108863, null)
                            holder.loadCover(item.coverImagePath)
                        }
                        PAYLOAD_COLLECTED -> holder.setCollectedVisible(item.isCollected)
                        // Rebinds every field except the cover, so the image load is not
                        // restarted.
                        PAYLOAD_REFRESH -> holder.bindItem(position, bindCover = false)
                    }
                }
            }
        }
        MethodTrace.end(78031)
    }


    fun refreshCover(coverPath: String) {
        MethodTrace.begin(78061)
        if (items.isNotEmpty()) {
            // Each item with a matching cover path is notified at the index indexOf finds, which
            // is the first equal element in the list.
            items.filter { coverPath == it.coverImagePath }
                .forEach { item ->
                    notifyItemChanged(items.indexOf(item), PAYLOAD_COVER)
                }
        }
        MethodTrace.end(78061)
    }


    fun setItems(data: List<T>) {
        MethodTrace.begin(78052)
        // Copies the data into the existing list, so later changes to the caller's list do not
        // reach the adapter.
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
        MethodTrace.end(78052)
    }


    fun setItemsWithDiff(data: List<T>, diffCallback: DiffCallback<T>) {
        MethodTrace.begin(78046)
        // An empty list with an empty-view producer takes the full reset instead of a diff.
        if (getCount() == 0 && mEmptyViewProducer != null) {
            setItems(data)
            MethodTrace.end(78046)
            return
        }

        // The diff runs with move detection off, so a reordered item is reported as a removal plus
        // an insertion.
        val updatedItems = ArrayList(data)
        diffCallback.setLists(items, updatedItems)
        DiffUtil.calculateDiff(diffCallback, false).dispatchUpdatesTo(this)
        // Assigned after dispatch; the rebinds those notifications cause run on a later layout
        // pass and so read the new list.
        items = updatedItems
        MethodTrace.end(78046)
    }


    /**
     * Inner, so it reads the adapter's items, click callback, size provider and scale type. Every
     * child view is nullable, letting a layout leave any of them out; direct uses go through safe
     * calls.
     */
    inner class ThumbnailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            MethodTrace.begin(77856)
        }

        private val coverView = itemView.findViewById(ResourceIds.cover_iv) as ImageView?
        private val overlayView = itemView.findViewById(ResourceIds.overlay_iv) as ImageView?
        private val shadowView = itemView.findViewById(ResourceIds.shadow_iv) as ImageView?
        private val badgeView = itemView.findViewById(ResourceIds.badge_iv) as ImageView?
        private val dotView = itemView.findViewById(ResourceIds.dot_iv) as ImageView?
        private val selectedView = itemView.findViewById(ResourceIds.selected_iv) as ImageView?
        private val humanView = itemView.findViewById(ResourceIds.human_iv) as ImageView?
        private val carView = itemView.findViewById(ResourceIds.car_iv) as ImageView?
        private val petView = itemView.findViewById(ResourceIds.pet_iv) as ImageView?
        private val collectedView = itemView.findViewById(ResourceIds.collected_iv) as ImageView?
        private val durationView = itemView.findViewById(ResourceIds.duration_tv) as TextView?
        private val timeView = itemView.findViewById(ResourceIds.time_tv) as TextView?
        private val app: BaseApplication = BaseApplication.getInstance()

        init {
            MethodTrace.end(77856)
        }

        fun getCoverView() = coverView


        fun setBadgeVisible(isVisible: Boolean) {
            MethodTrace.begin(77926)
            TPViewUtils.setVisibility(if (isVisible) View.VISIBLE else View.GONE, badgeView)
            MethodTrace.end(77926)
        }


        fun setCollectedVisible(isVisible: Boolean) {
            MethodTrace.begin(77932)
            TPViewUtils.setVisibility(if (isVisible) View.VISIBLE else View.GONE, collectedView)
            MethodTrace.end(77932)
        }


        fun setSelectedVisible(isSelected: Boolean) {
            MethodTrace.begin(77928)
            val visibility = if (isSelected) View.VISIBLE else View.GONE
            TPViewUtils.setVisibility(visibility, selectedView)
            MethodTrace.end(77928)
        }


        fun bindItem(position: Int, bindCover: Boolean = true) {
            MethodTrace.begin(77917)
            val item = items.getOrNull(position) ?: run {
                MethodTrace.end(77917)
                return
            }

            // The listener captures the item bound now, so a click reports that item even if the
            // list has changed since, until the cell is bound again.
            itemView.setOnClickListener {
                MethodTrace.begin(77959)
                onItemClick?.invoke(item)
                MethodTrace.end(77959)
            }

            // Example: a 1080 px screen, 32 dp of padding at 3x density (96 px) and 3 columns give
            // (1080 - 96) / 3 = 328 px as the cover's maximum width and height; the column count
            // must not be 0.
            val screenWidth = TPScreenUtils.getScreenSize(app)[0]
            val padding = TPScreenUtils.dp2px(32, app)
            val columns = app.resources.getInteger(IntegerIds.fileListColumns)
            val imageSize = (screenWidth - padding) / columns

            coverView?.maxWidth = imageSize
            coverView?.maxHeight = imageSize

            if (bindCover) {
                loadCover(item.coverImagePath)
            }

            setBadgeVisible(false)

            // A new formatter is built from the string resource pattern on each bind.
            val timeFormat = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(
                app.getString(StringIds.fileListTimeFormat)
            )
            TPViewUtils.setText(timeView, timeFormat.format(item.startTime))
            TPViewUtils.setVisibility(
                if (item.isSupportType(IPCAppBaseConstants.DetectType.HUMAN)) View.VISIBLE else View.GONE,
                humanView
            )
            TPViewUtils.setVisibility(
                if (item.isSupportType(IPCAppBaseConstants.DetectType.CAR)) View.VISIBLE else View.GONE,
                carView
            )
            TPViewUtils.setVisibility(
                if (item.isSupportType(IPCAppBaseConstants.DetectType.PET)) View.VISIBLE else View.GONE,
                petView
            )
            setCollectedVisible(item.isCollected)
            setSelectedVisible(item.isSelected)
            TPViewUtils.setText(durationView, TPTimeUtils.getDurationStringWithChineseUnit(item.durationInSec))
            MethodTrace.end(77917)
        }


        fun loadCover(path: String) {
            MethodTrace.begin(77957)

            // A path that is empty or names no existing file shows the empty placeholder; that
            // branch also resets scale type, background and tag, so a reused cell keeps nothing
            // from an earlier cover.
            val isValidPath = path.isNotEmpty() && File(path).exists()

            if (isValidPath) {
                // Tag 67108863 holds the path of the cover currently shown
                val currentPath = coverView?.getTag(67108863) as? String
                // Skips the load when this view already shows the same path, so rebinding an
                // unchanged cell does not restart it.
                if (currentPath != path) {
                    TPViewUtils.setImageSource(coverView, ResourceIdTable.coverLoadingPlaceholder)

                    // Memory and disk caches are off, so each load decodes the file at the path
                    // again.
                    val options = TPImageLoaderOptions().setMemoryCache(false)
                        .setDiskCache(false)
                        .setErrPic(ContextCompat.getDrawable(app, ResourceIdTable.coverLoadFailed))

                    thumbSizeProvider?.invoke(app)?.let { size ->
                        options.setIsOverride(size.first, size.second)
                    }

                    TPImageLoaderUtil.getInstance().loadImg(app, path, coverView, options)
                    // The tag is set when the load starts, not when it succeeds, so a failed load
                    // still counts as shown until the tag is cleared.
                    coverView?.let { imageView ->
                        imageView.setTag(67108863, path)
                        scaleType?.let { type ->
                            imageView.scaleType = type
                            // Only these two scale types get the cover background; others keep the
                            // background the view already had.
                            if (type == ScaleType.FIT_CENTER || type == ScaleType.CENTER_CROP) {
                                TPViewUtils.setBackgroundResource(imageView, ResourceIdTable.coverBackground)
                            }
                        }
                    }
                }
            } else {
                coverView?.let { imageView ->
                    imageView.setTag(67108863, null)
                    imageView.scaleType = ScaleType.FIT_XY
                    TPViewUtils.setBackgroundResource(imageView, 0)
                }
                TPViewUtils.setImageSource(coverView, ResourceIdTable.coverEmpty)
            }
            MethodTrace.end(77957)
        }
    }

    /**
     * Nested, not inner, so it reads nothing from the adapter. The status text view lookup is a
     * non-null cast, so the layout must contain that view.
     */
    class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            MethodTrace.begin(77965)
        }

        private val statusView = itemView.findViewById(ResourceIds.status_tv) as TextView
        private val app: BaseApplication = BaseApplication.getInstance()

        init {
            MethodTrace.end(77965)
        }

        fun getStatusView() = statusView

        fun applyTheme() {
            MethodTrace.begin(77970)
            // Text color follows the orientation at bind time; after a rotation the new color
            // shows only once the row is rebound.
            val color = if (TPScreenUtils.isLandscape(app)) {
                ColorRes.statusTextLandscape
            } else {
                ColorRes.statusTextPortrait
            }
            TPViewUtils.setTextColor(statusView, ContextCompat.getColor(app, color))
            TPViewUtils.setBackgroundColor(itemView, ContextCompat.getColor(app, ColorRes.statusBackground))
            MethodTrace.end(77970)
        }

    }

    /**
     * DiffUtil callback for file list.
     */
    abstract class DiffCallback<T : FileListItemBean> : DiffUtil.Callback() {
        /**
         * Both lists stay empty, giving sizes of 0, until setLists runs; they hold references, not
         * copies.
         */
        private var oldItems: List<T> = ArrayList()
        private var newItems: List<T> = ArrayList()

        override fun getOldListSize(): Int = oldItems.size
        override fun getNewListSize(): Int = newItems.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return areItemsSame(oldItemPosition, newItemPosition)
        }

        abstract fun areItemsSame(oldItemPosition: Int, newItemPosition: Int): Boolean

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Content counts as the same when the view types and the selected and collected
            // states are equal. Out-of-range positions give null on that side.
            val oldItem = oldItems.getOrNull(oldItemPosition)
            val newItem = newItems.getOrNull(newItemPosition)
            return oldItem?.viewType == newItem?.viewType &&
                oldItem?.isSelected == newItem?.isSelected &&
                oldItem?.isCollected == newItem?.isCollected
        }

        /**
         * The payload bind acts only on the companion's marker objects, so a payload of any other
         * value changes nothing.
         */
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            return getPayload(oldItemPosition, newItemPosition)
        }

        abstract fun getPayload(oldItemPosition: Int, newItemPosition: Int): Any?

        fun getOldItems(): List<T> = oldItems
        fun getNewItems(): List<T> = newItems

        /**
         * setItemsWithDiff passes the adapter's current list as old and its fresh copy as new.
         */
        fun setLists(oldList: List<T>, newList: List<T>) {
            oldItems = oldList
            newItems = newList
        }
    }

    /**
     * Payload markers are unique Any instances matched by identity; callers get them through the
     * getters to pass to notifyItemChanged or return from getPayload.
     */
    companion object {
        init {
            MethodTrace.begin(78071)
        }

        fun getPayloadSelectedValue(): Any {
            MethodTrace.begin(77790)
            val payloadSelected = PAYLOAD_SELECTED
            MethodTrace.end(77790)
            return payloadSelected
        }

        fun getPayloadCoverValue(): Any {
            MethodTrace.begin(77788)
            val payloadCover = PAYLOAD_COVER
            MethodTrace.end(77788)
            return payloadCover
        }

        fun getPayloadRefreshValue(): Any {
            MethodTrace.begin(77793)
            val payloadRefresh = PAYLOAD_REFRESH
            MethodTrace.end(77793)
            return payloadRefresh
        }

        /**
         * Declared after the getters but initialized when the companion loads, before any getter
         * can run.
         */
        private val PAYLOAD_COVER = Any()
        private val PAYLOAD_SELECTED = Any()
        private val PAYLOAD_COLLECTED = Any()
        private val PAYLOAD_REFRESH = Any()

        init {
            MethodTrace.end(78071)
        }
    }
}
