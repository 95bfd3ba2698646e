/*
 * Shows cloud-storage events in a RecyclerView as date header rows, each followed by its group's
 * event rows with thumbnail, selection, highlight, collect and AI-text controls. The group list
 * comes from the presenter, chosen by scene in getGroupInfos. Row positions map to Point(group,
 * item) pairs, and the position arithmetic assumes each group takes one header row plus one row
 * per item. Taps either toggle a selection in the presenter or start playback. Thumbnails go
 * through an action listener picked by scene: it checks the download cache through the callback,
 * then loads a decoded GIF or asks for a decode. Partial rebinds with payloads refresh single
 * parts of a row without a full rebind.
 */
package app.playback.cloudlist

import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes
import app.res.ids4.DrawableIds
import app.res.ids4.GifDecodeViewModel
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import app.res.StringRes
import app.async.ResponseCallback
import app.constants.StoragePaths
import app.devicehelper.AppUtils
import app.devicehelper.UiHelper
import app.playback.filelist.FileListBaseViewModel
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageRecordGroupInfo
import com.jaltatia.filelistplaybackimpl.filelist.GroupedFileListAdapter
import sytato.SytaToViewModel
import com.jaltatia.ipc.R
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.encrypt.TPEncryptUtils
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.GifDecodeBean
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import java.util.Calendar

/**
 * Event adapter of cloud storage
 *
 */
class CloudStorageEventAdapter : GroupedFileListAdapter<CloudStorageRecordGroupInfo> {

    /** 页面类型 */
    val scene: Int
    /** 通道ID */
    val channelId: Int

    /**
     * Receives the AI "more" taps from onMoreClick. It stays null until setListener is called, and
     * while it is null those taps do nothing.
     */
    private var listener: CloudEventListener? = null

