/*
 * Feeds a RecyclerView with cloud-storage recording events grouped under date headers. It reads
 * the groups and counts from the presenter and maps flat adapter positions to (group, child)
 * points and back. Header rows, grid event rows and AI event rows each get their own view type and
 * holder. Both event holders implement EventItemHolder, so the loaders can drive the cover,
 * loading and failure views without knowing the layout. Cover images come from one of two
 * ItemActionListener strategies chosen by a presenter flag: one works from fetched thumbnails and
 * GIF decoding, the other from downloaded cover files. Partial rebinds with payloads update check
 * marks, time tags, covers and collect badges without a full bind.
 */
package com.jaltatia.filelistplaybackimpl.filelist

import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageRecordGroupInfo
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.encrypt.TPEncryptUtils
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.CloudThumbnailInfo
import com.jaltatia.tplibcomm.bean.GifDecodeBean
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import app.devicehelper.UiHelper
import app.ui.highlight.EventListMode
import app.playback.filelist.FileListBaseViewModel
import app.res.ColorRes
import app.res.ids4.DrawableIds
import app.res.ids4.GifDecodeViewModel
import app.deviceadd.IdRes
import app.router.common.IntegerRes
import app.res.ids4.LayoutRes
import androidx.core.content.ContextCompat
import app.res.StringRes
import tracelog.MethodTrace

/**
 * Selection, the presenter and the callback pass straight to GroupedFileListAdapter. isLargeLayout
 * only picks the grid layout resource, and eventListMode decides whether non-header rows use the
 * AI layout (view type 8) or the grid layout (view type 2).
 */
