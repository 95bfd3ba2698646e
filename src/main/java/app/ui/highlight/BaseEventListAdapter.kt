/*
 * Turns a list of dated event groups into one flat RecyclerView sequence, where each group adds a
 * title row followed by its event rows, so getCount is the item total plus one per group.
 * toGroupIndex, toPoint, toFlatPosition and flatOffset convert between a flat position and a
 * (group, item) Point, and every bind, click and refresh goes through them against the shared
 * groups list. The selected event is held in selectedItem and matched by startTime. Changing it
 * posts partial rebinds with payload markers, so only the old and new rows refresh. Subclasses
 * supply per-row binding and click preparation through the three abstract hooks.
 */
package app.ui.highlight

import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes
import app.ui.binding.DetailPanelBinding
import app.ui.binding.ExtendedPanelBinding
import app.ui.binding.LinearItemBinding
import app.ui.highlightres.ChannelItemWrapper
import app.ui.highlightres.HighlightColorIds
import v7.HighlightLayoutIds
import v7.HighlightStringIds
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudEventListItemBean
import com.jaltatia.tplibcomm.bean.EventListGroupBean
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.uifoundation.imageview.ScaledImageView
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

/**
 * darkTheme picks themed colors and icons at bind time. device gates the collect, human and
 * feedback views, and a null device hides them. onItemClick is invoked after a row or cover click.
 */
abstract class BaseEventListAdapter(val darkTheme: Boolean = false, var device: DeviceForDetail? = null, private val onItemClick: ((EventListItemBean) -> Unit)? = null) : BaseRecyclerViewAdapter() {

    /**
     * When true, row clicks in both holder types neither change the selection nor call
     * onItemClick.
     */
    open val isSelectionBlocked: Boolean
        get() = false

    /**
     * Called for a PAYLOAD_REBIND partial update to redraw an item row's content.
     */
    abstract fun bindItemView(view: View, holder: RecyclerView.ViewHolder, item: EventListItemBean)

    /**
     * Called once when the click wiring is bound and again inside each cover click, before the
     * position lookup.
     */
    abstract fun prepareItemClick(view: View, holder: RecyclerView.ViewHolder, item: EventListItemBean)

    abstract fun bindItemDetail(view: View, holder: RecyclerView.ViewHolder, item: EventListItemBean)

    /**
     * Scans every group in order and returns the flat position of the first item whose startTime
     * equals the given item's, so two events with the same start time resolve to the first one. A
     * null item or no match gives -1. Example with group sizes [3, 2]: the first item of group 1
     * yields toFlatPosition(1, 0) = 5.
     */
    fun findFlatPosition(item: EventListItemBean?): Int {
        if (item == null) {
            return -1
        }
        for (index in groups.indices) {
            for (entryIndex in groups[index].itemInfos.indices) {
                if ((groups[index].itemInfos[entryIndex] as EventListItemBean).startTime == item.startTime) {
                    return toFlatPosition(index, entryIndex)
                }
            }
        }
        return -1
    }

    /**
     * Left margin in pixels applied to every title text; 0 unless a subclass overrides it.
     */
    open fun getTitleMarginStartHolder() = 0

