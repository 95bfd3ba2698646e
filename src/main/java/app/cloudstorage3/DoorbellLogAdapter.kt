/*
 * Drives a RecyclerView list of at most three doorbell log rows taken from the cloud storage view
 * model, each showing time, event text, optional AI description, duration, call status, a
 * voice-message label and a cover image. Binding runs onBindCustomizeViewHolder, then bindLogItem
 * for text and visibility, then bindItemView and bindEvent for the cover. bindEvent asks the
 * thumbnail view model for a cached thumbnail, queues a download when none is valid, and hands any
 * thumbnail it got to loadCover. loadCover picks scale type and background from the device's
 * capabilities, then shows a cached GIF or asks for one to be decoded. Row clicks and
 * voice-message taps go back to the main view model by row position and message index.
 */
package app.cloudstorage3

import android.graphics.Rect
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.res.ids4.SytaToViewModel
import app.res.ColorRes
import app.res.ids4.DrawableIds
import app.ui.binding6.AlarmDetailBinding
import app.devicehelper.UiHelper
import tracelog.MethodTrace
import com.jaltatia.filelistplaybackimpl.bean.DoorbellLogBean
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

/**
 * Every row reads viewModel.doorbellLogs by position, so that list must hold at least getCount()
 * entries whenever a bind happens.
 */
