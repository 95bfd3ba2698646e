/*
 * Shows one day's playback events as a grid list and reports the user's scrolling and clicks to a
 * host listener. createInstance stores the listener and puts the event list and play offset into
 * the arguments. initData then hands the list to the view model and preselects the item that holds
 * the start time. The scroll listener records manual drags, and on idle it reports the first
 * visible event row's start time and the visible row count. updateEventList refreshes the data and
 * jumps to the top until the user drags, and setDate clears that drag flag again.
 */
package com.jaltatia.tpplayimplement.ui.playback

import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseUiViewModel
import app.base.UpdateDataInfo
import app.devicehelper.UiHelper
import app.res.ViewIds
import app.ui.gallery.FileListAdapter
import app.upgrade.UpgradeProgressListener
import com.jaltatia.tplibcomm.bean.FileListItemBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.DetectType
import com.jaltatia.tplibcomm.ui.fragment.base.BaseFileListFragment
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import com.jaltatia.tpplayimplement.ui.bean.PlaybackEventBean
import com.jaltatia.util.TPTimeUtils
import playback2.PlaybackEventListViewModel2
import tracelog.MethodTrace
import java.util.ArrayList
import java.util.Calendar

class PlaybackEventListFragment : BaseFileListFragment() {

    /**
     * Set only by createInstance; every use is null-safe, so without it the callbacks do nothing
     * and cover paths come back empty.
     */
    private var listener: PlaybackEventListener? = null
    /**
     * Day anchor for refreshEvents and for turning the play offset into a timestamp; replaced
     * wholesale by setDate.
     */
    var calendar: Calendar = UiHelper.getCalendarInGMTByTimeZone()
    /**
     * True after any drag and cleared only by setDate; while true, updateEventList no longer jumps
     * back to the top.
     */
    private var userScrolling = false

    override fun initVM(): BaseUiViewModel {
        MethodTrace.begin(67027)
        val viewModel = createViewModel()
        MethodTrace.end(67027)
        return viewModel
    }

    fun createViewModel(): PlaybackEventListViewModel2 {
        MethodTrace.begin(66916)
        val viewModel = ViewModelProvider(this).get(PlaybackEventListViewModel2::class.java)
        MethodTrace.end(66916)
        return viewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(66943)
        // The calendar is normalized again here because setDate may have replaced it with one that
        // was never normalized.
        TPTimeUtils.setStartTimeInDay(calendar)
        val viewModel = getViewModel()
        // The view model gets its per-timestamp label from buildCoverPath, so the label is the
        // listener's cover path or an empty string.
        viewModel.setTimeLabelFormatter {
            MethodTrace.begin(66846)
            val label = buildCoverPath(it)
            MethodTrace.end(66846)
            label
        }
        val args = arguments
        if (args != null) {
            val cached = args.getParcelableArrayList<PlaybackSearchVideoItemInfo>("ARGUMENTS_DATA_LIST")
            val list = cached ?: arrayListOf()
            // Clearing the list means a later initData with these same arguments refreshes with an
            // empty list instead of the stored one.
            args.putParcelableArrayList("ARGUMENTS_DATA_LIST", null)
            getViewModel().refreshEvents(list, calendar)
            // The current play time argument is in seconds from the start of the day.
            val startSeconds = args.getLong("ARGUMENTS_CURRENT_PLAY_TIME", -1L)
            // A missing argument yields -1 and skips preselection, while 0 (midnight) is still
            // accepted.
            if (startSeconds >= 0) {
                // Seconds become milliseconds added to the day start; for example, 3600 s adds
                // 3,600,000 ms.
                val startTime = TPTimeUtils.ignoreTimeInADay(calendar.timeInMillis).timeInMillis + startSeconds * 1000
                val pos = findPositionForTime(startTime)
                if (pos >= 0) {
                    val model = getViewModel()
                    // getOrNull guards against a position past the list; the flag is set on the
                    // bean and the same bean becomes the view model's current item.
                    val currentItem = dataList.getOrNull(pos)
                    currentItem?.isSelected = true
                    model.setCurrentItem(currentItem)
                    model.setTimestamp(startTime)
                }
            }
        }
        MethodTrace.end(66943)
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.begin(66952)
        super.initView(savedInstanceState)
        val root = getRootView()
        val recyclerView = root?.findViewById<RecyclerView>(ViewIds.fileListRecyclerView)
        if (recyclerView != null) {
            // With no item animator, the frequent diff and payload updates redraw rows in place
            // without change animations.
            recyclerView.itemAnimator = null
            recyclerView.addOnScrollListener(scrollListener)
        }
        MethodTrace.end(66952)
    }

    override fun onItemsChanged(dataInfo: UpdateDataInfo) {
        MethodTrace.begin(66963)
        // The diff compares rows through PlaybackEventDiffCallback, and the index list is rebuilt
        // only after the adapter holds the new items.
        getAdapter()?.setItemsWithDiff(dataInfo.getDataList(), PlaybackEventDiffCallback())
        refreshIndexList()
        MethodTrace.end(66963)
    }

