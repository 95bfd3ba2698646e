package app.dalrania

import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.devicehelper.UiHelper
import tracelog.MethodTrace
import com.app.cloudspace.R
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.encrypt.TPEncryptUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.DalraNiaEvent
import com.jaltatia.tplibcomm.bean.GifDecodeBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import java.util.Calendar
import java.util.Date

/**
 * Two-level adapter:
 * - Title item for each day group (viewType 1)
 * - Thumbnail items (viewType 2)
 */
class CloudEventAdapter(
    private val mListener: ItemClickListener,
    mSelectedList: List<Point>,
    private val mViewModel: DalraNiaViewModel3,
    private val mThumbLoadListener: ThumbLoadListener
) : BaseRecyclerViewAdapter() {

    /** Callback for loading the thumbnail of a bound item. */
    interface ThumbLoadListener {
        fun onThumbLoad(holder: RecyclerView.ViewHolder, event: DalraNiaEvent)
    }

    private val selectedPoints: List<Point>
    /**
     * Each inner list is one day group. Its order sets both the header order and the flat
     * positions of its events.
     */
    private val collectionGroups = ArrayList<ArrayList<DalraNiaEvent>>()
    private var checkable = false
    private var editMode = false

    /**
     * The list is kept by reference, not copied, so selection changes made by the owner show up at
     * the next bind.
     */
    init {
        MethodTrace.begin(63760)
        selectedPoints = mSelectedList
        MethodTrace.end(63760)
    }

    /**
     * Only stores the flag. Nothing is rebound, unlike setCheckable.
     */
    fun setEditMode(isEditMode: Boolean) {
        editMode = isEditMode
    }

    /**
     * A full refresh is needed because the check box visibility is set in every thumbnail's bind.
     */
    fun setCheckable(isCheckable: Boolean) {
        MethodTrace.begin(63848); try {
            checkable = isCheckable
            notifyDataSetChanged()
        } finally { MethodTrace.end(63848) }
    }

    /**
     * Notifies the adapter that the title item of the specified group has changed
     * @param groupIndex The index of the group to refresh
     */
    fun refreshItem(groupIndex: Int) {
        MethodTrace.begin(63780); try {
            // A group's header sits one slot before its first event, so this refreshes the header
            // row. For group sizes [3, 2], group 1's first event is at 5 and its header at 4.
            notifyItemChanged(getFlatPosition(groupIndex, 0) - 1)
        } finally { MethodTrace.end(63780) }
    }

    /**
     * One header row per group plus every event. For sizes [3, 2] that gives 5 + 2 = 7 rows.
     */
    override fun getCount(): Int {
        MethodTrace.begin(63765); try {
            var totalCount = 0
            totalCount += getTotalEventCount()
            totalCount += getGroupCount()
            return totalCount
        } finally { MethodTrace.end(63765) }
    }

    override fun getViewType(position: Int): Int {
        MethodTrace.begin(63764); try {
            return if (isTitlePosition(position)) TYPE_TITLE else TYPE_THUMBNAIL
        } finally { MethodTrace.end(63764) }
    }

    /**
     * Converts group and offset to a flattened position
     * @param groupIndex The group index
     * @param offset The offset within the group
     * @return The flattened position
     */
    private fun getFlatPosition(groupIndex: Int, offset: Int): Int {
        // The flat layout is header, events, header, events. Each earlier group adds its size plus
        // one header, and the trailing + 1 skips this group's own header. For sizes [3, 2], (1, 0)
        // maps to 1 + 3 + 0 + 1 = 5.
        MethodTrace.begin(63838); try {
            return groupIndex + getGroupOffset(groupIndex, offset) + 1
        } finally { MethodTrace.end(63838) }
    }

    /**
     * Gets the DalraNiaEvent at the specified group and index position
     * @param groupIndex The group index
     * @param eventIndex The event index within the group
     * @return The event at the specified position, or null if not found
     */
    private fun findEvent(groupIndex: Int, eventIndex: Int): DalraNiaEvent? {
        MethodTrace.begin(63869); try {
            // Out-of-range group or event indices give null rather than throwing, so stale
            // positions during a refresh are tolerated.
            val group = collectionGroups.getOrNull(groupIndex)
            return if (group != null) group.getOrNull(eventIndex) else null
        } finally { MethodTrace.end(63869) }
    }

    /**
     * Gets the duration in seconds for the event at the specified group and index position
     * @param groupIndex The group index
     * @param eventIndex The event index within the group
     * @return Duration in seconds
     */
    private fun getDurationSecAt(groupIndex: Int, eventIndex: Int): Int {
        MethodTrace.begin(63924); try {
            val event = findEvent(groupIndex, eventIndex)
            // Duration is stored in milliseconds and shown in whole seconds, truncated. For
            // example, 65 500 becomes 65. A missing event shows 0.
            return if (event != null) event.duration / 1000 else 0
        } finally { MethodTrace.end(63924) }
    }

    /**
     * Gets the total number of events across all groups
     * @return The total number of events
     */
    private fun getTotalEventCount(): Int {
        MethodTrace.begin(63861); try {
            var count = 0
            for (group in collectionGroups) count += group.size
            return count
        } finally { MethodTrace.end(63861) }
    }

    /**
     * Gets the number of groups
     * @return The number of groups
     */
    private fun getGroupCount(): Int {
        MethodTrace.begin(63862); try {
            return collectionGroups.size
        } finally { MethodTrace.end(63862) }
    }

    /**
     * Converts a flattened position to a Point(groupIndex, eventIndex)
     * @param position The flattened position
     * @return Point with group and event indices, or null if position is invalid
     */
    private fun getPointForPosition(position: Int): Point? {
        MethodTrace.begin(63773); try {
            // locateGroup gives only a starting group. The loop walks back to the nearest group
            // that starts at or before the position.
            val group = locateGroup(position)
            if (group[0] > -1) {
                // The lower bound is 0, so the loop covers group indices from the located group
                // down to the first group.
                for (i in group[0] downTo -1 + 1) {
                    val groupStart = getFlatPosition(i, 0)
                    // For a header position this gives an offset of -1, so callers that need an
                    // event must pass a position inside a group.
                    if (groupStart <= position) return Point(i, position - groupStart)
                }
            }
            return null
        } finally { MethodTrace.end(63773) }
    }

    /**
     * Formats the date for a title item
     * @param groupIndex The group index
     * @return Formatted date string
     */
    private fun formatDateTitle(groupIndex: Int): String {
        MethodTrace.begin(63915); try {
            // A group's date comes from its first event. If that event is missing the timestamp
            // falls back to 0.
            val event = findEvent(groupIndex, 0)
            val ts = event?.collectedTimestamp ?: 0L
            // Both calendars come from the same helper, so "today" and "yesterday" are judged in
            // the same zone as the event date.
            val eventCal = TPTimeUtils.getCalendarInGMTByTimeZone()
            eventCal.time = Date(ts)
            val nowCal = TPTimeUtils.getCalendarInGMTByTimeZone()
            nowCal.time = Date(System.currentTimeMillis())
            val yesterdayCal = TPTimeUtils.getCalendarInGMTByTimeZone()
            yesterdayCal.time = Date(System.currentTimeMillis())
            yesterdayCal.add(Calendar.DAY_OF_YEAR, -1)
            if (eventCal[Calendar.YEAR] == yesterdayCal[Calendar.YEAR] && eventCal[Calendar.DAY_OF_YEAR] == yesterdayCal[Calendar.DAY_OF_YEAR]) {
                return "昨天"
            }
            return if (eventCal[Calendar.YEAR] == nowCal[Calendar.YEAR]) {
                if (eventCal[Calendar.DAY_OF_YEAR] == nowCal[Calendar.DAY_OF_YEAR]) {
                    return "今天"
                } else if (eventCal[Calendar.DAY_OF_YEAR] + 1 == nowCal[Calendar.DAY_OF_YEAR]) {
                    return "昨天"
                } else {
                    return BaseApplication.getInstance().getString(
                        R.string.dateMonthDay,
                        TPTimeUtils.dateInt2DateString(eventCal[Calendar.MONTH] + 1),
                        TPTimeUtils.dateInt2DateString(eventCal[Calendar.DATE])
                    )
                }
            } else {
                BaseApplication.getInstance().getString(
                    R.string.dateYearMonthDay,
                    eventCal[Calendar.YEAR].toString(),
                    TPTimeUtils.dateInt2DateString(eventCal[Calendar.MONTH] + 1),
                    TPTimeUtils.dateInt2DateString(eventCal[Calendar.DATE])
                )
            }
        } finally { MethodTrace.end(63915) }
    }

    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTrace.begin(63811); try {
            if (holder is ThumbViewHolder) {
                val point = getPointForPosition(position)
                if (point != null) {
                    // Selection is matched by (group, event) Point value, so it must be cleared or
                    // remapped when the data changes.
                    val isSelected = selectedPoints.contains(point)
                    holder.bind(point, mListener, isSelected)
                }
            } else if (holder is TitleViewHolder) {
                // A header has no event of its own. Shifting to position + 1 lands on the group's
                // first event, so point.x is the header's group.
                val point = getPointForPosition(position + 1)
                if (point != null) {
                    holder.bindTitle(point.x)
                }
            }
        } finally { MethodTrace.end(63811) }
    }

    /**
     * Creates appropriate ViewHolder based on viewType
     * @param parent The ViewGroup into which the new View will be added
     * @param viewType The view type of the new View
     * @return A new ViewHolder that holds a View of the given view type
     */
    override fun onCreateCustomizeViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodTrace.begin(63800); try {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                TYPE_TITLE -> {
                    val view = inflater.inflate(R.layout.titleItem, parent, false)
                    TitleViewHolder(view)
                }
                TYPE_THUMBNAIL -> {
                    val view = inflater.inflate(R.layout.thumbItem, parent, false)
                    ThumbViewHolder(view)
                }
                else -> throw IllegalStateException("Unknown type")
            }
        } finally { MethodTrace.end(63800) }
    }

    /**
     * ViewHolder for title items (group date headers)
     */
    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView?

        init {
            MethodTrace.begin(63720); try {
                titleView = itemView.findViewById(R.id.titleText)
            } finally { MethodTrace.end(63720) }
        }

        /**
         * Binds a title to the ViewHolder
         * @param groupIndex The group index to get the date from
         */
        fun bindTitle(groupIndex: Int) {
            MethodTrace.begin(63733); try {
                val text = formatDateTitle(groupIndex)
                TPViewUtils.setText(titleView, text)
                itemView.setContentDescription(text)
            } finally { MethodTrace.end(63733) }
        }
    }

    /**
     * ViewHolder for thumbnail items
     */
    inner class ThumbViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val thumbView: ImageView?
        private val coverView: ImageView?
        private val durationView: TextView?
        private val checkView: ImageView?
        private val overlayLayout: ConstraintLayout?

        /** @return the thumbnail ImageView */
        fun getThumbView(): ImageView? {
            return thumbView
        }

        /** @return the cover ImageView */
        fun getCoverView(): ImageView? {
            return coverView
        }

        init {
            MethodTrace.begin(63649); try {
                thumbView = itemView.findViewById(R.id.thumbImage)
                coverView = itemView.findViewById(R.id.coverImage)
                durationView = itemView.findViewById(R.id.durationText)
                checkView = itemView.findViewById(R.id.checkImage)
                overlayLayout = itemView.findViewById(R.id.overlayLayout)
            } finally { MethodTrace.end(63649) }
        }

        /**
         * Binds data to the ViewHolder
         * @param point The point containing group and event indices
         * @param listener The click listener
         * @param isSelected Whether this item is selected
         */
        fun bind(point: Point, listener: ItemClickListener?, isSelected: Boolean) {
            MethodTrace.begin(63697); try {
                // For fileType 2 the duration label is hidden and no duration text is set.
                val isSpecialFileType = isSpecialFileType(point.x, point.y)
                durationView?.visibility = if (isSpecialFileType) View.GONE else View.VISIBLE
                if (!isSpecialFileType) {
                    durationView?.text = TPTimeUtils.getDurationStringWithChineseUnit(
                        getDurationSecAt(point.x, point.y)
                    )
                }

                // The same listener handles every item. It must find the item from the view, for
                // example through the Point tag set below.
                itemView.setOnClickListener(listener)
                itemView.setOnLongClickListener(listener)

                val title = formatDateTitle(point.x)
                itemView.contentDescription = title

                val context = BaseApplication.getInstance()
                val screenWidth = TPScreenUtils.getScreenSize(context)[0]
                // Despite its name this is the column count, so each thumbnail is a square of one
                // column width. For example, 1080 px / 4 = 270 px.
                val padding = context.resources.getInteger(R.integer.thumbColumnCount)
                val thumbSize = screenWidth / padding

                thumbView?.let {
                    it.maxWidth = thumbSize
                    it.maxHeight = thumbSize
                    it.visibility = View.VISIBLE
                    it.scaleType = ImageView.ScaleType.FIT_XY
                    // Every bind first resets the view to the placeholder and FIT_XY. Recycled
                    // holders would otherwise keep the previous item's image and scale type until
                    // loadThumbnail runs.
                    it.setImageResource(R.drawable.thumbPlaceholder)
                }
                overlayLayout?.visibility = View.GONE
                coverView?.visibility = View.GONE

                // The Point is stored under this key so click handlers can read which event was
                // tapped.
                itemView.setTag(83886079, point)

                val event = findEvent(point.x, point.y)
                if (event != null) {
                    // Loading is handed to the owner, which may later call loadThumbnail or
                    // bindPlaceholder for this holder.
                    mThumbLoadListener.onThumbLoad(this@ThumbViewHolder, event)
                }

                // This runs last so the check state reflects the current selection even on a
                // recycled view.
                updateCheckBox(isSelected)
            } finally { MethodTrace.end(63697) }
        }

        /**
         * Updates the checkbox state based on selection
         * @param isSelected Whether the item is selected
         */
        fun updateCheckBox(isSelected: Boolean) {
            MethodTrace.begin(63705); try {
                val visibility = if (checkable) View.VISIBLE else View.GONE
                TPViewUtils.setVisibility(visibility, checkView)
                TPViewUtils.setImageSource(
                    checkView,
                    if (isSelected) R.drawable.checkSelected else R.drawable.checkUnselected
                )
            } finally { MethodTrace.end(63705) }
        }
    }

    /**
     * Notifies the adapter that selection state has changed for the specified item
     * @param point The point containing group and event indices
     */
    fun notifySelectionChanged(point: Point) {
        MethodTrace.begin(63777); try {
            // This is the event's own flat position, not its header's.
            val flatPosition = getFlatPosition(point.x, point.y)
            // The payload makes the rebind go through the partial path, which only updates the
            // check box.
            notifyItemChanged(flatPosition, SELECTION_PAYLOAD)
        } finally { MethodTrace.end(63777) }
    }

    /**
     * Notifies the adapter that thumbnail for the specified position has changed
     * @param position The adapter position
     */
    fun notifyThumbChanged(position: Int) {
        MethodTrace.begin(63841); try {
            // Only the image is reloaded. Text and click wiring are left as they are.
            notifyItemChanged(position, THUMB_PAYLOAD)
        } finally { MethodTrace.end(63841) }
    }

    /**
     * Binds data to the adapter
     * @param collectionGroup The list of event groups
     */
    fun setData(collectionGroup: java.util.ArrayList<java.util.ArrayList<DalraNiaEvent>>) {
        MethodTrace.begin(63768); try {
            // The outer list is copied, but the inner group lists are shared with the caller.
            collectionGroups.clear()
            collectionGroups.addAll(collectionGroup)
            notifyDataSetChanged()
        } finally { MethodTrace.end(63768) }
    }

    /**
     * Calculates the total event count up to the specified group and offset
     * @param groupIndex The group index
     * @param offset The offset within the group
     * @return Total count
     */
    private fun getGroupOffset(groupIndex: Int, offset: Int): Int {
        MethodTrace.begin(63865); try {
            var totalCount = 0
            if (collectionGroups.size > 0) {
                // Adds the sizes of all groups before groupIndex. Indices past the end are
                // skipped, so any groupIndex above the group count gives the total event count.
                for (i in 0 until groupIndex) {
                    if (i >= 0 && i < collectionGroups.size) {
                        totalCount += collectionGroups[i].size
                    }
                }
            }
            return totalCount + offset
        } finally { MethodTrace.end(63865) }
    }

    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
        MethodTrace.begin(63836); try {
            // With no payload the full bind runs.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
                return
            }
            for (payload in payloads) {
                // The payloads are the unique objects from the companion, so only this adapter's
                // own partial updates match here.
                if (payload == SELECTION_PAYLOAD && holder is ThumbViewHolder) {
                    val point = getPointForPosition(position)
                    if (point != null) {
                        val isSelected = selectedPoints.contains(point)
                        holder.updateCheckBox(isSelected)
                    }
                }
                if (payload == THUMB_PAYLOAD && holder is ThumbViewHolder) {
                    val point = getPointForPosition(position)
                    if (point != null) {
                        val event = findEvent(point.x, point.y)
                        if (event != null) {
                            // This reloads the image straight from the cache, without going back
                            // through ThumbLoadListener.
                            loadThumbnail(holder, event)
                        }
                    }
                }
            }
        } finally { MethodTrace.end(63836) }
    }

    /**
     * Locates [groupIndex, localOffset] for a flattened position
     * @param position The flattened position
     * @return Array with group index and local offset within group
     */
    private fun locateGroup(position: Int): IntArray {
        MethodTrace.begin(63858); try {
            var totalCount = 0
            var groupIndex = 0
            val dataSize = collectionGroups.size
            var prevGroupIndex = 0
            while (groupIndex < dataSize) {
                // The + 1 counts each group's header row.
                totalCount += collectionGroups[groupIndex].size + 1
                if (totalCount > position) {
                    return intArrayOf(
                        groupIndex,
                        collectionGroups[groupIndex].size - (totalCount - position)
                    )
                }
                prevGroupIndex = groupIndex++
            }
            // Positions past the last row map to the last group with offset 0.
            return intArrayOf(prevGroupIndex, 0)
        } finally { MethodTrace.end(63858) }
    }

    /**
     * Checks if the event is a special file type
     * @param groupIndex The group index
     * @param eventIndex The event index within the group
     * @return True if it's a special file type, false otherwise
     */
    private fun isSpecialFileType(groupIndex: Int, eventIndex: Int): Boolean {
        MethodTrace.begin(63921); try {
            val event = findEvent(groupIndex, eventIndex)
            return event != null && event.fileType == 2
        } finally { MethodTrace.end(63921) }
    }

    /**
     * Checks if the given position is a title position
     * @param position The flattened position
     * @return True if it's a title position, false otherwise
     */
    private fun isTitlePosition(position: Int): Boolean {
        MethodTrace.begin(63789); try {
            var preIndex: Int
            val totalEventCount = getTotalEventCount()
            // For positions at or past the event total, the search starts from the last group.
            preIndex = if (position >= totalEventCount) {
                getGroupCount() - 1
            } else {
                locateGroup(position)[0]
            }
            // The header of group g sits at the number of events before g plus g. The loop steps
            // back until that header is not after the position.
            while (preIndex >= 0 && getGroupOffset(preIndex, 0) + preIndex > position) {
                preIndex--
            }
            // For sizes [3, 2] the headers are at 0 and 4.
            return getGroupOffset(preIndex, 0) + preIndex == position
        } finally { MethodTrace.end(63789) }
    }

    /**
     * Loads thumbnail for the specified event into the holder
     * @param holder The ViewHolder
     * @param event The event
     */
    fun loadThumbnail(holder: ThumbViewHolder, event: DalraNiaEvent) {
        MethodTrace.begin(63964); try {
            // AES covers already carry their own path. Other events are looked up in the view
            // model's thumbnail cache by device, channel and start time.
            var path = if (event.isAesCover) {
                event.aesThumbPath
            } else {
                val cache = mViewModel.getThumbnailInfo(event.deviceID, event.channelID, event.startTimeStamp)
                cache?.getPath() ?: ""
            }
            // With no path the views are left as bind set them, so the placeholder stays visible.
            if (path.isEmpty()) {
                return
            }
            // For these layouts the image is fitted or cropped inside a 2 dp bordered frame
            // instead of being stretched.
            if (event.isSupportFishEye || event.isSupportDualStitch || event.isSpecialDisplayRatio || event.isSupportCorridor) {
                holder.getThumbView()?.scaleType = if (event.isSupportFishEye) {
                    ImageView.ScaleType.CENTER_CROP
                } else {
                    ImageView.ScaleType.FIT_CENTER
                }
                val context = BaseApplication.getInstance()
                holder.getThumbView()?.background = TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(2, context), ContextCompat.getColor(context, R.color.borderColor))
            } else {
                holder.getThumbView()?.scaleType = ImageView.ScaleType.FIT_XY
                holder.getThumbView()?.background = ContextCompat.getDrawable(BaseApplication.getInstance().baseContext, R.drawable.thumbPlaceholder)
            }
            // For collectionType 1 a static image is loaded with memory and disk caching turned
            // off.
            if (event.collectionType == 1) {
                TPImageLoaderUtil.getInstance().loadImg(
                    BaseApplication.getInstance(),
                    path,
                    holder.getThumbView(),
                    TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false).setGif(false)
                )
                // The thumbnail view is made invisible and the cover hidden, then the thumbnail is
                // shown again. This ensures a cover left by bindPlaceholder is cleared.
                resetThumbViews(holder)
                holder.getThumbView()?.visibility = View.VISIBLE
            } else {
                // Decoded GIFs are looked up by the MD5 of the source path.
                val cachePath = UiHelper.getGifPathIfExists(TPEncryptUtils.getMD5Str(path))
                if (cachePath.isNullOrEmpty()) {
                    mViewModel.enqueueGifDecode(
                        GifDecodeBean(path, "", holder.adapterPosition, 1),
                        event.needCover
                    )
                } else {
                    TPImageLoaderUtil.getInstance().loadImg(
                        BaseApplication.getInstance(),
                        cachePath,
                        holder.getThumbView(),
                        TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false).setGif(
                            true
                        )
                    )
                    resetThumbViews(holder)
                    holder.getThumbView()?.visibility = View.VISIBLE
                }
            }
        } finally { MethodTrace.end(63964) }
    }

    /**
     * Shows a status icon on the cover view in place of the thumbnail
     * @param holder The ViewHolder
     * @param placeholderState The state that selects the icon
     */
    fun bindPlaceholder(holder: ThumbViewHolder, placeholderState: Int) {
        MethodTrace.begin(63976); try {
            // This hides the thumbnail so only the status icon on the cover view shows.
            resetThumbViews(holder)
            val coverView = holder.getCoverView()
            if (coverView != null) {
                coverView.visibility = View.VISIBLE
                // The state is kept on the view under this key so it can be read back later.
                coverView.setTag(50331647, placeholderState)
                when (placeholderState) {
                    -25 -> coverView.setImageResource(R.drawable.stateIcon25)
                    -24 -> coverView.setImageResource(R.drawable.stateIcon24)
                    -19 -> coverView.setImageResource(R.drawable.stateIcon19)
                    -15 -> coverView.setImageResource(R.drawable.stateIconDefault)
                    else -> coverView.setImageResource(R.drawable.stateIconDefault)
                }
            }
        } finally { MethodTrace.end(63976) }
    }

    /**
     * Resets thumbnail views to their initial state
     * @param holder The ViewHolder
     */
    private fun resetThumbViews(holder: ThumbViewHolder) {
        MethodTrace.begin(63846); try {
            holder.getThumbView()?.visibility = View.INVISIBLE
            holder.getCoverView()?.visibility = View.GONE
        } finally { MethodTrace.end(63846) }
    }

    /**
     * Listener interface for item click events
     */
    abstract class ItemClickListener : View.OnClickListener, View.OnLongClickListener

    companion object {
        private const val TYPE_TITLE = 1
        private const val TYPE_THUMBNAIL = 2
        private val SELECTION_PAYLOAD: Any
        private val THUMB_PAYLOAD: Any

        init {
            MethodTrace.begin(63991)
            // Plain object instances serve as identity markers for the two kinds of partial
            // update.
            SELECTION_PAYLOAD = Any()
            THUMB_PAYLOAD = Any()
            MethodTrace.end(63991)
        }
    }
}
