/*
 * Shows doorbell log entries from PlaybackCache.doorbellLogGroups as cards in a grouped
 * RecyclerView built on GroupedFileListAdapter, and converts between flat adapter positions and
 * {group, child} pairs. A full bind goes from onBindCustomizeViewHolder to
 * DoorbellLogViewHolder.bindData, which fills text, layout and the playing state, and then to
 * bindItemView, which passes the item to dispatchItemClick. CoverLoader is the action listener the
 * base class gets from createActionListener; it fills cover images from thumbViewModel,
 * downloading missing thumbnails and either loading a decoded GIF or asking for one, while
 * bindChildItem shows a failure image chosen by error code. Playback, selection and sharing go to
 * the presenter, and seeking goes to the DoorbellLogListener. Most methods wrap their body in
 * MethodTrace.enter and exit under one id, calling exit before each return.
 */
package app.doorbell

import android.graphics.Point
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.devicehelper.UiHelper
import app.playback.cache.PlaybackCache
import com.jaltatia.filelistplaybackimpl.bean.DoorbellLogBean
import com.jaltatia.filelistplaybackimpl.bean.DoorbellLogEventBean
import com.jaltatia.filelistplaybackimpl.bean.DoorbellLogGroupInfo
import com.jaltatia.filelistplaybackimpl.filelist.GroupedFileListAdapter
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.encrypt.TPEncryptUtils
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.GifDecodeBean
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import app.res.ColorRes
import app.res.ids4.DrawableIds
import app.res.ids4.GifDecodeViewModel
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import tracelog.MethodTrace

class DoorbellLogAdapter(isSelected: Boolean, fileListBaseViewModel: DoorbellLogViewModel, private val thumbViewModel: GifDecodeViewModel, private val listener: DoorbellLogListener) : GroupedFileListAdapter<DoorbellLogGroupInfo>(isSelected, fileListBaseViewModel, thumbViewModel) {
    /**
     * Initializers run in declaration order, so this enter and the exit in the init block below
     * bracket the creation of groups.
     */
    init {
        MethodTrace.enter(87515)
    }

    /**
     * Adapter-owned copy of the cached groups. getGroupInfos returns this same list, so every
     * position helper here reads it. refreshAll refills it, and getGroupInfos fills it on a read
     * that finds it empty.
     */
    private val groups = ArrayList<DoorbellLogGroupInfo>()

    init {
        MethodTrace.exit(87515)
    }

    override fun refreshItem(position: Int) {
    }

    /**
     * Called on every full bind, after bindData has filled the row.
     */
    fun bindItemView(view: View, viewHolder: DoorbellLogViewHolder, cloudStorageEvent: CloudStorageEvent) {
        MethodTrace.enter(87550)
        // Drops any cover path that CoverLoader stored under key 67108863 for an earlier event
        // shown in this recycled row.
        view.setTag(67108863, null)
        dispatchItemClick(view, viewHolder, cloudStorageEvent)
        // The failed-cover image gets its own listener, so tapping it retries the item through
        // dispatchItemClick and then acts on the event's point.
        viewHolder.coverFailedImage
                .setOnClickListener {
                    MethodTrace.enter(87554)
                    dispatchItemClick(view, viewHolder, cloudStorageEvent)
                    // getEventPosition returns -1 when no item's timestamp matches the event's
                    // start, and in that case the tap only re-dispatches.
                    if (getEventPosition(cloudStorageEvent) >= 0) {
                        val point = getPointOfPosition(getEventPosition(cloudStorageEvent))
                        // The point is stored on the tapped view under key 83886079 before the
                        // selection or playback call.
                        it.setTag(83886079, point)
                        // While group headers are shown, a tap toggles the point's selection;
                        // otherwise it starts playback of the event with the same arguments
                        // playEvent uses.
                        if (groupHeadersShown) {
                            presenter.setPointSelected(point, !presenter.isPointSelected(point))
                        } else {
                            presenter.playRecordEvent(cloudStorageEvent, true, 0)
                        }
                    }
                    MethodTrace.exit(87554)
                }
        MethodTrace.exit(87550)
    }

    /**
     * The cover image becomes INVISIBLE, not GONE, so it keeps its space in the card, while the
     * failed image is removed from the layout. Callers then make visible whichever one applies.
     */
    fun resetCoverVisibility(viewHolder: DoorbellLogViewHolder) {
        MethodTrace.enter(87551)
        TPViewUtils.setVisibility(View.GONE, viewHolder.coverFailedImage)
        TPViewUtils.setVisibility(View.INVISIBLE, viewHolder.coverImage)
        MethodTrace.exit(87551)
    }

