/*
 * Binds one device's message list into a RecyclerView. Header rows come first: a no-message row, a
 * tips row and a cloud-service banner. After them comes one row per message, fetched by index from
 * MessageListViewModel2. Each message row gets its time, title, icons and a thumbnail, which is
 * either a placeholder icon or a download started through MessageRepository; the download result
 * is posted to the main looper, checked against the task id tagged on the row, and then shown
 * directly, queued for GIF decoding or retried. headerCount is shared by every position
 * calculation, so the setters that add or remove header rows must keep it in step with
 * getViewType, and releaseDownloads cancels what is still outstanding.
 */
package app.message.adapter

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.decode.enqueueDecode
import app.device3.DeviceInfo2
import app.devicehelper.AppUtils
import app.devicehelper.UiHelper
import app.res.ColorRes
import app.devmsg.ops.ImageResIds
import res.LayoutIds
import app.devmsg.ops.MessageRepository
import app.devmsg.ops.ServiceLocator
import app.res.StringRes
import app.res.ViewIds
import ai.feedback.MessageDateUtils
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.ipc.bean.UndefinedMsgBean
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.text.encrypt.TPEncryptUtils
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tpdownloader.MsgResourceDownloadCallback
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.GifDecodeBean
import com.jaltatia.tplibcomm.bean.GifDecodeEvent
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpmsgimplmodule.MessageManagerProxyImp
import com.jaltatia.tpmsgimplmodule.ui.MessageScaleImageView
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import com.jaltatia.util.queue.TPLIFOBlockingDeque
import messagelist.MessageListViewModel2
import java.util.Locale

/**
 * selectedPosition is shared with the caller and filled by bindSelection with adapter positions.
 * decodeQueue receives the GIF decode jobs built by onLoadSuccess. listener gets row and header
 * clicks, with indexes adjusted for the header rows.
 */
