/*
 * Shows one device's NVR channel alarm messages in a RecyclerView, with an optional header row and
 * a thumbnail per message. A full bind fills in the text and selection icon, then picks the
 * thumbnail source: a no-access icon, a resource download, or a message-type icon. A download tags
 * the row view with its id and records it in pendingDownloads. Its callback is posted to the main
 * looper, which either shows an error icon or loads the image. Animated results that are not
 * cached yet are queued as decode requests on the shared decodeQueue. cancelDownloads cancels
 * every download that is still recorded.
 */
package app.devicelist2

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.decode.enqueueDecode
import app.devicehelper.AppUtils
import app.devicehelper.UiHelper
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.ipc.bean.NVRChannelMessageBean
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.encrypt.TPEncryptUtils
import com.jaltatia.tpdownloader.MsgResourceDownloadCallback
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.GifDecodeBean
import com.jaltatia.tplibcomm.bean.GifDecodeEvent
import com.jaltatia.uifoundation.imageview.RoundImageView
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import com.jaltatia.util.queue.TPLIFOBlockingDeque
import devicelist.ServiceLocator
import java.util.HashMap
import java.util.Locale

/**
 * The nullable activity supplies strings and the destroyed check. The decodeQueue receives GIF
 * decode requests. The view model supplies the device used for AI-label and download decisions.
 */