    override fun scrollToAdapterPosition(position: Int) {
        MethodTrace.begin(66972)
        super.scrollToAdapterPosition(position)

        val root = getRootView()
        val recyclerView = root?.findViewById<RecyclerView>(ViewIds.fileListRecyclerView)
        if (recyclerView != null) {
            // A jump to a position doesn't pass through the drag or settle states, so the idle
            // handling is run by hand; posting delays it until after the pending layout, so the
            // visible positions are current.
            recyclerView.post {
                MethodTrace.begin(67020)
                scrollListener.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE)
                MethodTrace.end(67020)
            }
        }

        MethodTrace.end(66972)
    }

    override fun createSizeFunction(): (FileListItemBean) -> Unit {
        MethodTrace.begin(66956)
        // The returned function forwards each clicked item to the listener.
        val handler: (FileListItemBean) -> Unit = {
            MethodTrace.begin(66830)
            listener?.onItemClicked(it)
            MethodTrace.end(66830)
        }
        MethodTrace.end(66956)
        return handler
    }

    override fun getImageScaleType(): ImageView.ScaleType? {
        MethodTrace.begin(66958)
        val scaleType = listener?.getScaleType()
        MethodTrace.end(66958)
        return scaleType
    }

    /**
     * The event listener also serves here, since PlaybackEventListener extends
     * UpgradeProgressListener.
     */
    override fun getSectionListener(): UpgradeProgressListener? = listener

    /**
     * By default, detectTypes is every DetectType value; orEmpty turns a null listener or a null
     * path into an empty string.
     */
    fun buildCoverPath(timestamp: Long, detectTypes: List<DetectType> = DetectType.values().toList()): String {
        MethodTrace.begin(67009)
        val cover = listener?.getCoverPath(timestamp, detectTypes).orEmpty()
        MethodTrace.end(67009)
        return cover
    }

    fun getFileItemAt(timestamp: Long): FileListItemBean? {
        MethodTrace.begin(66975)
        val currentViewModel = getViewModel()
        val event = currentViewModel.findEventAt(timestamp)
        MethodTrace.end(66975)
        return event
    }

    fun updateEventList(records: List<PlaybackSearchVideoItemInfo>, keepCurrent: Boolean) {
        MethodTrace.begin(67000)
        // keepCurrent is passed to the view model unchanged.
        getViewModel().refreshEvents(records, calendar, keepCurrent)
        if (!userScrolling) {
            scrollToAdapterPosition(0)
        }
        MethodTrace.end(67000)
    }

    /**
     * Each cover path is rebuilt in place, and then the whole range is notified with the refresh
     * payload, so the rows can update without being rebound from scratch; an empty list does
     * nothing.
     */
    fun refreshCoverImages() {
        MethodTrace.begin(66992)
        val loaded = dataList
        if (loaded.isNotEmpty()) {
            for (item in loaded) {
                item.coverImagePath = buildCoverPath(item.startTime)
            }
            val fileAdapter = getAdapter()
            if (fileAdapter != null) {
                fileAdapter.notifyItemRangeChanged(0, fileAdapter.getCount(), FileListAdapter.getPayloadRefresh())
            }
        }
        MethodTrace.end(66992)
    }

    fun findFirstEventItem(firstPosition: Int, lastPosition: Int): PlaybackEventBean? {
        MethodTrace.begin(67017)
        val size = dataList.size
        // The range is rejected when either bound is out of range or first is above last. A
        // single visible row (first == last) is accepted.
        if (firstPosition >= size || lastPosition >= size || firstPosition < 0 || firstPosition > lastPosition) {
            MethodTrace.end(67017)
            return null
        }
        // subList's end is exclusive, so lastPosition + 1 includes the last visible row.
        val timeline = dataList.subList(firstPosition, lastPosition + 1)
        // Only rows with viewType 1 count as events; for example, first=2 and last=5 searches rows
        // 2 to 5, and the result is null if none of them is an event.
        val firstItem = timeline.firstOrNull { it.viewType == 1 }
        MethodTrace.end(67017)
        return firstItem
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            MethodTrace.begin(66882)
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    val lm = recyclerView.layoutManager
                    if (lm is GridLayoutManager) {
                        val first = lm.findFirstVisibleItemPosition()
                        val last = lm.findLastVisibleItemPosition()
                        // NO_POSITION comes back when nothing is laid out yet.
                        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
                            MethodTrace.end(66882)
                            return
                        }
                        // For example, first 4 and last 9 give 6 visible rows.
                        val visibleItems = last - first + 1
                        if (visibleItems <= 0) {
                            MethodTrace.end(66882)
                            return
                        }
                        val firstEvent = findFirstEventItem(first, last)
                        // Events with a start time of 0 or less are never reported.
                        if (firstEvent != null && firstEvent.viewType == 1 && firstEvent.startTime > 0) {
                            listener?.onVisibleRangeChanged(firstEvent.startTime, visibleItems)
                        }
                    }
                }
                // Other states, such as settling, leave the flag unchanged.
                RecyclerView.SCROLL_STATE_DRAGGING -> userScrolling = true
            }
            MethodTrace.end(66882)
        }
    }

    /**
     * Replaces the anchor without refreshing the data, and lets the next updateEventList jump to
     * the top again.
     */
    fun setDate(date: Calendar) {
        MethodTrace.begin(67007)
        this.calendar = date
        userScrolling = false
        MethodTrace.end(67007)
    }

    fun getTimeSegments(dayStartMs: Long): ArrayList<FloatArray> {
        MethodTrace.begin(66979)
        // The list for the given day start comes straight from the view model.
        val ranges = getViewModel().getHumanSegmentRatios(dayStartMs)
        MethodTrace.end(66979)
        return ranges
    }

    fun refreshCoverAt(timestamp: Long) {
        MethodTrace.begin(66993)
        val adapterRef = getAdapter()
        // Only the adapter's cover is refreshed, using the path for this timestamp; the dataList
        // beans keep their old coverImagePath.
        adapterRef?.refreshCover(buildCoverPath(timestamp))
        MethodTrace.end(66993)
    }

    /**
     * Items whose stored lists lack an index compare as changed, so those rows are always rebound.
     */
    class PlaybackEventDiffCallback : FileListAdapter.DiffCallback<PlaybackEventBean>() {
        override fun areContentsSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            MethodTrace.begin(66807)
            val oldItem = getOldItems().getOrNull(oldItemPosition) ?: run {
                MethodTrace.end(66807)
                return false
            }
            val newItem = getNewItems().getOrNull(newItemPosition) ?: run {
                MethodTrace.end(66807)
                return false
            }
            // Rows are equal only if all five fields match, including the selection and cover
            // path.
            val same = oldItem.startTime == newItem.startTime &&
                    oldItem.endTime == newItem.endTime &&
                    oldItem.isSelected == newItem.isSelected &&
                    oldItem.coverImagePath == newItem.coverImagePath &&
                    oldItem.supportTypes == newItem.supportTypes
            MethodTrace.end(66807)
            return same
        }

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            MethodTrace.begin(66810)
            val oldCover = getOldItems().getOrNull(oldItemPosition)?.coverImagePath
            val newCover = getNewItems().getOrNull(newItemPosition)?.coverImagePath
            // If the cover is unchanged, the difference lies elsewhere and the collected payload
            // allows a partial update; a changed cover returns null, which means a full rebind.
            val payload = if (oldCover == newCover) FileListAdapter.getPayloadCollected() else null
            MethodTrace.end(66810)
            return payload
        }
    }

    /**
     * Contract the host implements: scroll reports, cover paths, image scale and item clicks.
     */
    interface PlaybackEventListener : UpgradeProgressListener {
        fun onVisibleRangeChanged(startTime: Long, visibleCount: Int)
        fun getCoverPath(timestamp: Long, detectTypes: List<DetectType>): String?
        fun getScaleType(): ImageView.ScaleType?
        fun onItemClicked(fileItem: FileListItemBean)
    }

    companion object {
        @JvmStatic
        fun newInstance(
            listener: PlaybackEventListener,
            calendar: Calendar,
            eventList: List<PlaybackSearchVideoItemInfo>,
            curTimeStampSeconds: Long
        ): PlaybackEventListFragment {
            MethodTrace.begin(67023)
            val fragment = createInstance(listener, calendar, eventList, curTimeStampSeconds)
            MethodTrace.end(67023)
            return fragment
        }

        fun createInstance(
            listener: PlaybackEventListener,
            calendar: Calendar,
            eventList: List<PlaybackSearchVideoItemInfo>,
            curTimeStampSeconds: Long
        ): PlaybackEventListFragment {
            MethodTrace.begin(66781)
            val fragment = PlaybackEventListFragment()
            fragment.listener = listener
            // The fragment keeps the caller's calendar instance itself, so it is shared with the
            // caller.
            TPTimeUtils.setStartTimeInDay(calendar)
            fragment.calendar = calendar
            val args = Bundle()
            // putParcelableArrayList requires an ArrayList, so any other List is copied into one
            // first.
            args.putParcelableArrayList("ARGUMENTS_DATA_LIST", ArrayList(eventList))
            args.putLong("ARGUMENTS_CURRENT_PLAY_TIME", curTimeStampSeconds)
            fragment.arguments = args
            MethodTrace.end(66781)
            return fragment
        }
    }

    fun getCurrentEvent(): PlaybackEventBean? {
        MethodTrace.begin(66913)
        // Returns null before the view model exists instead of reaching for it uninitialized.
        val event = if (isViewModelInitialized()) {
            getViewModel().getCurrentItem()
        } else {
            null
        }
        MethodTrace.end(66913)
        return event
    }
}