class DeviceMessageAdapter(
    private val activity: CommonBaseActivity<*>,
    private val deviceInfo: DeviceBeanForMessageSelect,
    private var listener: DeviceMessageAdapter.OnItemActionListener,
    private val decodeQueue: TPLIFOBlockingDeque<GifDecodeEvent>,
    val selectedPosition: MutableList<Int>,
    private val viewModel: MessageListViewModel2
) : BaseRecyclerViewAdapter() {

    companion object {
        private val TAG = DeviceMessageAdapter::class.java.simpleName
        /**
         * Tag attached to every reqGetUndefinedMsg call so that releaseDownloads can cancel those
         * requests as a group.
         */
        private val cloudUndefinedMsgTag = TAG +"_cloudReqUndefinedMessage"

        /**
         * Padding around the placeholder image, converted from dp once when the companion is
         * initialized.
         */
        private val horizontalPaddingPx = TPScreenUtils.dp2px(19)
        private val verticalPaddingPx = TPScreenUtils.dp2px(10)

        /**
         * Payload markers are compared by identity in the payload overload of
         * onBindCustomizeViewHolder. Each one names a partial rebind: the highlight only, or the
         * checkbox only.
         */
        private val PAYLOAD_SELECTED = Any()
        private val PAYLOAD_SELECT_MODE = Any()
    }

    /**
     * Service info for the cloud banner. It is set by setCloudBanner and read by bindCloudHeader
     * and by the banner click.
     */
    private var cloudServiceInfo: CloudStorageServiceInfo? = null

    /**
     * Number of rows before the first message, so message index = adapter position - headerCount.
     * Only setTopTips, setCloudBanner and setFooterVisible change it.
     */
    var headerCount = 0
        private set

    private var isSelectMode = false
    private var isEditable = false
    private var hasFooter = false
    private var hasTopTips = false
    private var hasCloudBanner = false
    private var messageCount = 0

    //touch position for context menu
    private var touchRawX = 0F
    /**
     * Raw screen coordinates of the last ACTION_DOWN on any row. They are handed to
     * onItemLongClick together with the long-pressed row.
     */
    private var touchRawY = 0F

    // device type
    private var deviceType = 0

    /**
     * Id of the message highlighted in select mode, with empty meaning none. It is changed only
     * through setSelectedMessageId.
     */
    private var selectedMessageId = ""
    /**
     * Both values are set by setCloudAiState. A level above 0 lets the expired and disabled
     * banners show the security row, and the enabled flag picks the open or closed text for that
     * row.
     */
    private var cloudAiLevel = 0
    private var isCloudAiEnabled = false
    /**
     * When true, bindResourceLoading still shows the loading image but starts no download.
     */
    private var isDownloadDisabled = false
    /**
     * Text and icon of the tips row, stored by setTopTips and drawn by the type-2 branch of
     * onBindCustomizeViewHolder.
     */
    private var topTipsText: String? = null
    private var topTipsIcon = 0


    /**
     * Used for resource downloads, for the undefined-message title requests and for cancelling
     * those requests.
     */
    private val messageManager: MessageRepository =
        MessageManagerProxyImp.getInstance() as MessageRepository
    /**
     * Capabilities of this device, looked up on first use by device id and channel. The !! makes
     * that first access throw if the lookup returns null. init reaches this value through
     * initDeviceType only when channelID is -1.
     */
    private val deviceCapability: DeviceInfo2 by lazy {
        ServiceLocator.getDevInfoForMsg().getDevInfoByIdAndType(
            deviceInfo.deviceIDLong, deviceInfo.channelID, 0)!!
    }
    /**
     * Device-list entry used for its cloud id. Multi-sensor devices pass channel -1 in place of
     * deviceInfo.channelID, and the !! throws on first access if no entry is found.
     */
    private val cloudDevice: DeviceForList by lazy {
        ServiceLocator.getDeviceListService().getDeviceByIdAndChannel(
            deviceInfo.cloudDeviceID,
            if (deviceCapability.isSupportMultiSensor())
                -1
            else
                deviceInfo.channelID,
            0)!!
    }


    /**
     * Task ids of ordinary message downloads. Only the keys are used, and every value put here is
     * 0; releaseDownloads cancels them as a batch.
     */
    private val pendingDownloads: MutableMap<Long, Int> = HashMap()

    /**
     * Task ids of downloads started for highlight messages. They are kept apart because
     * releaseDownloads cancels them through a different call.
     */
    private val highlightDownloads: MutableSet<Long> = HashSet()

    /**
     * Download results and retries are posted here, so the view work runs on the main looper
     * whichever thread the callback arrives on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Runs after the properties declared above are initialized, so deviceInfo and the lazy
     * deviceCapability are ready when initDeviceType reads them.
     */
    init {
        initDeviceType()
    }

    private val deviceMessageViewModel = ViewModelProvider(activity).get(devicemessage.PlaybackTypes::class.java)

    /**
     * Shows a date header only on a message that starts a day (isShowDate) and only outside select
     * mode; otherwise the top divider separates the row from the one above. The bottom divider is
     * hidden when the next message starts a new day or when there is no next message, because
     * isNextShowDate treats a missing message as true.
     */
    private fun bindDate(holder: MessageViewHolder, message: MessageBean, index: Int) {
        val timeStamp = message.time
        val isShowDate = message.isShowDate()
        val date: Array<out String>

        if (isShowDate) {
            TPViewUtils.setVisibility(View.GONE, holder.topDivider)
            TPViewUtils.setVisibility(if (isNextShowDate(index)) View.GONE else View.VISIBLE, holder.bottomDivider)
            if (isSelectMode) {
                TPViewUtils.setVisibility(View.GONE, holder.dateLayout)
            } else {

                TPViewUtils.setVisibility(View.VISIBLE, holder.dateLayout, holder.monthText, holder.weekText)
                val dateStr = TPTimeUtils.getTimeStamp2TodayOrYesterday(timeStamp)
                val dayOfWeekStr = TPTimeUtils.getTimeStamp2DayOfWeek(timeStamp)
                // Splits the formatted date at commas and drops trailing empty parts. "Today,"
                // gives one part, so only the day text shows; "a,b" puts a in the month text and b
                // in the day text. A string with no non-empty parts fits neither branch and leaves
                // both texts unchanged.
                date = dateStr.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (date.size == 1) {
                    TPViewUtils.setVisibility(View.GONE, holder.monthText)
                    TPViewUtils.setText(holder.dayText, dateStr)
                } else if (date.size >= 2) {
                    TPViewUtils.setText(holder.monthText, date[0])
                    TPViewUtils.setText(holder.dayText, date[1])
                }

                TPViewUtils.setText(
                    holder.weekText,
                    BaseApplication.getInstance().getString(StringRes.message_list_item_day_of_week, dayOfWeekStr)
                )
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, holder.dateLayout)
            TPViewUtils.setVisibility(View.VISIBLE, holder.topDivider)
            TPViewUtils.setVisibility(if (isNextShowDate(index)) View.GONE else View.VISIBLE, holder.bottomDivider)
        }
    }

    /**
     * Returns 3 for AI assistant messages, then 1 when hasCloudResource is true, and otherwise 2.
     * The order matters: an AI message that also has a .ts resource still yields 3. In this
     * adapter the value is only logged.
     */
    fun getMessageViewType(message: MessageBean): Int {
        return if (message.isAIAssistantMsg) {
            3
        } else if (hasCloudResource(message)){
            1
        } else {
            2
        }
    }

    /**
     * Returns the first non-empty entry whose lowercase form contains ".ts" anywhere, so
     * "a.TS?x=1" matches. Returns "" when no entry matches or the list is empty.
     */
    fun pickTsResource(resources: List<String>): String {
        for (item in resources) {
            if (item.isNotEmpty() && item.lowercase(Locale.getDefault()).contains(".ts")) {
                return item
            }
        }
        return ""
    }

    /**
     * Sets deviceType once, at construction. Any device whose channelID is not -1 gets 2
     * regardless of its capabilities. Otherwise the capability checks run in the order shown and
     * the first match wins, so a device that is both a display and an NVR gets 4. The value
     * selects failure icons in onLoadFail and status icons through UiHelper and MessageDateUtils.
     */
    private fun initDeviceType() {
        deviceType = if (deviceInfo.channelID != -1) {
            2
        } else if (deviceCapability.isCameraDisplay()) {
            4
        } else if (deviceCapability.isOblaVik()) {
            5
        } else if (deviceCapability.isNVR()) {
            3
        } else if (deviceCapability.isChargingStation()) {
            26
        } else {
            2
        }
    }

    /**
     * Queries cloud storage for the cloud device id, using channel -1 for multi-sensor devices as
     * cloudDevice does. It is evaluated on every bindMessageActions call that reaches the final
     * else branch.
     */
    private fun isCloudStorageEnabled(): Boolean {
        return ServiceLocator.getServiceService().isCloudStorageEnabled(cloudDevice.cloudDeviceID, if (deviceCapability.isSupportMultiSensor()) -1 else deviceInfo.channelID)
    }

    /**
     * Looks one message ahead in the view model. A null result, as at the end of the list, counts
     * as true, so the last row hides its bottom divider.
     */
    private fun isNextShowDate(index: Int): Boolean {
        return viewModel.getMessageForPosition(index + 1)?.isShowDate() ?: true
    }

    /**
     * True when the message is flagged for cloud storage or lists a .ts resource.
     */
    fun hasCloudResource(message: MessageBean): Boolean {
        return message.supportCloudStorage || pickTsResource(message.resources).isNotEmpty()
    }

    /**
     * Compares the day of the newest message that matches filter arguments 1 and 70 with a day
     * stored in SharedPreferences. The key is built from user id, device id and channel, with
     * channel -1 stored as 0. Both timestamps go through ignoreTimeInADay, so only a later
     * calendar day returns true. A missing message or a missing stored value counts as 0, and two
     * zeros give false.
     */
    private fun shouldShowSecurityBulletin(): Boolean {
        val securityBulletinTimestamp = (MessageManagerProxyImp.getInstance() as MessageManagerProxyImp).getFirstFilteredDeviceMessage(deviceInfo.cloudDeviceID, deviceInfo.channelID, 1, 70)?.deviceTimeInMilliSeconds ?: 0
        val checkSecurityBulletinTimestampKey = String.format(
            "account%s_deviceID%s_channelID%d_" + "latest_checked_security_bulletin_timestamp", ServiceLocator.getAccountService().getCloudUserId(),
            deviceInfo.cloudDeviceID, deviceInfo.channelID.coerceAtLeast(0))
        val checkSecurityBulletinTimestamp = SPUtils.getLong(BaseApplication.getInstance(), checkSecurityBulletinTimestampKey, 0)
        val securityBulletinIgnoreTime = TPTimeUtils.ignoreTimeInADay(securityBulletinTimestamp)
        val checkSecurityBulletinIgnoreTime = TPTimeUtils.ignoreTimeInADay(checkSecurityBulletinTimestamp)

        return securityBulletinIgnoreTime.getTimeInMillis() > checkSecurityBulletinIgnoreTime.getTimeInMillis()
    }

    /**
     * Replaces the thumbnail with the placeholder and stores failReason in the placeholder's tag.
     * The click listener from bindMessageActions reads that tag: -15 retries the download, and any
     * other code forwards the click to the row. The icon depends on the code and, for some codes,
     * on deviceType or on whether the device is online.
     */
    fun onLoadFail(holder: MessageViewHolder, failReason: Int) {
        TPLog.v(TAG, "onLoadFail # failReason: $failReason, holder: $holder")
        hideImages(holder)
        TPViewUtils.setVisibility(View.VISIBLE, holder.placeholderImage)
        TPViewUtils.setTag(100663295, failReason, holder.placeholderImage)

        // Pick the placeholder image by failure code and device type
        when(failReason) {
            -25 -> {
                // For -25, the encrypted-media icon is used only when the device lacks cloud
                // storage and has media encryption switched on; otherwise the generic failure icon
                // is used.
                if (!deviceCapability.isSupportCloudStorage() && deviceCapability.getMediaEncryptSwitchStatus()) {
                    TPViewUtils.setImageSource(holder.placeholderImage, ImageResIds.message_media_encrypted)
                } else {
                    TPViewUtils.setImageSource(holder.placeholderImage, ImageResIds.message_load_failed)
                }
            }
            -19 -> {
                when(deviceType) {
                    3 ->
                        TPViewUtils.setImageSource(holder.placeholderImage, ImageResIds.message_fail_nvr)
                    4 ->
                        TPViewUtils.setImageSource(holder.placeholderImage, ImageResIds.message_fail_display)
                    5 ->
                        TPViewUtils.setImageSource(holder.placeholderImage, ImageResIds.message_fail_solar)
                    else ->
                        TPViewUtils.setImageSource(holder.placeholderImage, ImageResIds.message_fail_default)
                }
            }
            -24 -> {
                // Checks deviceInfo.deviceType from the bean, not this adapter's deviceType,
                // alongside the adapter's display type 4.
                if (deviceInfo.deviceType == 1 ||  deviceType == 4) {
                    TPViewUtils.setImageSource(holder.placeholderImage, ImageResIds.message_resource_not_exist_device)
                }
                else
                    TPViewUtils.setImageSource(holder.placeholderImage, ImageResIds.message_resource_not_exist)
            }

            -15 -> {
                // For -15, an online device gets the reload icon, which goes with the retry on
                // placeholder click; an offline device gets an icon chosen by type.
                if (deviceInfo.isOnline) {
                    TPViewUtils.setImageSource(holder.placeholderImage, ImageResIds.message_reload)
                } else {
                    when(deviceType) {
                        1 ->
                            TPViewUtils.setImageSource(holder.placeholderImage, ImageResIds.message_fail_nvr)
                        4 ->
                            TPViewUtils.setImageSource(holder.placeholderImage, ImageResIds.message_fail_display)
                        5 ->
                            TPViewUtils.setImageSource(holder.placeholderImage, ImageResIds.message_fail_solar)
                        else ->
                            TPViewUtils.setImageSource(holder.placeholderImage, ImageResIds.message_fail_default)
                    }
                }
            }
            else -> {
                // Every code not listed above falls back to the generic failure icon.
                TPViewUtils.setImageSource(holder.placeholderImage, ImageResIds.message_load_failed)
            }
        }
    }

    /**
     * Shows a downloaded file. isNeedGif carries the download's file type. Types 1, 3 and 4 need
     * an animated preview: it is loaded from the GIF cache found through the MD5 of filePath when
     * one exists, and otherwise queued for decoding while the loading drawable stays. Any other
     * type loads filePath as a still image. The image loader runs with memory and disk caching
     * off.
     */
    fun onLoadSuccess(
        holder: MessageViewHolder,
        filePath: String,
        isNeedGif: Int,
        pictureNames: ArrayList<String>? = null
    ) {
        TPLog.v(TAG, "onLoadSuccess; filePath = $filePath, isNeedGif: $isNeedGif, holder:$holder")
        hideImages(holder)
        holder.messageImage.visibility = View.VISIBLE
        holder.messageImage.setImageResource(ImageResIds.message_loading)
        applyScaleType(holder)
        if (isNeedGif == 1
            || isNeedGif == 3
            || isNeedGif == 4
            ) {
            val path = UiHelper.getGifPathIfExists(TPEncryptUtils.getMD5Str(filePath))
            if (!TextUtils.isEmpty(path)) {
                applyScaleType(holder)
                TPImageLoaderUtil.getInstance().loadImg(BaseApplication.getInstance(), path, holder.messageImage,
                    TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false).setGif(true))
            } else {
                // With no cached GIF, type 1 queues a mode-1 decode of the file itself. Type 3
                // queues a mode-2 decode over five frame names, filePath_1 to filePath_5. Type 4
                // queues mode 2 with the caller's pictureNames, which is null when the caller
                // omits it. Each job carries the holder's current adapter position.
                when (isNeedGif) {
                    1 -> {
                        holder.messageImage.setImageResource(ImageResIds.message_loading)
                        decodeQueue.enqueueDecode(GifDecodeBean(filePath, "", holder.adapterPosition, 1))
                    }
                    3 -> {
                        val pictureNameList = ArrayList<String>()
                        pictureNameList.add("${filePath}_1")
                        pictureNameList.add("${filePath}_2")
                        pictureNameList.add("${filePath}_3")
                        pictureNameList.add("${filePath}_4")
                        pictureNameList.add("${filePath}_5")
                        decodeQueue.enqueueDecode(GifDecodeBean(filePath, "", holder.adapterPosition, 2, pictureNameList))
                    }
                    else -> decodeQueue.enqueueDecode(GifDecodeBean(filePath, "", holder.adapterPosition, 2, pictureNames))
                }
            }
        } else {
            applyScaleType(holder)
            TPImageLoaderUtil.getInstance().loadImg(BaseApplication.getInstance(), filePath, holder.messageImage,
                TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false))
        }
    }

    /**
     * Handles one download callback on the main looper. The task id is removed from both tracking
     * sets first, and its download state is released, even when the row is gone, so finished tasks
     * do not stay tracked. The result is then ignored if the activity is destroyed, the holder is
     * detached, or the row's tag no longer holds this task id.
     */
    private fun postDownloadResult(
        holder: MessageViewHolder,
        taskId: Long,
        failReason: Int,
        layout: View,
        isNeedGif: Int,
        filePath: String,
        needUpdateMessage: Boolean,
        message: MessageBean
    ) {
        mainHandler.post(Runnable {
            if (pendingDownloads.containsKey(taskId) || highlightDownloads.contains(taskId)) {
                pendingDownloads.remove(taskId)
                highlightDownloads.remove(taskId)

                if (needUpdateMessage) {
                    TPDownloadManager.deInitMsgDownload(taskId)
                }
            }
            if (activity.isDestroyed || holder.adapterPosition == RecyclerView.NO_POSITION) {
                return@Runnable
            }
            // startDownload tags the row with its task id. bindMessageActions clears that tag on
            // every bind, so a row that starts no new download also rejects late results.
            val currentTaskId = layout.getTag(67108863) as? Long
            if ((currentTaskId ?: 0L) != taskId) {
                // View was recycled for another message
                return@Runnable
            }

            // Codes -24 and -19 fail at once. Other failures are retried after 2 s through
            // startDownload, which re-tags the row with the new task id, but only while the
            // message's devTime is under 60 s old. For example, a 30 s old message retries and a
            // 90 s old one shows the failure. On success, the file type becomes isNeedGif and
            // detail becomes the file path.
            if (failReason < 0) {
                if (failReason == -24
                    || failReason == -19) {
                    onLoadFail(holder, failReason)
                } else if (System.currentTimeMillis() - message.devTime < 60000L) {
                    // Only applicable to messages less than 1min, retry download delayed
                    mainHandler.postDelayed(Runnable {
                        startDownload(layout, holder, message)
                    }, 2000L)
                } else {
                    onLoadFail(holder, failReason)
                }
            } else {
                onLoadSuccess(holder, filePath, isNeedGif)
            }
        })
    }

    /**
     * Fills the time, channel name, title, AI description and type icon of a message row. Outside
     * select mode, a non-empty AI description shrinks the title to 12dp in a secondary color and
     * shows the description below it; without one, the title is 15dp in the primary color. In
     * select mode, the title lists every subtype and the row is highlighted when its id equals
     * selectedMessageId.
     */
    fun bindMessageContent(holder: MessageViewHolder, message: MessageBean, index: Int) {

        TPViewUtils.setText(
            holder.absTimeText,
            TPTimeUtils.formatTimeStamp2TimeString(message.time)
        )
        // The channel alias appears only on merge-message devices, for message types 1 and 12,
        // outside select mode, and only when the channel id resolves to a channel. Every other
        // case hides the name.
        if (deviceCapability.isSupportMergeMessage()
            && (message.messageType == 1 || message.messageType == 12)
            && !isSelectMode) {
            val channelName = deviceCapability.getChannelBeanByID(message.channelId)
            if (channelName != null) {
                TPViewUtils.setVisibility(View.VISIBLE, holder.nameText)
                TPViewUtils.setText(holder.nameText, channelName.alias)
            } else {
                TPViewUtils.setVisibility(View.GONE, holder.nameText)
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, holder.nameText)
        }
        if (!isSelectMode) {
            if (MessageDateUtils.isSmartLockContentMessage(deviceCapability.isSmartLock(), message.messageType, message.messageSubType)) {
                TPViewUtils.setText(holder.typeText, message.content)
            } else {
                TPViewUtils.setText(
                    holder.typeText,
                    buildMessageText(holder, message, -1)
                )
            }
            val isLand = TPScreenUtils.isLandscape(BaseApplication.getInstance())
            val description = message.aiDescription
            if (description.isNotEmpty()) {
                TPViewUtils.setText(
                    holder.descriptionText, AppUtils.buildAiDescription(message.aiDescription)
                )
                TPViewUtils.setTextColor(
                    holder.typeText,
                    ContextCompat.getColor(BaseApplication.getInstance(),
                        if (isLand) ColorRes.landscape_text else ColorRes.secondary_text)
                )
                holder.typeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                TPViewUtils.setVisibility(View.VISIBLE, holder.descriptionText)
            } else {
                TPViewUtils.setTextColor(
                    holder.typeText,
                    ContextCompat.getColor(BaseApplication.getInstance(),
                        if (isLand) ColorRes.landscape_text else ColorRes.primary_text)
                )
                holder.typeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                TPViewUtils.setVisibility(View.GONE, holder.descriptionText)
            }
        } else {
            // In select mode, type 12 uses joinChineseNames over all subtypes. Other types join
            // buildMessageText for each subtype with "、", which is added before every part except
            // the first, so parts A and B give "A、B".
            val builder = StringBuilder()
            if (message.messageType == 12) {
                builder.append(
                    MessageDateUtils.joinChineseNames(
                        message.messageSubType,
                        BaseApplication.getInstance(),
                        message.messageExtend
                    )
                )
            } else {
                message.messageSubType.forEach {
                    if (!TextUtils.isEmpty(builder)) {
                        builder.append("、")
                    }
                    builder.append(buildMessageText(holder, message, it))
                }
            }
            TPViewUtils.setText(holder.typeText, builder)
        }
        holder.typeIcon.setImageResource(
            UiHelper.getStatusResId(message.messageType, message.messageSubType, deviceType)
        )
        // updateTextColors resets the colors of the title and time, which the non-select branch
        // may have changed on a recycled holder.
        if (isSelectMode) {
            holder.updateTextColors()
            holder.setHighlight(TextUtils.equals(message.messageId, selectedMessageId))
        }
    }

    /**
     * Chooses what the thumbnail area shows and wires the placeholder click. Order matters here.
     * Resource messages always download. Smart-lock local content and types 11, 13 and 22 get an
     * icon. For every other message, enabled cloud storage shows the locked icon before
     * hasCloudResource or hasLocalResource is considered.
     */
    private fun bindMessageActions(holder: MessageViewHolder?, message: MessageBean?) {
        if (holder == null || message == null) {
            return
        }
        // Clears the task tag first, so that a download result for whatever this row showed before
        // fails the tag check in postDownloadResult. startDownload sets a new tag if it runs.
        holder.itemView.setTag(67108863, null)
        val hasLocalResource = message.messageType == 2
                || message.messageType == 16
                || MessageDateUtils.isLocalContentMessage(message.messageType, message.messageSubType)
                || message.isSolarSensorMessage()
        val hasCloudResource = (message.messageType == 12 && !message.isSolarSensorMessage()) ||
                MessageDateUtils.hasCloudResource(message.messageType, message.messageSubType)
        if (MessageDateUtils.isResourceMessage(deviceCapability.isSmartLock(), message.messageType, message.messageSubType)) {
            bindResourceLoading(holder.itemView, holder, message)
        } else if (MessageDateUtils.isSmartLockLocalContentMessage(deviceCapability.isSmartLock(), message.messageType, message.messageSubType)) {
            bindPlaceholderIcon(holder, message)
        } else if (message.messageType == 11
            || message.messageType == 13
            || message.messageType == 22
            ) {
            bindPlaceholderIcon(holder, message)
        } else {
            if (isCloudStorageEnabled()) {
                bindLockedIcon(holder)
            } else if (hasCloudResource) {
                bindResourceLoading(holder.itemView, holder, message)
            } else if (hasLocalResource) {
                bindPlaceholderIcon(holder, message)
            }
        }

        // Only onLoadFail sets the placeholder's tag; the locked and icon placeholders clear it,
        // so their clicks go to the row. A -15 failure retries the download in place instead.
        holder.placeholderImage.setOnClickListener {
            if (holder.placeholderImage.getTag(100663295) != null) {
                val failReason = holder.placeholderImage.getTag(100663295) as? Int
                if (failReason == -15) {
                    bindResourceLoading(holder.itemView, holder, message)
                } else {
                    holder.itemView.callOnClick()
                }
            } else {
                holder.itemView.callOnClick()
            }
        }
    }

    fun bindUnread(holder: MessageViewHolder, message: MessageBean) {
        TPViewUtils.setVisibility(
            if (message.isRead()) View.GONE else View.VISIBLE,
            holder.unreadDot
        )
    }

    /**
     * The selected argument is the editable flag, and when it is false the checkbox is hidden. The
     * checkbox's plain tag marks it as checked. Because of that tag, selectedPosition gains or
     * loses this row's adapter position only when the checked state actually changes, so repeated
     * binds add no duplicates. remove here takes the position as a value, not as an index.
     */
    fun bindSelection(holder: MessageViewHolder, message: MessageBean, selected: Boolean) {
        if (selected) {
            holder.selectIcon.visibility = View.VISIBLE
            val isSelect = message.isSelect()
            if (isSelect) {
                if (holder.selectIcon.tag == null) {
                    TPViewUtils.setImageSource(holder.selectIcon, ImageResIds.checkbox_checked)
                    TPViewUtils.setTag(TAG, holder.selectIcon)
                    selectedPosition.add(holder.adapterPosition)
                }
            } else {
                if (holder.selectIcon.tag != null) {
                    TPViewUtils.setImageSource(holder.selectIcon, ImageResIds.checkbox_unchecked)
                    TPViewUtils.setTag(null, holder.selectIcon)
                    selectedPosition.remove(holder.adapterPosition)
                }
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, holder.selectIcon)
        }
    }

    /**
     * Downloads the message's first .ts resource and first non-.ts resource. It uses the message's
     * own channel when the device merges messages, and the adapter's channel otherwise. Every
     * result goes to postDownloadResult, which defers its work with post, so a result that arrives
     * before the setTag below still finds the new tag when its runnable runs.
     */
    private fun startDownload(layout: View, holder: MessageViewHolder, message: MessageBean) {
        // The pending message is not downloaded here
        if (message.messageId == pendingMessageId) {
            return
        }
        val taskId = messageManager.downloadMsgResource(deviceInfo.deviceIDLong, 0,
            if (deviceCapability.isSupportMergeMessage()) message.channelId else deviceInfo.channelID, message, findTsResource(message), findNonTsResource(message), object : MsgResourceDownloadCallback {

            override fun onDownload(failReason: Int, detail: String, fileType: Int, extraCode: Int, taskId: Long) {
                postDownloadResult(holder, taskId, failReason, layout, fileType, detail, true, message)
            }
        })
        layout.setTag(67108863, taskId)

        // Highlight tasks and ordinary tasks are tracked separately because releaseDownloads
        // cancels each set through its own call.
        if (message.isHighLightMessage) {
            highlightDownloads.add(taskId)
        } else {
            pendingDownloads.put(taskId, 0)
        }
    }

    private fun hideImages(holder: MessageViewHolder) {
        TPViewUtils.setVisibility(View.GONE, holder.placeholderImage, holder.messageImage)
    }


    /**
     * Swaps the present icon and the introduction text: enabled shows the icon and hides the text,
     * and disabled does the reverse.
     */
    private fun bindTipsVisibility(holder: TipsViewHolder, enabled: Boolean) {
        TPViewUtils.setVisibility(if (enabled) View.VISIBLE else View.GONE, holder.cloudAiPresentIcon)
        TPViewUtils.setVisibility(if (enabled) View.GONE else View.VISIBLE, holder.cloudAiIntroduceText)
    }

    /**
     * Only stores the flag and triggers no refresh. getViewType, the click offsets and the title
     * text all read this flag, so the caller must refresh the rows.
     */
    fun setSelectMode(isSelectMode: Boolean) {
        this.isSelectMode = isSelectMode

    }

    /**
     * Adds, removes or refreshes the tips row at position 1, moving headerCount by one when the
     * row is added or removed. While the row stays shown, the new text and icon replace the old
     * ones; while it stays hidden, the arguments are ignored.
     */
    fun setTopTips(enabled: Boolean, text: String?, icon: Int) {
        if (hasTopTips != enabled) {
            hasTopTips = enabled
            if (enabled) {
                topTipsText = text
                topTipsIcon = icon
                headerCount++
                notifyItemInserted(1)
            } else {
                headerCount--
                notifyItemRemoved(1)
            }
        } else if (hasTopTips) {
            topTipsText = text
            topTipsIcon = icon
            notifyItemChanged(1)
        }
    }

    /**
     * Read by the payload bind, which passes it to bindSelection to show or hide the checkboxes.
     * Nothing is refreshed here.
     */
    fun setEditable(editable: Boolean) {
        isEditable = editable
    }

    /**
     * Takes effect on the next bindResourceLoading. Downloads that are already running are not
     * cancelled by this setter.
     */
    fun setDownloadDisabled(disabled: Boolean) {
        isDownloadDisabled = disabled
    }

    private var pendingMessageId = ""

    /**
     * startDownload returns early for the message with this id.
     */
    fun setPendingMessageId(messageId: String) {
        pendingMessageId = messageId
    }

    /**
     * Callbacks for row and header clicks. onItemClick and onItemLongClick receive adapterPosition
     * - headerCount, minus one more outside select mode. onSDErrorItemOnClick receives the adapter
     * position of the tips row.
     */
    interface OnItemActionListener {
        fun onItemClick(index: Int)

        fun onItemLongClick(index: Int, v: View, x: Int, y: Int)

        fun onSDErrorItemOnClick(index: Int)

        fun onSecurityBulletinClick()

        fun onAICloudItemClick(aiCloudTipsInfo: CloudStorageServiceInfo?)
    }

    /**
     * Holds a message row's views. The two image views are built in code and stacked in
     * imageLayout. Every bind step that shows one of them calls hideImages first, so at most one
     * of the two is visible at a time.
     */
    class MessageViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val weekText: TextView = itemView.findViewById(ViewIds.message_device_item_week_tv)
        val dateLayout: View = itemView.findViewById(ViewIds.message_device_item_date_layout)
        val monthText: TextView = itemView.findViewById(ViewIds.message_device_item_month_tv)
        val dayText: TextView = itemView.findViewById(ViewIds.message_device_item_day_tv)
        val selectIcon: ImageView = itemView.findViewById(ViewIds.message_device_item_select)
        val messageImage: MessageScaleImageView = MessageScaleImageView(itemView.context)
        val imageLayout: ViewGroup = itemView.findViewById(ViewIds.message_device_item_img_layout)
        val typeText: TextView = itemView.findViewById(ViewIds.message_device_item_type_tv)
        val descriptionText: TextView = itemView.findViewById(ViewIds.message_device_item_description_tv)
        val absTimeText: TextView = itemView.findViewById(ViewIds.message_device_item_abstime_tv)
        val nameText: TextView = itemView.findViewById(ViewIds.message_device_item_name_tv)
        val unreadDot: ImageView = itemView.findViewById(ViewIds.message_device_item_unread_dot_iv)
        val typeIcon: ImageView = itemView.findViewById(ViewIds.message_device_item_type_iv)
        val topDivider: ImageView = itemView.findViewById(ViewIds.message_device_item_top_diotline_iv)
        val bottomDivider: ImageView = itemView.findViewById(ViewIds.message_device_item_bottom_diotline_iv)
        val placeholderImage: MessageScaleImageView = MessageScaleImageView(itemView.context)

        val itemRootView: View = itemView.findViewById(ViewIds.message_listitem_device_view)

        /**
         * Initial state: the content image shows the loading drawable, and the placeholder, padded
         * and given the image background, starts hidden.
         */
        init {
            TPViewUtils.setScaleType(messageImage, ImageView.ScaleType.FIT_CENTER)
            TPViewUtils.setImageSource(messageImage, ImageResIds.message_loading)
            imageLayout.addView(messageImage)

            placeholderImage.setPadding(horizontalPaddingPx, verticalPaddingPx, horizontalPaddingPx, verticalPaddingPx)
            TPViewUtils.setScaleType(placeholderImage, ImageView.ScaleType.FIT_CENTER)
            TPViewUtils.setBackground(placeholderImage,  ContextCompat.getDrawable(itemView.context, ImageResIds.message_image_bg))
            TPViewUtils.setImageSource(placeholderImage, ImageResIds.message_reload)
            imageLayout.addView(placeholderImage)
            TPViewUtils.setVisibility(View.GONE, placeholderImage)
        }

        /**
         * Picks the row background: item_bg when not highlighted; when highlighted,
         * selected_item_bg in portrait or primary_text in landscape.
         */
        fun setHighlight(enabled: Boolean) {
            val resId = if (TPScreenUtils.isLandscape(BaseApplication.getInstance()))
                ColorRes.primary_text else ColorRes.selected_item_bg
            TPViewUtils.setBackgroundColor(itemRootView, ContextCompat.getColor(BaseApplication.getInstance(),
                if (!enabled) ColorRes.item_bg else resId))
        }

        fun updateTextColors() {
            val isLand = TPScreenUtils.isLandscape(BaseApplication.getInstance())
            TPViewUtils.setTextColor(
                typeText,
                ContextCompat.getColor(BaseApplication.getInstance(),
                    if (isLand) ColorRes.landscape_text else ColorRes.primary_text)
            )
            TPViewUtils.setTextColor(
                absTimeText,
                ContextCompat.getColor(BaseApplication.getInstance(),
                    if (isLand) ColorRes.landscape_text else ColorRes.time_text)
            )
        }
    }

    /**
     * One layout serves all three header kinds: the no-message row, the tips row and the cloud
     * banner. onBindCustomizeViewHolder shows the section for the row's view type and hides the
     * others.
     */
    class TipsViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val noMsgLayout: View = itemView.findViewById(ViewIds.message_device_item_nomsg_layout)
        val contentText: TextView = itemView.findViewById(ViewIds.message_device_item_nomsg_content_tv)
        val titleText: TextView = itemView.findViewById(ViewIds.message_device_item_nomsg_title_tv)
        val weekText: TextView = itemView.findViewById(ViewIds.message_device_item_nomsg_week_tv)
        val tipsLayout: View = itemView.findViewById(ViewIds.message_device_tips_layout)
        val cloudAiLayout: View = itemView.findViewById(ViewIds.message_device_tips_cloud_ai_layout)
        val tipsIcon: ImageView = itemView.findViewById(ViewIds.message_device_tips_iv)
        val tipsText: TextView = itemView.findViewById(ViewIds.message_device_tips_tv)
        val cloudAiIcon: ImageView = itemView.findViewById(ViewIds.message_device_tips_cloud_ai_iv)
        val cloudAiTitle: TextView = itemView.findViewById(ViewIds.message_device_tips_cloud_ai_title)
        val cloudAiStatusText: TextView = itemView.findViewById(ViewIds.message_device_tips_cloud_ai_status_tv)
        val cloudAiNextIcon: ImageView = itemView.findViewById(ViewIds.message_device_tips_cloud_ai_next_iv)
        val learnMoreText: TextView = itemView.findViewById(ViewIds.message_device_tips_cloud_ai_learn_more_tv)
        val cloudAiPresentIcon: ImageView = itemView.findViewById(ViewIds.message_device_tips_cloud_ai_present)
        val tipsContentLayout: View = itemView.findViewById(ViewIds.message_device_tips_content_layout)

        val securityBulletinLayout: View = itemView.findViewById(ViewIds.message_device_security_bulletin_layout)
        val cloudAiIntroduceText: TextView = itemView.findViewById(ViewIds.message_device_tips_cloud_ai_introduce_tv)
        val securityStatusText: TextView = itemView.findViewById(ViewIds.message_device_security_bulletin_status_tv)
        val securityNextIcon: ImageView = itemView.findViewById(ViewIds.message_device_security_bulletin_next_iv)
        val securityDotIcon: ImageView = itemView.findViewById(ViewIds.message_device_security_bulletin_dot_iv)
    }

    /**
     * Moves the select-mode highlight. A null id, or one equal to the current id, changes nothing.
     * Otherwise the old row and the new row, whichever the view model finds, are refreshed with
     * PAYLOAD_SELECTED at index + headerCount; for example, message index 4 with two header rows
     * refreshes position 6.
     */
    fun setSelectedMessageId(messageId: String?) {
        if (TextUtils.equals(messageId, selectedMessageId)) return
        if (messageId != null) {
            val oldId = if(selectedMessageId.isNotEmpty()){
                selectedMessageId
            }else{
                ""
            }
            selectedMessageId = messageId
            if (!TextUtils.isEmpty(oldId)) {
                val index = viewModel.findMessageIndexById(oldId)
                if (index >= 0) {
                    notifyItemChanged(index + headerCount, PAYLOAD_SELECTED)
                }
            }
            if (selectedMessageId.isNotEmpty()) {
                val index = viewModel.findMessageIndexById(selectedMessageId)
                if (index >= 0) {
                    notifyItemChanged(index + headerCount, PAYLOAD_SELECTED)
                }
            }
        }
    }

    /**
     * Also stores the message count in messageCount. The total is messages plus header rows, so 10
     * messages and 2 headers give 12.
     */
    override fun getCount(): Int {
        messageCount = viewModel.getMessageCount()
        return messageCount + headerCount
    }

    /**
     * Maps a position to 0 for a message, 1 for the no-message row, 2 for tips and 3 for the cloud
     * banner. In select mode, tips sit at 0 and the banner at headerCount - 1. Otherwise the
     * checks run in the order footer, tips, banner: the footer is at headerCount, tips at 1, and
     * the banner at headerCount - 1 with a footer or at headerCount without one. With footer and
     * banner and headerCount 2, position 2 gives 1 and position 1 gives 3.
     */
    override fun getViewType(position: Int): Int {
        return if (isSelectMode) {
            if (hasTopTips && position == 0) {
                2
            } else if (hasCloudBanner && position == headerCount - 1) {
                3
            } else {
                0
            }
        } else {
            val showSecurityBulletin = if (hasCloudBanner && ((hasFooter && position == headerCount - 1)
                    || (!hasFooter && position == headerCount))) 1 else 0
            if (hasFooter && position == headerCount) {
                1
            } else if (hasTopTips && position == 1) {
                2
            } else if (showSecurityBulletin == 1 ) {
                3
            } else {
                0
            }
        }
    }

    /**
     * View types 1, 2 and 3 share the tips header layout; every other type gets a message row.
     */
    override fun onCreateCustomizeViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == 1 || viewType == 2 || viewType == 3) {
            val layout: View = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.listitem_message_device_tips_header, parent, false)
            holder = TipsViewHolder(layout)
        } else {
            val layout: View = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.listitem_message_device, parent, false)
            holder = MessageViewHolder(layout)
        }
        return holder
    }

    /**
     * Header rows are bound by their view type, which is resolved through the base adapter's
     * getAdapterPosition, and each returns early. Message rows get their content and actions at
     * position - headerCount. Date, checkbox and unread dot are bound only by the payload
     * overload.
     */
    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TipsViewHolder) {
            val index = position
            if (getViewType(getAdapterPosition(index)) == 1) {
                TPViewUtils.setVisibility(View.VISIBLE, holder.noMsgLayout)
                TPViewUtils.setVisibility(
                    View.GONE, holder.tipsLayout,
                    holder.cloudAiLayout, holder.securityBulletinLayout, holder.tipsContentLayout
                )
                // The no-message row shows today's weekday, taken from the current time in the
                // calendar returned by getCalendarInGMTByTimeZone.
                val timeStamp = TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis()
                val weekText = TPTimeUtils.getTimeStamp2DayOfWeek(timeStamp)
                TPViewUtils.setText(
                    holder.weekText,
                    BaseApplication.getInstance().getString(StringRes.message_list_item_day_of_week, weekText)
                )
                return
            } else if (getViewType(getAdapterPosition(index)) == 2) {
                TPViewUtils.setVisibility(
                    View.GONE, holder.cloudAiLayout,
                    holder.noMsgLayout, holder.securityBulletinLayout, holder.tipsContentLayout
                )
                TPViewUtils.setVisibility(View.VISIBLE, holder.tipsLayout)
                TPViewUtils.setImageSource(holder.tipsIcon, topTipsIcon)
                TPViewUtils.setText(holder.tipsText, topTipsText)
                // The listener receives this row's adapter position.
                holder.itemView.setOnClickListener { v: View? -> listener.onSDErrorItemOnClick(index) }
                return
            } else if (getViewType(getAdapterPosition(index)) == 3) {
                TPViewUtils.setVisibility(View.GONE, holder.noMsgLayout, holder.tipsLayout)
                TPViewUtils.setVisibility(View.VISIBLE, holder.cloudAiLayout, holder.tipsContentLayout)
                holder.cloudAiLayout.setOnClickListener { v: View? -> listener.onAICloudItemClick(cloudServiceInfo) }
                holder.securityBulletinLayout.setOnClickListener { v: View? -> listener.onSecurityBulletinClick() }
                // bindCloudHeader may show the security row through bindCloudAiStatus. The check
                // after it hides that row again on devices without security-bulletin support, so
                // the order of these two calls matters.
                bindCloudHeader(holder)
                if (!deviceCapability.isSupportSecurityBulletin()) {
                    bindCloudAiStatus(holder, false)
                }
                return
            }
        }

        val messagePosition = position - headerCount
        val message = viewModel.getMessageForPosition(messagePosition)
        if (message != null && holder is MessageViewHolder) {
            bindMessageContent(holder, message, messagePosition)
            bindMessageActions(holder, message)
        }

        // The click index is adapterPosition - headerCount, minus one outside select mode. For
        // example, adapter position 5 with headerCount 2 gives 2 in normal mode and 3 in select
        // mode.
        holder.itemView.setOnClickListener { v: View? ->
            listener.onItemClick(holder.adapterPosition - headerCount - if (!isSelectMode) 1 else 0)
        }

        // Returns false so the touch still reaches the click and long-click handling; it only
        // records where the finger went down.
        holder.itemView.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                touchRawX = motionEvent.rawX
                touchRawY = motionEvent.rawY
            }
            false
        }

        // Returns true to consume the long press, so no click is performed after it.
        holder.itemView.setOnLongClickListener { v: View ->
            listener.onItemLongClick(
                holder.adapterPosition - headerCount - if (!isSelectMode) 1 else 0,
                v,
                touchRawX.toInt(),
                touchRawY.toInt()
            )
            true
        }
    }

    /**
     * Partial bind. With no payloads, it runs the full bind and then continues on to bind date,
     * checkbox and unread dot. PAYLOAD_SELECTED updates only the highlight and PAYLOAD_SELECT_MODE
     * only the checkbox, each returning before the rest. Any other payload rebinds date, checkbox
     * and unread dot without the full bind.
     */
    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            this.onBindCustomizeViewHolder(holder, position)
        }
        val messageIndex = position - headerCount
        val message = getMessage(messageIndex)
        if (message != null && holder is MessageViewHolder) {
            if (payloads.contains(PAYLOAD_SELECTED)) {
                holder.setHighlight(TextUtils.equals(selectedMessageId, message.messageId))
                return
            }
            if (payloads.contains(PAYLOAD_SELECT_MODE)) {
                bindSelection(holder, message, isEditable)
                return
            }
            bindDate(holder, message, messageIndex)
            bindSelection(holder, message, isEditable)
            bindUnread(holder, message)
        }
    }

    /**
     * Builds a row title. In select mode, it is the title for the single subMessageType passed in.
     * Otherwise it is the type string for all subtypes, unless the first subtype has valid extend
     * data, in which case the title goes through reqGetUndefinedMsg under cloudUndefinedMsgTag.
     * Suffixes then follow for type-1 unlock, SIP visitor and GUI visitor messages.
     */
    private fun buildMessageText(holder: MessageViewHolder, message: MessageBean, subMessageType: Int): String {
        val builder = StringBuilder()
        if (isSelectMode) {
            builder.append(
                MessageDateUtils.getMessageTitle(
                    message.messageType,
                    subMessageType,
                    BaseApplication.getInstance(),
                    false,
                    message.messageExtend
                )
            )
        } else {
            val messageType = message.messageType
            val messageSubTypeList = message.messageSubType
            val messageExtendBean = message.messageExtend
            val contentStr = MessageDateUtils.getMessageTypeString(
                messageType,
                messageSubTypeList,
                BaseApplication.getInstance(),
                message.faceComment,
                message.messageExtend
            )
            // The callback is ignored when the activity is destroyed or the holder is detached. On
            // failure, it writes the returned title straight into typeText.
            if (messageSubTypeList.isNotEmpty() && messageManager.isMessageExtendValid(messageType, messageSubTypeList[0], messageExtendBean)) {
                messageManager.reqGetUndefinedMsg(messageType, messageSubTypeList[0],
                    cloudUndefinedMsgTag
                ) { isSuccess: Boolean, (_, _, undefinedMsgTitle): UndefinedMsgBean ->
                    if (activity.isDestroyed || holder.adapterPosition == RecyclerView.NO_POSITION) {
                        return@reqGetUndefinedMsg
                    }
                    if (isSuccess) {
                        builder.append(undefinedMsgTitle)
                    } else {
                        holder.typeText.text = undefinedMsgTitle
                    }
                }
            } else {
                builder.append(contentStr)
            }
        }
        // An unlock message is type 1 with exactly one subtype, and that subtype is 17: the one
        // passed in, in select mode, or the listed one otherwise. The size check covers the whole
        // list even in select mode, so a message with several subtypes never gets the unlock
        // suffix.
        val isUnlockMessage = message.messageType == 1
                && message.messageSubType.size == 1 &&
                if (isSelectMode) subMessageType == 17
                else UiHelper.containsSubType(message.messageSubType, 17)

        // The visitor checks use subtypes 65 and 24 the same way, but without the single-subtype
        // rule.
        val isGUISubCategoryVisitor = message.messageType == 1 &&
                (if (isSelectMode) subMessageType == 65
                else UiHelper.containsSubType(message.messageSubType, 65))
        val isSipSubCategoryVisitor = message.messageType == 1 &&
                (if (isSelectMode) subMessageType == 24
                else UiHelper.containsSubType(message.messageSubType, 24))
        // The checks run in this order, so an unlock message never gets a visitor suffix. The
        // unlock suffix names faceComment unless it is empty or equals the default doorbell
        // comment, in which case the default key-lock name is used. A GUI visitor returns
        // message.content alone and discards whatever the builder holds.
        if (isUnlockMessage) {
            builder.append(
                " " + BaseApplication.getInstance().getString(
                    StringRes.smart_lock_message_list_unlock_user_name,
                    if (!TextUtils.isEmpty(message.faceComment)
                        && !TextUtils.equals(message.faceComment, BaseApplication.getInstance().getString(StringRes.face_comment_doorbell_default))
                    ) message.faceComment else BaseApplication.getInstance().getString(StringRes.set_up_key_lock_default_name)
                )
            )
        } else if (isSipSubCategoryVisitor) {
            builder.append(
                MessageDateUtils.formatVisitorText(message.messageExtend.visitorComment)
            )
        } else if (isGUISubCategoryVisitor) {
            return StringBuilder(message.content).toString()
        }
        return builder.toString()
    }

    /**
     * Stores the state that bindCloudAiStatus reads for the security row text. The expired and
     * disabled banners also read it and show that row only when level is above 0.
     */
    fun setCloudAiState(enabled: Boolean, level: Int) {
        isCloudAiEnabled = enabled
        cloudAiLevel = level
        if (hasCloudBanner) {
            // Only refreshes the banner row, at the slot setCloudBanner gave it. Without a banner
            // the state is kept for the row that setCloudBanner inserts.
            notifyItemChanged(if (hasFooter) headerCount - 1 else headerCount)
        }
    }

    /**
     * Adds, removes or refreshes the banner row, keeping headerCount in step. The banner sits at
     * headerCount - 1 when the footer is shown and at headerCount otherwise, matching getViewType.
     * Without a footer and with headerCount 0, enabling makes headerCount 1 and inserts at 1;
     * disabling makes it 0 and removes position 1. info is stored only while the banner is shown.
     */
    fun setCloudBanner(enabled: Boolean, info: CloudStorageServiceInfo?) {
        if (hasCloudBanner != enabled) {
            hasCloudBanner = enabled
            if (enabled) {
                cloudServiceInfo = info
                headerCount++
                notifyItemInserted(if (hasFooter) headerCount - 1 else headerCount)
            } else {
                headerCount--
                notifyItemRemoved(if (!hasFooter) headerCount + 1 else headerCount)
            }
        } else if (hasCloudBanner) {
            cloudServiceInfo = info
            notifyItemChanged(if (hasFooter) headerCount - 1 else headerCount)
        }
    }

    /**
     * Changes headerCount before notifying. From headerCount 1, showing the footer makes it 2 and
     * inserts at 2, where getViewType places the footer; hiding it makes headerCount 1 and removes
     * position 2. A call with the current state does nothing.
     */
    fun setFooterVisible(enabled: Boolean) {
        if (hasFooter != enabled) {
            hasFooter = enabled
            if (enabled) {
                notifyItemInserted(++headerCount)
            } else {
                notifyItemRemoved(--headerCount + 1)
            }
        }
    }

    val isFooterVisible: Boolean
        get() = hasFooter

    /**
     * Corridor-capable devices always fit the image centered; others take the scale type that
     * AppUtils derives from the height-to-width ratio. Only FIT_XY gets the plain image
     * background; every other scale type gets the centered variant.
     */
    private fun applyScaleType(holder: MessageViewHolder) {
        val scaleType = if (this.deviceInfo.isSupportCorridor) {
            ImageView.ScaleType.FIT_CENTER
        } else {
            AppUtils.scaleTypeForRatio(this.deviceInfo.heightWidthRatio)
        }
        val background =
            if (scaleType == ImageView.ScaleType.FIT_XY) ImageResIds.message_image_bg else ImageResIds.message_image_bg_center
        TPViewUtils.setScaleType(holder.messageImage, scaleType)
        TPViewUtils.setBackground(holder.messageImage, ContextCompat.getDrawable(holder.messageImage.context, background))
    }

    /**
     * positionInList is a message index, not an adapter position, so subtract headerCount before
     * calling.
     */
    fun getMessage(positionInList: Int): MessageBean? {
        return viewModel.getMessageForPosition(positionInList)
    }

    /**
     * Uses the row click's offset in reverse. Index 3 with headerCount 1 refreshes position 5 in
     * normal mode and 4 in select mode. Only the checkbox is rebound.
     */
    fun notifyItemSelectChanged(index: Int) {
        this.notifyItemChanged(index + headerCount + if (!isSelectMode) 1 else 0, PAYLOAD_SELECT_MODE)
    }

    /**
     * Expired banner: accent status text with the next arrow, and learn-more hidden. The security
     * row shows only when cloudAiLevel is above 0.
     */
    private fun bindCloudExpired(holder: TipsViewHolder) {
        TPViewUtils.setVisibility(View.VISIBLE, holder.cloudAiNextIcon)
        TPViewUtils.setVisibility(View.INVISIBLE, holder.learnMoreText)
        TPViewUtils.setVisibility(View.VISIBLE, holder.cloudAiStatusText)
        TPViewUtils.setText(
            holder.cloudAiStatusText,
            BaseApplication.getInstance().getString(StringRes.cloud_expired_open_now)
        )
        TPViewUtils.setTextColor(
            holder.cloudAiStatusText,
            ContextCompat.getColor(BaseApplication.getInstance(),ColorRes.accent_text)
        )
        TPViewUtils.setAlpha(1f, holder.cloudAiStatusText)

        bindCloudAiStatus(holder, cloudAiLevel > 0)
    }

    /**
     * Disabled banner: learn-more text takes the place of the status text and arrow. The security
     * row depends on cloudAiLevel, as in the expired state.
     */
    private fun bindCloudDisabled(holder: TipsViewHolder) {
        TPViewUtils.setVisibility(View.INVISIBLE, holder.cloudAiNextIcon)
        TPViewUtils.setVisibility(View.VISIBLE, holder.learnMoreText)
        TPViewUtils.setVisibility(View.INVISIBLE, holder.cloudAiStatusText)
        TPViewUtils.setText(
            holder.learnMoreText,
            BaseApplication.getInstance().getString(StringRes.msg_cloud_storage_disabled)
        )
        bindCloudAiStatus(holder, cloudAiLevel > 0)
    }

    /**
     * Upgrade banner: accent status text with the arrow, and the security row always shown.
     */
    private fun bindCloudUpgrade(holder: TipsViewHolder) {
        TPViewUtils.setVisibility(View.VISIBLE, holder.cloudAiNextIcon)
        TPViewUtils.setVisibility(View.INVISIBLE, holder.learnMoreText)
        TPViewUtils.setVisibility(View.VISIBLE, holder.cloudAiStatusText)
        TPViewUtils.setText(
            holder.cloudAiStatusText,
            BaseApplication.getInstance().getString(StringRes.cloud_ai_upgrade)
        )
        TPViewUtils.setTextColor(
            holder.cloudAiStatusText,
            ContextCompat.getColor(BaseApplication.getInstance(), ColorRes.accent_text)
        )
        TPViewUtils.setAlpha(1f, holder.cloudAiStatusText)
        bindCloudAiStatus(holder, true)
    }

    /**
     * Not-subscribed banner: learn-more text only, with the security row always hidden.
     */
    private fun bindCloudNotSubscribed(holder: TipsViewHolder) {
        TPViewUtils.setVisibility(View.INVISIBLE, holder.cloudAiNextIcon)
        TPViewUtils.setVisibility(View.VISIBLE, holder.learnMoreText)
        TPViewUtils.setVisibility(View.INVISIBLE, holder.cloudAiStatusText)
        TPViewUtils.setText(
            holder.learnMoreText,
            BaseApplication.getInstance().getString(StringRes.msg_cloud_storage_not_subscribed)
        )
        bindCloudAiStatus(holder, false)
    }

    /**
     * Remaining-days banner. At seven days or fewer, the formatted count appears in accent color
     * at full alpha; remainDay 5, for example, fills the countdown string with 5. Above seven
     * days, a muted label at 0.6 alpha is shown, chosen by whether origin is 0. The security row
     * is always shown.
     */
    private fun bindCloudRemainDays(holder: TipsViewHolder, info: CloudStorageServiceInfo) {
        TPViewUtils.setVisibility(View.VISIBLE, holder.cloudAiNextIcon)
        TPViewUtils.setVisibility(View.INVISIBLE, holder.learnMoreText)
        TPViewUtils.setVisibility(View.VISIBLE, holder.cloudAiStatusText)
        if (info.remainDay <= 7) {
            TPViewUtils.setTextColor(
                holder.cloudAiStatusText,
                ContextCompat.getColor(BaseApplication.getInstance(), ColorRes.accent_text)
            )
            TPViewUtils.setAlpha(1f, holder.cloudAiStatusText)
            TPViewUtils.setText(
                holder.cloudAiStatusText, String.format(
                    BaseApplication.getInstance()
                        .getString(StringRes.message_cloud_days_remaining), info.remainDay
                )
            )
        } else {
            bindTipsVisibility(holder, false)
            TPViewUtils.setTextColor(
                holder.cloudAiStatusText,
                ContextCompat.getColor(BaseApplication.getInstance(), ColorRes.normal_text)
            )
            TPViewUtils.setAlpha(0.6f, holder.cloudAiStatusText)
            TPViewUtils.setText(
                holder.cloudAiStatusText, if (info.getOrigin() == 0)
                    BaseApplication.getInstance().getString(StringRes.msg_cloud_storage)
                else
                    BaseApplication.getInstance().getString(StringRes.msg_alarm_video_storage)
            )
        }
        bindCloudAiStatus(holder, true)
    }

    /**
     * Shows or hides the security row. When shown, the dot appears if shouldShowSecurityBulletin
     * is true. The text is chosen in priority order: the new-bulletin string, then the AI-open
     * string when isCloudAiEnabled, then the AI-closed string.
     */
    private fun bindCloudAiStatus(holder: TipsViewHolder, enabled: Boolean) {
        if (enabled) {
            TPViewUtils.setVisibility(View.VISIBLE, holder.securityBulletinLayout)
            TPViewUtils.setAlpha(0.6f, holder.securityStatusText)
            val showDot = shouldShowSecurityBulletin()
            TPViewUtils.setVisibility(if (showDot) View.VISIBLE else View.GONE,
                holder.securityDotIcon)
            val cloudAIBeanResource = if (showDot) StringRes.security_bulletin_new else if (isCloudAiEnabled) StringRes.cloud_message_ai_cloud_service_connection_open else StringRes.cloud_message_ai_cloud_service_connection_close
            TPViewUtils.setText(
                holder.securityStatusText,
                BaseApplication.getInstance().getString(cloudAIBeanResource)
            )
        } else {
            TPViewUtils.setVisibility(View.GONE, holder.securityBulletinLayout)
        }
    }

    /**
     * Maps banner states 0, 1, 2, 3 and 5 to their binders; any other state binds nothing.
     */
    private fun bindCloudState(holder: TipsViewHolder, info: CloudStorageServiceInfo) {
        when (info.getState()) {
            0 -> bindCloudNotSubscribed(holder)

            1 -> bindCloudRemainDays(
                holder,
                info
            )

            2 -> bindCloudUpgrade(
                holder
            )

            3 -> bindCloudExpired(holder)
            5 -> bindCloudDisabled(holder)
        }
    }

    /**
     * Nothing is bound until setCloudBanner supplies info. Service type 5 gets the title and the
     * state-based status. Any other type still runs the flag-based status and then hides the whole
     * cloud layout.
     */
    private fun bindCloudHeader(holder: TipsViewHolder) {
        val info = cloudServiceInfo
        if (info != null) {
            if (info.serviceType == 5) {
                bindCloudServiceTitle(holder, info)
                bindCloudState(holder, info)
            } else {
                bindCloudServiceStatus(holder, info)
                TPViewUtils.setVisibility(View.GONE, holder.cloudAiLayout)
            }
        }
    }

    /**
     * Sets the icon, title, learn-more background and learn-more color. bindCloudHeader calls it
     * only for service type 5, and it first brings back the introduction text in place of the
     * present icon.
     */
    private fun bindCloudServiceTitle(holder: TipsViewHolder, info: CloudStorageServiceInfo) {
        bindTipsVisibility(holder, false)
        holder.cloudAiIcon.setImageDrawable(
            ContextCompat.getDrawable(
                BaseApplication.getInstance(), if(info.serviceType == 5) ImageResIds.cloud_ai_service_icon else ImageResIds.cloud_service_icon
            )
        )
        holder.cloudAiTitle.setTypeface(if (info.serviceType == 5) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
        holder.cloudAiTitle.setText(
            if (info.serviceType == 5) BaseApplication.getInstance().getString(StringRes.cloud_message_ai_cloud_service) else StringUtils.setColorString(
                StringRes.cloud_message_cloud_service, StringRes.need_login, BaseApplication.getInstance(), ColorRes.secondary_text,
                StringUtils.setBoldString(
                    StringRes.cloud_message_cloud_service, StringRes.category_name, BaseApplication.getInstance()
                ))
        )
        holder.learnMoreText.background = ContextCompat.getDrawable(
            holder.learnMoreText.context,
            if (info.serviceType == 5) ImageResIds.cloud_ai_learn_more_bg else ImageResIds.cloud_learn_more_bg
        )
        holder.learnMoreText.setTextColor(
            ContextCompat.getColor(
                holder.learnMoreText.context,
                if (info.serviceType == 5) ColorRes.ai_learn_more_text else ColorRes.learn_more_text
            )
        )
    }

    /**
     * The checks run in order: state 0; then state 5 or a non-smart service; then a smart service
     * that has service, split by whether AI analysis is on. The expired branch is reached only for
     * a smart service whose hasService() is false and whose state is 3.
     */
    private fun bindCloudServiceStatus(holder: TipsViewHolder, info: CloudStorageServiceInfo) {
        if (info.getState() == 0) {
            bindCloudNotSubscribed(holder)
        } else if (info.getState() == 5 || !info.isSmartCloudStorageService) {
            bindCloudDisabled(holder)
        } else if (info.isSmartCloudStorageService && info.hasService() && !info.isAIAnalyseServiceEnable) {
            bindCloudUpgrade(holder)
        } else if (info.isSmartCloudStorageService && info.hasService() && info.isAIAnalyseServiceEnable) {
            bindCloudRemainDays(holder, info)
        } else if (info.getState() == 3) {
            bindCloudExpired(holder)
        }
    }

    /**
     * Shows the locked icon on the placeholder with the failure tag cleared, so a click goes to
     * the row.
     */
    private fun bindLockedIcon(holder: MessageViewHolder) {
        hideImages(holder)
        TPViewUtils.setVisibility(View.VISIBLE, holder.placeholderImage)
        TPViewUtils.setTag(100663295, null, holder.placeholderImage)
        TPViewUtils.setBackground(holder.placeholderImage, ContextCompat.getDrawable(holder.itemView.context, ImageResIds.message_image_bg))
        TPViewUtils.setImageSource(holder.placeholderImage, ImageResIds.message_resource_locked)
    }

    /**
     * Shows the per-type icon that MessageDateUtils picks for the message and deviceType, with the
     * failure tag cleared.
     */
    private fun bindPlaceholderIcon(holder: MessageViewHolder, message: MessageBean) {
        hideImages(holder)
        TPViewUtils.setVisibility(View.VISIBLE, holder.placeholderImage)
        TPViewUtils.setTag(100663295, null, holder.placeholderImage)
        TPViewUtils.setBackground(holder.placeholderImage, ContextCompat.getDrawable(holder.itemView.context, ImageResIds.message_image_bg))
        TPViewUtils.setImageSource(holder.placeholderImage, MessageDateUtils.getIconResId(
            message.messageType,
            message.messageSubType,
            0,
            deviceType
        ))
    }

    /**
     * Shows the loading image and starts the download unless downloads are disabled. layout is the
     * row view that startDownload tags with the task id.
     */
    private fun bindResourceLoading(layout: View, holder: MessageViewHolder, message: MessageBean) {
        hideImages(holder)
        TPViewUtils.setVisibility(View.VISIBLE, holder.messageImage)
        TPViewUtils.setBackground(holder.messageImage, ContextCompat.getDrawable(holder.messageImage.context, ImageResIds.message_image_bg))
        TPViewUtils.setImageSource(holder.messageImage, ImageResIds.message_loading)

        TPLog.v(TAG, "resources = ${message.toResourcesString()}; ImageRes = ${pickNonTsResource(message.resources)}")
        TPLog.v(TAG, "resourceType : ${getMessageViewType(message)}")

        if (!isDownloadDisabled) {
            startDownload(layout, holder, message)
        }
    }

    /**
     * Applies the same rule as pickNonTsResource to the message's resources: the first non-empty
     * entry without .ts, or "" when there is none.
     */
    fun findNonTsResource(message: MessageBean): String {
        for (item in message.resources) {
            if (item.isNotEmpty() && !item.lowercase(Locale.getDefault()).contains(".ts")) {
                return item
            }
        }
        return ""
    }

    fun pickNonTsResource(resources: List<String>): String {
        for (item in resources) {
            if (item.isNotEmpty() && !item.lowercase(Locale.getDefault()).contains(".ts")) {
                return item
            }
        }
        return ""
    }

    /**
     * Returns the first entry containing .ts in any case. An empty entry cannot contain .ts, so
     * the result matches pickTsResource's for the same list.
     */
    fun findTsResource(message: MessageBean): String {
        for (item in message.resources) {
            if (item.lowercase(Locale.getDefault()).contains(".ts")) {
                return item
            }
        }
        return ""
    }

    /**
     * Cancels all tracked ordinary downloads in one call and the highlight downloads through
     * cancelHttpAndPlaybackRequests. It then empties pendingDownloads and cancels the outstanding
     * title requests by cloudUndefinedMsgTag.
     */
    fun releaseDownloads() {
        val downloadManager = TPDownloadManager
        downloadManager.cancelMsgDownloadRequests(pendingDownloads)
        (highlightDownloads as? HashSet<Long>)?.let {
            downloadManager.cancelHttpAndPlaybackRequests(it)
        }
        pendingDownloads.clear()
        messageManager.cancelReqsByTag(listOf(cloudUndefinedMsgTag))
    }
}