class CloudStorageEventListAdapter(
    selectionEnabled: Boolean,
    presenter: FileListBaseViewModel?,
    callback: GifDecodeViewModel?,
    val isLargeLayout: Boolean,
    val eventListMode: EventListMode
) : GroupedFileListAdapter<CloudStorageRecordGroupInfo>(selectionEnabled, presenter, callback) {

    /**
     * Common face of GridEventViewHolder and FullEventViewHolder. The loaders, showErrorIcon and
     * hideThumbnailIcons reach rows only through this interface via a safe cast, so a holder that
     * does not implement it, such as a group header, is skipped silently.
     */
    interface EventItemHolder {
        /**
         * 错误视图
         */
        fun getStatusView(): ImageView?

        /**
         * 加载中动画视图
         */
        fun getLoadingView(): ImageView?

        /**
         * 封面视图
         */
        fun getCoverView(): ImageView?

        /**
         * 绑定录像条目及其选中状态
         */
        fun bindSelection(point: Point, selected: Boolean)

        /**
         * 设置录像点被选中或取消选中
         */
        fun setCheckVisible(visible: Boolean)

        /**
         * 设置录像是否被收藏/取消收藏
         */
        fun setCollectState(collected: Boolean)
    }

    /**
     * Holder for a grid event row, created for view type 2. A tap toggles the row's selection or
     * starts playback, and a long press turns on drag selection.
     */
    inner class GridEventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), EventItemHolder {
        override fun getStatusView(): ImageView? {
            return failView
        }

        override fun getLoadingView(): ImageView? {
            return loadingView
        }

        override fun getCoverView(): ImageView? {
            return coverView
        }

        /**
         * Kotlin runs init blocks and property initializers in declaration order, so this enter
         * and the exit in the second init block bracket every findViewById lookup declared between
         * them.
         */
        init {
            MethodTrace.enter(81117)
        }

        @JvmField var coverView: ImageView? = itemView.findViewById(IdRes.gridCoverView)
        @JvmField var loadingView: ImageView? = itemView.findViewById(IdRes.gridLoadingView)
        var failView: ImageView? = itemView.findViewById(IdRes.gridFailView)
        var checkView: ImageView? = itemView.findViewById(IdRes.gridCheckView)
        var selectedIconView: ImageView? = itemView.findViewById(IdRes.gridSelectedIconView)
        var timeTagView: ImageView? = itemView.findViewById(IdRes.gridTimeTagView)
        var smartLockView: ImageView? = itemView.findViewById(IdRes.gridSmartLockView)
        var sharedIconView: ImageView? = itemView.findViewById(IdRes.gridSharedIconView)
        var petIconView: ImageView? = itemView.findViewById(IdRes.gridPetIconView)
        var collectIconView: ImageView? = itemView.findViewById(IdRes.gridCollectIconView)
        var durationView: TextView? = itemView.findViewById(IdRes.gridDurationView)

        init {
            MethodTrace.exit(81117)
        }

        override fun bindSelection(point: Point, selected: Boolean) {
            MethodTrace.enter(81165)
            // point.x indexes the group and point.y the event inside it. The item is cast to
            // CloudStorageEvent, so any other item type at that point would throw here.
            val event = groupInfos[point.x].itemInfos[point.y] as CloudStorageEvent
            // The point is stored on the row under tag key 83886079; handleItemClick stores a
            // point under the same key on a tapped status view.
            itemView.setTag(83886079, point)
            // Listeners are set again on every bind because a recycled view would otherwise keep
            // the closure for the point and event it showed before.
            itemView.setOnClickListener {
                handleClick(this@CloudStorageEventListAdapter, point, event, it)
            }
            itemView.setOnLongClickListener {
                handleLongClick(this@CloudStorageEventListAdapter, it)
            }
            // Cover side length is the screen width minus 32 dp, divided by the column count
            // resource. With a 1080 px screen, 32 dp = 96 px at density 3, and 3 columns, (1080 -
            // 96) / 3 = 328, so the cover is capped at 328 by 328.
            val coverWidth = (TPScreenUtils.getScreenSize(BaseApplication.instance)[0] -
                    TPScreenUtils.dp2px(32, BaseApplication.instance)) / BaseApplication.instance.resources.getInteger(IntegerRes.gridColumnCount)
            coverView?.maxWidth = coverWidth
            coverView?.maxHeight = coverWidth
            // Until the event's cover is marked loaded, only the placeholder background is set.
            // Afterwards the file at coverImgpath is loaded with memory and disk caching switched
            // off in the options.
            if (!event.coverLoaded) {
                coverView?.background = ContextCompat.getDrawable(
                    BaseApplication.instance.baseContext,
                    DrawableIds.coverBackground
                )
            } else {
                TPImageLoaderUtil.getInstance().loadImg(
                    BaseApplication.instance,
                    event.coverImgpath, coverView, TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false)
                )
            }
            // The check mark follows the selected argument, while the status icon follows
            // showGroupHeaders for every row alike.
            setCheckVisible(selected)
            setStatusIconVisible(showGroupHeaders)
            // Copying the property into a local val lets Kotlin smart-cast it to non-null for the
            // comparison. The time tag appears only on the row whose start time stamp equals that
            // of selectedEvent, and PAYLOAD_SELECTION later updates it by the same rule.
            val selectedEvent = selectedEvent
            setCoverIconVisible(selectedEvent != null && selectedEvent.startTimeStamp == event.startTimeStamp)
            // The mask is shown only when groupHeadersShown is false, showGroupHeaders is true and
            // this row is not selected; any other combination hides it.
            itemView.findViewById<View>(IdRes.gridSelectionMask).visibility =
                if (!groupHeadersShown && showGroupHeaders && !selected) View.VISIBLE else View.GONE
            itemView.findViewById<TextView>(IdRes.gridTimeView).also {
                it.visibility = View.VISIBLE
                it.text = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(
                    BaseApplication.instance.getString(StringRes.timeGridFormat)
                ).format(event.startTimeStamp)
            }
            // Each badge below is set to either VISIBLE or GONE on every bind, so a recycled row
            // never keeps a badge from the event it showed before.
            TPViewUtils.setVisibility(
                if (event.eventTypeList.contains(21) and
                    !presenter.deviceInfo.isSmartLock()
                ) View.VISIBLE else View.GONE, smartLockView
            )
            TPViewUtils.setVisibility(
                if (event.eventTypeList.contains(22)) View.VISIBLE else View.GONE, sharedIconView
            )
            TPViewUtils.setVisibility(
                if (event.petDetected) View.VISIBLE else View.GONE, petIconView
            )
            setCollectState(event.eventCollectState)
            // Integer division by 1000 drops the remainder before formatting: a duration of 65500
            // becomes 65.
            durationView?.text = TPTimeUtils.getDurationStringWithChineseUnit(event.duration / 1000)
            MethodTrace.exit(81165)
        }

        /**
         * Called both from bindSelection and from PAYLOAD_LOCATION updates, so a selection change
         * can redraw the check mark without a full rebind.
         */
        override fun setCheckVisible(visible: Boolean) {
            MethodTrace.enter(81170)
            checkView?.visibility = if (visible) View.VISIBLE else View.GONE
            MethodTrace.exit(81170)
        }

        /**
         * The collect badge needs both a collected event and a device for which isOthers is false.
         * PAYLOAD_LOCATION_ALT calls this method on its own to refresh the badge.
         */
        override fun setCollectState(collected: Boolean) {
            MethodTrace.enter(81176)
            TPViewUtils.setVisibility(
                if (!presenter.deviceInfo.isOthers() && collected)
                    View.VISIBLE else View.GONE, collectIconView
            )
            MethodTrace.exit(81176)
        }

        /**
         * When groupHeadersShown is true, a tap flips the point's selection state in the
         * presenter. Otherwise it asks the presenter to play the event, passing true and offset 0.
         */
        private fun handleClick(
            adapter: CloudStorageEventListAdapter,
            point: Point,
            event: CloudStorageEvent,
            view: View
        ) {
            MethodTrace.enter(81181)
            if (adapter.groupHeadersShown) {
                val isSelected = adapter.presenter.isPointSelected(point)
                adapter.presenter.setPointSelected(point, !isSelected)
            } else {
                adapter.presenter.playRecordEvent(event, true, 0)
            }
            MethodTrace.exit(81181)
        }

        /**
         * Returning true marks the long press as consumed, so Android does not also deliver a
         * click. The drag-select listener, if one is set, is switched on.
         */
        private fun handleLongClick(adapter: CloudStorageEventListAdapter, view: View): Boolean {
            MethodTrace.enter(81184)
            adapter.dragSelectTouchListener?.setIsActive(true)
            MethodTrace.exit(81184)
            return true
        }

        /**
         * Both icon toggles use GONE rather than INVISIBLE, so a hidden icon takes no layout
         * space.
         */
        fun setStatusIconVisible(visible: Boolean) {
            MethodTrace.enter(81168)
            selectedIconView?.visibility = if (visible) View.VISIBLE else View.GONE
            MethodTrace.exit(81168)
        }

        fun setCoverIconVisible(visible: Boolean) {
            MethodTrace.enter(81173)
            timeTagView?.visibility = if (visible) View.VISIBLE else View.GONE
            MethodTrace.exit(81173)
        }
    }

    /**
     * Holder for an AI event row, created for view type 8. Unlike the grid holder, it shows the
     * event time and an AI message line and sets no long-click listener. A tap here only toggles
     * selection, and only while groupHeadersShown is true.
     */
    inner class FullEventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), EventItemHolder {
        /**
         * Same bracketing as in the grid holder: the trace spans the view lookups declared between
         * the two init blocks.
         */
        init {
            MethodTrace.enter(80987)
        }

        @JvmField var coverView: ImageView? = itemView.findViewById(IdRes.coverView)
        @JvmField var loadingView: ImageView? = itemView.findViewById(IdRes.loadingView)
        var failView: ImageView? = itemView.findViewById(IdRes.failView)
        var checkView: ImageView? = itemView.findViewById(IdRes.checkView)
        var playIconView: ImageView? = itemView.findViewById(IdRes.playIconView)

        var smartLockView: ImageView? = itemView.findViewById(IdRes.smartLockView)
        var sharedIconView: ImageView? = itemView.findViewById(IdRes.sharedIconView)
        var petIconView: ImageView? = itemView.findViewById(IdRes.petIconView)
        var collectIconView: ImageView? = itemView.findViewById(IdRes.collectIconView)
        var durationView: TextView? = itemView.findViewById(IdRes.durationView)
        /**
         * These three are declared non-null, so a layout lacking any of them throws as soon as the
         * holder is built.
         */
        val aiMessageView: TextView = itemView.findViewById(IdRes.aiMessageView)
        val timeView: TextView = itemView.findViewById(IdRes.timeView)
        val eventIconView: ImageView = itemView.findViewById(IdRes.eventIconView)

        init {
            MethodTrace.exit(80987)
        }

        override fun getStatusView(): ImageView? {
            return failView
        }

        override fun getLoadingView(): ImageView? {
            return loadingView
        }

        override fun getCoverView(): ImageView? {
            return coverView
        }

        override fun bindSelection(point: Point, selected: Boolean) {
            MethodTrace.enter(81039)
            val event = groupInfos[point.x].itemInfos[point.y] as CloudStorageEvent
            itemView.setTag(83886079, point)
            itemView.setOnClickListener {
                handleClick(this@CloudStorageEventListAdapter, point, it)
            }
            // Uses the same width rule as the grid holder, including the grid column count
            // resource.
            val coverWidth = (TPScreenUtils.getScreenSize(BaseApplication.instance)[0] -
                    TPScreenUtils.dp2px(32, BaseApplication.instance)) / BaseApplication.instance.resources.getInteger(IntegerRes.gridColumnCount)
            coverView?.maxWidth = coverWidth
            coverView?.maxHeight = coverWidth
            if (!event.coverLoaded) {
                coverView?.background = ContextCompat.getDrawable(
                    BaseApplication.instance.baseContext,
                    DrawableIds.coverBackground
                )
            } else {
                TPImageLoaderUtil.getInstance().loadImg(
                    BaseApplication.instance,
                    event.coverImgpath, coverView, TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false)
                )
            }
            setCheckVisible(selected)
            // The play icon follows showGroupHeaders, as the status icon does in the grid holder.
            setPlayIconVisible(showGroupHeaders)
            // Times are formatted with the pattern from the eventTimeFormat string resource.
            val timeFormat = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(
                BaseApplication.instance.getString(StringRes.eventTimeFormat)
            )
            TPViewUtils.setVisibility(if (hasAiMessage(event)) View.VISIBLE else View.GONE, eventIconView)
            TPViewUtils.setText(timeView, timeFormat.format(event.startTimeStamp))
            // The message text falls back in order: the AI message when it is non-empty; otherwise
            // the consecutive-event string when isConsecutive is true; otherwise the default event
            // string.
            TPViewUtils.setText(
                aiMessageView,
                if (event.aiGenerateMsg.isNotEmpty()) event.aiGenerateMsg
                else
                    if (event.isConsecutive) BaseApplication.instance.getString(StringRes.eventConsecutive)
                    else BaseApplication.instance.getString(StringRes.eventDefault)
            )
            TPViewUtils.setVisibility(
                if (event.eventTypeList.contains(21) and
                    !presenter.deviceInfo.isSmartLock()
                ) View.VISIBLE else View.GONE, smartLockView
            )
            TPViewUtils.setVisibility(
                if (event.eventTypeList.contains(22)) View.VISIBLE else View.GONE, sharedIconView
            )
            TPViewUtils.setVisibility(
                if (event.petDetected) View.VISIBLE else View.GONE, petIconView
            )
            setCollectState(event.eventCollectState)
            durationView?.text = TPTimeUtils.getDurationStringWithChineseUnit(event.duration / 1000)
            MethodTrace.exit(81039)
        }

        override fun setCheckVisible(visible: Boolean) {
            MethodTrace.enter(81043)
            TPViewUtils.setVisibility(if (visible) View.VISIBLE else View.GONE, checkView)
            MethodTrace.exit(81043)
        }

        override fun setCollectState(collected: Boolean) {
            MethodTrace.enter(81048)
            TPViewUtils.setVisibility(
                if (!presenter.deviceInfo.isOthers() && collected)
                    View.VISIBLE else View.GONE, collectIconView
            )
            MethodTrace.exit(81048)
        }

        /**
         * Selection is toggled only while groupHeadersShown is true. Outside that state a tap
         * changes nothing here.
         */
        private fun handleClick(
            adapter: CloudStorageEventListAdapter,
            point: Point,
            view: View
        ) {
            MethodTrace.enter(81057)
            if (adapter.groupHeadersShown) {
                val isSelected = adapter.presenter.isPointSelected(point)
                adapter.presenter.setPointSelected(point, !isSelected)
            }
            MethodTrace.exit(81057)
        }

        fun setPlayIconVisible(visible: Boolean) {
            MethodTrace.enter(81046)
            TPViewUtils.setVisibility(if (visible) View.VISIBLE else View.GONE, playIconView)
            MethodTrace.exit(81046)
        }

        /**
         * Returns true only for a non-null, non-empty message. The result decides whether
         * eventIconView is shown.
         */
        fun hasAiMessage(event: CloudStorageEvent): Boolean {
            MethodTrace.enter(81054)
            val aiGenerateMsg = event.aiGenerateMsg
            val result = aiGenerateMsg != null && aiGenerateMsg.isNotEmpty()
            MethodTrace.exit(81054)
            return result
        }
    }

    /**
     * Loader used when presenter.isCalreRioModeFlag() is true. It looks up a thumbnail by the
     * event's start time stamp through the callback and requests a download when none is usable.
     * Once a thumbnail path exists, it shows the cover or an animated GIF.
     */
    inner class ThumbnailEventLoader : ItemActionListener() {
        public override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, event: CloudStorageEvent) {
            MethodTrace.enter(81101)
            // The row is first reset to a loading state: the cover is hidden, the failure icon
            // removed and the spinner shown. It stays that way until onItemSelected or
            // showErrorIcon changes it.
            hideThumbnailIcons(holder)
            (holder as? EventItemHolder)?.getLoadingView()?.visibility = View.VISIBLE
            val thumbnail = callback.fetchThumbnail(event.startTimeStamp)
            if (thumbnail == null || !thumbnail.isValid) {
                // A download is requested only when selection is off or select-all is on. Before
                // the request, the view is tagged with the current cover path under key 67108863.
                if (!selectionEnabled || selectAllEnabled) {
                    view.setTag(67108863, event.coverImgpath)
                    requestThumbnail(event)
                }
            }
            // Any non-null thumbnail, even one reported invalid, goes on to onItemSelected, which
            // stops on its own when the path is empty.
            thumbnail?.let {
                onItemSelected(holder, event, 1)
            }
            MethodTrace.exit(81101)
        }

        /**
         * Does the same lookup as onItemClick, but without resetting the icons and without the
         * selection check, so a download is requested whenever the thumbnail is missing or
         * invalid.
         */
        override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, event: CloudStorageEvent) {
            MethodTrace.enter(81072)
            val thumbnail = callback.fetchThumbnail(event.startTimeStamp)
            if (thumbnail == null || !thumbnail.isValid) {
                view.setTag(67108863, event.coverImgpath)
                requestThumbnail(event)
            }
            thumbnail?.let {
                onItemSelected(holder, event, 1)
            }
            MethodTrace.exit(81072)
        }

        /**
         * Only mode 1 does anything past the two guards. A null thumbnail or an empty path leaves
         * the row as it is.
         */
        override fun onItemSelected(holder: RecyclerView.ViewHolder, event: CloudStorageEvent, model: Int) {
            MethodTrace.enter(81093)
            val thumbnail = callback.fetchThumbnail(event.startTimeStamp)
            if (thumbnail == null) {
                MethodTrace.exit(81093)
                return
            }
            if (thumbnail.path.isEmpty()) {
                MethodTrace.exit(81093)
                return
            }
            if (model == 1) {
                // Devices reporting a special display ratio or corridor support keep the image's
                // aspect. Fisheye devices crop to fill; the others fit inside a rectangular
                // background built from 2 dp and the cover background color. All other devices
                // stretch the image with FIT_XY over the plain placeholder.
                val useDifferentRatio = presenter.deviceInfo.isSpecialPlayerDisplayRatio() || presenter.deviceInfo.isSupportCorridor()
                if (!useDifferentRatio) {
                    (holder as? EventItemHolder)?.getCoverView()?.let {
                        it.scaleType = ImageView.ScaleType.FIT_XY
                        it.background = ContextCompat.getDrawable(
                            BaseApplication.instance.baseContext,
                            DrawableIds.coverBackground
                        )
                    }
                } else {
                    val isFisheye = presenter.deviceInfo.isSupportFishEye()
                    (holder as? EventItemHolder)?.getCoverView()?.let {
                        it.scaleType =
                            if (isFisheye) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
                        it.background = TPViewUtils.getRectangularShape(
                            TPScreenUtils.dp2px(2, BaseApplication.instance),
                            ContextCompat.getColor(BaseApplication.instance, ColorRes.coverBackgroundColor)
                        )
                    }
                }

                // A decoded GIF is looked up by the MD5 string of the thumbnail path, so the same
                // thumbnail path always maps to the same GIF lookup.
                val gifPath = UiHelper.getGifPathIfExists(TPEncryptUtils.getMD5Str(thumbnail.path))
                // 已有GIF路径,直接加载gif图
                if (!gifPath.isNullOrEmpty()) {
                    (holder as? EventItemHolder)?.let { itemHolder ->
                        TPImageLoaderUtil.getInstance().loadImg(
                            BaseApplication.instance,
                            gifPath,
                            itemHolder.getCoverView(),
                            TPImageLoaderOptions().setMemoryCache(false)
                                .setDiskCache(false)
                                .setGif(true)
                        )
                        // hideThumbnailIcons leaves the cover INVISIBLE, so the cover has to be
                        // made visible again after the call.
                        hideThumbnailIcons(holder)
                        itemHolder.getCoverView()?.visibility = View.VISIBLE
                    }
                } else {
                    // 否则请求解码GIF图
                    callback.handleGifDecodeBean(
                        GifDecodeBean(
                            thumbnail.path,
                            "",
                            holder.adapterPosition,
                            1
                        )
                    )
                }
            }
            MethodTrace.exit(81093)
        }

        /**
         * Hands the event to callback.downloadRecord; the response is not used here.
         */
        fun requestThumbnail(event: CloudStorageEvent) {
            MethodTrace.enter(81102)
            callback.downloadRecord(event)
            MethodTrace.exit(81102)
        }
    }

    /**
     * Loader used when presenter.isCalreRioModeFlag() is false. It works from cover files: a cover
     * already marked loaded is shown at once. Otherwise a download is requested, and a result
     * already in cache is shown immediately.
     */
    inner class DownloadEventLoader : ItemActionListener() {
        public override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, event: CloudStorageEvent) {
            MethodTrace.enter(81208)
            hideThumbnailIcons(holder)
            (holder as? EventItemHolder)?.let { itemHolder: EventItemHolder ->
                if (event.coverLoaded) { // 封面已下载
                    itemHolder.getCoverView()?.visibility = View.VISIBLE
                    TPImageLoaderUtil.getInstance().loadImg(
                        BaseApplication.instance,
                        event.coverImgpath, itemHolder.getCoverView(),
                        TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false)
                    )
                } else {
                    itemHolder.getLoadingView()?.visibility = View.VISIBLE
                    // Download requests are made only while selection is off. A cached response
                    // updates coverImgpath and is shown through onItemSelected right away.
                    if (!selectionEnabled) {
                        val response = fetchCoverInfo(view, event)
                        if (response.isExistInCache) {
                            event.coverImgpath = response.cachePath
                            onItemSelected(holder, event, 1)
                        }
                    }
                }
            }
            MethodTrace.exit(81208)
        }

        /**
         * The model argument is not used here. For a cover not yet marked loaded, the path comes
         * from the fetched thumbnail or, when that is null, from callback.toThumbnailInfo. Only a
         * non-empty path replaces coverImgpath.
         */
        override fun onItemSelected(holder: RecyclerView.ViewHolder, event: CloudStorageEvent, model: Int) {
            MethodTrace.enter(81203)
            (holder as? EventItemHolder)?.let { itemHolder: EventItemHolder ->
                hideThumbnailIcons(holder)
                itemHolder.getCoverView()?.visibility = View.VISIBLE
                if (!event.coverLoaded) {
                    val thumbnail = callback.fetchThumbnail(event.startTimeStamp)
                    var coverPath: CloudThumbnailInfo? = thumbnail
                    if (coverPath == null) {
                        coverPath = callback.toThumbnailInfo(event)
                    }
                    coverPath?.let {
                        if (!it.path.isNullOrEmpty()) {
                            event.coverImgpath = it.path
                        }
                    }
                    // coverLoaded is set even when no new path was found, so later binds go
                    // straight to loading coverImgpath instead of looking it up again.
                    event.coverLoaded = true
                }
                TPImageLoaderUtil.getInstance().loadImg(
                    BaseApplication.instance, event.coverImgpath,
                    itemHolder.getCoverView(), TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false)
                )
            }
            MethodTrace.exit(81203)
        }

        /**
         * Does nothing for a cover already loaded. Otherwise a cached response is applied and
         * passed on through dispatchItemSelected; the holder may be null here.
         */
        override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder?, event: CloudStorageEvent) {
            MethodTrace.enter(81193)
            if (event.coverLoaded) {
                MethodTrace.exit(81193)
                return
            }
            val response = fetchCoverInfo(view, event)
            if (response.isExistInCache) {
                event.coverImgpath = response.cachePath
                dispatchItemSelected(holder, event, 1)
            }
            MethodTrace.exit(81193)
        }

        /**
         * The view is tagged with the cover path under key 67108863 before the request. A null
         * response becomes a new DownloadResponseBean, so callers never handle null.
         */
        fun fetchCoverInfo(view: View, event: CloudStorageEvent): DownloadResponseBean {
            MethodTrace.enter(81212)
            view.setTag(67108863, event.coverImgpath)
            val response = callback.downloadRecord(event)
            MethodTrace.exit(81212)
            return response ?: DownloadResponseBean()
        }
    }

    init {
        MethodTrace.enter(81230)
        MethodTrace.exit(81230)
    }

    /**
     * Adds the group count to the presenter's event total, so each group contributes one header
     * row. This matches the size + 1 blocks walked by the position mappers.
     */
    override fun getCount(): Int {
        MethodTrace.enter(81237)
        val count = presenter.getTotalEventCount() + presenter.getRecordList().size
        MethodTrace.exit(81237)
        return count
    }

    /**
     * Header positions take precedence. Every other row's type depends only on eventListMode, so
     * one list never mixes grid and AI rows.
     */
    override fun getViewType(position: Int): Int {
        MethodTrace.enter(81235)
        // 1: 分组头, 8: AI事件, 2: 普通事件
        val viewType =
            if (isGroupHeaderPosition(position)) 1 else if (eventListMode == EventListMode.AI) 8
            else 2
        MethodTrace.exit(81235)
        return viewType
    }

    override fun getGroupInfos(): ArrayList<CloudStorageRecordGroupInfo> {
        MethodTrace.enter(81311)
        val data = presenter.getRecordList()
        MethodTrace.exit(81311)
        return data
    }

    /**
     * Searches all groups in order, matching on start time stamp only; with duplicate stamps, the
     * first match wins. A null event or no match gives -1.
     */
    override fun getEventPosition(event: CloudStorageEvent?): Int {
        MethodTrace.enter(81263)
        if (event == null) {
            MethodTrace.exit(81263)
            return -1
        }
        val infos = groupInfos
        for (i in infos.indices) {
            for (j in infos[i].itemInfos.indices) {
                if ((infos[i].itemInfos[j] as CloudStorageEvent).startTimeStamp == event.startTimeStamp) {
                    val pos = toAdapterPosition(i, j)
                    MethodTrace.exit(81263)
                    return pos
                }
            }
        }
        MethodTrace.exit(81263)
        return -1
    }

    /**
     * Returns the sizes of all groups before groupIndex plus localPosition, without counting
     * headers. With group sizes 3 and 2, groupIndex 1 and localPosition 1 give 1 + 3 = 4. Group
     * indices past the list end add nothing, so groupIndex 5 still counts only the existing
     * groups.
     */
    override fun countItemsBefore(groupIndex: Int, localPosition: Int): Int {
        MethodTrace.enter(81242)
        val previousItems = localPosition
        val data = presenter.getRecordList()
        var count = previousItems
        for (i in 0 until groupIndex) {
            if (i < data.size) {
                val group = data[i]
                count += group.itemInfos.size
            }
        }
        MethodTrace.exit(81242)
        return count
    }

    /**
     * Maps a row to (group, child), with child -1 for a header. One is subtracted when a header
     * view producer is set, and one is always added, so without a header view the first group
     * header lands at position 1. Each group takes size + 1 rows. With sizes 3 and 2 and no header
     * view: row 0 gives (0, -1), row 1 gives (0, 0), row 3 gives (0, 2), row 4 gives (1, -1) and
     * row 5 gives (1, 0).
     */
    override fun getGroupChildPosition(adapterPosition: Int): IntArray {
        MethodTrace.enter(81255)
        var position = adapterPosition
        if (mHeaderViewProducer != null) {
            position--
        }
        position++
        val data = presenter.getRecordList()
        val groupCount = data.size
        var childIndex = 0
        var groupIndex = 0
        while (groupIndex < groupCount) {
            // remaining >= 0 means the position lies past this group's header and children. That whole
            // block is consumed before moving to the next group.
            val remaining = position - (data[groupIndex].itemInfos.size + 1)
            if (remaining >= 0) {
                position -= data[groupIndex].itemInfos.size + 1
                // Consuming a block exactly means the row was that group's last child. Row 3
                // becomes 4, leaves 4 - 4 = 0, and gives child 3 - 1 = 2.
                if (position == 0) {
                    childIndex = data[groupIndex].itemInfos.size - 1
                    break
                }
            } else {
                // 位于当前分组内,分组头对应 -1
                childIndex = position - 2
                break
            }
            groupIndex++
        }
        // An empty list, or a row past every group, gives (0, 0), since childIndex is only
        // assigned before a break.
        if (groupIndex >= groupCount) {
            groupIndex = 0
        }
        val groupPos = intArrayOf(groupIndex, childIndex)
        MethodTrace.exit(81255)
        return groupPos
    }

    /**
     * Gives the same (group, child) result, child -1 for a header, from a running total of size +
     * 1 per group, with no header-view adjustment. With sizes 3 and 2: row 0 gives (0, -1), row 4
     * gives (1, -1), and row 5 gives (1, 2 - (7 - 5)) = (1, 0).
     */
    override fun getGroupChildIndex(adapterPosition: Int): IntArray {
        MethodTrace.enter(81249)
        val data = presenter.getRecordList()
        val groupCount = data.size
        var total = 0
        var groupIndex = 0
        var childIndex = 0
        var lastGroupIndex = 0
        while (groupIndex < groupCount) {
            total += data[groupIndex].itemInfos.size + 1
            if (total > adapterPosition) {
                childIndex = data[groupIndex].itemInfos.size - (total - adapterPosition)
                break
            }
            lastGroupIndex = groupIndex
            groupIndex++
        }
        // A row past every group falls back to the last group with child 0; an empty list gives
        // (0, 0).
        if (groupIndex >= groupCount) {
            groupIndex = lastGroupIndex
        }
        val groupPos = intArrayOf(groupIndex, childIndex)
        MethodTrace.exit(81249)
        return groupPos
    }

    override fun refreshItem(adapterPosition: Int) {
        MethodTrace.enter(81256)
        val curGroup = getAdapterPosition(toAdapterPosition(adapterPosition, 0) - 1)
        notifyItemChanged(curGroup)
        MethodTrace.exit(81256)
    }

    /**
     * Full bind. Event rows get their point, their selection state (read from the presenter only
     * while groupHeadersShown is true, false otherwise) and the loader hook. Header rows get their
     * group's date and theme colors.
     */
    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTrace.enter(81292)
        val infos = groupInfos
        if (holder is EventItemHolder) {
            val groupPoint = getPointOfPosition(position)
            if (groupHeadersShown) {
                holder.bindSelection(groupPoint, presenter.isPointSelected(groupPoint))
            } else {
                holder.bindSelection(groupPoint, false)
            }
            val itemView = (holder as RecyclerView.ViewHolder).itemView
            val groupInfo = infos[groupPoint.x]
            val item = groupInfo.itemInfos[groupPoint.y] as CloudStorageEvent
            // Runs after the row is filled: setItemClickListener hands the row to
            // dispatchItemClick and wires the status view.
            setItemClickListener(itemView, holder, item)
        } else if (holder is GroupHeaderViewHolder) {
            // A header has no point of its own. The row after it belongs to its group, so position
            // + 1 is used to find the group whose date is shown.
            val groupPoint = getPointOfPosition(position + 1)
            val groupInfo = infos[groupPoint.x]
            holder.titleText.text = groupInfo.getDate()
            holder.updateThemeColors()
            // The left margin is forced to 0 and the params are assigned back, so the view takes
            // up the changed margin.
            val layoutParams = holder.titleText.layoutParams as? RelativeLayout.LayoutParams
            if (layoutParams != null) {
                layoutParams.leftMargin = 0
            }
            holder.titleText.layoutParams = layoutParams
        }
        MethodTrace.exit(81292)
    }

    /**
     * isLargeLayout only swaps the grid layout resource; both grid layouts are given to
     * GridEventViewHolder.
     */
    override fun onCreateCustomizeViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodTrace.enter(81284)
        val inflater = LayoutInflater.from(parent.context)
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            1 -> {
                val itemView = inflater.inflate(
                    LayoutRes.itemGroupHeader, parent,
                    false
                )
                holder = GroupHeaderViewHolder(itemView)
            }
            2 -> {
                val itemView = inflater.inflate(
                    if (isLargeLayout) LayoutRes.itemEventGridLarge else LayoutRes.itemEventGrid,
                    parent, false
                )
                holder = GridEventViewHolder(itemView)
            }
            8 -> {
                val itemView = inflater.inflate(
                    LayoutRes.itemEventAi, parent, false
                )
                holder = FullEventViewHolder(itemView)
            }
            else -> {
                // The trace is closed before throwing, so enter and exit stay paired even for an
                // unknown view type.
                MethodTrace.exit(81284)
                throw IllegalStateException("Unknown type")
            }
        }
        MethodTrace.exit(81284)
        return holder
    }

    /**
     * Acts only on EventItemHolder rows: the other icons are cleared, the failure icon is shown
     * and the reason is kept on it under tag key 50331647. Reasons -24, -25 and -19 have their own
     * drawables; any other value, -15 included, gets the default.
     */
    override fun showErrorIcon(holder: RecyclerView.ViewHolder, failReason: Int) {
        MethodTrace.enter(81277)
        TPLog.v(TAG, "onLoadFail # failReason: $failReason")
        (holder as? EventItemHolder)?.let {
            hideThumbnailIcons(holder)
            val failView = it.getStatusView()
            if (failView != null) {
                failView.visibility = View.VISIBLE
                failView.setTag(50331647, failReason)
                when (failReason) {
                    -24 -> failView.setImageResource(DrawableIds.failIconReason24)
                    -25 -> failView.setImageResource(DrawableIds.failIconReason25)
                    -19 -> failView.setImageResource(DrawableIds.failIconReason19)
                    -15 -> failView.setImageResource(DrawableIds.failIconDefault)
                    else -> failView.setImageResource(DrawableIds.failIconDefault)
                }
            }
        }
        MethodTrace.exit(81277)
    }

    /** The rows are bound in onBindCustomizeViewHolder; there is no separate child binding. */
    override fun bindChildItem(holder: RecyclerView.ViewHolder, position: Int) {}

    /**
     * Chosen on each call from the presenter's isCalreRioModeFlag(): true gives
     * ThumbnailEventLoader, false gives DownloadEventLoader.
     */
    override fun createActionListener(): ItemActionListener {
        MethodTrace.enter(81309)
        val result = if (presenter.isCalreRioModeFlag()) ThumbnailEventLoader() else DownloadEventLoader()
        MethodTrace.exit(81309)
        return result
    }

    fun setItemClickListener(itemView: View, holder: RecyclerView.ViewHolder, item: CloudStorageEvent) {
        MethodTrace.enter(81268)
        // The cover-path tag set by the loaders is cleared before dispatch, so a recycled row does
        // not carry the previous event's path.
        itemView.setTag(67108863, null)
        dispatchItemClick(itemView, holder, item)
        (holder as? EventItemHolder)?.getStatusView()?.setOnClickListener {
            handleItemClick(this, itemView, holder, item, it)
        }
        MethodTrace.exit(81268)
    }

    /**
     * The cover goes INVISIBLE rather than GONE, so it keeps its space in the layout while the
     * loading and failure icons are removed. Callers that want the cover shown set it to VISIBLE
     * afterwards.
     */
    fun hideThumbnailIcons(holder: RecyclerView.ViewHolder) {
        MethodTrace.enter(81279)
        (holder as? EventItemHolder)?.let { item ->
            item.getCoverView()?.visibility = View.INVISIBLE
            item.getLoadingView()?.visibility = View.GONE
            item.getStatusView()?.visibility = View.GONE
        }
        MethodTrace.exit(81279)
    }

    /**
     * Null or empty payloads fall back to a full bind. Otherwise each payload is checked against
     * all four markers in turn, so one call can apply several partial updates; unknown payloads
     * are ignored.
     */
    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>?) {
        MethodTrace.enter(81304)
        if (payloads.isNullOrEmpty()) {
            super.onBindCustomizeViewHolder(holder, position, payloads)
            MethodTrace.exit(81304)
            return
        }
        for (payload in payloads) {
            val infos = groupInfos
            // Check marks are redrawn only while groupHeadersShown is true.
            if (payload == PAYLOAD_LOCATION && holder is EventItemHolder) {
                val groupPoint = getPointOfPosition(position)
                if (groupHeadersShown) {
                    holder.setCheckVisible(presenter.isPointSelected(groupPoint))
                }
            }
            // Only grid rows have a time tag, so AI rows ignore PAYLOAD_SELECTION.
            if (payload == PAYLOAD_SELECTION && holder is GridEventViewHolder) {
                val groupPoint = getPointOfPosition(position)
                val item = infos[groupPoint.x].itemInfos[groupPoint.y] as CloudStorageEvent
                val selectedEvent = selectedEvent
                holder.setCoverIconVisible(selectedEvent != null && selectedEvent.startTimeStamp == item.startTimeStamp)
            }
            // Re-runs the loader's cover step in mode 1 for this event without a full rebind.
            if (payload == PAYLOAD_INDEX && holder is EventItemHolder) {
                val groupPoint = getPointOfPosition(position)
                val item = infos[groupPoint.x].itemInfos[groupPoint.y] as CloudStorageEvent
                actionListener.onItemSelected(holder, item, 1)
            }
            if (payload == PAYLOAD_LOCATION_ALT && holder is EventItemHolder) {
                val groupPoint = getPointOfPosition(position)
                val item = infos[groupPoint.x].itemInfos[groupPoint.y] as CloudStorageEvent
                holder.setCollectState(item.eventCollectState)
            }
        }
        MethodTrace.exit(81304)
    }

    companion object {
        /**
         * Used by the status-view listener. The event's position is looked up again by time stamp,
         * so a row whose event is no longer in the list only gets the dispatch. When the event is
         * found, the point is stored on the tapped view under tag key 83886079, and the tap
         * toggles selection or plays the event, as in the grid holder.
         */
        private fun handleItemClick(adapter: CloudStorageEventListAdapter, itemView: View, holder: RecyclerView.ViewHolder, item: CloudStorageEvent, view: View) {
            MethodTrace.enter(81314)
            adapter.dispatchItemClick(itemView, holder, item)
            if (adapter.getEventPosition(item) >= 0) {
                val point = adapter.getPointOfPosition(adapter.getEventPosition(item))
                view.setTag(83886079, point)
                if (adapter.groupHeadersShown) {
                    val isSelected = adapter.presenter.isPointSelected(point)
                    adapter.presenter.setPointSelected(point, !isSelected)
                } else {
                    adapter.presenter.playRecordEvent(item, true, 0)
                }
            }
            MethodTrace.exit(81314)
        }
    }
}