class DoorbellLogAdapter(viewModel: CloudStorageViewModel, thumbViewModel: SytaToViewModel) :
    BaseRecyclerViewAdapter() {
    /**
     * Supplies the log list, the device capabilities that drive layout choices, and the handlers
     * for row and voice-message clicks.
     */
    val viewModel: CloudStorageViewModel
    /**
     * Owns thumbnail lookup, thumbnail downloads and GIF decoding for the cover images.
     */
    val thumbViewModel: SytaToViewModel

    init {
        MethodTrace.begin(60172)
        this.viewModel = viewModel
        this.thumbViewModel = thumbViewModel
        MethodTrace.end(60172)
    }

    /**
     * There is a single row layout, so every position reports view type 0.
     */
    override fun getViewType(position: Int): Int {
        return 0
    }

    /**
     * Caps the list at three rows: with 5 logs the count is 3 and position 2 is the last row,
     * while with 2 logs both rows are shown.
     */
    override fun getCount(): Int {
        MethodTrace.begin(60178)
        val size: Int = min(viewModel.doorbellLogs.size, 3)
        MethodTrace.end(60178)
        return size
    }

    /**
     * Inflates the row layout without attaching it to the parent, since RecyclerView attaches
     * holders itself.
     */
    fun createHolder(parent: ViewGroup, viewType: Int): DoorbellLogViewHolder {
        MethodTrace.begin(60180)
        val bd: AlarmDetailBinding =
            AlarmDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder: DoorbellLogViewHolder = DoorbellLogViewHolder(bd)
        MethodTrace.end(60180)
        return holder
    }

    /**
     * Sets every visible part of a row from the log at this position and re-sets each toggled view
     * on both branches, so a recycled holder never keeps the previous row's state.
     */
    fun bindLogItem(holder: DoorbellLogViewHolder, position: Int) {
        MethodTrace.begin(60240)
        // On 4:3-only devices the cover height follows its width, so a width of 400 px gives a
        // height of 300 px.
        if (viewModel.device.isOnlySupport4To3Ratio()) {
            val layoutParams: ViewGroup.LayoutParams = holder.coverLayout.layoutParams
            layoutParams.height = (layoutParams.width * 0.75f).toInt()
            holder.coverLayout.layoutParams = layoutParams
        }

        //最后一个cell，隐藏分割线
        if (position == getCount() - 1) {
            TPViewUtils.setVisibility(View.GONE, holder.dividerView)
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, holder.dividerView)
        }
        val logBean: DoorbellLogBean = viewModel.doorbellLogs[position]
        TPViewUtils.setText(holder.timeTv, logBean.getTimeWithDate())
        // The description may take two lines, and in the AI case the event line is held to one
        // line.
        holder.descriptionTv.setMaxLines(2)
        val aiMsg: String? = logBean.aiGenerateMsg
        // The AI text is shown only when the account supports AI analysis, the message is
        // non-empty and the log has no voice message, so a voice message always hides it.
        val showAiDescription: Boolean = viewModel.device.isSupportAIAnalysisInAccount() && !aiMsg.isNullOrEmpty() && !logBean.hasVoiceMessage()
        if (showAiDescription) {
            holder.eventTv.setMaxLines(1)
            TPViewUtils.setText(holder.descriptionTv, logBean.aiGenerateMsg)
            TPViewUtils.setVisibility(View.VISIBLE, holder.descriptionTv, holder.aiMarkIv)
        } else {
            TPViewUtils.setVisibility(View.GONE, holder.descriptionTv, holder.aiMarkIv)
        }
        TPViewUtils.setText(holder.eventTv, logBean.getEventListStr())
        // When an AI description or voice message is present, the event line is demoted to the
        // secondary color at 12dp, otherwise it is primary at 15dp.
        if (showAiDescription || logBean.hasVoiceMessage()) {
            val eventTv: TextView = holder.eventTv
            eventTv.setTextColor(
                ContextCompat.getColor(
                    BaseApplication.instance, ColorRes.text_secondary
                )
            )
            eventTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        } else {
            val eventTv: TextView = holder.eventTv
            eventTv.setTextColor(
                ContextCompat.getColor(
                    BaseApplication.instance, ColorRes.text_primary
                )
            )
            eventTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        }
        // The collected icon follows collectionStatus directly, visible only when it is true.
        TPViewUtils.setVisibility(
            if (logBean.collectionStatus) View.VISIBLE else View.GONE,
            holder.collectedIv
        )
        val duration: Int? = logBean.duration
        // A null duration hides durationTv; only the non-null path sets it to visible.
        // The value is divided by 1000, so 65000 shows as 65 seconds' worth of text.
        if (duration != null) {
            val intDuration: Int = duration
            TPViewUtils.setVisibility(View.VISIBLE, holder.durationTv)
            TPViewUtils.setText(
                holder.durationTv, TPTimeUtils.getDurationStringWithChineseUnit(intDuration / 1000)
            )
        } else {
            TPViewUtils.setVisibility(View.GONE, holder.durationTv)
        }
        bindItemView(holder.itemView, holder, position)
        // The listener captures the position value of this bind, which is the index passed to
        // selectDoorbellLog.
        holder.itemView.setOnClickListener { v: View? -> viewModel.selectDoorbellLog(position) }

        TPViewUtils.setVisibility(if (logBean.hasVoiceMessage()) View.VISIBLE else View.GONE, holder.voiceMessageTv)
        // An empty or null call status string hides the call status view, any other value is shown
        // as given.
        val callStatusStr: String? = logBean.getCallStatusStr()
        if (TextUtils.isEmpty(callStatusStr)) {
            TPViewUtils.setVisibility(View.GONE, holder.callStatusTv)
        }else {
            TPViewUtils.setVisibility(View.VISIBLE, holder.callStatusTv)
            TPViewUtils.setText(holder.callStatusTv, callStatusStr)
        }

        // enlarge the touch area of the voice message label
        val touchSlop: Int = TPScreenUtils.dp2px(2)
        val parentTv: TextView = holder.voiceMessageTv
        // The rect is only valid after layout, so it is read in a runnable posted after layout.
        holder.itemView.touchDelegate = null
        parentTv.post {
            if (parentTv.visibility == View.VISIBLE) {
                val parentRect: Rect = Rect()
                parentTv.getHitRect(parentRect)
                parentRect.left -= touchSlop
                parentRect.top -= touchSlop
                parentRect.right += touchSlop
                parentRect.bottom += touchSlop
                holder.itemView.touchDelegate = TouchDelegate(parentRect, parentTv)
            }
        }
        // Taps on the voice label load the message by its index widened to Long, and nothing
        // happens when the log has no index.
        TPViewUtils.setOnClickListenerTo({ v: View? ->
            val index = logBean.getVoiceMessageIndex()
            if (index != null) {
                viewModel.loadMessageBean(index.toLong())
            }
        }, holder.voiceMessageTv)

        MethodTrace.end(60240)
    }

    /**
     * Cases: no thumbnail only starts a download, an invalid thumbnail starts a download and is
     * still drawn through loadCover, and a valid one is drawn without downloading.
     */
    fun bindEvent(view: View, holder: DoorbellLogViewHolder, event: CloudStorageEvent) {
        MethodTrace.begin(60299)
        // The default cover image is set first so the row never shows a recycled cover while the
        // thumbnail is pending.
        holder.coverIv.setImageResource(DrawableIds.ic_cloud_video_bg)
        val thumbInfo: CloudThumbnailInfo? = thumbViewModel.fetchThumbnail(event.startTimeStamp)
        if (thumbInfo == null || !thumbInfo.isValid) {
            // keep the cover path on the view while the thumbnail is requested
            view.setTag(67108863, event.coverImgpath)
            thumbViewModel.downloadRecord(event)
        }
        if (thumbInfo != null) {
            loadCover(holder, thumbInfo, event, 1)
        }
        MethodTrace.end(60299)
    }

    /**
     * The scale type is chosen in order: fisheye uses CENTER_CROP, dual stitching or a 4:3 player
     * ratio uses FIT_CENTER over a 2dp rounded rectangle, every other device uses FIT_XY, and a
     * vertical stream then overrides all of these with CENTER_CROP.
     */
    fun loadCover(holder: DoorbellLogViewHolder, eventResult: CloudThumbnailInfo?, event: CloudStorageEvent, gifEvent: Int) {
        MethodTrace.begin(60273)
        val device: DeviceForCloudStorage = viewModel.device

        if (device.isSupportFishEye() || device.isDualStitchingDevice() || device.getPlayerHeightWidthRatio() == 4f / 3) {
            if (device.isSupportFishEye()) {
                holder.coverIv.setScaleType(ImageView.ScaleType.CENTER_CROP)
            } else {
                holder.coverIv.setScaleType(ImageView.ScaleType.FIT_CENTER)
            }
            holder.coverIv.setBackground(
                TPViewUtils.getRectangularShape(
                    TPScreenUtils.dp2px(
                        2, BaseApplication.instance
                    ), ContextCompat.getColor(BaseApplication.instance, ColorRes.cover_background)
                )
            )
        } else {
            holder.coverIv.setScaleType(ImageView.ScaleType.FIT_XY)
            holder.coverIv.setBackground(
                ContextCompat.getDrawable(
                    BaseApplication.instance.getBaseContext(),
                    DrawableIds.ic_cloud_video_bg
                )
            )
        }
        if (device.isStreamVertical()) {
            holder.coverIv.setScaleType(ImageView.ScaleType.CENTER_CROP)
        }
        // A given thumbnail's path wins; the event's aesThumbPath is used only when eventResult is
        // null.
        var filePath: String? = null
        if (eventResult != null) {
            filePath = eventResult.path
        } else {
            filePath = event.aesThumbPath
        }
        // GIF handling runs only for a non-empty path and gifEvent 1; otherwise the cover keeps
        // what was already set.
        if (!TextUtils.isEmpty(filePath) && gifEvent == 1) {
            // The MD5 of the thumbnail path is the key for looking up an already decoded GIF.
            var gifPath = UiHelper.getGifPathIfExists(TPEncryptUtils.getMD5Str(filePath))
            if (gifPath != null && !gifPath.isEmpty()) {
                // A cached GIF is loaded with disk and memory caching turned off in the image
                // loader.
                TPImageLoaderUtil.getInstance().loadImg(
                    BaseApplication.instance, gifPath, holder.coverIv,
                    TPImageLoaderOptions().setGif(true).setDiskCache(false).setMemoryCache(false)
                )
            } else {
                // Without a cached GIF, a decode request carries the path and this holder's
                // adapter position.
                thumbViewModel.handleGifDecodeBean(
                    GifDecodeBean(
                        filePath, "",
                        holder.adapterPosition, 1
                    )
                )
            }
        }
        MethodTrace.end(60273)
    }

    /**
     * The thumb type is stored as a tag on the cover view, and -15 and any unlisted type fall back
     * to the same header background.
     */
    fun bindCoverPlaceholder(holder: DoorbellLogViewHolder, thumbType: Int) {
        MethodTrace.begin(60282)
        holder.coverIv.setTag(50331647, thumbType)
        when (thumbType) {
            -25 -> holder.coverIv.setImageResource(
                DrawableIds.cover_type25_bg
            )

            -24 -> holder.coverIv.setImageResource(
                DrawableIds.cover_type24_bg
            )

            -19 -> holder.coverIv.setImageResource(
                DrawableIds.cover_type19_bg
            )

            -15 -> holder.coverIv.setImageResource(
                DrawableIds.cs_alarm_header_bg
            )

            else -> holder.coverIv.setImageResource(DrawableIds.cs_alarm_header_bg)
        }
        MethodTrace.end(60282)
    }

    /**
     * The tag is cleared before bindEvent, so after binding it is non-null only when a thumbnail
     * download was requested for this row.
     */
    fun bindItemView(view: View, holder: DoorbellLogViewHolder, position: Int) {
        MethodTrace.begin(60286)
        view.setTag(67108863, null)
        bindEvent(view, holder, viewModel.doorbellLogs[position].toCloudStorageEvent())
        MethodTrace.end(60286)
    }

    /**
     * Creation is delegated to createHolder, so the inflation lives in one place.
     */
    override fun onCreateCustomizeViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        MethodTrace.begin(60311)
        val holder: DoorbellLogViewHolder = createHolder(parent, viewType)
        MethodTrace.end(60311)
        return holder
    }

    /**
     * The cast holds because onCreateCustomizeViewHolder only ever returns DoorbellLogViewHolder.
     */
    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTrace.begin(60316)
        bindLogItem(holder as DoorbellLogViewHolder, position)
        MethodTrace.end(60316)
    }

    /**
     * Looks up each binding view once and keeps it under the name the adapter uses, so binds do
     * not search the layout again.
     */
    inner class DoorbellLogViewHolder(binding: AlarmDetailBinding) : RecyclerView.ViewHolder(binding.root) {
        val timeTv: TextView
        val coverIv: ImageView
        val eventTv: TextView
        val descriptionTv: TextView

        val dividerView: View
        val coverLayout: FrameLayout
        val collectedIv: ImageView
        val durationTv: TextView
        val eventLayout: ConstraintLayout
        val aiInfoLayout: ConstraintLayout
        val callStatusTv: TextView
        val voiceMessageTv: TextView
        val aiMarkIv: ImageView

        init {
            MethodTrace.begin(60099)
            eventLayout = binding.layoutBottom
            aiInfoLayout = binding.footerLayout
            timeTv = binding.countText
            eventTv = binding.labelText
            descriptionTv = binding.statusText
            coverIv = binding.roundImageMain
            coverLayout = binding.frameContainer
            dividerView = binding.dividerView
            collectedIv = binding.statusImage
            durationTv = binding.footerText
            callStatusTv = binding.titleText
            voiceMessageTv = binding.subtitleText
            aiMarkIv = binding.imageLeft
            MethodTrace.end(60099)
        }
    }

    /**
     * The companion holds no state; its initializer only records a trace begin and end.
     */
    companion object {
        init {
            MethodTrace.begin(60320)
            MethodTrace.end(60320)
        }
    }
}