    /**
     * With no payloads it falls back to the full bind; otherwise it applies only the updates named
     * by the payload markers, which are plain Any objects and so match by identity.
     */
    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>?) {
        if (payloads.isNullOrEmpty()) super.onBindCustomizeViewHolder(holder, position, payloads)
        else try {
            // toPoint throws IllegalStateException for a title row (item index -1). The catch
            // below logs and ignores it, so payloads aimed at a title do nothing.
            val item = getItemAt(toPoint(position))
            if (item != null && holder is AlbumItemView<*>) for (payload in payloads) when (payload) {
                // Shows the playing state only when this row's startTime equals the selected
                // item's.
                PAYLOAD_SELECTION -> holder.setLoadingVisible(selectedItem != null && selectedItem!!.startTime == item.startTime)
                PAYLOAD_REBIND -> bindItemView(holder.itemView, holder, item)
                // Refreshes just the collected marker, as requested by refreshCollect.
                PAYLOAD_COLLECT -> holder.setSelectedState(item.isCollected)
                else -> {}
            }
        } catch (e: IllegalStateException) {
            // Logged at debug level only; the row keeps whatever it showed before.
            TPLog.d(TAG, e.toString())
        }
    }

    /**
     * One title row per group plus every item, so an empty group still adds its title.
     */
    override fun getCount(): Int {
        return itemTotal + groups.size
    }

    /**
     * Replaces all groups and redraws everything. The selection is not cleared, so a selected
     * event that is still present keeps its highlight through the startTime match.
     */
    open fun replaceGroups(data: ArrayList<EventListGroupBean>) {
        groups.clear()
        groups.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Item rows get their point and click wiring. Title rows read their group from toGroupIndex,
     * which maps a title to item index -1 in its own group.
     */
    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any IllegalStateException from toPoint is caught, so a position that maps to no item
        // only logs instead of failing the bind.
        try {
            if (holder is AlbumItemView<*>) {
                val point = toPoint(position)
                holder.setFocusPoint(point)
                val item = getItemAt(point)
                // bindClick runs after setFocusPoint, so the cover click handling is added on top
                // of the row click listener that setFocusPoint installs.
                if (item != null) bindClick(holder.itemView, holder, item)
            } else if (holder is TitleViewHolder) {
                // a title row maps to its own group with item index -1
                val point = Point(toGroupIndex(position)[0], 0)
                val titleView = holder.titleView
                // Guards an empty group list, where toGroupIndex still returns group 0.
                if (point.x < groups.size) {
                    TPViewUtils.setText(titleView, groups[point.x].date)
                    // Text color follows screen orientation at each bind, not darkTheme.
                    holder.updateTitleColors()
                    val layoutParams = titleView.layoutParams as LinearLayout.LayoutParams
                    // The margin is reapplied on every bind because recycled title views keep
                    // their earlier layout params.
                    layoutParams.leftMargin = getTitleMarginStartHolder()
                    titleView.layoutParams = layoutParams
                }
            }
        } catch (e: IllegalStateException) {
            TPLog.d(TAG, e.toString())
        }
    }

    /**
     * The view type decides the holder: 1 creates a TitleViewHolder, and any other value creates a
     * GridViewHolder in onCreateCustomizeViewHolder.
     */
    override fun getViewType(position: Int): Int {
        // 1 is the group title row
        return if (isGroupHeader(position)) 1 else defaultViewType()
    }

    /**
     * Called synchronously from setSelectedItem after the field changes and before the row
     * notifications are posted; the default does nothing.
     */
    open fun onSelectedItemChanged(selectedItem: EventListItemBean?) = Unit

    override fun onCreateCustomizeViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Only type 1 gets a title layout; every other type, including the default 2, gets the
        // detail panel layout.
        return if (viewType == 1) {
            val binding = LinearItemBinding.inflate(inflater, parent, false)
            TitleViewHolder(binding)
        } else {
            val binding = DetailPanelBinding.inflate(inflater, parent, false)
            GridViewHolder(binding)
        }
    }

    /**
     * Recomputed on each read by summing every group's item count, so each read costs one pass
     * over groups. getCount, isGroupHeader and toPoint's error message all read it.
     */
    val itemTotal: Int
        get() {
            var total = 0
            var index = 0
            while (index < groups.size) {
                total += groups[index].itemInfos.size
                index += 1
            }
            return total
        }

    /**
     * Clears one view tag, lets the subclass prepare the row, then wires the cover click for
     * AlbumItemView holders; other holders get only the preparation call.
     */
    fun bindClick(view: View, holder: RecyclerView.ViewHolder, item: EventListItemBean) {
        // Clears this tag key before prepareItemClick, so a value left by an earlier bind of the
        // recycled view is gone.
        view.setTag(67108863, null)
        prepareItemClick(view, holder, item)
        if (holder is AlbumItemView<*>) holder.coverView?.setOnClickListener { v ->
            prepareItemClick(view, holder, item)
            // The position is looked up again at click time, so the click uses the item's current
            // place in groups. An item no longer present is ignored and onItemClick is not called.
            if (findFlatPosition(item) >= 0) {
                // Stores the current Point on the clicked cover view under this tag key before the
                // callback runs.
                v.setTag(83886079, toPoint(findFlatPosition(item)))
                onItemClick?.invoke(item)
            }
        }
    }

    /**
     * Keeps the attached RecyclerView so setSelectedItem can post its row updates; it is cleared
     * again in onDetachedFromRecyclerView.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Returns an AlbumItemView row to a blank state before rebinding. The cover becomes INVISIBLE
     * so it still takes layout space, the badge becomes GONE, and the loading and failed covers
     * are hidden.
     */
    fun resetHolder(holder: RecyclerView.ViewHolder) {
        if (holder is AlbumItemView<*>) {
            TPViewUtils.setVisibility(View.INVISIBLE, holder.coverView)
            TPViewUtils.setVisibility(View.GONE, holder.badgeView)
            updateThumbnail(holder, false)
            updateCheckState(holder, false)
        }
    }

    /**
     * Holder for group title rows; it binds only the date text and the colors.
     */
    inner class TitleViewHolder(titleBinding: LinearItemBinding) : RecyclerView.ViewHolder(titleBinding.root) {
        var titleView: TextView
            private set
        private val app: BaseApplication

        init {
            MethodTrace.enter(26216)
            titleView = titleBinding.messageText
            // Keeps the application instance as the Context for color lookups.
            app = BaseApplication.BASEINSTANCE
            MethodTrace.exit(26216)
        }

        fun updateTitleColors() {
            MethodTrace.enter(26231)
            // Landscape uses the on-dark text color, portrait the primary color.
            TPViewUtils.setTextColor(titleView, ContextCompat.getColor(app, if (TPScreenUtils.isLandscape(BaseApplication.BASEINSTANCE)) HighlightColorIds.text_on_dark else HighlightColorIds.text_primary))
            TPViewUtils.setBackgroundColor(itemView, ContextCompat.getColor(app, ColorRes.list_title_bg))
            MethodTrace.exit(26231)
        }
    }

    /**
     * Holder for the AI event layout, which adds a description text, a feedback control and a
     * playing overlay to the AlbumItemView views. The adapter's own onCreateCustomizeViewHolder
     * builds only title and grid holders.
     */
    inner class AiViewHolder(aiViewBinding: ExtendedPanelBinding) : RecyclerView.ViewHolder(aiViewBinding.root), AlbumItemView<EventListItemBean> {
        private val contentLayout: ConstraintLayout
        private val descriptionView: TextView
        private val timeView: TextView
        private val feedbackLayout: ConstraintLayout
        val feedbackButton: ImageView
        /**
         * Item from the last setFocusPoint. setLoadingVisible uses it so that a payload-only
         * selection change can rebind the feedback control without looking the item up again.
         */
        private var boundItem: EventListItemBean? = null
        private val durationView: TextView
        private val humanIcon: ImageView
        private val carIcon: ImageView
        private val petIcon: ImageView
        private val collectIcon: ImageView
        private val playIcon: ImageView
        private val playingLayout: ConstraintLayout
        override val coverView: ScaledImageView
        override val playButton: ImageView
        override val thumbView: ImageView
        override val badgeView: ImageView

        init {
            MethodTrace.enter(25815)
            contentLayout = aiViewBinding.contentView
            descriptionView = aiViewBinding.secondaryTitleView
            timeView = aiViewBinding.primaryTitleView
            feedbackLayout = aiViewBinding.extendedTextLayout
            feedbackButton = aiViewBinding.secondaryIconOne
            durationView = aiViewBinding.extendedTextPrimary
            humanIcon = aiViewBinding.secondaryIconTwo
            carIcon = aiViewBinding.primaryIconOne
            petIcon = aiViewBinding.secondaryIconSix
            collectIcon = aiViewBinding.primaryIconTwo
            playIcon = aiViewBinding.secondaryIconSeven
            playingLayout = aiViewBinding.extendedContentLayout
            coverView = aiViewBinding.scaledImage
            playButton = aiViewBinding.secondaryIconFive
            thumbView = aiViewBinding.secondaryIconFour
            badgeView = aiViewBinding.secondaryIconThree
            MethodTrace.exit(25815)
        }

        /**
         * The collect icon shows only for a collected event on a known device for which
         * isOtherDevice is false; a null device hides it.
         */
        override fun setSelectedState(collected: Boolean) {
            MethodTrace.enter(25988)
            var visibility = if (collected) View.VISIBLE else View.GONE
            if (device == null || device!!.isOtherDevice()) visibility = View.GONE
            TPViewUtils.setVisibility(visibility, collectIcon)
            MethodTrace.exit(25988)
        }

        /**
         * Ignores clicks on rows with no item and clicks made while isSelectionBlocked is true.
         * Otherwise it selects first, so the row updates are already posted when onItemClick runs.
         */
        private fun onContentClick(item: EventListItemBean?, adapter: BaseEventListAdapter, view: View) {
            MethodTrace.enter(26002)
            if (item != null && !adapter.isSelectionBlocked) {
                adapter.setSelectedItem(item)
                adapter.onItemClick?.invoke(item)
            }
            MethodTrace.exit(26002)
        }

        /**
         * Marks the feedback icon selected at once and reports this holder and the event's
         * startTime to the listener, using 0 when the item is null. Nothing is reported if no
         * listener is set.
         */
        private fun onFeedbackClick(holder: AiViewHolder, adapter: BaseEventListAdapter, item: EventListItemBean?, view: View) {
            MethodTrace.enter(26009)
            holder.setFeedbackState(true)
            adapter.eventListener?.onItemSelected(holder, item?.startTime ?: 0L)
            MethodTrace.exit(26009)
        }

        /**
         * Records the item, installs the row click and sizes the cover. When the point has an item
         * it also binds the content, the playing state, the feedback control and the collect
         * marker.
         */
        override fun setFocusPoint(point: Point) {
            MethodTrace.enter(25869)
            val item = getItemAt(point)
            boundItem = item
            // The listener captures this bind's item, so a recycled view clicks through to the
            // event it was bound to last.
            itemView.setOnClickListener { view ->
                onContentClick(item, this@BaseEventListAdapter, view)
            }
            val points = TPScreenUtils.getScreenSize(BaseApplication.BASEINSTANCE)
            // The cover edge is the screen width less 32dp, divided by the grid span count using
            // integer division. For example, a 1080px-wide screen at density 3 loses 96px, and
            // with 3 spans that gives 328px.
            val imageSize = (points[0] - TPScreenUtils.dp2px(32, BaseApplication.BASEINSTANCE)) / BaseApplication.BASEINSTANCE.resources.getInteger(ChannelItemWrapper.gridSpanCount)
            coverView.maxWidth = imageSize
            coverView.maxHeight = imageSize
            // A point with no item leaves the previous content on the recycled view; only the
            // click listener and the size change.
            if (item != null) {
                bindAiItem(item)
                setLoadingVisible(selectedItem != null && selectedItem!!.startTime == item.startTime)
                // Feedback is offered only on the currently selected row.
                bindFeedbackClick(item, selectedItem != null && selectedItem!!.startTime == item.startTime)
                setSelectedState(item.isCollected)
            }
            MethodTrace.exit(25869)
        }

        /**
         * The selected icon wins over the theme; otherwise darkTheme picks the dark or light icon.
         */
        fun setFeedbackState(selected: Boolean) {
            MethodTrace.enter(25876)
            feedbackButton.setImageResource(if (selected) HighlightLayoutIds.feedback_selected else if (darkTheme) HighlightLayoutIds.feedback_dark else HighlightLayoutIds.feedback_light)
            MethodTrace.exit(25876)
        }

        /**
         * Binds the visible text and icons of one event. It resets the feedback icon to the
         * unselected themed image, so a selected state set by a feedback click lasts only until
         * the next bind.
         */
        fun bindAiItem(event: EventListItemBean) {
            MethodTrace.enter(25941)
            val dateFormat =
                TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(BaseApplication.BASEINSTANCE.getString(HighlightStringIds.ai_event_time_format))
            // The feedback area appears only for cloud events that carry a generated message.
            TPViewUtils.setVisibility(if (hasAiMessage(event)) View.VISIBLE else View.GONE, feedbackLayout)
            TPViewUtils.setVisibility(View.VISIBLE, timeView, descriptionView)
            TPViewUtils.setText(timeView, dateFormat.format(event.startTime))
            TPViewUtils.setTextColor(timeView, ContextCompat.getColor(BaseApplication.BASEINSTANCE, if (darkTheme) HighlightColorIds.text_on_dark else HighlightColorIds.text_secondary))
            TPViewUtils.setBackground(contentLayout, ContextCompat.getDrawable(BaseApplication.BASEINSTANCE, if (darkTheme) HighlightLayoutIds.ai_item_bg_dark else HighlightLayoutIds.ai_item_bg_light))
            TPViewUtils.setText(durationView, TPTimeUtils.getDurationStringWithChineseUnit(event.durationInSec))
            // The description is the generated message when present. Otherwise a cloud event shows
            // the timing-record text if it is consecutive and the motion text if not, and a
            // non-cloud event shows an empty string.
            TPViewUtils.setText(
                descriptionView, if (event is CloudEventListItemBean) {
                    val message: String =
                        if (event.aiGenerateMsg.isNotEmpty()) event.aiGenerateMsg else if (event.isConsecutive) BaseApplication.BASEINSTANCE.getString(
                            HighlightStringIds.record_plan_type_timing
                        ) else BaseApplication.BASEINSTANCE.getString(HighlightStringIds.playback_type_move)
                    message
                } else ""
            )
            TPViewUtils.setTextColor(descriptionView, ContextCompat.getColor(BaseApplication.BASEINSTANCE, if (darkTheme) HighlightColorIds.description_text_dark else HighlightColorIds.text_primary))
            TPViewUtils.setImageSource(feedbackButton, if (darkTheme) HighlightLayoutIds.feedback_dark else HighlightLayoutIds.feedback_light)
            // HUMAN and PERSON both count as a person detection.
            val hasHumanType = (event.supportTypes.contains(IPCAppBaseConstants.DetectType.HUMAN) || event.supportTypes.contains(IPCAppBaseConstants.DetectType.PERSON))
            // The human icon also needs a known device that is not a smart lock; the car and pet
            // icons depend only on the event types.
            TPViewUtils.setVisibility(if (device != null && !device!!.isSmartLock() && hasHumanType) View.VISIBLE else View.GONE, humanIcon)
            TPViewUtils.setVisibility(if (event.supportTypes.contains(IPCAppBaseConstants.DetectType.CAR)) View.VISIBLE else View.GONE, carIcon)
            TPViewUtils.setVisibility(if (event.supportTypes.contains(IPCAppBaseConstants.DetectType.PET)) View.VISIBLE else View.GONE, petIcon)
            MethodTrace.exit(25941)
        }

        fun bindFeedbackClick(item: EventListItemBean?, show: Boolean) {
            MethodTrace.enter(25975)
            // Returns at once for events without an AI message; bindAiItem has already hidden the
            // feedback layout in that case.
            if (!hasAiMessage(item)) {
                MethodTrace.exit(25975)
                return
            }
            // Visible only when requested and when the device is known and isOthers is false.
            val visible = show && (device != null && !device!!.isOthers())
            TPViewUtils.setVisibility(if (visible) View.VISIBLE else View.GONE, feedbackButton)
            // setOnClickListener makes the layout clickable, so isClickable must be set after it
            // to disable clicks while the button is hidden.
            feedbackLayout.setOnClickListener { view ->
                onFeedbackClick(this, this@BaseEventListAdapter, item, view)
            }
            feedbackLayout.isClickable = visible
            MethodTrace.exit(25975)
        }

        /**
         * Shows or hides the playing overlay and the selected background for this row, and reloads
         * the animated icon each time the row becomes current.
         */
        override fun setLoadingVisible(isCurrent: Boolean) {
            MethodTrace.enter(25955)
            // Memory and disk caching are off for the animated icon, so it is loaded fresh on
            // every call.
            if (isCurrent) TPImageLoaderUtil.getInstance().loadImg(BaseApplication.BASEINSTANCE.applicationContext, HighlightLayoutIds.playing_gif, playIcon, TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false).setGif(true))
            TPViewUtils.setVisibility(if (isCurrent) View.VISIBLE else View.GONE, playingLayout)
            TPViewUtils.setSelected(isCurrent, contentLayout)
            // Uses this row's bound item, so the feedback state follows whether this row is the
            // current selection.
            bindFeedbackClick(boundItem, isCurrent)
            MethodTrace.exit(25955)
        }

        /**
         * True only for a CloudEventListItemBean whose generated message is neither null nor
         * empty; null and other event types give false.
         */
        fun hasAiMessage(item: EventListItemBean?): Boolean {
            MethodTrace.enter(25961)
            val hasAiMessage = item is CloudEventListItemBean && !item.aiGenerateMsg.isNullOrEmpty()
            MethodTrace.exit(25961)
            return hasAiMessage
        }
    }

    companion object {
        /**
         * Each marker is a fresh object matched by identity in the partial bind. PAYLOAD_REBIND is
         * public for callers outside this class, and refreshItem uses it here.
         */
        private val PAYLOAD_SELECTION = Any()
        val PAYLOAD_REBIND = Any()
        private val PAYLOAD_COLLECT = Any()
        private val TAG = BaseEventListAdapter::class.java.simpleName
    }

    /**
     * Backing data for every position calculation. Callers that change it directly must notify the
     * adapter themselves, as replaceGroups does.
     */
    val groups = ArrayList<EventListGroupBean>()

    /**
     * Compared by startTime when binding rows, but by equality in setSelectedItem's early return.
     */
    private var selectedItem: EventListItemBean? = null
    /**
     * Set only while attached; when it is null, selection changes are stored without row updates.
     */
    private var recyclerView: RecyclerView? = null

    var isEditMode: Boolean = false

    var isFullScreen: Boolean = false

    /** Whether rows are being picked (edit mode) rather than played. */
    fun getSelectMode(): Boolean = isEditMode

    /** Whether the list is the quick picker shown over the full-screen player. */
    fun getQuickMode(): Boolean = isFullScreen

    /**
     * Hook for subclasses; the base ignores the mode.
     */
    open fun setListMode(eventListMode: EventListMode): Unit = Unit

    // 2 is the regular item row
    open fun defaultViewType() = 2

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /**
     * Stores the new selection and refreshes only the rows of the old and new events, using
     * PAYLOAD_SELECTION.
     */
    open fun setSelectedItem(item: EventListItemBean?) {
        // Selecting the same item again, or selecting null when nothing is selected, does nothing.
        if (item == selectedItem) {
            return
        }
        // The old position is taken before the field changes, since findFlatPosition needs the
        // previous item; it is -1 if there was none.
        val oldFlat = getAdapterPosition(findFlatPosition(selectedItem))
        selectedItem = item
        onSelectedItemChanged(item)
        // Notifications run after the current pass. The new position is looked up inside the
        // posted block, so it uses groups as they are at that moment.
        recyclerView?.post {
            if (oldFlat >= 0) notifyItemChanged(oldFlat, PAYLOAD_SELECTION)
            if (findFlatPosition(item) >= 0) notifyItemChanged(getAdapterPosition(findFlatPosition(item)), PAYLOAD_SELECTION)
        }
    }

    /**
     * The position is used as an adapter position as given, and the row redraws through
     * bindItemView.
     */
    fun refreshItem(position: Int) {
        notifyItemChanged(position, PAYLOAD_REBIND)
    }

    var headersEnabled: Boolean = true

    /**
     * Finds the last group whose title position (items before it plus its group index) is at or
     * before the target, and checks for equality. Example with sizes [3, 2]: the titles sit at 0
     * and 4, so position 4 is a header and 5 is not.
     */
    fun isGroupHeader(position: Int): Boolean {
        var targetPosition: Int
        // the optional header view is not part of the grouped data
        targetPosition = if (mHeaderViewProducer != null) position - 1 else position
        val totalCount = itemTotal
        // Positions at or beyond the item total start the search at the last group; all others
        // start from toGroupIndex.
        val targetGroupIndex = if (targetPosition >= totalCount) (groups.size - 1) else toGroupIndex(targetPosition)[0]
        var groupIndex: Int
        var groupOffset: Int
        groupIndex = targetGroupIndex
        // Steps back until a group's title is not past the target, which corrects a start index
        // that is too high.
        while (groupIndex >= 0) {
            groupOffset = flatOffset(groupIndex, 0)
            if (groupOffset + groupIndex <= targetPosition) break
            groupIndex -= 1
        }
        return flatOffset(groupIndex, 0) + groupIndex == targetPosition
    }

    /**
     * Resets the row, tags the grid title view or the list thumbnail with the position, then shows
     * the failed-cover state.
     */
    fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        resetHolder(holder)
        if (holder is AlbumItemView<*>) {
            if (isGridMode) {
                holder.titleView?.setTag(50331647, position)
            } else {
                holder.thumbView.setTag(50331647, position)
            }
        }
        // Runs after resetHolder hid the failed cover, so the failed state ends visible.
        updateCheckState(holder, true)
    }

    /**
     * Returns null for any out-of-range group or item index, including the -1 of a title row,
     * instead of throwing.
     */
    fun getItemAt(point: Point): EventListItemBean? {
        val group = groups.getOrNull(point.x)
        val itemInfos = group?.itemInfos
        return if (itemInfos != null) {
            itemInfos.getOrNull(point.y)
        } else null
    }

    open val isGridMode: Boolean
        get() = false

    /**
     * Set only through setOnItemSelectListener; AiViewHolder's feedback click reports to it.
     */
    var eventListener: ItemSelectListener? = null
        private set

    fun setOnItemSelectListener(listener: ItemSelectListener) {
        eventListener = listener
    }

    /**
     * Refreshes only the collected marker; an event not in groups is ignored.
     */
    fun refreshCollect(event: EventListItemBean) {
        val directIndex = findFlatPosition(event)
        if (directIndex >= 0) notifyItemChanged(getAdapterPosition(directIndex), PAYLOAD_COLLECT)
    }

    // returns the group index and the index inside that group; a title row gives -1 as item index
    fun toGroupIndex(position: Int): IntArray {
        // Walks the groups keeping a running end position, where each group takes its items plus
        // one title. The first group whose end passes the position holds it, and the item index is
        // counted back from that end. Example with sizes [3, 2]: position 0 gives (0, -1),
        // position 3 gives (0, 2), and position 5 gives (1, 0).
        var groupIndex = 0
        var offset = 0
        var remaining: Int
        for (index in groups.indices) {
            offset += groups[index].itemInfos.size + 1
            if (offset <= position) groupIndex = index
            else {
                remaining = groups[index].itemInfos.size - (offset - position)
                return intArrayOf(index, remaining)
            }
        }
        // Past the end it returns the last group with item 0; with no groups it returns (0, 0).
        return intArrayOf(groupIndex, 0)
    }

    /**
     * In grid mode the loading cover is centered, themed and given a themed background; in list
     * mode it is stretched using a single image. With check false it only hides the play button
     * view.
     */
    fun updateThumbnail(holder: RecyclerView.ViewHolder, check: Boolean) {
        if (holder is AlbumItemView<*>) {
            if (check) {
                if (isGridMode) {
                    holder.playButton.scaleType = ImageView.ScaleType.CENTER
                    holder.playButton.setImageResource(if (darkTheme) HighlightLayoutIds.cover_loading_dark else HighlightLayoutIds.cover_loading_light)
                } else {
                    holder.playButton.scaleType = ImageView.ScaleType.FIT_XY
                    holder.playButton.setImageResource(HighlightLayoutIds.cover_loading)
                }
                if (isGridMode) TPViewUtils.setBackgroundColor(holder.playButton, ContextCompat.getColor(BaseApplication.BASEINSTANCE.applicationContext, if (darkTheme) HighlightColorIds.cover_bg_dark else HighlightColorIds.cover_bg_light))
            }
            TPViewUtils.setVisibility(if (check) View.VISIBLE else View.GONE, holder.playButton)
        }
    }

    /**
     * Adds one title for each earlier group, one for the group's own title, and all earlier items.
     * For example, with sizes [3, 2], (1, 0) gives 1 + 3 + 1 = 5.
     */
    fun toFlatPosition(groupIndex: Int, itemIndex: Int): Int {
        return groupIndex + flatOffset(groupIndex, itemIndex) + 1
    }

    /**
     * In grid mode the failed state gets themed colors on titleView only when check is true. In
     * list mode thumbView always gets the failed image, and then its visibility is toggled.
     */
    fun updateCheckState(holder: RecyclerView.ViewHolder, check: Boolean) {
        if (holder is AlbumItemView<*>) {
            if (isGridMode) {
                if (check) {
                    TPViewUtils.setBackgroundColor(holder.titleView, ContextCompat.getColor(BaseApplication.BASEINSTANCE.applicationContext, if (darkTheme) HighlightColorIds.cover_bg_dark else HighlightColorIds.cover_bg_light))
                    TPViewUtils.setTextColor(holder.titleView, ContextCompat.getColor(BaseApplication.BASEINSTANCE.applicationContext, if (darkTheme) HighlightColorIds.cover_failed_text_dark else HighlightColorIds.cover_failed_text_light))
                }
            } else {
                holder.thumbView.setImageResource(HighlightLayoutIds.cover_failed)
            }
            TPViewUtils.setVisibility(if (check) View.VISIBLE else View.GONE, if (isGridMode) holder.titleView else holder.thumbView)
        }
    }

    /**
     * Rejects title rows, whose item index is -1, with IllegalStateException; the full and partial
     * binds both catch it.
     */
    fun toPoint(position: Int): Point {
        val groupIndex = toGroupIndex(position)
        if (groupIndex.size < 2 || groupIndex[0] < 0 || groupIndex[1] < 0) throw IllegalStateException("Could not find related position $position total num $itemTotal")
        return Point(groupIndex[0], groupIndex[1])
    }

    /**
     * Default holder for item rows; subclasses can extend the content binding through the open
     * bindGridItem.
     */
    open inner class GridViewHolder(gridViewBinding: DetailPanelBinding) : RecyclerView.ViewHolder(gridViewBinding.root), AlbumItemView<EventListItemBean> {
        final override val coverView: ScaledImageView
        final override val playButton: ImageView
        final override val thumbView: ImageView
        final override val titleView: TextView
        final override val badgeView: ImageView
        private val selectedRectView: ImageView
        val humanIcon: ImageView
        val carIcon: ImageView
        val petIcon: ImageView
        val collectIcon: ImageView
        val videoTimeView: TextView
        val timestampView: TextView
        val playingLayout: ConstraintLayout
        private val playingIcon: ImageView
        private val maskView: View

        init {
            MethodTrace.enter(26054)
            coverView = gridViewBinding.itemIcon
            playButton = gridViewBinding.iconSenary
            thumbView = gridViewBinding.iconQuinary
            titleView = gridViewBinding.labelText
            badgeView = gridViewBinding.iconQuaternary
            selectedRectView = gridViewBinding.iconDenaryTertiary
            humanIcon = gridViewBinding.iconSeptenary
            carIcon = gridViewBinding.iconPrimary
            petIcon = gridViewBinding.iconNonary
            collectIcon = gridViewBinding.iconTertiary
            videoTimeView = gridViewBinding.infoTextTwo
            timestampView = gridViewBinding.infoTextOne
            playingLayout = gridViewBinding.contentLayout
            playingIcon = gridViewBinding.iconDenary
            maskView = gridViewBinding.dividerView
            MethodTrace.exit(26054)
        }

        override fun setSelectedState(collected: Boolean) {
            MethodTrace.enter(26122)
            var visibility = if (collected) View.VISIBLE else View.GONE
            // Same rule as the AI holder: the icon is hidden unless the event is collected and the
            // device is known and not another device.
            if (device == null || device!!.isOtherDevice()) visibility = View.GONE
            TPViewUtils.setVisibility(visibility, collectIcon)
            MethodTrace.exit(26122)
        }

        private fun onContentClick(item: EventListItemBean?, adapter: BaseEventListAdapter, view: View) {
            MethodTrace.enter(26195)
            if (item != null && !adapter.isSelectionBlocked) {
                adapter.setSelectedItem(item)
                adapter.onItemClick?.invoke(item)
            }
            MethodTrace.exit(26195)
        }

        /**
         * Unlike the AI holder, this also shows the selection frame and leaves feedback alone.
         */
        override fun setLoadingVisible(isCurrent: Boolean) {
            MethodTrace.enter(26109)
            if (isCurrent) TPImageLoaderUtil.getInstance().loadImg(BaseApplication.BASEINSTANCE.applicationContext, HighlightLayoutIds.playing_gif, playingIcon, TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false).setGif(true))
            TPViewUtils.setVisibility(if (isCurrent) View.VISIBLE else View.GONE, selectedRectView, playingLayout)
            MethodTrace.exit(26109)
        }

        /**
         * Binds the time, the detection icons and the duration. HUMAN or PERSON counts as a
         * person, shown only on a known device that is not a smart lock.
         */
        open fun bindGridItem(event: EventListItemBean) {
            MethodTrace.enter(26165)
            val dateFormat =
                TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(BaseApplication.BASEINSTANCE.getString(HighlightStringIds.grid_event_time_format))
            TPViewUtils.setVisibility(View.VISIBLE, timestampView)
            TPViewUtils.setText(timestampView, dateFormat.format(event.startTime))
            val hasHumanType = (event.supportTypes.contains(IPCAppBaseConstants.DetectType.HUMAN) || event.supportTypes.contains(IPCAppBaseConstants.DetectType.PERSON))
            TPViewUtils.setVisibility(if (device != null && !device!!.isSmartLock() && hasHumanType) View.VISIBLE else View.GONE, humanIcon)
            TPViewUtils.setVisibility(if (event.supportTypes.contains(IPCAppBaseConstants.DetectType.CAR)) View.VISIBLE else View.GONE, carIcon)
            TPViewUtils.setVisibility(if (event.supportTypes.contains(IPCAppBaseConstants.DetectType.PET)) View.VISIBLE else View.GONE, petIcon)
            TPViewUtils.setText(videoTimeView, TPTimeUtils.getDurationStringWithChineseUnit(event.durationInSec))
            MethodTrace.exit(26165)
        }

        /**
         * Delegates to the adapter's updateThumbnail for this holder.
         */
        fun updateGridCheck(holder: RecyclerView.ViewHolder, check: Boolean) {
            MethodTrace.enter(26171)
            updateThumbnail(holder, check)
            MethodTrace.exit(26171)
        }

        override fun setFocusPoint(point: Point) {
            MethodTrace.enter(26093)
            val item = getItemAt(point)
            // The row view carries its Point under the same tag key that bindClick uses on the
            // cover.
            itemView.setTag(83886079, point)
            itemView.setOnClickListener { view ->
                onContentClick(item, this@BaseEventListAdapter, view)
            }
            // Same sizing rule as the AI holder: screen width less 32dp, divided by the span
            // count.
            val imageSize = (TPScreenUtils.getScreenSize(BaseApplication.BASEINSTANCE)[0] - TPScreenUtils.dp2px(32, BaseApplication.BASEINSTANCE)) / BaseApplication.BASEINSTANCE.resources.getInteger(ChannelItemWrapper.gridSpanCount)
            coverView.maxWidth = imageSize
            coverView.maxHeight = imageSize
            if (item != null) {
                bindGridItem(item)
                setLoadingVisible(selectedItem != null && selectedItem!!.startTime == item.startTime)
                setSelectedState(item.isCollected)
            }
            // The mask is hidden only in grid mode; otherwise its visibility is left as the layout
            // or a subclass set it.
            if (isGridMode) TPViewUtils.setVisibility(View.GONE, maskView)
            MethodTrace.exit(26093)
        }
    }

    /**
     * Counts the items in groups before groupIndex and adds y, without counting titles; indexes
     * past the last group add nothing. Example with sizes [3, 2]: flatOffset(2, 0) is 5.
     */
    fun flatOffset(groupIndex: Int, y: Int): Int {
        var offset = y
        var index = 0
        while (index < groupIndex) {
            if (index < groups.size) offset += groups[index].itemInfos.size
            index += 1
        }
        return offset
    }
}