    /**
     * Each call builds a new CoverLoader.
     */
    override fun createActionListener(): GroupedFileListAdapter.ItemActionListener {
        MethodTrace.enter(87537)
        val coverLoader = CoverLoader()
        MethodTrace.exit(87537)
        return coverLoader
    }

    /**
     * Clearing first keeps repeated refreshes from duplicating groups, and the refill has to come
     * before super.refreshAll so the base class reads the new data.
     */
    public override fun refreshAll() {
        MethodTrace.enter(87533)
        groups.clear()
        groups.addAll(PlaybackCache.doorbellLogGroups)
        super.refreshAll()
        MethodTrace.exit(87533)
    }

    /**
     * Linear search over every group and child for the first item whose timestamp equals the
     * event's startTimeStamp, so with duplicate timestamps the earliest item wins. A hit is turned
     * into an adapter position by toAdapterPosition. A null event, an empty group list or no match
     * gives -1, and an item with a null timestamp never matches.
     */
    override fun getEventPosition(cloudStorageEvent: CloudStorageEvent?): Int {
        MethodTrace.enter(87548)
        if (cloudStorageEvent != null && !groupInfos.isEmpty()) {
            val size = groupInfos.size
            var i = 0
            while (i < size) {
                val childCount = groupInfos[i].itemInfos.size
                var j = 0
                while (j < childCount) {
                    val timestamp = groupInfos[i].itemInfos[j].timestamp
                    val startTimeStamp = cloudStorageEvent.startTimeStamp
                    if (timestamp != null && timestamp == startTimeStamp) {
                        val adapterPosition = toAdapterPosition(i, j)
                        MethodTrace.exit(87548)
                        return adapterPosition
                    }
                    j++
                }
                i++
            }
            MethodTrace.exit(87548)
            return -1
        }
        MethodTrace.exit(87548)
        return -1
    }

    /**
     * The count is the base class's totalItemCount.
     */
    override fun getCount(): Int {
        MethodTrace.enter(87516)
        val totalItemCount = totalItemCount
        MethodTrace.exit(87516)
        return totalItemCount
    }

    /**
     * Every row reports type 5. onCreateCustomizeViewHolder ignores the type and always inflates
     * the same item layout.
     */
    override fun getViewType(position: Int): Int {
        return 5
    }

    /**
     * The adapter position is the count countItemsBefore gives for the pair.
     */
    override fun toAdapterPosition(groupIndex: Int, childIndex: Int): Int {
        MethodTrace.enter(87518)
        val countItemsBefore = countItemsBefore(groupIndex, childIndex)
        MethodTrace.exit(87518)
        return countItemsBefore
    }

    /**
     * Fills groups from the cache when the list is empty and otherwise returns it unchanged until
     * refreshAll replaces its contents. Callers get the live list itself, so changes they make
     * show in the adapter.
     */
    override fun getGroupInfos(): ArrayList<DoorbellLogGroupInfo> {
        MethodTrace.enter(87530)
        if (groups.isEmpty()) {
            groups.addAll(PlaybackCache.doorbellLogGroups)
        }
        MethodTrace.exit(87530)
        return groups
    }

    // Walks the groups, each taking its items plus one header position, to find {group, child} for an adapter position.
    override fun getGroupChildPosition(adapterPosition: Int): IntArray {
        MethodTrace.enter(87545)
        var position = adapterPosition
        // Without a header producer the position is shifted up by one, so after this step slot 0
        // is a leading slot before the first group. The leading slot comes out as childIndex -2
        // and each group's header slot as -1, because children start two slots into a group's
        // range.
        if (mHeaderViewProducer == null) {
            position++
        }
        val size = groupInfos.size
        var groupIndex = 0
        var childIndex: Int
        while (true) {
            // A position past the last group, such as 8 with sizes [3, 2], falls back to {0, 0}.
            if (groupIndex >= size) {
                childIndex = 0
                groupIndex = 0
                break
            }
            val lastIndex: Int
            // Example with group sizes [3, 2] and a header producer: 2 stays in group 0 and gives
            // {0, 0}; 4 uses up group 0's 4 slots to exactly 0 and gives {0, 2}; 5 leaves 1 and
            // gives {1, -1}; 6 leaves 2 and gives {1, 0}.
            if (position - (groupInfos[groupIndex].itemInfos.size + 1) >= 0) {
                position -= groupInfos[groupIndex].itemInfos.size + 1
                // A remainder of exactly 0 means the position was the last child of this group,
                // which is handled below as childIndex size - 1.
                if (position != 0) {
                    groupIndex++
                    continue
                }
                lastIndex = groupInfos[groupIndex].itemInfos.size
            } else {
                lastIndex = position - 1
            }
            childIndex = lastIndex - 1
            break
        }
        val groupChild = intArrayOf(groupIndex, childIndex)
        MethodTrace.exit(87545)
        return groupChild
    }

