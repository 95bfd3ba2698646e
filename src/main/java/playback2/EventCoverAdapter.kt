/*
 * Binds cover thumbnails for event items in a grid event list, on top of the grouping, selection
 * and click handling of BaseEventListAdapter. bindItemDetail and prepareItemClick load the image
 * only when the cover file already exists on disk. Otherwise they store the cover path in a view
 * tag. refreshCoverPath is called later with a path whose file now exists, finds the items that
 * use it and asks the RecyclerView to rebind them with PAYLOAD_REBIND. loadedStartTimes limits
 * that refresh to once per start time, and replaceGroups clears it whenever the data set is
 * swapped.
 */
package playback2

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources5.ResourceIdTable
import app.ui.highlight.BaseEventListAdapter
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.EventListGroupBean
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.util.TPViewUtils
import java.io.File

/**
 * Event list adapter that loads cover images for event items.
 */
open class EventCoverAdapter(
    val viewModel: PlaybackEventListViewModel,
    private val scaleType: ImageView.ScaleType? = null,
    enableHeaders: Boolean = false,
    deviceDetail: DeviceForDetail? = null,
    onItemClickListener: ((EventListItemBean) -> Unit)? = null
) : BaseEventListAdapter(enableHeaders, deviceDetail, onItemClickListener) {

    /**
     * Start times of items already refreshed by refreshCoverPath. Items are keyed by startTime, so
     * two items with the same start time share one entry.
     */
    private val loadedStartTimes = hashSetOf<Long>()
    /**
     * Optional (width, height) supplier. When it is set, its result goes to setIsOverride on the
     * loader options for every cover load.
     */
    var overrideSizeProvider: ((Context) -> Pair<Int, Int>)? = null

    override fun bindItemView(
        view: View,
        holder: RecyclerView.ViewHolder,
        event: EventListItemBean
    ) {
        // Covers are bound only when headers are enabled and the holder is a GridViewHolder; in
        // any other case the view is left untouched.
        if (!headersEnabled) return
        val viewHolder = holder as? GridViewHolder ?: return
        // The placeholder is set first so a recycled view does not keep showing the previous
        // item's cover while the new one loads.
        TPViewUtils.setImageSource(viewHolder.coverView, ResourceIdTable.DEF_USER_HEAD_BIG)
        // Memory and disk caching are both off, so every bind reads the file at the cover path
        // again. A failed load shows DEF_CHANNEL.
        TPImageLoaderUtil.getInstance().loadImg(
            BaseApplication.getInstance(),
            getCoverImagePath(event),
            viewHolder.coverView,
            TPImageLoaderOptions()
                .setMemoryCache(false)
                .setDiskCache(false)
                .setErrPic(
                    ContextCompat.getDrawable(
                        BaseApplication.getInstance(),
                        ResourceIdTable.DEF_CHANNEL
                    )
                )
                .also { options ->
                    overrideSizeProvider?.invoke(BaseApplication.getInstance())?.let { size ->
                        options.setIsOverride(size.first, size.second)
                    }
                }
        )
        scaleType?.let {
            viewHolder.coverView.scaleType = it
            // Only FIT_CENTER and CENTER_CROP get the thumbnail background behind the image; other
            // scale types keep the view's existing background.
            if (it == ImageView.ScaleType.FIT_CENTER || it == ImageView.ScaleType.CENTER_CROP) {
                TPViewUtils.setBackgroundResource(
                    viewHolder.coverView,
                    ResourceIdTable.LC_BACKGROUND_CHANNEL_THUMBNAIL
                )
            }
        }
        resetHolder(viewHolder)
        TPViewUtils.setVisibility(View.VISIBLE, viewHolder.coverView)
    }

    override fun replaceGroups(data: ArrayList<EventListGroupBean>) {
        // This is cleared before the base class swaps the groups, so start times from the old data
        // cannot block refreshes of new items.
        clearLoadedStartTimes()
        super.replaceGroups(data)
    }

    private fun clearLoadedStartTimes() {
        loadedStartTimes.clear()
    }

    /**
     * Subclasses may return another path, and the existence checks and binds below use it.
     * refreshCoverPath instead compares against item.coverImagePath directly.
     */
    protected open fun getCoverImagePath(event: EventListItemBean): String = event.coverImagePath

    fun refreshCoverPath(coverPath: String) {
        // If there are no groups, the path is empty or the file is not there yet, the call ends
        // without notifying anything.
        if (groups.isEmpty() || coverPath.isEmpty()) return
        val coverFile = File(coverPath)
        if (!coverFile.exists()) return

        for (group in groups) {
            val matchedItems = ArrayList<EventListItemBean>()
            for (item in group.getItemInfos()) {
                // Example: two items share this path and one start time is already in the set.
                // Only the other item is collected and notified.
                if (coverPath == item.coverImagePath && !loadedStartTimes.contains(item.startTime)) {
                    matchedItems.add(item)
                }
            }
            for (item in matchedItems) {
                loadedStartTimes.add(item.startTime)
                // Each start time is recorded before the position lookup, so an item that is not
                // found is still never tried again. A negative flat position sends no
                // notification; otherwise it is converted with getAdapterPosition first.
                val flatPosition = findFlatPosition(item)
                if (flatPosition >= 0) {
                    notifyItemChanged(
                        getAdapterPosition(flatPosition),
                        BaseEventListAdapter.PAYLOAD_REBIND
                    )
                }
            }
        }
    }

    override fun prepareItemClick(
        view: View,
        holder: RecyclerView.ViewHolder,
        event: EventListItemBean
    ) {
        resetHolder(holder)
        (holder as? GridViewHolder)?.let { gridHolder ->
            if (isSelectionBlocked) {
                TPViewUtils.setVisibility(View.VISIBLE, gridHolder.badgeView)
            } else {
                gridHolder.updateGridCheck(holder, true)
            }
        }
        val coverPath = getCoverImagePath(event)
        // An existing cover file is bound right away. Otherwise the path is kept in the view tag,
        // but only when select mode is off or quick mode is on.
        if (coverPath.isNotEmpty() && File(coverPath).exists()) {
            bindItemView(view, holder, event)
        } else if (!getSelectMode() || getQuickMode()) {
            view.setTag(67108863, coverPath)
        }
    }

    override fun bindItemDetail(
        view: View,
        holder: RecyclerView.ViewHolder,
        event: EventListItemBean
    ) {
        val coverPath = getCoverImagePath(event)
        // This is the same existence check as in prepareItemClick, but here the tag is always set
        // when the file is missing.
        if (coverPath.isNotEmpty() && File(coverPath).exists()) {
            bindItemView(view, holder, event)
        } else {
            view.setTag(67108863, coverPath)
        }
    }

    /**
     * Selection counts as blocked whenever the view model reports storage available for the
     * channel; prepareItemClick then shows the badge instead of the grid check.
     */
    override val isSelectionBlocked: Boolean get() = viewModel.isStorageAvailableForChannel()
}
