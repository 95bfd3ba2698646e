/*
 * Feeds a RecyclerView with a capped list of cloud storage events. Most events become a thumbnail
 * tile showing duration, start time and detection icons, while the newest time-miniature and
 * pet-highlight events show only a title. updateEvents sets collect mode and orientation,
 * recomputes the tile size, replaces the shared events list and redraws everything. Binding then
 * sizes each tile, picks the detail or highlight layout, and asks the view model for a cached
 * preview, a cached thumbnail or a download. Both tile clicks and failed-cover clicks look up the
 * holder's current adapter position in that same list before calling the listener.
 */
package app.cloudstorage2

import app.devicehelper.UiHelper
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.res.ids4.SytaToViewModel
import app.res.ColorRes
import app.res.ids4.DrawableIds
import app.res.StringRes
import app.ui.binding6.PictureGridItemBinding
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.encrypt.TPEncryptUtils
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.CloudThumbnailInfo
import com.jaltatia.tplibcomm.bean.GifDecodeBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import kotlin.math.min
import tracelog.MethodTrace

class CloudStorageAlbumAdapter(
    private val thumbViewModel: SytaToViewModel,
    private val listener: EventActionListener,
    private var isLandscape: Boolean,
) : BaseRecyclerViewAdapter() {
    // 初始常量设置
    companion object {
        init {
            MethodTrace.enter(55831)
        }

        /**
         * Each size is computed once, when the class loads, from the screen at that moment. For
         * example, if dp2px(44) gives 132, then LARGE_THUMB_WIDTH is 132 * 16 / 9 = 234.67,
         * truncated to 234.
         */
        private val SMALL_THUMB_WIDTH: Int = TPScreenUtils.dp2px(44)
        private val LARGE_THUMB_WIDTH: Int = (SMALL_THUMB_WIDTH * 16.0/9).toInt()
        private val RECT_STROKE_WIDTH = TPScreenUtils.dp2px(2)

        private val SPACING_TOTAL: Int = TPScreenUtils.dp2px(28) * 2
        private val SPACING: Int = TPScreenUtils.dp2px(4)

        /**
         * The grid is three columns inside the total side spacing, with SPACING counted three
         * times. For example, with a 1080 px screen, a total of 168 and a spacing of 12, the width
         * is (1080 - 168 - 36) / 3 = 292, and the height is 292 * 9 / 16 = 164.25, truncated to
         * 164.
         */
        private val GRID_ITEM_WIDTH: Int = (TPScreenUtils.getScreenSize(BaseApplication.getInstance())[0] - SPACING_TOTAL - SPACING * 3) / 3
        private val GRID_ITEM_HEIGHT: Int = (GRID_ITEM_WIDTH * (9f / 16f)).toInt()
        /**
         * This is two item heights plus two spacings; with the example numbers that is 164 * 2 +
         * 24 = 352.
         */
        private val GRID_ROW_HEIGHT: Int = GRID_ITEM_HEIGHT * 2 + SPACING * 2

        init {
            MethodTrace.exit(55831)
        }

        fun getSmallThumbWidth(): Int {
            MethodTrace.enter(55451)
            val width = SMALL_THUMB_WIDTH
            MethodTrace.exit(55451)
            return width
        }

        fun getGridItemHeight(): Int {
            MethodTrace.enter(55454)
            val height = GRID_ITEM_HEIGHT
            MethodTrace.exit(55454)
            return height
        }

        fun getGridRowHeight(): Int {
            MethodTrace.enter(55457)
            val height = GRID_ROW_HEIGHT
            MethodTrace.exit(55457)
            return height
        }
    }

    /**
     * The holder caches the binding's views so that binding code reaches them directly, without
     * looking them up again.
     */
    class AlbumViewHolder(val binding: PictureGridItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            MethodTrace.enter(55422)
        }

        val coverIv: ImageView = binding.scaledImage
        val coverLoadingIv: ImageView = binding.imageOverlay
        val coverFailedIv: ImageView = binding.imageLeft

        val humanIv: ImageView = binding.imageRight
        val carIcon: ImageView = binding.imageBadge
        val petIv: ImageView = binding.imageStatus
        val collectIv: ImageView = binding.imageCenter

        val videoTimeTv: TextView = binding.durationText
        val timestampTv: TextView = binding.titleText
        val highlightTypeTv: TextView = binding.subtitleText

        init {
            MethodTrace.exit(55422)
        }
    }

    /**
     * onEventClick receives taps on a tile and retries on a failed cover. getStorage supplies the
     * device flags that choose the cover's scale type and background.
     */
    interface EventActionListener {
        fun onEventClick(event: CloudStorageEvent)
        fun getStorage(): DeviceForCloudStorage?
    }

    init {
        MethodTrace.enter(55499)
    }

    /**
     * This list may hold more events than are shown, because getCount caps the number of rows.
     */
    private val events: MutableList<CloudStorageEvent> = mutableListOf()

    private var isCollectMode = false
    /**
     * These defaults match the landscape sizes until updateItemSize runs from updateEvents.
     */
    private var itemWidth: Int = LARGE_THUMB_WIDTH
    private var itemHeight: Int = SMALL_THUMB_WIDTH

    init {
        MethodTrace.exit(55499)
    }

    /**
     * The cap is 10 tiles in landscape and 6 in portrait.
     */
    fun getItemLimit(): Int = if (isLandscape) 10 else 6

    fun getAppContext(): Context {
        MethodTrace.enter(55502)
        val application = BaseApplication.getInstance()
        MethodTrace.exit(55502)
        return application
    }

    override fun getViewType(position: Int): Int = 0

    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        MethodTrace.enter(55810)
        bindAlbumViewHolder(holder as AlbumViewHolder?, position)
        MethodTrace.exit(55810)
    }

    fun bindAlbumViewHolder(holder: AlbumViewHolder?, position: Int) {
        MethodTrace.enter(55700)
        // An out-of-range position or a missing holder leaves the view exactly as it was.
        if (position < 0 || position >= events.size || holder == null) {
            MethodTrace.exit(55700)
            return
        }
        val event = events.getOrNull(position)
        if (event == null) {
            MethodTrace.exit(55700)
            return
        }

        // 设置item尺寸
        val layoutParams = holder.binding.root.layoutParams as ViewGroup.LayoutParams
        // The size is written on every bind because a recycled holder may still carry the size
        // from the previous orientation.
        layoutParams.width = itemWidth
        layoutParams.height = itemHeight
        holder.binding.root.layoutParams = layoutParams

        // 绑定视图
        bindItemView(holder.itemView, holder, position)

        // 设置点击监听器
        holder.itemView.setOnClickListener {
            MethodTrace.enter(55800)
            // The position is read when the click happens, not captured at bind time, so a shifted
            // list resolves to the current entry. An unset position is negative and is skipped.
            val adapterPosition = holder.adapterPosition
            if (adapterPosition >= 0 && adapterPosition < events.size) {
                listener.onEventClick(events[adapterPosition])
            }
            MethodTrace.exit(55800)
        }

        // 绑定事件详情
        if (event.isNewestTimeMiniatureEvent() || event.isNewestPetHighlightEvent()) {
            bindHighlightType(holder, event)
        } else {
            bindEventDetails(holder, event)
        }
        MethodTrace.exit(55700)
    }

    override fun onCreateCustomizeViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        MethodTrace.enter(55805)
        val holder = createAlbumViewHolder(parent, viewType)
        MethodTrace.exit(55805)
        return holder
    }

    fun createAlbumViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        MethodTrace.enter(55655)
        val binding = PictureGridItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        val holder = AlbumViewHolder(binding)
        MethodTrace.exit(55655)
        return holder
    }

    override fun getCount(): Int {
        MethodTrace.enter(55650)
        // For example, 8 events give 6 rows in portrait and 8 rows in landscape.
        val count = min(events.size, getItemLimit())
        MethodTrace.exit(55650)
        return count
    }

    fun bindItemView(itemView: View, holder: AlbumViewHolder, position: Int) {
        MethodTrace.enter(55602)
        // The tag is cleared first so that a recycled view keeps no stale cover path. It is set
        // again only when a preview or download is requested.
        itemView.setTag(0x03FFFFFF, null)
        if (position < 0 || position >= events.size) {
            MethodTrace.exit(55602)
            return
        }

        bindThumbnail(itemView, holder, events[position])
        // Tapping the failed icon retries the thumbnail and also reports a click for that event.
        holder.coverFailedIv.setOnClickListener {
            MethodTrace.enter(55794)
            val adapterPosition = holder.adapterPosition
            if (adapterPosition >= 0 && adapterPosition < events.size) {
                val event = events[adapterPosition]
                bindThumbnail(itemView, holder, event)
                listener.onEventClick(event)
            }
            MethodTrace.exit(55794)
        }
        MethodTrace.exit(55602)
    }

    fun bindThumbnail(itemView: View, holder: AlbumViewHolder, event: CloudStorageEvent) {
        MethodTrace.enter(55634)
        resetThumbnailViews(holder)
        // The loading overlay stays visible unless loadThumbnail finds a decoded local GIF.
        holder.coverLoadingIv.visibility = View.VISIBLE
        var thumbnailInfo: CloudThumbnailInfo?

        if (event.isNewestPetHighlightEvent() || event.isNewestTimeMiniatureEvent()) {
            // For highlight events, a preview found in the cache becomes a thumbnail info pointing
            // at the cache path. Otherwise the info is null and only the loading overlay remains.
            itemView.setTag(0x03FFFFFF, event.coverImgpath)
            val gifDecodeBean = thumbViewModel.downloadPreview(event)
            thumbnailInfo = if (gifDecodeBean.isExistInCache) {
                CloudThumbnailInfo(gifDecodeBean.cachePath, true, false, false)
            } else null
        } else {
            // Ordinary events look up their thumbnail by start timestamp. A missing or invalid
            // thumbnail tags the view and starts a record download instead.
            thumbnailInfo = thumbViewModel.fetchThumbnail(event.getStartTimeStamp())
            if (thumbnailInfo == null || !thumbnailInfo.isValid()) {
                itemView.setTag(0x03FFFFFF, event.coverImgpath)
                thumbViewModel.downloadRecord(event)
            }
        }

        thumbnailInfo?.let { loadThumbnail(holder, it, event, 1) }
        MethodTrace.exit(55634)
    }

    fun loadThumbnail(
        holder: AlbumViewHolder,
        cloudThumbnailInfo: CloudThumbnailInfo?,
        event: CloudStorageEvent?,
        thumbType: Int
    ) {
        MethodTrace.enter(55568)
        val storage = listener.getStorage()

        // 检查是否为特殊设备
        val isSupportEags =
            storage?.isSupportFishEye() == true ||
                    storage?.isStitchingDevice() == true ||
                    storage?.isSupportCorridor() == true

        holder.coverIv.apply {
            // Fisheye devices crop to fill the cover, the other special devices fit inside it, and
            // all remaining devices stretch to fill it. Special devices also get a stroked
            // rectangle background.
            scaleType = if (isSupportEags) {
                if (storage?.isSupportFishEye() == true) ImageView.ScaleType.CENTER_CROP
                else ImageView.ScaleType.FIT_CENTER
            } else ImageView.ScaleType.FIT_XY

            background = if (isSupportEags) {
                TPViewUtils.getRectangularShape(
                    RECT_STROKE_WIDTH,
                    ContextCompat.getColor(getAppContext(), ColorRes.thumbnailBackground)
                )
            } else {
                ContextCompat.getDrawable(getAppContext(), DrawableIds.thumbnailBackground)
            }
        }

        // The path falls back from the thumbnail info to the event's own thumb path, and then to
        // an empty string, which skips loading.
        val path = cloudThumbnailInfo?.path ?: event?.getAesThumbPath() ?: ""
        if (!path.isNullOrEmpty() && thumbType == 1) {
            // The MD5 of the path is the key for a decoded GIF on disk. If none exists, a decode
            // request carrying the holder's adapter position goes to the view model, and the
            // loading overlay stays on.
            val localPath = UiHelper.getGifPathIfExists(TPEncryptUtils.getMD5Str(path))
            if (localPath.isNullOrEmpty()) {
                thumbViewModel.handleGifDecodeBean(
                    GifDecodeBean(
                        path,
                        "",
                        holder.adapterPosition,
                        1
                    )
                )
            } else {
                // A decoded local GIF is loaded with memory and disk caching off. The cover is
                // then revealed and the overlays are hidden.
                TPImageLoaderUtil.getInstance().loadImg(
                    getAppContext(), localPath, holder.coverIv,
                    TPImageLoaderOptions().setGif(true).setDiskCache(false).setMemoryCache(false)
                )
                resetThumbnailViews(holder)
                holder.coverIv.visibility = View.VISIBLE
            }
        }
        MethodTrace.exit(55568)
    }

    /**
     * Shows the failed-cover icon and stores the type on it as a tag. Types -24, -19 and -25 get
     * their own drawables, and any other value gets the default one.
     */
    fun bindTypeIcon(holder: AlbumViewHolder, type: Int) {
        MethodTrace.enter(55587)
        resetThumbnailViews(holder)
        holder.coverFailedIv.apply {
            visibility = View.VISIBLE
            setTag(0x02FFFFFF, type)
            setImageResource(
                when (type) {
                    -24 -> DrawableIds.coverFailedCode24
                    -19 -> DrawableIds.coverFailedCode19
                    -25 -> DrawableIds.coverFailedCode25
                    else -> DrawableIds.coverFailedDefault
                }
            )
        }
        MethodTrace.exit(55587)
    }

    fun bindEventDetails(holder: AlbumViewHolder, event: CloudStorageEvent) {
        MethodTrace.enter(55780)
        // The detail layout hides the highlight title and shows the duration and timestamp.
        TPViewUtils.setVisibility(View.GONE, holder.highlightTypeTv)
        TPViewUtils.setVisibility(View.VISIBLE, holder.videoTimeTv, holder.timestampTv)

        holder.videoTimeTv.text =
            TPTimeUtils.getDurationStringWithChineseUnit(event.getDuration() / 1000)
        setTimestamp(
            holder.timestampTv,
            getAppContext().getString(StringRes.timestampHhMmFormat),
            event.getStartTimeStamp()
        )

        // Each icon is shown only when the event's type list contains its code.
        arrayOf(
            Pair(holder.humanIv, 21),  // 人形
            Pair(holder.carIcon, 22)    // 车辆
        ).forEach { (view, type) ->
            TPViewUtils.setVisibility(if (event.getEventTypeList().contains(type)) View.VISIBLE else View.GONE, view)
        }

        // 宠物图标
        TPViewUtils.setVisibility(if (event.getPetDetected()) View.VISIBLE else View.GONE, holder.petIv)

        // 处理收藏图标
        TPViewUtils.setVisibility(if (event.getEventCollectState() && !isCollectMode) View.VISIBLE else View.GONE, holder.collectIv)
        MethodTrace.exit(55780)
    }

    fun bindHighlightType(holder: AlbumViewHolder, event: CloudStorageEvent) {
        MethodTrace.enter(55723)
        holder.highlightTypeTv.apply {
            TPViewUtils.setVisibility(View.VISIBLE, this)
            text = getAppContext().getString(
                if (event.isNewestTimeMiniatureEvent()) StringRes.timeMiniatureTitle else StringRes.petHighlightTitle
            )
        }
        // 默认隐藏所有非标题元素
        TPViewUtils.setVisibility(View.GONE, holder.humanIv, holder.carIcon, holder.petIv, holder.collectIv, holder.timestampTv, holder.videoTimeTv)
        MethodTrace.exit(55723)
    }

    fun resetThumbnailViews(holder: AlbumViewHolder) {
        MethodTrace.enter(55645)
        // INVISIBLE keeps the cover's layout space, whereas the overlays are set to GONE.
        holder.coverIv.visibility = View.INVISIBLE
        TPViewUtils.setVisibility(View.GONE,
            holder.coverLoadingIv,
            holder.coverFailedIv
        )
        MethodTrace.exit(55645)
    }

    fun setTimestamp(tv: TextView, format: String, timestamp: Long) {
        MethodTrace.enter(55607)
        // A new formatter is built from the format string on every call, and the timestamp is
        // formatted as a Long.
        tv.text = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(format)
            .format(timestamp)
        MethodTrace.exit(55607)
    }

    fun updateEvents(newEvents: List<CloudStorageEvent>, collectMode: Boolean, landscape: Boolean) {
        MethodTrace.enter(55513)
        isCollectMode = collectMode
        isLandscape = landscape
        // The size is recomputed before notifyDataSetChanged so that every rebind picks up the new
        // dimensions.
        updateItemSize()
        events.clear()
        events.addAll(newEvents)
        notifyDataSetChanged()
        MethodTrace.exit(55513)
    }

    /**
     * Landscape uses wide strip tiles, LARGE by SMALL, while portrait uses the three-column grid
     * size.
     */
    fun updateItemSize() {
        if (isLandscape) {
            itemWidth = LARGE_THUMB_WIDTH; itemHeight = SMALL_THUMB_WIDTH
        } else {
            itemWidth = GRID_ITEM_WIDTH; itemHeight = GRID_ITEM_HEIGHT
        }
    }
}