    // Maps a flat item index (headers not counted) to {group, child}.
    override fun getGroupChildIndex(index: Int): IntArray {
        MethodTrace.enter(87539)
        val size = groupInfos.size
        var groupIndex = 0
        var total = 0
        var lastGroup = 0
        var childIndex: Int
        // Example with group sizes [3, 2]: index 3 makes the running total 5 in group 1 and gives
        // child 2 - (5 - 3) = 0, so {1, 0}; index 4 gives {1, 1}. An index at or past the total,
        // such as 5, gives the last group with child 0, {1, 0}, and empty groups give {0, 0}.
        while (true) {
            if (groupIndex >= size) {
                childIndex = 0
                groupIndex = lastGroup
                break
            }
            total += groupInfos[groupIndex].itemInfos.size
            if (total > index) {
                childIndex = groupInfos[groupIndex].itemInfos.size - (total - index)
                break
            }
            lastGroup = groupIndex
            groupIndex++
        }
        val groupChild = intArrayOf(groupIndex, childIndex)
        MethodTrace.exit(87539)
        return groupChild
    }

    /**
     * Full bind. The position becomes a point with x as group and y as child. The holder fills its
     * views, and then bindItemView wires the cover and its taps using the item turned into a
     * CloudStorageEvent. Holders of any other type are not bound here.
     */
    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTrace.enter(87522)
        if (holder is DoorbellLogViewHolder) {
            val point = getPointOfPosition(position)
            holder.bindData(point)
            val view = holder.itemView
            bindItemView(view, holder, groupInfos[point.x].itemInfos[point.y].toCloudStorageEvent())
        }
        MethodTrace.exit(87522)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateCustomizeViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodTrace.enter(87520)
        val doorbellLogViewHolder = DoorbellLogViewHolder(LayoutInflater.from(parent.context)
                .inflate(LayoutRes.doorbellLogItem, parent, false))
        MethodTrace.exit(87520)
        return doorbellLogViewHolder
    }

    /**
     * Shows the failure image for a cover that could not be produced. Holders of any other type
     * are ignored.
     */
    override fun bindChildItem(holder: RecyclerView.ViewHolder, errorCode: Int) {
        MethodTrace.enter(87536)
        if (holder !is DoorbellLogViewHolder) {
            MethodTrace.exit(87536)
            return
        }
        resetCoverVisibility(holder)
        TPViewUtils.setVisibility(View.VISIBLE, holder.coverFailedImage)
        holder.coverFailedImage
                .setTag(50331647, errorCode)
        // Codes -25, -24 and -19 each get their own image. -15 and every other code share the
        // generic failed image.
        if (errorCode == -25) {
            holder.coverFailedImage
                    .setImageResource(DrawableIds.thumbnailFailedCode25)
        } else if (errorCode == -24) {
            holder.coverFailedImage
                    .setImageResource(DrawableIds.thumbnailFailedCode24)
        } else if (errorCode == -19) {
            holder.coverFailedImage
                    .setImageResource(DrawableIds.thumbnailFailedCode19)
        } else if (errorCode != -15) {
            holder.coverFailedImage
                    .setImageResource(DrawableIds.thumbnailFailed)
        } else {
            holder.coverFailedImage
                    .setImageResource(DrawableIds.thumbnailFailed)
        }
        MethodTrace.exit(87536)
    }

    /**
     * Partial bind that updates only the part a payload names.
     */
    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>?) {
        MethodTrace.enter(87529)
        // Null or empty payloads, or another holder type, fall through to the base class's full
        // bind. Otherwise each payload is applied in turn and the method returns without a full
        // bind, so a payload not handled below changes nothing.
        if (payloads != null && !payloads.isEmpty() && holder is DoorbellLogViewHolder) {
            for (payload in payloads) {
                val groupInfos = this.groupInfos
                // The row counts as playing when the selected event's start timestamp equals this
                // item's timestamp. Without a selected event it is not playing.
                if (payload == PAYLOAD_SELECTION) {
                    val point = getPointOfPosition(position)
                    val logBean = groupInfos[point.x].itemInfos[point.y]
                    val selectedEvent = selectedEvent
                    holder.setPlaying(if (selectedEvent != null) selectedEvent.startTimeStamp == logBean.timestamp else false)
                }
                if (payload == PAYLOAD_INDEX) {
                    val point = getPointOfPosition(position)
                    // Reloads the cover through the action listener in mode 1, the only mode in
                    // which CoverLoader.onItemSelected loads anything.
                    getActionListener().onItemSelected(holder, groupInfos[point.x].itemInfos[point.y].toCloudStorageEvent(), 1)
                }
                // Refreshes only the collection icon from the item's collectionStatus.
                if (payload == PAYLOAD_LOCATION_ALT) {
                    val point = getPointOfPosition(position)
                    val logBean = groupInfos[point.x].itemInfos[point.y]
                    holder.setCollected(logBean.collectionStatus)
                }
            }
            MethodTrace.exit(87529)
            return
        }
        super.onBindCustomizeViewHolder(holder, position, payloads)
        MethodTrace.exit(87529)
    }

    /**
     * Holds one log card, looking up its views once in init. Each bindData replaces all listeners
     * and state, so a recycled holder always acts on its latest item.
     */
    inner class DoorbellLogViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        /**
         * True when the bound item supports package feedback and the device is not shared from
         * others. It is false until the first bindData and is read by setPlaying and onCoverClick.
         */
        private var feedbackEnabled: Boolean
        private val backgroundView: View
        private val aiIcon: ImageView
        private val descriptionText: TextView
        private val durationText: TextView
        private val collectionIcon: ImageView
        val coverFailedImage: ImageView
        var coverImage: ImageView
        private val contentLayout: ConstraintLayout
        private val infoLayout: ConstraintLayout
        private val coverLayout: View
        private val aiLabelIcon: ImageView
        private var voicePlayIcon: ImageView
        private var expandIcon: ImageView
        private val callStatusText: TextView
        private val voiceText: TextView
        private val gifView: ImageView
        private val eventTypeText: TextView
        private val durationLayout: ConstraintLayout
        private val timeText: TextView

        init {
            MethodTrace.enter(87461)
            feedbackEnabled = false
            coverImage = itemView.findViewById(IdRes.coverImage)
            coverFailedImage = itemView.findViewById(IdRes.coverFailedImage)
            durationLayout = itemView.findViewById(IdRes.durationLayout)
            gifView = itemView.findViewById(IdRes.gifView)
            infoLayout = itemView.findViewById(IdRes.infoLayout)
            contentLayout = itemView.findViewById(IdRes.contentLayout)
            timeText = itemView.findViewById(IdRes.timeText)
            eventTypeText = itemView.findViewById(IdRes.eventTypeText)
            descriptionText = itemView.findViewById(IdRes.descriptionText)
            aiIcon = itemView.findViewById(IdRes.aiIcon)
            durationText = itemView.findViewById(IdRes.durationText)
            callStatusText = itemView.findViewById(IdRes.callStatusText)
            collectionIcon = itemView.findViewById(IdRes.collectionIcon)
            backgroundView = itemView.findViewById(IdRes.backgroundView)
            coverLayout = itemView.findViewById(IdRes.coverLayout)
            voiceText = itemView.findViewById(IdRes.voiceText)
            aiLabelIcon = itemView.findViewById(IdRes.aiLabelIcon)
            voicePlayIcon = itemView.findViewById(IdRes.voicePlayIcon)
            expandIcon = itemView.findViewById(IdRes.expandIcon)
            MethodTrace.exit(87461)
        }

        fun bindData(point: Point) {
            MethodTrace.enter(87488)
            // On devices that support only a 4:3 ratio, the cover height is set from the width in
            // the layout params. For example, a width of 320 px gives a height of 240.
            if (storageDevice.isOnlySupport4To3Ratio()) {
                val layoutParams = coverLayout.layoutParams
                layoutParams.height = (layoutParams.width * 0.75f).toInt()
                coverLayout.layoutParams = layoutParams
            }
            val logBean = groupInfos[point.x].itemInfos[point.y]
            TPViewUtils.setVisibility(View.VISIBLE, durationText)
            TPViewUtils.setText(timeText, logBean.getTime())
            val eventListStr = logBean.getEventListStr()
            // The AI description shows only when the account supports AI analysis, a generated
            // message exists and the item has no voice message, so a voice message always hides
            // it.
            val showDescription = (isAiAnalysisSupported && !logBean.aiGenerateMsg.isNullOrEmpty() && !logBean.hasVoiceMessage())
            // With a description the event type is held to one line. Without one it may wrap to
            // any number of lines.
            if (showDescription) {
                eventTypeText.setMaxLines(1)
                TPViewUtils.setText(descriptionText, logBean.aiGenerateMsg)
                TPViewUtils.setVisibility(View.VISIBLE, descriptionText, aiLabelIcon)
            } else {
                eventTypeText.setMaxLines(Int.MAX_VALUE)
                TPViewUtils.setText(descriptionText, "")
                TPViewUtils.setVisibility(View.GONE, descriptionText, aiLabelIcon)
            }
            TPViewUtils.setText(eventTypeText, eventListStr)
            // The right-margin adjustments only apply when the views sit in a ConstraintLayout,
            // since other layout params are left alone.
            if (descriptionText.layoutParams is ConstraintLayout.LayoutParams) {
                val layoutParams = descriptionText.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.rightMargin = TPScreenUtils.dp2px(30)
                descriptionText.layoutParams = layoutParams
            }
            if (eventTypeText.layoutParams is ConstraintLayout.LayoutParams) {
                val layoutParams = eventTypeText.layoutParams as ConstraintLayout.LayoutParams
                // The event type keeps an 8 dp right margin when a description or voice label sits
                // beside it, and 36 dp when it stands alone.
                layoutParams.rightMargin = TPScreenUtils.dp2px(if (showDescription || logBean.hasVoiceMessage()) 8 else 36)
                eventTypeText.layoutParams = layoutParams
            }
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP. A lone event title is 15 in the primary
            // color, and one beside a description or voice label is 12 in the secondary color.
            if (!showDescription && !logBean.hasVoiceMessage()) {
                eventTypeText.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), ColorRes.colorTextPrimary))
                eventTypeText.setTextSize(1, 15.0f)
            } else {
                eventTypeText.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), ColorRes.colorTextSecondary))
                eventTypeText.setTextSize(1, 12.0f)
            }
            val duration = logBean.duration
            // A null duration hides the label, which was made visible above so that a recycled row
            // shows it again. Milliseconds are cut to whole seconds, so 65400 gives 65.
            if (duration != null) {
                TPViewUtils.setText(durationText, TPTimeUtils.getDurationStringWithChineseUnit(duration.toInt() / 1000))
            } else {
                TPViewUtils.setVisibility(View.GONE, durationText)
            }
            val supportPackageFeedback = logBean.supportPackageFeedback()
            val storageDevice = storageDevice
            // This must be set before setPlaying runs below, because setPlaying reads it.
            feedbackEnabled = (supportPackageFeedback && !storageDevice.isShareFromOthers())
            // The voice play icon seeks to the item's last event. The expand icon goes through
            // onCoverClick, and a tap on the card plays the item.
            voicePlayIcon.setOnClickListener { view ->
                seekToEvent(view, logBean)
            }
            TPViewUtils.setOnClickListenerTo({ view ->
                onCoverClick(view, logBean)
            }, expandIcon)
            TPViewUtils.setVisibility(if (logBean.collectionStatus) View.VISIBLE else View.GONE, collectionIcon)
            itemView.setOnClickListener {
                playEvent(it, logBean)
            }
            val instance = BaseApplication.getInstance()
            TPViewUtils.setBackground(backgroundView, ContextCompat.getDrawable(instance, if (TPScreenUtils.isLandscape(instance)) ColorRes.colorCardBgLandscape else ColorRes.colorCardBg))
            val selectedEvent = selectedEvent
            // setPlaying runs after descriptionText was filled above, because it picks colors and
            // icons from whether that text is empty.
            setPlaying(if (selectedEvent != null) selectedEvent.startTimeStamp == logBean.timestamp else false)
            setCollected(logBean.collectionStatus)
            TPViewUtils.setVisibility(if (logBean.hasVoiceMessage()) View.VISIBLE else View.GONE, voiceText)
            // Enlarge the voice label's touch area a little
            val touchExtension = TPScreenUtils.dp2px(2)
            // The delegate covers the label's hit rect grown by 2 dp on every side. When the label
            // is hidden the delegate is cleared, so a recycled row keeps no stale one.
            if (voiceText.getVisibility() == View.VISIBLE) {
                val rect = Rect()
                voiceText.getHitRect(rect)
                rect.left -= touchExtension
                rect.top -= touchExtension
                rect.right += touchExtension
                rect.bottom += touchExtension
                itemView.setTouchDelegate(TouchDelegate(rect, voiceText))
            } else {
                itemView.setTouchDelegate(null)
            }
            TPViewUtils.setOnClickListenerTo({ view ->
                acquireCurrentMessageIndex(view, logBean)
            }, voiceText)
            val callStatusStr = logBean.getCallStatusStr()
            // TextUtils.isEmpty treats null and "" alike, so both hide the call status label.
            if (TextUtils.isEmpty(callStatusStr)) {
                TPViewUtils.setVisibility(View.GONE, callStatusText)
            } else {
                TPViewUtils.setVisibility(View.VISIBLE, callStatusText)
                TPViewUtils.setText(callStatusText, callStatusStr)
            }
            MethodTrace.exit(87488)
        }

        /**
         * Shares the item's voice message by index through the presenter. Nothing happens when
         * there is no index or the presenter is not a DoorbellLogViewModel.
         */
        private fun acquireCurrentMessageIndex(view: View, logBean: DoorbellLogBean) {
            MethodTrace.enter(87503)
            val voiceMessageIndex = logBean.getVoiceMessageIndex()
            if (voiceMessageIndex != null) {
                val index = voiceMessageIndex.toLong()
                (presenter as? DoorbellLogViewModel)?.shareMessage(index)
            }
            MethodTrace.exit(87503)
        }

        /**
         * Seeks to the last event's time, using integer division by 1000 for seconds. For example,
         * 125400 gives 125.
         */
        private fun seekToEvent(view: View, logBean: DoorbellLogBean) {
            MethodTrace.enter(87497)
            listener.seekToSeconds(getLatestEventTime(logBean) / 1000)
            MethodTrace.exit(87497)
        }

        /**
         * Gives the eventTime of the last entry in eventList, or 0 when the list is null or empty
         * or that entry has no eventTime.
         */
        private fun getLatestEventTime(logBean: DoorbellLogBean): Long {
            val timestamp: Long
            MethodTrace.enter(87495)
            val eventBeans = logBean.eventList
            if (eventBeans == null) {
                timestamp = 0L
            } else {
                val event: DoorbellLogEventBean? = eventBeans.lastOrNull()
                timestamp = event?.eventTime ?: 0L
            }
            MethodTrace.exit(87495)
            return timestamp
        }

        fun setCollected(collected: Boolean) {
            MethodTrace.enter(87489)
            TPViewUtils.setVisibility(if (collected) View.VISIBLE else View.GONE, collectionIcon)
            MethodTrace.exit(87489)
        }

        /**
         * Switches the row between playing and idle looks and decides which of the two action
         * icons shows. It depends on feedbackEnabled and descriptionText from the latest bindData.
         */
        fun setPlaying(playing: Boolean) {
            MethodTrace.enter(87494)
            // The playing GIF is loaded with memory and disk caching turned off each time the row
            // becomes playing.
            if (playing) {
                TPImageLoaderUtil.getInstance()
                        .loadImg(BaseApplication.getInstance(), DrawableIds.playingGif, gifView, TPImageLoaderOptions()
                                .setMemoryCache(false)
                                .setDiskCache(false)
                                .setGif(true))
            }
            // aiIcon and durationLayout show only on the playing row.
            TPViewUtils.setVisibility(if (playing) View.VISIBLE else View.GONE, aiIcon, durationLayout)
            val instance = BaseApplication.getInstance()
            val isLandscape = TPScreenUtils.isLandscape(instance)
            val primaryColor = if (isLandscape) ColorRes.colorTextPrimaryLandscape else ColorRes.colorTextPrimary
            val secondaryColor = if (isLandscape) ColorRes.colorTextSecondaryLandscape else ColorRes.colorTextSecondary
            val highlightColor = if (isLandscape) ColorRes.colorHighlightLandscape else ColorRes.colorHighlight
            val background = if (playing) highlightColor else DrawableIds.itemBackground
            TPViewUtils.setBackground(itemView, ContextCompat.getDrawable(instance, background))
            TPViewUtils.setTextColor(timeText, ContextCompat.getColor(instance, secondaryColor))
            // When a description is present, the event type drops to the secondary color and the
            // description below takes the primary color.
            val hasDescription = descriptionText.text.length > 0
            TPViewUtils.setTextColor(eventTypeText, ContextCompat.getColor(instance, if (hasDescription) secondaryColor else primaryColor))
            // The two icons never both show, because only one of hasDescription and its negation
            // holds. With a description, expandIcon needs feedback or AI for the device owner.
            // Without one, voicePlayIcon needs feedback. A row that is not playing shows neither.
            val showExpand = hasDescription && playing && (feedbackEnabled || isAiAvailableForSelf)
            val showVoicePlay = !hasDescription && playing && feedbackEnabled
            if (showExpand || showVoicePlay) {
                if (showVoicePlay) {
                    TPViewUtils.setImageSource(voicePlayIcon, if (isLandscape) DrawableIds.feedbackIconLandscape else DrawableIds.feedbackIcon)
                }
                TPViewUtils.setVisibility(if (showVoicePlay) View.VISIBLE else View.GONE, voicePlayIcon)
                // The feedback icon goes on expandIcon only when it shows and feedback is enabled,
                // and the AI entry icon goes there in every other case. This matches onCoverClick,
                // which prefers feedback over AI.
                if (!showExpand || !feedbackEnabled) {
                    TPViewUtils.setImageSource(expandIcon, if (isLandscape) DrawableIds.aiEntryIconLandscape else DrawableIds.aiEntryIcon)
                } else {
                    TPViewUtils.setImageSource(expandIcon, if (isLandscape) DrawableIds.feedbackIconLandscape else DrawableIds.feedbackIcon)
                }
                TPViewUtils.setVisibility(if (showExpand) View.VISIBLE else View.GONE, expandIcon)
            } else {
                TPViewUtils.setVisibility(View.GONE, voicePlayIcon, expandIcon)
            }
            if (hasDescription) {
                TPViewUtils.setTextColor(descriptionText, ContextCompat.getColor(instance, primaryColor))
            }
            MethodTrace.exit(87494)
        }

        /**
         * Reads the device from the presenter on every access.
         */
        val isAiAnalysisSupported: Boolean
            get() {
                MethodTrace.enter(87467)
                val storageDevice = storageDevice
                MethodTrace.exit(87467)
                return storageDevice.isSupportAIAnalysisInAccount()
            }

        /**
         * Nothing is cached here. Each access returns presenter.deviceInfo as it currently is.
         */
        val storageDevice: DeviceForCloudStorage
            get() {
                MethodTrace.enter(87465)
                val device = presenter.deviceInfo
                MethodTrace.exit(87465)
                return device
            }

        /**
         * Plays the item's event with the same arguments the failed-cover tap uses when group
         * headers are hidden.
         */
        private fun playEvent(view: View, logBean: DoorbellLogBean) {
            MethodTrace.enter(87502)
            presenter.playRecordEvent(logBean.toCloudStorageEvent(), true, 0)
            MethodTrace.exit(87502)
        }

        /**
         * Feedback takes precedence. With it, the player seeks to the last event in whole seconds.
         * Without it, if AI is available for the device owner, the player seeks to the item's raw
         * timestamp, or 0 when that is null. Otherwise the tap does nothing.
         */
        private fun onCoverClick(view: View, logBean: DoorbellLogBean) {
            MethodTrace.enter(87501)
            if (feedbackEnabled) {
                listener.seekToSeconds(getLatestEventTime(logBean) / 1000)
            } else if (isAiAvailableForSelf) {
                listener.seekToTimestamp(logBean.timestamp ?: 0L)
            }
            MethodTrace.exit(87501)
        }

        /**
         * True only when AI analysis is supported and the device is not shared from others.
         */
        val isAiAvailableForSelf: Boolean
            get() {
                MethodTrace.enter(87468)
                val available = (isAiAnalysisSupported && !storageDevice.isShareFromOthers())
                MethodTrace.exit(87468)
                return available
            }
    }

    /**
     * Action listener that fills a card's cover from thumbViewModel. Clicks ask for thumbnails
     * that are missing or invalid, and onItemSelected shows a decoded GIF or requests decoding.
     */
    inner class CoverLoader : GroupedFileListAdapter.ItemActionListener() {
        override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, event: CloudStorageEvent) {
            MethodTrace.enter(87438)
            if (holder !is DoorbellLogViewHolder) {
                MethodTrace.exit(87438)
                return
            }
            // The cover starts as a visible placeholder with the failed image hidden, before any
            // thumbnail work.
            resetCoverVisibility(holder)
            TPViewUtils.setVisibility(View.VISIBLE, holder.coverImage)
            TPViewUtils.setImageSource(holder.coverImage, DrawableIds.coverPlaceholder)
            val thumbnail = thumbViewModel.fetchThumbnail(event.getStartTimeStamp())
            // In selection mode nothing is requested or loaded. Outside it, a thumbnail that is
            // present but invalid is both downloaded again and passed to onItemSelected.
            if ((thumbnail == null || !thumbnail.isValid) && !selectionEnabled) {
                // The cover path is stored on the row under key 67108863, which bindItemView
                // clears on the next bind.
                view.setTag(67108863, event.coverImgpath)
                requestThumbnail(event)
            }
            if (thumbnail != null && !selectionEnabled) {
                onItemSelected(holder, event, 1)
            }
            MethodTrace.exit(87438)
        }

        /**
         * Works like onItemClick, but it ignores selection mode and does not reset the cover views
         * first.
         */
        override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, event: CloudStorageEvent) {
            MethodTrace.enter(87421)
            val thumbnail = thumbViewModel.fetchThumbnail(event.getStartTimeStamp())
            if (thumbnail == null || !thumbnail.isValid) {
                view.setTag(67108863, event.coverImgpath)
                requestThumbnail(event)
            }
            if (thumbnail != null) {
                onItemSelected(holder, event, 1)
            }
            MethodTrace.exit(87421)
        }

        /**
         * Acts only for mode 1, a DoorbellLogViewHolder and a thumbnail with a non-empty path. In
         * every other case it returns without touching the views.
         */
        override fun onItemSelected(holder: RecyclerView.ViewHolder, event: CloudStorageEvent, mode: Int) {
            val scaleType: ImageView.ScaleType
            MethodTrace.enter(87433)
            val thumbnail = thumbViewModel.fetchThumbnail(event.getStartTimeStamp())
            if (thumbnail != null && thumbnail.path.length != 0 && holder is DoorbellLogViewHolder) {
                if (mode == 1) {
                    val doorbellLogViewHolder: DoorbellLogViewHolder = holder
                    val device = presenter.deviceInfo
                    // 1.3333334f equals 4f / 3f as a float. Fisheye covers use CENTER_CROP and 4:3
                    // players use FIT_CENTER, and both get a rectangular stroke shape built from 2
                    // dp and the stroke color. All other devices stretch with FIT_XY over the
                    // placeholder.
                    if (device.isSupportFishEye() || device.getPlayerHeightWidthRatio() == 1.3333334f) {
                        if (device.isSupportFishEye()) {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                        } else {
                            scaleType = ImageView.ScaleType.FIT_CENTER
                        }
                        doorbellLogViewHolder.coverImage
                                .setScaleType(scaleType)
                        val instance = BaseApplication.getInstance()
                        doorbellLogViewHolder.coverImage
                                .setBackground(TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(2, instance), ContextCompat.getColor(instance, ColorRes.colorStroke)))
                    } else {
                        doorbellLogViewHolder.coverImage
                                .setScaleType(ImageView.ScaleType.FIT_XY)
                        val instance = BaseApplication.getInstance()
                        doorbellLogViewHolder.coverImage
                                .setBackground(ContextCompat.getDrawable(instance, DrawableIds.coverPlaceholder))
                    }
                    // Vertical streams always use CENTER_CROP, overriding the choice above.
                    if (device.isStreamVertical()) {
                        doorbellLogViewHolder.coverImage
                                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                    }
                    // A decoded GIF is looked up by the MD5 string of the thumbnail path.
                    val gifPathIfExists = UiHelper.getGifPathIfExists(TPEncryptUtils.getMD5Str(thumbnail.path))
                    if (gifPathIfExists != null && gifPathIfExists.length != 0) {
                        TPImageLoaderUtil.getInstance()
                                .loadImg(BaseApplication.getInstance(), gifPathIfExists, doorbellLogViewHolder.coverImage, TPImageLoaderOptions()
                                        .setMemoryCache(false)
                                        .setDiskCache(false)
                                        .setGif(true))
                        // The failed image is hidden and the cover shown only once a decoded GIF
                        // is found.
                        resetCoverVisibility(doorbellLogViewHolder)
                        TPViewUtils.setVisibility(View.VISIBLE, doorbellLogViewHolder.coverImage)
                    } else {
                        // Without a GIF, a decode request carries the thumbnail path and this
                        // row's adapter position. The request uses an empty second field and the
                        // value 1, the same as the mode.
                        thumbViewModel.handleGifDecodeBean(GifDecodeBean(thumbnail.path, "", holder.getAdapterPosition(), 1))
                    }
                }
                MethodTrace.exit(87433)
                return
            }
            MethodTrace.exit(87433)
        }

        /**
         * Downloads the event's record through thumbViewModel. onItemClick and onItemLongClick
         * call this when the thumbnail is missing or invalid.
         */
        fun requestThumbnail(event: CloudStorageEvent) {
            MethodTrace.enter(87440)
            thumbViewModel.downloadRecord(event)
            MethodTrace.exit(87440)
        }
    }

    /**
     * Player callbacks. seekToSeconds gets event times already cut to whole seconds, while
     * seekToTimestamp gets an item's timestamp unchanged.
     */
    interface DoorbellLogListener {
        fun seekToSeconds(seconds: Long)

        fun seekToTimestamp(timestamp: Long)
    }

    companion object {

        init {
            MethodTrace.enter(87561)
            MethodTrace.exit(87561)
        }
    }
}