class NvrMessageAdapter(
    private val activity: AppCompatActivity?,
    messages: List<NVRChannelMessageBean>?,
    private var listener: Listener?,
    private val decodeQueue: TPLIFOBlockingDeque<GifDecodeEvent>,
    private val viewModel: NvrOverviewViewModel
) : BaseRecyclerViewAdapter() {

    companion object {
        private val TAG = NvrMessageAdapter::class.java.simpleName
        /**
         * Horizontal and vertical insets of the thumbnail icon inside its 126x78 dp frame.
         */
        private val PADDING_LARGE = TPScreenUtils.dp2px(19)
        private val PADDING_SMALL = TPScreenUtils.dp2px(10)

    }

    /**
     * getCount adds headerCount, and positions below headerCount are treated as non-message rows.
     * Callers must therefore keep headerCount in step with hasHeader and hasFooter; the adapter
     * never derives one from the other.
     */
    var hasHeader = false
    var headerText: String? = null
    var headerImageRes = 0
    var headerCount = 0
    var selectMode = false
    var hasFooter = false

    /**
     * A private mutable copy of the list. A null list becomes empty, and rows index it with
     * position - headerCount.
     */
    private var messagesMutable = messages?.toMutableList() ?: mutableListOf()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Both ids come from the first message in init, so every row is treated as belonging to that
     * device. An empty list leaves "" and 0.
     */
    private var cloudDeviceId = ""
    private var deviceId = 0L
    /**
     * Only the keys matter: each is a running download id. An entry is removed when its update is
     * handled, or all are removed by cancelDownloads.
     */
    private val pendingDownloads = HashMap<Long, Int>()

    init {
        if (messagesMutable.isNotEmpty()) {
            cloudDeviceId = messagesMutable[0].cloudDeviceId
            deviceId = messagesMutable[0].deviceId
        }
    }

    /**
     * Example: headerCount 1 and 5 messages give 6 rows, and position 3 shows message index 2.
     */
    override fun getCount(): Int {
        return messagesMutable.size + headerCount
    }

    /**
     * The header check runs first, so when hasHeader and hasFooter both match position 0 the row
     * gets type 2.
     */
    override fun getViewType(position: Int): Int {
        if (hasHeader && (position == 0)) {
            return 2
        }
        if (hasFooter && (position == headerCount - 1)) {
            return 1
        }
        return 0
    }

    /**
     * Clearing the map means that a late callback skips its deInit, but it still passes through
     * the view-tag check in postDownloadUpdate.
     */
    fun cancelDownloads() {
        TPDownloadManager.cancelMsgDownloadRequests(pendingDownloads)
        pendingDownloads.clear()
    }

    override fun onCreateCustomizeViewHolder(
        group: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Types 1 and 2 share one layout; the bind step decides which half of it is visible.
        val viewHolder = if (viewType == 1 || viewType == 2) {
            val view = LayoutInflater.from(group.context)
                .inflate(R.layout.list_item_nvr_message_header, group, false)
            HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(group.context)
                .inflate(R.layout.list_item_nvr_message, group, false)
            ItemViewHolder(view)
        }
        return viewHolder
    }

    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            val viewType = getViewType(position)
            // Type 1 shows the title half with the current weekday, taken from the GMT-by-timezone
            // calendar, formatted into a string resource.
            if (viewType == 1) {
                TPViewUtils.setVisibility(View.VISIBLE, holder.titleLayout)
                TPViewUtils.setVisibility(View.GONE, holder.tipsLayout)
                val weekFlag = TPTimeUtils.getTimeStamp2DayOfWeek(
                    TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
                )
                TPViewUtils.setText(
                    holder.weekText,
                    activity?.getString(R.string.message_device_nomsg_week, weekFlag)
                )
                return
            } else if (viewType == 2) {
                TPViewUtils.setVisibility(View.GONE, holder.titleLayout)
                TPViewUtils.setVisibility(View.VISIBLE, holder.tipsLayout)
                TPViewUtils.setImageSource(holder.tipsIcon, headerImageRes)
                TPViewUtils.setText(holder.tipsText, headerText)
                // The click listener is replaced on every bind, so it always calls the current
                // listener field.
                holder.itemView.setOnClickListener {
                    listener?.onHeaderClick()
                }
                return
            }
        }
        // Header rows already returned above. A negative value can only come from a non-header
        // holder in the header range, and such a row is skipped.
        val validPosition = position - headerCount
        if (validPosition >= 0) {
            val bean = messagesMutable[validPosition]
            // This yields null when the holder is not an ItemViewHolder. Each helper below checks
            // for null and then does nothing.
            val itemHolder = holder as? ItemViewHolder
            bindText(itemHolder, bean)
            setSelectIcon(itemHolder, bean, selectMode)
            bindMessageState(itemHolder, bean)
        }
    }

    /**
     * With no payloads the full bind runs first, and execution then falls through. The divider,
     * read dot and all three listeners are set only here, so both bind paths end up installing
     * them.
     */
    override fun onBindCustomizeViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any?>?
    ) {
        if (payloads == null || payloads.isEmpty()) {
            onBindCustomizeViewHolder(holder, position)
        }
        val index = position - headerCount
        if (index >= 0) {
            val bean = messagesMutable[index]
            val itemHolder = holder as? ItemViewHolder ?: return
            updateDividerVisibility(itemHolder, bean, index)
            setReadStatusIcon(itemHolder, bean)
            itemHolder.itemView.setOnClickListener {
                listener?.onItemClick(index)
            }
            // These locals are captured by both closures below. The touch listener records the raw
            // screen point of the latest press, and the long-click listener passes it on.
            var touchX = 0F
            var touchY = 0F
            itemHolder.itemView.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    touchX = event.rawX
                    touchY = event.rawY
                }
                // Returning false leaves the event unconsumed, so click and long-click detection
                // still run.
                false
            }
            itemHolder.itemView.setOnLongClickListener {
                listener?.onItemLongClick(
                    index, it, touchX.toInt(), touchY.toInt()
                )
                // Returning true consumes the long press, so no click follows it.
                true
            }
        }
    }

    private fun updateDividerVisibility(
        holder: ItemViewHolder,
        bean: NVRChannelMessageBean?,
        position: Int
    ) {
        // The index is the message index, not the adapter position. With 3 messages, index 0 hides
        // the top divider, index 2 hides the bottom one and index 1 shows both. A single message
        // hides both.
        TPViewUtils.setVisibility(
            if (position == 0) {
                View.GONE
            } else {
                View.VISIBLE
            }, holder.topDividerText
        )
        TPViewUtils.setVisibility(
            if (position == messagesMutable.size - 1) {
                View.GONE
            } else {
                View.VISIBLE
            }, holder.bottomDividerText
        )
    }

    fun setReadStatusIcon(
        holder: ItemViewHolder,
        bean: NVRChannelMessageBean
    ) {
        // Read messages get the first drawable and unread messages get the second; the same
        // ImageView shows both states.
        val iconRes = if (bean.isRead) {
            R.drawable.dl2_video_download_enc_nodownload
        } else {
            R.drawable.x2v_alarm_btn_status_unread
        }
        TPViewUtils.setImageSource(holder.dotIcon, iconRes)
    }

    private fun setSelectIcon(
        holder: ItemViewHolder?,
        bean: NVRChannelMessageBean?,
        selectMode: Boolean
    ) {
        // Outside select mode the icon is removed from layout entirely, whatever bean.isSelect
        // holds.
        if (selectMode) {
            holder?.selectIcon?.visibility = View.VISIBLE
            holder?.selectIcon?.setImageResource(
                if (bean?.isSelect == true) {
                    R.drawable.alarm_icon_select_enable
                } else {
                    R.drawable.alarm_icon_select_disable
                }
            )
        } else {
            holder?.selectIcon?.visibility = View.GONE
        }
    }

    private fun bindText(
        holder: ItemViewHolder?,
        bean: NVRChannelMessageBean?
    ) {
        if (bean != null) {
            if (holder != null) {
                // bean.time is formatted as HH:mm:ss by a formatter built on each bind.
                TPViewUtils.setText(
                    holder.timeText,
                    TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("HH:mm:ss").format(bean.time)
                )
                val type = ServiceLocator.getMessageService().getNvrChannelMessageText(bean)
                val aiDescription = bean.messageExtend.aiDescription
                val deviceBean: DeviceForList? = viewModel.deviceLiveData.value
                // The AI description takes the main text slot only when the view model has a
                // device that supports AI analysis and the description is non-empty. The type text
                // then moves to typeText beside the AI label. Otherwise the type text fills the
                // main slot and both extras are hidden.
                if (deviceBean != null && deviceBean.isSupportAIAnalysisForIPC && aiDescription.isNotEmpty()) {
                    TPViewUtils.setText(holder.descriptionText, aiDescription)
                    TPViewUtils.setText(holder.typeText, type)
                    TPViewUtils.setVisibility(View.VISIBLE, holder.typeText, holder.aiLabelIcon)
                } else {
                    TPViewUtils.setText(holder.descriptionText, type)
                    TPViewUtils.setVisibility(View.GONE, holder.typeText, holder.aiLabelIcon)
                }
                TPViewUtils.setText(holder.nameText, bean.alias)
                TPViewUtils.setVisibility(View.VISIBLE, holder.nameText)
            }
        }
    }

    private fun bindMessageState(holder: ItemViewHolder?, bean: NVRChannelMessageBean?) {
        if (holder != null && bean != null) {
            // A recycled row may still have a download running from an earlier bind. Clearing the
            // id tag makes that download's callback fail the tag match in postDownloadUpdate, so
            // it is ignored.
            holder.itemView.setTag(0x3ffffff, null)
            // messageType 2 always counts as having a type icon, and messageType 12 always needs a
            // download. Other types are decided by the message service.
            val supportPic = bean.messageType == 2 || ServiceLocator.getMessageService()
                .isShowTypeIcon(bean.messageType, bean.messageSubType)
            val needDownload = bean.messageType == 12 || ServiceLocator.getMessageService()
                .isSupportMsgResource(bean.messageType, bean.messageSubType)
            // Priority order: a denied channel permission wins, then a download, then a type icon.
            if (ServiceLocator.getDeviceSettingService().isChannelPermissionDenied(
                    cloudDeviceId,
                    bean.channelID
                )
            ) {
                bindNoMessageIcon(holder)
            } else if (needDownload) {
                startDownload(holder, bean, holder.itemView)
            } else if (supportPic) {
                bindMessageTypeIcon(holder, bean)
            }
            // The thumbnail only takes over the tap when its tag holds that code; any other tag,
            // or none, forwards to the row's own click listener.
            holder.thumbnailImage.setOnClickListener {
                // -15 marks a failed download that can be retried by tapping the cover
                if (holder.thumbnailImage.getTag(0x5ffffff) != null &&
                    holder.thumbnailImage.getTag(0x5ffffff) == -15
                ) {
                    startDownload(holder, bean, holder.itemView)
                } else {
                    holder.itemView.callOnClick()
                }
            }

        }
    }

    private fun startDownload(
        holder: ItemViewHolder,
        bean: NVRChannelMessageBean,
        view: View
    ) {
        // A loading image on the placeholder background shows until the callback replaces it.
        hideIcons(holder)
        holder.placeholderImage.visibility = View.VISIBLE
        holder.placeholderImage.background = ContextCompat.getDrawable(
            holder.placeholderImage.context, R.drawable.shape_msg_placeholder
        )
        holder.placeholderImage.setImageResource(R.drawable.whole_dl2_video_download_loading)
        // The share title for this channel is passed to the request as its token argument.
        val token = ServiceLocator.getShareService().getShareTitle(cloudDeviceId, bean.channelID, false)
        // When no device is found for the channel, picture cloud-storage support is passed as
        // false.
        val deviceBean =
            viewModel.getDeviceService().getDeviceByChannel(cloudDeviceId, bean.channelID, 0)
        val downloadId = TPDownloadManager.downloadMsgResource(
            cloudDeviceId,
            bean.channelID,
            getTsResource(bean),
            getNonTsResource(bean),
            bean.isSupportCloudStorage,
            bean.isAIAssistantMsg,
            bean.getCloudResource() != null,
            deviceBean?.isSupportMsgPicCloudStorage == true,
            bean.isPetMessage(),
            bean.isTimeMiniatureMessage(),
            bean.isStudyMiniatureMessage(),
            bean.isHighLightMessage(),
            bean.isLocalMessage(),
            bean.devTime,
            bean.messageIndex,
            bean.messageSubType,
            token,
            object : MsgResourceDownloadCallback {
                override fun onDownload(
                    state: Int,
                    path: String,
                    syncFlag: Int,
                    progress: Int,
                    id: Long
                ) {
                    // postDownloadUpdate moves the handling onto the main looper before any view
                    // is touched. Passing true there makes it release the download through
                    // deInitMsgDownload.
                    postDownloadUpdate(id, state, view, syncFlag, path, holder, bean, true)
                }
            }
        )
        // The update is posted rather than run inline, so when this is called on the main thread
        // the tag and map entry are in place before the posted update reads them.
        view.setTag(0x3ffffff, downloadId)
        pendingDownloads[downloadId] = 0
    }

    /**
     * Returns the first non-empty resource whose name does not end in ".ts" (case ignored), or ""
     * when there is none. Example: ["a.TS", "", "b.jpg"] gives "b.jpg".
     */
    fun getNonTsResource(bean: NVRChannelMessageBean): String {
        for (resource in bean.resources) {
            if (resource.isNotEmpty()) {
                if (!resource.lowercase(Locale.getDefault()).endsWith(".ts")) {
                    return resource
                }
            }
        }
        return ""
    }

    /**
     * Returns the first resource ending in ".ts" (case ignored), or "". An empty string never
     * matches.
     */
    fun getTsResource(bean: NVRChannelMessageBean): String {
        for (resource in bean.resources) {
            if (resource.lowercase(Locale.getDefault()).endsWith(".ts")) {
                return resource
            }
        }
        return ""
    }

    fun loadImage(
        holder: ItemViewHolder,
        bean: NVRChannelMessageBean,
        imagePath: String,
        syncFlag: Int,
        extraInfo: ArrayList<String>?
    ) {
        hideIcons(holder)
        holder.placeholderImage.visibility = View.VISIBLE
        holder.placeholderImage.setImageResource(R.drawable.whole_dl2_video_download_loading)
        setImageScaleType(holder, bean)
        // syncFlag 1, 3 and 4 are treated as animated, and every other value as a still image.
        // Animated images are cached under the MD5 of the path, and a cache hit is loaded straight
        // away as a GIF.
        if (syncFlag == 1 || syncFlag == 3 || syncFlag == 4) {
            val gifKey = TPEncryptUtils.getMD5Str(imagePath)
            val cachePath = UiHelper.getGifPathIfExists(gifKey)
            if (cachePath == null || cachePath.length == 0) {
                // On a cache miss a decode request is queued with the holder's adapter position.
                // Flag 1 uses mode 1 with no frame list.
                if (syncFlag == 1) {
                    holder.placeholderImage.setImageResource(R.drawable.whole_dl2_video_download_loading)
                    val decodeData = GifDecodeBean(imagePath, "", holder.adapterPosition, 1)
                    decodeQueue.enqueueDecode(decodeData)
                } else if (syncFlag != 3) {
                    val decodeData = GifDecodeBean(imagePath, "", holder.adapterPosition, 2, extraInfo)
                    decodeQueue.enqueueDecode(decodeData)
                } else {
                    // Flag 3 builds five frame paths by suffix. Example: "/p/a" gives "/p/a_1"
                    // through "/p/a_5".
                    val imgList = arrayListOf<String>()
                    imgList.add(imagePath + "_1")
                    imgList.add(imagePath + "_2")
                    imgList.add(imagePath + "_3")
                    imgList.add(imagePath + "_4")
                    imgList.add(imagePath + "_5")
                    val decodeData = GifDecodeBean(imagePath, "", holder.adapterPosition, 2, imgList)
                    decodeQueue.enqueueDecode(decodeData)
                }
            } else {
                setImageScaleType(holder, bean)
                // The loader's memory and disk caches are disabled, so each bind loads the file
                // again.
                TPImageLoaderUtil.getInstance().loadImg(
                    BaseApplication.getContext(),
                    cachePath,
                    holder.placeholderImage,
                    TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false).setGif(true)
                )
            }
        } else {
            setImageScaleType(holder, bean)
            TPImageLoaderUtil.getInstance().loadImg(
                BaseApplication.getContext(), imagePath, holder.placeholderImage,
                TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false)
            )
        }
    }

    /**
     * Both image views are hidden first, and each caller then shows only the one it needs.
     */
    private fun hideIcons(holder: ItemViewHolder) {
        holder.thumbnailImage.visibility = View.GONE
        holder.placeholderImage.visibility = View.GONE
    }

    /**
     * The negative download state is stored as the thumbnail's 0x5ffffff tag, which the thumbnail
     * click handler reads. Codes not listed use the same drawable as -25.
     */
    fun setSpecialIcon(holder: ItemViewHolder, position: Int) {
        hideIcons(holder)
        holder.thumbnailImage.visibility = View.VISIBLE
        holder.thumbnailImage.setTag(0x5ffffff, position)
        when (position) {
            -25 -> holder.thumbnailImage.setImageResource(R.drawable.dl2_offline_notice_img)
            -24 -> holder.thumbnailImage.setImageResource(R.drawable.dl2_video_download_enc_failed)
            -19 -> holder.thumbnailImage.setImageResource(R.drawable.dl2_video_download_enc_safety_mode)
            -15 -> holder.thumbnailImage.setImageResource(R.drawable.dl2_video_download_enc_alarmorphoto)
            else -> holder.thumbnailImage.setImageResource(R.drawable.dl2_offline_notice_img)
        }
    }

    private fun bindMessageTypeIcon(holder: ItemViewHolder, bean: NVRChannelMessageBean) {
        hideIcons(holder)
        val iconView = holder.thumbnailImage
        iconView.visibility = View.VISIBLE
        // Clearing the tag makes a tap on this icon fall through to the row click instead of
        // starting a retry.
        iconView.setTag(0x5ffffff, null)
        iconView.background =
            ContextCompat.getDrawable(holder.itemView.context, R.drawable.shape_msg_placeholder)
        val icon = ServiceLocator.getMessageService().getMessageTypeIcon(
            bean.messageType, bean.messageSubType, 0, 3
        )
        iconView.setImageResource(icon)
    }

    private fun bindNoMessageIcon(holder: ItemViewHolder) {
        hideIcons(holder)
        val iconView = holder.thumbnailImage
        iconView.visibility = View.VISIBLE
        iconView.setTag(0x5ffffff, null)
        iconView.background =
            ContextCompat.getDrawable(holder.itemView.context, R.drawable.shape_msg_placeholder)
        iconView.setImageResource(R.drawable.dl2_offline_notice_noaccess_img)
    }

    /**
     * Corridor messages always fit-center. Otherwise AppUtils picks a scale type from the
     * height/width ratio. Only FIT_XY gets the placeholder background; every other scale type gets
     * a transparent one.
     */
    private fun setImageScaleType(holder: ItemViewHolder, bean: NVRChannelMessageBean) {
        val scaleType = if (bean.isSupportCorridor) {
            ImageView.ScaleType.FIT_CENTER
        } else {
            AppUtils.scaleTypeForRatio(bean.heightWidthRatio)
        }
        val bgRes = if (scaleType == ImageView.ScaleType.FIT_XY) {
            R.drawable.shape_msg_placeholder
        } else {
            R.drawable.shape_transparent
        }
        TPViewUtils.setScaleType(holder.placeholderImage, scaleType)
        TPViewUtils.setBackground(
            holder.placeholderImage,
            ContextCompat.getDrawable(holder.placeholderImage.context, bgRes)
        )
    }

    /**
     * This always runs on the main looper. The id is removed, and released when isOriginPic is
     * true, at most once. After that the result is dropped if the activity is destroyed or the
     * holder no longer has an adapter position (-1).
     */
    private fun postDownloadUpdate(
        downloadId: Long,
        state: Int,
        targetView: View,
        syncFlag: Int,
        localPath: String,
        holder: ItemViewHolder,
        bean: NVRChannelMessageBean,
        isOriginPic: Boolean
    ) {
        mainHandler.post {
            if (pendingDownloads.containsKey(downloadId)) {
                pendingDownloads.remove(downloadId)
                if (isOriginPic) {
                    TPDownloadManager.deInitMsgDownload(downloadId)
                }
            }
            if (activity?.isDestroyed == true || holder.adapterPosition == -1) {
                return@post
            }
            // Only apply the result if the view still belongs to this download
            val tagId = if (targetView.getTag(0x3ffffff) != null) {
                targetView.getTag(0x3ffffff) as? Long
            } else {
                0L
            }
            if (tagId != null && tagId == downloadId) {
                // A negative state shows its special icon. Any other state loads the local file,
                // with no extra frame list.
                if (state < 0) {
                    setSpecialIcon(holder, state)
                } else {
                    loadImage(holder, bean, localPath, syncFlag, null)
                }
            }
        }
    }

    /**
     * Indexes passed to the item callbacks are message indexes, with header rows already
     * subtracted. onHeaderClick does nothing unless overridden.
     */
    interface Listener {
        fun onItemClick(index: Int)
        fun onHeaderClick() {}
        fun onItemLongClick(index: Int, anchor: View, x: Int, y: Int)
    }

    /**
     * The title half and the tips half of the shared header layout; bind shows exactly one of
     * them.
     */
    class HeaderViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleLayout = itemView.findViewById<ConstraintLayout>(R.id.nvr_alarm_recycler_header_title_layout)
        val weekText = itemView.findViewById<TextView>(R.id.nvr_alarm_title_week)
        val tipsLayout = itemView.findViewById<View>(R.id.nvr_alarm_recycler_header_tips_layout)
        val tipsIcon = itemView.findViewById<ImageView>(R.id.message_device_tips_iv)
        val tipsText = itemView.findViewById<TextView>(R.id.message_device_tips_tv)
    }

    /**
     * Both image views are created in code and added to imageLayout, which is resized to 126x78
     * dp. The thumbnail is added last, so it draws above the placeholder, and it starts hidden.
     * The root layout's start margin is zeroed, which needs LinearLayout params or the cast
     * throws.
     */
    class ItemViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val selectIcon = itemView.findViewById<ImageView>(R.id.nvr_alarm_recycler_select_icon)
        val placeholderImage = RoundImageView(itemView.context)
        val nameText = itemView.findViewById<TextView>(R.id.nvr_alarm_recycler_nvr_name)
        val timeText = itemView.findViewById<TextView>(R.id.nvr_alarm_recycler_timestamp)
        val typeText = itemView.findViewById<TextView>(R.id.nvr_alarm_recycler_type)
        val descriptionText = itemView.findViewById<TextView>(R.id.nvr_alarm_recycler_description)
        val aiLabelIcon = itemView.findViewById<ImageView>(R.id.nvr_alarm_ai_label)
        val dotIcon = itemView.findViewById<ImageView>(R.id.nvr_alarm_recycler_dot_icon)
        val imageLayout = itemView.findViewById<ViewGroup>(R.id.nvr_alarm_recycler_image_layout)
        val thumbnailImage = RoundImageView(itemView.context)
        val topDividerText = itemView.findViewById<TextView>(R.id.nvr_alarm_recycler_item_divider_text)
        val bottomDividerText = itemView.findViewById<TextView>(R.id.nvr_alarm_recycler_item_divider_text_bottom)

        init {
            val contentLayout = itemView.findViewById<ConstraintLayout>(R.id.nvr_alarm_recycler_item_root_layout)
            val contentParams = contentLayout.layoutParams as LinearLayout.LayoutParams
            contentParams.marginStart = 0
            contentLayout.layoutParams = contentParams
            placeholderImage.scaleType = ImageView.ScaleType.FIT_CENTER
            placeholderImage.setImageResource(R.drawable.whole_dl2_video_download_loading)
            val imageParams = imageLayout.layoutParams as ConstraintLayout.LayoutParams
            imageParams.width = TPScreenUtils.dp2px(126)
            imageParams.height = TPScreenUtils.dp2px(78)
            imageLayout.layoutParams = imageParams
            imageLayout.addView(placeholderImage)
            thumbnailImage.setPadding(
                PADDING_LARGE, PADDING_SMALL,
                PADDING_LARGE, PADDING_SMALL
            )
            thumbnailImage.scaleType = ImageView.ScaleType.FIT_CENTER
            thumbnailImage.background =
                ContextCompat.getDrawable(itemView.context, R.drawable.shape_msg_placeholder)
            thumbnailImage.setImageResource(R.drawable.dl2_video_download_enc_alarmorphoto)
            imageLayout.addView(thumbnailImage)
            thumbnailImage.visibility = View.GONE
        }
    }
}