    constructor(
        scene: Int,
        channelId: Int,
        showGroupHeader: Boolean,
        presenter: FileListBaseViewModel,
        callback: GifDecodeViewModel,
    ) : super(showGroupHeader, presenter, callback) {
        // scene and channelId are assigned before resetActionListener runs, because
        // createActionListener reads scene to choose the cover binder.
        this.scene = scene
        this.channelId = channelId
        resetActionListener()
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun setListener(listener: CloudEventListener) {
        this.listener = listener
    }

    /**
     * Looks up the event's adapter index before acting. A null event, or one whose startTimeStamp
     * matches no row, gives -1, and then nothing beyond the dispatch happens.
     */
    private fun onItemClick(
        itemView: View,
        holder: RecyclerView.ViewHolder,
        event: CloudStorageEvent?,
        it: View
    ) {
        dispatchItemClick(itemView, holder, event)
        val index = getEventPosition(event)
        if (index >= 0) {
            val point = getPointOfPosition(index)
            // The clicked view carries its Point under R.id.data so later handlers can find the
            // row it belongs to.
            it.setTag(R.id.data, point)

            // When groupHeadersShown is set, a tap flips the point's selection. Otherwise the
            // event plays, except in play mode six, where the tap is ignored here.
            if (groupHeadersShown) {
                val hasSelected = presenter.isPointSelected(point)
                presenter.setPointSelected(point, !hasSelected)
            } else {
                if (event != null && !presenter.isPlayModeSix()) {
                    presenter.playRecordEvent(event, true, channelId)
                }
            }
        }
    }

    override fun refreshItem(position: Int) {
        // Maps the group number to the adapter position of that group's item 0, steps back one
        // row, passes the result through getAdapterPosition, and notifies that row.
        notifyItemChanged(getAdapterPosition(toAdapterPosition(position, 0) - 1))
    }

    /**
     * Full bind. If the point resolves to no event, the holder is left untouched and keeps
     * whatever a recycled view showed before.
     */
    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EventViewHolder) {
            val point = getPointOfPosition(position)
            val event = findEventByPoint(point)
            if (event != null) {
                // The selected mark reflects presenter state only when groupHeadersShown is set;
                // otherwise rows always bind as unselected.
                if (groupHeadersShown) {
                    val hasSelect = presenter.isPointSelected(point)
                    holder.bind(point, hasSelect)
                } else {
                    holder.bind(point, false)
                }
                val itemView = holder.itemView
                bindClickListener(itemView, holder, event)
            }
        } else if (holder is GroupHeaderViewHolder) {
            // A header row sits directly above its group's first event, so position + 1 reaches
            // that event, and its timestamp supplies the header date.
            val point = getPointOfPosition(position + 1)
            val event = findEventByPoint(point)
            if (event != null) {
                val titleText = holder.titleText
                if (titleText != null) {
                    // Compares the current year with the event day's year, both taken through the
                    // time-zone-aware GMT helpers. The result picks the date pattern with or
                    // without a year.
                    val sameYear =
                        TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.YEAR) == TPTimeUtils.ignoreTimeInADay(
                            event.startTimeStamp
                        ).get(Calendar.YEAR)
                    val pattern = BaseApplication.getInstance().getString(
                        if (sameYear) StringRes.dateSameYear else StringRes.dateOtherYear
                    )
                    val format = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(pattern)
                    titleText.text = format.format(event.startTimeStamp)
                    val layoutParams = titleText.layoutParams
                    if (layoutParams is RelativeLayout.LayoutParams) {
                        // Forces the title's left margin to zero, then reassigns the params so the
                        // view lays itself out again with the change.
                        layoutParams.leftMargin = 0
                        titleText.layoutParams = layoutParams
                    }
                }
                holder.updateThemeColors()
            }
        }
    }

    override fun onCreateCustomizeViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View type 1 is a header. Every other type returned by getViewType (3, 6, 7, 9 or
        // Integer.MAX_VALUE) builds an event row.
        return if (viewType == 1) {
            val itemView = inflater.inflate(LayoutRes.groupHeaderItem, parent, false)
            GroupHeaderViewHolder(itemView)
        } else {
            val itemView = inflater.inflate(LayoutRes.cloudEventItem, parent, false)
            EventViewHolder(itemView)
        }
    }

    fun bindClickListener(
        itemView: View,
        holder: RecyclerView.ViewHolder,
        event: CloudStorageEvent?
    ) {
        // Clears any cover path a recycled view still carries from an earlier binder click, so a
        // stale path does not stay attached.
        itemView.setTag(R.id.image_path, null)
        dispatchItemClick(itemView, holder, event)
        val viewHolder = holder as? EventViewHolder
        // Only the menu view gets a tap handler here; thumbnail and check taps are wired in
        // EventViewHolder.bind.
        viewHolder?.menuView?.let {
            it.setOnClickListener { onItemClick(itemView, holder, event, it) }
        }
    }

    /**
     * The thumbnail turns INVISIBLE and so keeps its space, while the check and menu views turn
     * GONE. Holders of other types are ignored.
     */
    fun hideIcons(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as? EventViewHolder
        viewHolder?.let {
            it.thumbnailView?.visibility = View.INVISIBLE
            it.checkView?.visibility = View.GONE
            it.menuView?.visibility = View.GONE
        }
    }

    override fun showErrorIcon(holder: RecyclerView.ViewHolder, errorCode: Int) {
        val viewHolder = holder as? EventViewHolder
        viewHolder?.let {
            // Hides the other icons first, so only the menu view, now showing the error image,
            // stays visible.
            hideIcons(it)
            it.menuView?.let { view ->
                view.visibility = View.VISIBLE
                // The error code is stored on the menu view under a fixed tag key, so it can be
                // read back from the view later.
                view.setTag(50331647, errorCode)
                view.setImageResource(
                    when (errorCode) {
                        -25 -> DrawableIds.errorIcon25
                        -24 -> DrawableIds.errorIcon24
                        -19 -> DrawableIds.errorIcon19
                        -15 -> DrawableIds.errorIconDefault
                        else -> DrawableIds.errorIconDefault
                    }
                )
            }
        }
    }

    /** The rows are bound in onBindCustomizeViewHolder; there is no separate child binding. */
    override fun bindChildItem(holder: RecyclerView.ViewHolder, position: Int) {}

    override fun createActionListener(): ItemActionListener {
        // Scene 8 uses the corridor binder, which builds its own cover path and loads thumbnails
        // without a GIF decode; every other scene uses the default binder.
        return if (scene == 8) {
            CorridorCoverBinder()
        } else {
            DefaultCoverBinder()
        }
    }

    open inner class DefaultCoverBinder : ItemActionListener() {


        /**
         * While selection is disabled, a click records the cover path on the view and checks the
         * download cache. Only a cached file is loaded, through onItemSelected with state 1; a
         * cache miss stops here.
         */
        override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, event: CloudStorageEvent) {
            hideIcons(holder)
            (holder as? EventViewHolder)?.checkView?.visibility = View.VISIBLE
            if (!selectionEnabled) {
                view.setTag(R.id.image_path, getCoverPath(event))
                val downloadResponseBean = queryDownloadCache(event)
                if (downloadResponseBean.isExistInCache) {
                    event.aesThumbPath = downloadResponseBean.cachePath
                    onItemSelected(holder, event, 1)
                }
            }
        }

        /**
         * Does the same cache check as a click, but it neither hides icons nor depends on
         * selectionEnabled.
         */
        override fun onItemLongClick(
            view: View,
            holder: RecyclerView.ViewHolder,
            event: CloudStorageEvent
        ) {
            view.setTag(R.id.image_path, getCoverPath(event))
            val downloadResponseBean = queryDownloadCache(event)
            if (downloadResponseBean.isExistInCache) {
                event.aesThumbPath = downloadResponseBean.cachePath
                onItemSelected(holder, event, 1)
            }
        }

        /**
         * Acts only on an EventViewHolder with state 1. Corridor devices get FIT_CENTER,
         * fish-eye-only devices get CENTER_CROP, and both get a 2 dp border. All other devices get
         * FIT_XY over the placeholder.
         */
        override fun onItemSelected(
            holder: RecyclerView.ViewHolder,
            event: CloudStorageEvent,
            state: Int
        ) {
            val viewHolder = holder as? EventViewHolder
            if (viewHolder != null && state == 1) {
                val supportCorridor = presenter.deviceInfo.isSupportCorridor()
                if (presenter.deviceInfo.isSupportFishEye() || supportCorridor) {
                    viewHolder?.thumbnailView?.scaleType =
                        if (supportCorridor) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
                    viewHolder?.thumbnailView?.background = BaseApplication.getInstance().run {
                        TPViewUtils.getRectangularShape(
                            TPScreenUtils.dp2px(
                                2,
                                this
                            ), ContextCompat.getColor(this, ColorRes.border)
                        )
                    }
                } else {
                    viewHolder?.thumbnailView?.scaleType = ImageView.ScaleType.FIT_XY
                    viewHolder?.thumbnailView?.background =
                        ContextCompat.getDrawable(
                            BaseApplication.getInstance().baseContext,
                            DrawableIds.coverPlaceholder
                        )
                }
                loadLocalThumb(viewHolder, event)
            }
        }

        open fun getCoverPath(event: CloudStorageEvent): String {
            return event.coverImgpath
        }

        /**
         * The MD5 of aesThumbPath is the key for a decoded GIF. If one exists, it is loaded with
         * memory and disk caching off. If not, a decode request carrying the row's adapterPosition
         * goes to the callback.
         */
        open fun loadLocalThumb(holder: EventViewHolder, event: CloudStorageEvent) {
            val gifPath =
                UiHelper.getGifPathIfExists(TPEncryptUtils.getMD5Str(event.aesThumbPath))
            if (!gifPath.isNullOrEmpty()) {
                TPImageLoaderUtil.getInstance().loadImg(
                    BaseApplication.getInstance(),
                    gifPath,
                    holder.thumbnailView,
                    TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false).setGif(true)
                )
                hideIcons(holder)
                holder.thumbnailView?.visibility = View.VISIBLE
            } else {
                callback.handleGifDecodeBean(
                    GifDecodeBean(
                        event.aesThumbPath,
                        "",
                        holder.adapterPosition,
                        1
                    )
                )
            }
        }

        fun queryDownloadCache(event: CloudStorageEvent): DownloadResponseBean {
            // Scenes 2, 6, 7 and 11 ask for the preview download; every other scene, including 8,
            // asks for the record download. A null result becomes an empty DownloadResponseBean,
            // so callers always get a non-null bean.
            return if (scene == 2 || scene == 7 || scene == 6 || scene == 11) {
                callback.downloadPreview(event)
            } else {
                callback.downloadRecord(event)
            } ?: DownloadResponseBean()
        }
    }

    inner class CorridorCoverBinder : DefaultCoverBinder() {
        override fun getCoverPath(event: CloudStorageEvent): String {
            // The parts are joined with no separators and written back into the event. For
            // example, device id "abc", channel 1 and timestamp 1700000000000 give
            // PLAYBACK_DIR/abc11700000000000.
            event.coverImgpath =
                StoragePaths.PLAYBACK_DIR + "/" + presenter.cloudDeviceId + presenter.channelId + event.startTimeStamp
            return event.coverImgpath
        }

        override fun loadLocalThumb(holder: EventViewHolder, event: CloudStorageEvent) {
            // Loads aesThumbPath directly as a still image. An empty path leaves the row as it is
            // and sends no decode request.
            if (!event.aesThumbPath.isNullOrEmpty()) {
                TPImageLoaderUtil.getInstance().loadImg(
                    BaseApplication.getInstance(),
                    event.aesThumbPath,
                    holder.thumbnailView,
                    TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false)
                )
                hideIcons(holder)
                holder.thumbnailView?.visibility = View.VISIBLE
            }
        }
    }

    override fun onBindCustomizeViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        // With no payloads the row gets a full bind through super. Otherwise each payload is
        // checked against all four kinds in turn, so one payload entry can trigger more than one
        // update.
        if (payloads.isNullOrEmpty()) {
            super.onBindCustomizeViewHolder(holder, position, payloads)
        } else {
            payloads.forEach {
                val infos = groupInfos

                if (it == PAYLOAD_LOCATION && holder is EventViewHolder) {
                    val point = getPointOfPosition(position)
                    // A location payload updates the selected mark only while groupHeadersShown is
                    // set.
                    if (groupHeadersShown) {
                        val hasSelect = presenter.isPointSelected(point)
                        holder.setSelectedMark(hasSelect)
                    }
                }
                if (it == PAYLOAD_SELECTION && holder is EventViewHolder) {
                    val point = getPointOfPosition(position)
                    // Indexes the groups directly, unlike findEventByPoint, so the point must
                    // resolve to an existing item.
                    val event = infos[point.x].itemInfos[point.y] as CloudStorageEvent
                    val hasSelect =
                        selectedEvent != null && selectedEvent?.startTimeStamp == event.startTimeStamp
                    holder.setHighlight(hasSelect)
                }
                if (it == PAYLOAD_INDEX && holder is EventViewHolder) {
                    val point = getPointOfPosition(position)
                    val event = infos[point.x].itemInfos[point.y] as CloudStorageEvent
                    // An index payload reloads the thumbnail through the scene's binder, as a
                    // cache hit would.
                    actionListener.onItemSelected(holder, event, 1)
                }
                if (it == PAYLOAD_LOCATION_ALT) {
                    if (holder is EventViewHolder) {
                        val point = getPointOfPosition(position)
                        val event = infos[point.x].itemInfos[point.y] as CloudStorageEvent
                        holder.updateCollectIcon(event.eventCollectState)
                    }
                }
            }
        }
    }

    override fun getCount(): Int {
        // One header row per group plus every item. For example, groups of 3 and 1 items give 2 +
        // 4 = 6 rows.
        return groupInfos.size + groupInfos.sumOf { it.itemInfos.size }
    }

    override fun getGroupInfos(): ArrayList<CloudStorageRecordGroupInfo> {
        return when(scene){
            // Scenes 2 and 8 share the main list. An unknown scene gets a new empty list, so the
            // adapter shows no rows.
            2,
            8 -> presenter.getRecordGroupListMain2()
            6 -> presenter.getRecordGroupListSecond()
            7 -> presenter.getRecordGroupListAlt()
            11 -> presenter.getRecordGroupListForCurrent()
            else -> ArrayList()
        }
    }

    override fun getViewType(position: Int): Int {
        return if (isGroupHeaderPosition(position)) {
            1
        } else {
            // Scenes 2 and 8 share view type 3, and an unknown scene gets Integer.MAX_VALUE.
            // onCreateCustomizeViewHolder turns all of these into event rows.
            when (scene) {
                2 -> 3
                6 -> 7
                7 -> 6
                8 -> 3
                11 -> 9
                else -> Integer.MAX_VALUE
            }
        }
    }

    override fun getEventPosition(event: CloudStorageEvent?): Int {
        if (event == null) {
            return -1
        }
        // A linear scan over all items matching on startTimeStamp only. When timestamps repeat,
        // the first match wins.
        for (i in 0 until groupInfos.size) {
            for (j in 0 until groupInfos[i].itemInfos.size) {
                if ((groupInfos[i].itemInfos[j] as CloudStorageEvent).startTimeStamp == event.startTimeStamp) {
                    return toAdapterPosition(i, j)
                }
            }
        }
        return -1
    }

    /**
     * Walks the groups, subtracting each group's size plus one header. For groups of 3 and 2 with
     * no header producer, position 0 gives (0,-1), the header; 1 gives (0,0); 3 gives (0,2); 4
     * gives (1,-1). A position past the end never breaks the loop and returns (0,0).
     */
    override fun getGroupChildPosition(position: Int): IntArray {
        var currentSection = 0
        var currentIndex = 0
        // shifted by one when no header view producer is set
        var remaining = if (mHeaderViewProducer == null) position + 1 else position
        for (i in 0 until groupInfos.size) {
            val groupSize = groupInfos[i].itemInfos.size + 1
            // When the subtraction lands exactly on zero, the position is the last item of group
            // i.
            if (remaining - groupSize >= 0) {
                remaining -= groupSize
                if (remaining == 0) {
                    currentSection = i
                    currentIndex = groupInfos[i].itemInfos.size - 1
                    break
                }
            } else {
                currentSection = i
                // The -2 undoes the +1 shift and the group's header row. For example, remaining 2
                // gives item 0.
                currentIndex = remaining - 2
                break
            }
        }
        return intArrayOf(currentSection, currentIndex)
    }

    /**
     * Accumulates row counts until they pass the position. For groups of 3 and 2: position 0 gives
     * (0,-1), 1 gives (0,0), 3 gives (0,2), 4 gives (1,-1). Past the end, it returns the last
     * group with item 0.
     */
    override fun getGroupChildIndex(position: Int): IntArray {
        var currentSection = 0
        var currentIndex = 0
        var index = 0

        for (i in 0 until groupInfos.size) {
            index += groupInfos[i].itemInfos.size + 1
            if (index > position) {
                currentSection = i
                currentIndex = groupInfos[i].itemInfos.size - (index - position)
                break
            } else {
                currentSection = i
            }
        }

        return intArrayOf(currentSection, currentIndex)
    }

    /**
     * Returns null for an out-of-range group or item instead of throwing.
     */
    fun findEventByPoint(point: Point): CloudStorageEvent? {
        val groupInfo = groupInfos.getOrNull(point.x)
        val itemInfos = groupInfo?.itemInfos
        return itemInfos?.getOrNull(point.y) as CloudStorageEvent?
    }

    inner class EventViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Every view is looked up with a nullable type, so a layout without one leaves it null and
         * the safe calls skip it.
         */
        val thumbnailView: ImageView?
        val checkView: ImageView?
        val menuView: ImageView?
        private val selectedMark: ImageView?
        private val badgeView: ImageView?

        private val highlightView: ImageView?

        private val collectButton: ImageView?

        private val aiTextView: TextView?
        private val aiButton: TextView?

        init {
            thumbnailView = itemView.findViewById(IdRes.thumbnailView)
            checkView = itemView.findViewById(IdRes.checkView)
            menuView = itemView.findViewById(IdRes.menuView)
            selectedMark = itemView.findViewById(IdRes.selectedMark)
            badgeView = itemView.findViewById(IdRes.badgeView)
            highlightView = itemView.findViewById(IdRes.highlightView)
            collectButton = itemView.findViewById(IdRes.collectButton)
            aiTextView = itemView.findViewById(IdRes.aiTextView)
            aiButton = itemView.findViewById(IdRes.aiButton)
        }

        /**
         * Three outcomes: toggle the selection, seek to the event's start in play mode six when
         * the presenter is a SytaToViewModel, or play the event. Unlike the adapter's menu
         * handler, play mode six still does something here.
         */
        private fun onSelectClick(
            point: Point,
            event: CloudStorageEvent,
            it: View
        ) {
            if (groupHeadersShown) {
                val hasSelected = presenter.isPointSelected(point)
                presenter.setPointSelected(point, !hasSelected)
            } else if (presenter.isPlayModeSix() && presenter is SytaToViewModel) {
                (presenter as SytaToViewModel).setSeekTimestamp(event.startTimeStamp)
            } else {
                presenter.playRecordEvent(event, true, channelId)
            }
        }

        private fun onCollectClick(event: CloudStorageEvent, it: View) {
            // Sends the current collect state. The local state and icon flip only when the
            // response code is 0, so a failed request leaves both unchanged.
            presenter.updateCollectState(
                event.startTimeStamp,
                scene,
                event.eventCollectState,
                object : ResponseCallback<String> {
                    // The collect state and icon are toggled only when the response code is 0.
                    override fun callback(code: Int, res: String, error: String) {
                        if (code == 0) {
                            event.changeEventCollectState()
                            updateCollectIcon(event.eventCollectState)
                        }
                    }

                    override fun onRequest() {}
                })
        }

        /**
         * Returning true consumes the long press, so no click fires after it.
         */
        private fun onItemLongClick(
            it: View
        ): Boolean {
            return true
        }

        private fun onMoreClick(event: CloudStorageEvent, it: View) {
            // Forwards the event to the listener; with no listener set, nothing happens.
            listener?.onCloudEvent(event)
        }

        fun bind(position: Point, hasSelect: Boolean) {
            // Indexes directly, so callers must pass a point that resolves.
            // onBindCustomizeViewHolder checks this through findEventByPoint first.
            val event = groupInfos[position.x].itemInfos[position.y] as CloudStorageEvent
            itemView.setTag(R.id.data, position)
            // Listeners are set again on every bind because recycled holders would otherwise keep
            // closures over an earlier event.
            val click = View.OnClickListener {
                onSelectClick(position, event, it)
            }
            TPViewUtils.setOnClickListenerTo(click, thumbnailView, checkView)
            thumbnailView?.setOnLongClickListener {
                onItemLongClick(it)
            }
            collectButton?.setOnClickListener {
                onCollectClick(event, it)
            }
            // Until the cover is loaded only the placeholder is shown. After that the cover is
            // loaded from coverImgpath with memory and disk caching off.
            if (!event.coverLoaded) {
                thumbnailView?.background =
                    ContextCompat.getDrawable(
                        BaseApplication.getInstance().baseContext,
                        DrawableIds.coverPlaceholder
                    )
            } else {
                TPImageLoaderUtil.getInstance().loadImg(
                    BaseApplication.getInstance(),
                    event.coverImgpath, thumbnailView, TPImageLoaderOptions().setMemoryCache(false)
                        .setDiskCache(false)
                )
            }
            setSelectedMark(hasSelect)
            setBadgeVisible(showGroupHeaders)
            setHighlight(selectedEvent != null && selectedEvent?.startTimeStamp == event.startTimeStamp)
            // The check container appears only when groupHeadersShown is unset, showGroupHeaders
            // is set, and the row is unselected. The layout must contain checkContainer, because
            // this lookup is not null-checked.
            itemView.findViewById<View>(IdRes.checkContainer).visibility =
                when {
                    groupHeadersShown -> View.GONE
                    !showGroupHeaders -> View.GONE
                    hasSelect -> View.GONE
                    else -> View.VISIBLE
                }
            updateCollectIcon(event.eventCollectState)
            bindAiText(event)
        }

        fun setSelectedMark(selected: Boolean) {
            selectedMark?.visibility = if (selected) View.VISIBLE else View.GONE
        }

        fun updateCollectIcon(isCollected: Boolean) {
            // Hidden when deviceInfo.isOthers() is true and in scene 8. In local mode a selector
            // drawable shows the state through the selected flag; otherwise the drawable itself is
            // swapped.
            if (presenter.deviceInfo.isOthers() || scene == 8) {
                TPViewUtils.setVisibility(View.GONE, collectButton)
            } else {
                if (presenter.isLocalMode) {
                    TPViewUtils.setImageSource(collectButton, DrawableIds.collectSelector)
                    TPViewUtils.setSelected(isCollected, collectButton)
                } else {
                    val id = if (isCollected) DrawableIds.collectedIcon else DrawableIds.uncollectedIcon
                    TPViewUtils.setImageSource(collectButton, id)
                }
            }
        }

        fun bindAiText(event: CloudStorageEvent) {
            // Visible only when the account supports AI analysis and the event has a message. The
            // "more" button is also hidden when deviceInfo.isOthers() is true.
            val shouldVisible =
                if (presenter.deviceInfo.isSupportAIAnalysisInAccount()) event.aiGenerateMsg.isNotEmpty() else false
            // Text is set only when the view will show, so a hidden view may still hold text from
            // an earlier bind.
            if (shouldVisible) {
                TPViewUtils.setText(
                    aiTextView,
                    AppUtils.buildAiDescription(event.aiGenerateMsg)
                )
            }
            TPViewUtils.setVisibility(if (shouldVisible) View.VISIBLE else View.GONE, aiTextView)
            aiButton?.setOnClickListener {
                onMoreClick(event, it)
            }
            TPViewUtils.setVisibility(
                if (shouldVisible && !presenter.deviceInfo.isOthers()) View.VISIBLE else View.GONE,
                aiButton
            )
        }

        fun setHighlight(isHighLight: Boolean) {
            highlightView?.visibility = if (isHighLight) View.VISIBLE else View.GONE
        }

        /**
         * bind drives this from showGroupHeaders.
         */
        fun setBadgeVisible(isVisible: Boolean) {
            badgeView?.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }
}
