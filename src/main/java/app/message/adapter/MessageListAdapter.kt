/*
 * Feeds a RecyclerView with alarm message rows read by position from a MessageListViewModel2,
 * optionally preceded by one tips header row that shifts every message index by headerOffset. A
 * full bind fills a row's texts, then chooses between a loading placeholder that starts a resource
 * download, an analysis overlay or an error overlay, and wires click, long-click and touch
 * listeners. Selection highlight, multi-select checkmarks and date-line visibility are applied
 * through the payload bind, so they can be refreshed on their own. Download results are posted to
 * the main thread, where the item view's token tag decides whether a result still belongs to that
 * row. Device details are cached per device and channel, and download tokens are kept until
 * clearDownloadTokens cancels them.
 */
package app.message.adapter

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.binding5.ListItemBinding
import app.decode.enqueueDecode
import app.devicehelper.AppUtils
import app.devicehelper.UiHelper
import app.res.ColorRes
import app.devmsg.ops.ImageResIds
import app.devmsg.ops.MessageRepository
import app.devmsg.ops.ServiceLocator
import app.res.StringRes
import app.device3.DeviceInfo2
import app.ui.binding.MultiViewPanelBinding
import ai.feedback.MessageDateUtils
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.ipc.bean.UndefinedMsgBean
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.encrypt.TPEncryptUtils
import com.jaltatia.tpdownloader.MsgResourceDownloadCallback
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.GifDecodeBean
import com.jaltatia.tplibcomm.bean.GifDecodeEvent
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpmsgimplmodule.MessageManagerProxyImp
import com.jaltatia.tpmsgimplmodule.ui.MessageScaleImageView
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import com.jaltatia.util.queue.TPLIFOBlockingDeque
import messagelist.MessageListViewModel2
import tracelog.MethodTrace
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * The activity is held only weakly, for the shared ViewModel lookup and to drop callbacks after it
 * is destroyed. decodeQueue receives GIF decode jobs, and selectedPosList is the caller's list
 * that bindSelectCheck adds adapter positions to and removes them from.
 */
class MessageListAdapter(
    activity: CommonBaseActivity<*>,
    private val onItemClickListener: ItemActionListener,
    decodeQueue: TPLIFOBlockingDeque<GifDecodeEvent>,
    selectedPosList: MutableList<Int>,
    viewModel: MessageListViewModel2
) : BaseRecyclerViewAdapter() {

    companion object {
        /**
         * Used as the log tag and also stored as selectIcon's view tag in bindSelectCheck to mark
         * a row that is currently drawn checked.
         */
        private val TAG = MessageListAdapter::class.java.simpleName
        /**
         * Tag for the undefined-message-type requests made in buildMessageText;
         * clearDownloadTokens passes the same tag to cancel them.
         */
        private val CLOUD_UNDEFINED_MSG_TAG = "${TAG}_cloudReqUndefinedMessage"

        /*失败提示图的内边距 */
        private val ICON_SIZE = TPScreenUtils.dp2px(19)
        /**
         * ICON_SIZE is applied as the left and right padding, and ICON_PADDING as the top and
         * bottom padding, of each holder's overlayImage.
         */
        private val ICON_PADDING = TPScreenUtils.dp2px(10)

        /**
         * Payload markers matched by identity in the payload bind: PAYLOAD_SELECTED redraws only
         * the selection highlight, and PAYLOAD_CHECKED redraws only the multi-select checkmark.
         */
        private val PAYLOAD_SELECTED = Any()
        private val PAYLOAD_CHECKED = Any()
    }

    /**
     * Weak, so pending download and undefined-message callbacks do not keep the activity alive;
     * each of those callbacks returns early once the reference is cleared or the activity is
     * destroyed.
     */
    private val activityWeakReference: WeakReference<CommonBaseActivity<*>> = WeakReference(activity)
    /**
     * Read in bindMessageInfo and buildMessageText. When true, the description lists one name per
     * sub-type, the two-line limit on the AI description is not applied, and the row theme is
     * reapplied.
     */
    var editMode = false//是否处于编辑状态
    private val messageRepository: MessageRepository =
        MessageManagerProxyImp.getInstance() as MessageRepository // 消息管理-消息仓库
    /**
     * onLoadSuccess pushes GifDecodeBean jobs here, each carrying the row's adapter position.
     */
    private val decodeHandler = decodeQueue//解码队列
    /**
     * Caller-owned list; bindSelectCheck changes it only when a row's checked drawing flips.
     */
    private val mSelectedIndexList: MutableList<Int> = selectedPosList
    /**
     * 0 without a header and 1 with one. It is added to a message index to get an adapter position
     * and subtracted to go the other way; for example, with a header, adapter position 5 shows
     * message 4.
     */
    var headerOffset = 0 //header 占的 count
        private set
    private var hasHeader = false //是否有 header
    private var headerText: String? = null //header 文案
    private var headerIconRes = 0 //header icon
    /**
     * Refreshed from the view model on every getCount call, so it holds the message count, without
     * the header, that the RecyclerView last asked for.
     */
    var remoteCount = 0 //消息条数
        private set
    private val universalSharedViewModel: DeviceViewModel
    /**
     * Keyed by cloud device ID and channel joined with "_". It is filled lazily by getDeviceDetail
     * and emptied by clearCache.
     */
    private val mDeviceCache = ConcurrentHashMap<String, DeviceInfo2>()

    //是否禁止下载资源
    var downloadDisabled = false
    /**
     * Raw screen coordinates of the last ACTION_DOWN on any row or overlay. They are shared by all
     * rows and handed to onItemLongClick.
     */
    private var touchX = 0f
    private var touchY = 0f
    /**
     * Set only through setSelectMode. It controls checkmark visibility, hides the header's tips,
     * and stops an overlay click from retrying a download.
     */
    private var selectMode = false
    private val mMessageViewModelTemp = viewModel
    /**
     * Tokens of downloads started for ordinary messages; the stored value is always 0. An entry
     * leaves when its callback runs or when clearDownloadTokens cancels it.
     */
    private val tpdTokenList: MutableMap<Long, Int> = HashMap() //下载列表，等待关闭该页面时清除
    /**
     * Tokens for highlighted messages, which clearDownloadTokens cancels through the playback
     * cancel call instead of the message download call.
     */
    private val tpdPlayBackTokenList: MutableSet<Long> = hashSetOf() //高亮消息的下载列表
    /**
     * An empty value means no row is selected; bindSelectedState compares it with each message's
     * messageId.
     */
    private var mSelectMessageId: String = "" //选中的告警消息
    /**
     * Download callbacks and retry delays are posted here, so view changes and token bookkeeping
     * happen on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper()) //主线程的handler，处理下载回调

    /**
     * Positions passed to the item callbacks already have headerOffset subtracted.
     * onSDErrorItemOnClick is the exception and gets the header's bound position.
     */
    interface ItemActionListener {

        // position indexes the view model's message list, not the adapter.
        fun onItemClick(position: Int)

        // x and y are the raw screen coordinates of the touch-down that started the long press.
        fun onItemLongClick(longclickPosition: Int, itemView: View, x: Int, y: Int)

        // Fired from the feedback button, which is clickable only on the selected row.
        fun onAIAnalysisFeedbackClick(holder: MessageViewHolder, messageBean: MessageBean)

        fun onSDErrorItemOnClick(position: Int)
    }

    /**
     * ViewModelProvider is given the activity, so the DeviceViewModel is the instance scoped to
     * that activity.
     */
    init {
        MethodTrace.enter(29391)
        universalSharedViewModel = ViewModelProvider(activity).get(DeviceViewModel::class.java)
        MethodTrace.exit(29391)
    }

    /**
     * 根据设备类型返回图标类别
     */
    private fun getDeviceKindCode(message: MessageBean): Int {
        // Returns a kind code that onLoadFail and showErrorImage use to pick images. Only messages
        // whose deviceInfo is present with channelID -1 are classified, and the checks run in
        // order, so a device that is both a camera display and an NVR gets 4. Any other case,
        // including a message on a real channel, gives 2.
        MethodTrace.enter(29415)
        val deviceInfo = getDeviceDetail(message)
        val kindCode = if (message.deviceInfo != null && message.deviceInfo.channelID == -1) {
            when {
                deviceInfo.isCameraDisplay() -> {
                    4
                }
                deviceInfo.isOblaVik() -> {
                    5
                }
                deviceInfo.isNVR() -> {
                    3
                }
                deviceInfo.isChargingStation() -> {
                    26
                }
                else -> {
                    2
                }
            }
        } else {
            2
        }
        MethodTrace.exit(29415)
        return kindCode
    }

    /**
     * 告警卡片的资源类型
     */
    fun getMessageLayoutType(bean: MessageBean): Int {
        // An AI assistant message is 3 even if it also has video. Otherwise the result is 1 when
        // hasCloudResource holds and 2 for everything else.
        MethodTrace.enter(30403)
        val type = when {
            bean.isAIAssistantMsg -> {
                //AI 助手类型
                3
            }
            hasCloudResource(bean) -> {
                /*消息中包含视频资源*/
                1
            }
            else -> {
                /*消息中不包含视频资源，可能包含图片资源，或都不包含*/
                2
            }
        }
        MethodTrace.exit(30403)
        return type
    }

    /**
     * 设备是否处于可用状态
     */
    private fun isDeviceAvailable(message: MessageBean): Boolean {
        // Looks the device up in the device list service, then asks the settings service whether
        // that entry is supported; a missing list entry means unavailable. Multi-sensor devices
        // are queried as a whole with channel -1, and others with the message's channel, or -1
        // when the message has none.
        MethodTrace.enter(29646)
        val deviceDetail = getDeviceDetail(message)
        val deviceForList: DeviceForList? = ServiceLocator.getDeviceListService().getDeviceByIdAndChannel(
            message.deviceInfo?.cloudDeviceID ?: "",
            if (!deviceDetail.isSupportMultiSensor()) message.deviceInfo?.channelID ?: -1
            else -1,
            0
        )
        // The support check uses the same channel rule as the lookup above.
        val result = deviceForList != null && ServiceLocator.getDeviceSettingService().isDeviceSupportedForList(
            deviceForList, if (!deviceDetail.isSupportMultiSensor()) message.deviceInfo?.channelID
                ?: -1 else -1
        )
        MethodTrace.exit(29646)
        return result
    }

    /**
     * 下一条消息是否显示 date
     */
    private fun isNextItemShowDate(curPosition: Int): Boolean {
        MethodTrace.enter(29739)
        // curPosition is a message index without the header, and this looks one message further. A
        // null result counts as showing a date, which makes bindDateHeader hide the bottom line.
        val isNextItemShowDate = (mMessageViewModelTemp.getMessageForPosition(curPosition + 1)?.isShowDate
            ?: true)
        MethodTrace.exit(29739)
        return isNextItemShowDate
    }

    /**
     * 是否包含视频资源
     */
    fun hasCloudResource(bean: MessageBean): Boolean {
        MethodTrace.enter(30401)
        // When cloud storage is supported, that flag alone decides. Otherwise a .ts resource must
        // exist: resources ["a.jpg", "b.TS"] give true, and ["a.jpg"] gives false.
        val hasCloudResource = if (bean.supportCloudStorage) {
            //支持云存储时，直接用视频标记
            true
        } else {
            val tsResource = findFirstTsResource(bean.resources)
            tsResource.isNotEmpty()
        }
        MethodTrace.exit(30401)
        return hasCloudResource
    }

    /**
     * 查找第一个非空的 TS 资源
     */
    fun findFirstTsResource(resources: List<String>): String {
        MethodTrace.enter(30456)
        // Matches the substring ".ts" anywhere in the path, case-insensitively, and skips empty
        // entries. It returns "" when nothing matches or the list is empty.
        val filePath: String = if (resources.isNotEmpty()) {
            var filePathTemp = ""
            for (path in resources) {
                if (path.isNotEmpty() && path.lowercase(Locale.getDefault()).contains(".ts")) {
                    filePathTemp = path
                    break
                }
            }
            filePathTemp
        } else {
            ""
        }
        MethodTrace.exit(30456)
        return filePath
    }

    /*界面加载失败时显示*/
    fun onLoadFail(holder: MessageViewHolder, failReason: Int, event: MessageBean) {
        MethodTrace.enter(30218)
        // Hides both layers and shows only the overlay. failReason is stored as a view tag so that
        // the overlay click listener in bindImageContent can retry the download when the reason is
        // -15.
        TPLog.v(TAG, "onLoadFail # failReason: $failReason, holder: $holder")
        hideImageViews(holder)
        TPViewUtils.setVisibility(View.VISIBLE, holder.overlayImage)
        TPViewUtils.setTag(100663295, failReason, holder.overlayImage)
        // The kind code picks device-specific images in the -19 and -15 branches, and the
        // special-device image in the -24 branch.
        val type = getDeviceKindCode(event)
        when (failReason) {
            -25 -> {
                // For -25, the default fail image is used when the device supports cloud storage
                // or has media encryption switched off. Only a device with encryption on and no
                // cloud storage gets the no-cloud-storage image.
                val alarmConfig = getDeviceDetail(event)
                if (alarmConfig.isSupportCloudStorage() || !alarmConfig.getMediaEncryptSwitchStatus()) {
                    TPViewUtils.setImageSource(holder.overlayImage, ImageResIds.loadFailDefault)
                } else {
                    TPViewUtils.setImageSource(holder.overlayImage, ImageResIds.loadFailNoCloudStorage)
                }
            }
            -24 -> {
                // Device type 1 or kind 4 get the special-device image; every other device gets
                // the resource fail image.
                if (event.deviceInfo?.deviceType == 1 || type == 4)
                    TPViewUtils.setImageSource(holder.overlayImage, ImageResIds.loadFailSpecialDevice)
                else TPViewUtils.setImageSource(holder.overlayImage, ImageResIds.loadFailResource)
            }
            -19 -> when (type) {
                3 -> TPViewUtils.setImageSource(holder.overlayImage, ImageResIds.loadFailNvr)
                4 -> TPViewUtils.setImageSource(holder.overlayImage, ImageResIds.loadFailCameraDisplay)
                5 -> TPViewUtils.setImageSource(holder.overlayImage, ImageResIds.loadFailOblaVik)
                //其他情况
                else -> TPViewUtils.setImageSource(holder.overlayImage, ImageResIds.loadFailDevice)
            }
            -15 -> when {
                //设备在线
                event.deviceInfo?.isOnline == true -> TPViewUtils.setImageSource(
                    holder.overlayImage, ImageResIds.loadFailOnline
                )
                // Here kind 3 picks the NVR image, as in the -19 branch.
                type == 3 -> TPViewUtils.setImageSource(holder.overlayImage, ImageResIds.loadFailNvr)
                type == 4 -> TPViewUtils.setImageSource(holder.overlayImage, ImageResIds.loadFailCameraDisplay)
                type == 5 -> TPViewUtils.setImageSource(holder.overlayImage, ImageResIds.loadFailOblaVik)
                //其他情况
                else -> TPViewUtils.setImageSource(holder.overlayImage, ImageResIds.loadFailDevice)
            }
            /*其他原因*/
            else -> TPViewUtils.setImageSource(holder.overlayImage, ImageResIds.loadFailDefault)
        }
        MethodTrace.exit(30218)
    }

    /*界面加载成功时显示*/
    fun onLoadSuccess(
        holder: MessageViewHolder,
        filePath: String,
        resType: Int,
        event: MessageBean,
        fourPairList: ArrayList<String>? = null
    ) {
        // Shows mediaView with the loading image first. For resType 1, 3 and 4 it then loads a
        // decoded GIF or queues decoding; any other type loads filePath as a plain image. Both
        // loads turn off the memory and disk caches.
        MethodTrace.enter(30315)
        TPLog.v(TAG, "onLoadSuccess; filePath = $filePath, isNeedGif: $resType, holder:$holder")
        //下载成功后显示
        hideImageViews(holder)
        holder.mediaView.visibility = View.VISIBLE
        holder.mediaView.setImageResource(ImageResIds.loadingImage)
        bindImageScale(holder, event)
        if (resType == 1 || resType == 3 || resType == 4) {
            // The MD5 of filePath is the key under which a decoded GIF may already exist; when one
            // is found, the decode queue is skipped.
            val md5Key = TPEncryptUtils.getMD5Str(filePath)
            val decodeFilePath = UiHelper.getGifPathIfExists(md5Key)
            //解码过的文件没有被清理，直接显示解码文件
            if (!TextUtils.isEmpty(decodeFilePath)) {
                bindImageScale(holder, event)
                TPImageLoaderUtil.getInstance()
                    .loadImg(
                        BaseApplication.getInstance(),
                        decodeFilePath,
                        holder.mediaView,
                        TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false).setGif(true)
                    )
            } else {
                // Decode jobs carry holder.adapterPosition so the decoder can address the row.
                // Mode 1 decodes a single file, and mode 2 decodes a list of frame paths.
                if (resType == 1) {
                    holder.mediaView.setImageResource(ImageResIds.loadingImage)
                    decodeHandler.enqueueDecode(
                        GifDecodeBean(
                            filePath, "", holder.adapterPosition, 1
                        )
                    )
                } else {
                    var decodePathList = fourPairList
                    // resType 3 decodes five frames named by suffix, for example "clip_1" through
                    // "clip_5" for filePath "clip". resType 4 uses fourPairList, which is null
                    // when the caller leaves it out, as postDownloadCallback does.
                    if (resType == 3) {
                        //解码 5 帧
                        decodePathList = ArrayList()
                        decodePathList.add("${filePath}_1")
                        decodePathList.add("${filePath}_2")
                        decodePathList.add("${filePath}_3")
                        decodePathList.add("${filePath}_4")
                        decodePathList.add("${filePath}_5")
                    }
                    decodeHandler.enqueueDecode(
                        GifDecodeBean(
                            filePath, "", holder.adapterPosition, 2, decodePathList
                        )
                    )
                }
            }
        } else {
            bindImageScale(holder, event)
            //直接加载图片
            TPImageLoaderUtil.getInstance()
                .loadImg(
                    BaseApplication.getInstance(),
                    filePath,
                    holder.mediaView,
                    TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false)
                )
        }
        MethodTrace.exit(30315)
    }

    /**
     * 下载 resource 的回调，在主线程处理结果
     */
    private fun postDownloadCallback(
        holder: MessageViewHolder,
        token: Long,
        downLoadError: Int,
        convertView: View,
        resType: Int,
        path: String,
        canReplay: Boolean,
        event: MessageBean
    ) {
        // Everything runs on the main looper, because onDownload may be called on another thread.
        // Token bookkeeping comes before the activity and position checks, so a finished token is
        // forgotten and de-initialised even when its row is gone.
        MethodTrace.enter(29733)
        mainHandler.post {
            MethodTrace.enter(30588)
            if (tpdTokenList.containsKey(token) || tpdPlayBackTokenList.contains(token)) {
                tpdTokenList.remove(token)
                tpdPlayBackTokenList.remove(token)
                // startDownload, the only caller shown, always passes true.
                if (canReplay) {
                    TPDownloadManager.deInitMsgDownload(token)
                }
            }
            // Stops when the activity was collected or is destroyed; the "!= false" test also
            // treats a null result as destroyed.
            if (activityWeakReference.get() == null || activityWeakReference.get()
                    ?.isDestroyed != false
            ) {
                MethodTrace.exit(30588)
                return@post
            }
            // -1 is RecyclerView's NO_POSITION, meaning the holder is no longer bound to an
            // adapter position.
            if (holder.adapterPosition == -1) {
                MethodTrace.exit(30588)
                return@post
            }
            // The item view's tag holds the token of the latest download for this row.
            // bindImageContent resets it to null, which reads as 0, and startDownload overwrites
            // it, so a result belonging to an older binding is dropped here.
            val currentDataViewToken = convertView.getTag(67108863) as? Long ?: 0L
            if (currentDataViewToken == token) {
                // Non-negative codes mean success, -24 and -19 fail at once, and any other error
                // is retried only for recent alarms.
                if (downLoadError >= 0) {
                    //下载成功
                    onLoadSuccess(holder, path, resType, event)
                } else if (downLoadError == -24 || downLoadError == -19) {
                    //这两种错误不重试
                    onLoadFail(holder, downLoadError, event)
                } else {
                    // devTime is compared as milliseconds. For example, an alarm 30 s old is
                    // retried after 2000 ms, while one 90 s old shows the fail image for its code.
                    if (System.currentTimeMillis() - event.devTime < 60 * 1000) {
                        mainHandler.postDelayed({
                            MethodTrace.enter(30527)
                            // The retry calls startDownload again, which puts a new token on the
                            // view tag, so only the retry's own result is accepted for the row
                            // afterwards.
                            startDownload(convertView, holder, event)
                            MethodTrace.exit(30527)
                        }, 2000) //告警生成1分钟以内的消息，2秒后继续重试
                    } else {
                        onLoadFail(holder, downLoadError, event) //告警生成1分钟以上的消息，出错即失败
                    }
                }
            }
            MethodTrace.exit(30588)
        }
        MethodTrace.exit(29733)
    }

    /*绑定文字*/
    fun bindMessageInfo(holder: MessageViewHolder, event: MessageBean) {
        // Fills the time, the name line and the description and type lines. Device list mode shows
        // the alias with the channel. View-model type 2, or mergeable messages of type 1 or 12
        // outside edit mode, show the channel alias. All other rows hide the name line.
        MethodTrace.enter(29891)
        TPViewUtils.setText(
            holder.timeText, TPTimeUtils.formatTimeStamp2TimeString(event.time)
        )
        val alarmConfig = getDeviceDetail(event)
        //显示设备名称
        if (mMessageViewModelTemp.isDeviceListMode) {
            //设备消息列表中的名称显示
            var name = ""
            val alias = event.deviceInfo?.alias ?: ""
            val channelId = event.deviceInfo?.channelID ?: -1
            // For example, alias "Gate" with channel 0 named "Door" gives "Gate-通道1-Door", because
            // the shown number is channelId + 1. If the channel or its name is missing, name stays
            // empty and the line is hidden. Doorbell dual devices and channel -1 use the alias
            // alone.
            if (channelId > -1 && !alarmConfig.isDoorbellDualDevice()) {
                val channelBeanForSelect =
                    alarmConfig.getChannelBeanByID(channelId)
                if (channelBeanForSelect != null) {
                    val channelName = channelBeanForSelect.name
                    if (channelName != null) {
                        name = alias + "-通道" + (channelId + 1) + "-" + channelName
                    }
                }
            } else {
                name = alias
            }
            if (name.isNotEmpty()) {
                TPViewUtils.setVisibility(View.VISIBLE, holder.nameText)
                TPViewUtils.setText(holder.nameText, name)
            } else {
                TPViewUtils.setVisibility(View.GONE, holder.nameText)
            }
        } else if (mMessageViewModelTemp.type == 2 ||
            (alarmConfig.isSupportMergeMessage() && (event.messageType == 1 || event.messageType == 12) && !editMode)
        ) {
            //显示通道名称
            val channelBeanForSelect =
                alarmConfig.getChannelBeanByID(event.channelId)
            // This branch uses the message's own channelId, not deviceInfo.channelID. A missing or
            // empty alias hides the name line.
            val name = channelBeanForSelect?.alias
            if (name != null && name.isNotEmpty()) {
                TPViewUtils.setVisibility(View.VISIBLE, holder.nameText)
                TPViewUtils.setText(holder.nameText, name)
            } else {
                TPViewUtils.setVisibility(View.GONE, holder.nameText)
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, holder.nameText)
        }

        // 绘制通知内容
        val typeName: CharSequence = if (editMode) {
            // In edit mode the text is built per sub-type. Type 12 delegates to joinChineseNames,
            // and other types join buildMessageText results with "、", so sub-types [a, b] give
            // "A、B".
            val subName = StringBuilder()
            if (event.messageType == 12) {
                subName.append(
                    MessageDateUtils.joinChineseNames(
                        event.messageSubType, BaseApplication.getInstance(), event.messageExtend
                    )
                )
            } else {
                val subTypes = event.messageSubType
                for (subType in subTypes) {
                    if (!TextUtils.isEmpty(subName)) {
                        subName.append("、")
                    }
                    subName.append(buildMessageText(holder, event, subType))
                }
            }
            subName
        } else if (MessageDateUtils.isSmartLockContentMessage(
                alarmConfig.isSmartLock(), event.messageType, event.messageSubType
            )
        ) {
            //智能锁的这类消息直接显示消息内容
            event.content
        } else {
            buildMessageText(holder, event, -1)
        }
        // When AI analysis is enabled for the account and the AI description is non-empty, the
        // description line shows the AI text, and typeName moves to typeText beside the AI label.
        // Otherwise the description line shows typeName, and the type line and label are hidden.
        if (alarmConfig.isSupportAIAnalysisInAccount()) {
            if (event.aiDescription.isNotEmpty()) {
                TPViewUtils.setText(holder.descriptionText, event.aiDescription) //AI 描述
                if (!editMode) {
                    holder.descriptionText.maxLines = 2 //非编辑态，描述文本最多显示2行
                }
                TPViewUtils.setText(holder.typeText, typeName)
                TPViewUtils.setVisibility(View.VISIBLE, holder.typeText, holder.aiLabelIcon)
                // Passes selected=false, so the type line width is first computed with the 32 dp
                // gap; bindSelectedState recomputes it for the selected row.
                layoutAiDescription(holder, false, event)
            } else {
                TPViewUtils.setText(holder.descriptionText, typeName) //通知内容
                TPViewUtils.setVisibility(View.GONE, holder.typeText, holder.aiLabelIcon)
            }
        } else {
            TPViewUtils.setText(holder.descriptionText, typeName) //通知内容
            TPViewUtils.setVisibility(View.GONE, holder.typeText, holder.aiLabelIcon)
        }
        if (editMode) {
            holder.applyTheme() //子项UI刷新
        }
        MethodTrace.exit(29891)
    }

    /**
     * 布局格式及加载缩略图的实现
     */
    private fun bindImageContent(holder: MessageViewHolder?, data: MessageBean?) {
        // Decides which image layer a row shows and wires the overlay's listeners. Clearing the
        // item view's token tag first means that any download still running for the view's earlier
        // binding is ignored in postDownloadCallback.
        MethodTrace.enter(29611)
        if (holder == null || data == null) {
            MethodTrace.exit(29611)
            return
        }
        holder.itemView.setTag(67108863, null)
        //图片是否是错误图
        val isErrorImage =
            data.messageType == 2 ||
                    data.messageType == 16 || MessageDateUtils.isLocalContentMessage(
                data.messageType, data.messageSubType
            ) || data.isSolarSensorMessage
        // isErrorImage (types 2 and 16, local-content messages and solar sensor messages) means an
        // icon is shown instead of media. isPbFaild (type 12 without a solar sensor, or any
        // message that needDownloadResource accepts) means the resource is downloaded.
        val isPbFaild =
            ((data.messageType == 12) && !data.isSolarSensorMessage) || MessageDateUtils.needDownloadResource(
                data.messageType, data.messageSubType
            )
        val alarmConfig = getDeviceDetail(data)
        //可能包含智能锁，特殊处理
        if (MessageDateUtils.isSmartLockDownloadMessage(
                alarmConfig.isSmartLock(), data.messageType, data.messageSubType
            )
        ) {
            bindPlaceholderImage(holder.itemView, holder, data) //智能锁特殊类型直接加载资源
        } else if (MessageDateUtils.isSmartLockLocalContentMessage(
                alarmConfig.isSmartLock(), data.messageType, data.messageSubType
            )
        ) {
            showErrorImage(holder, data) //智能锁特殊类型直接显示错误图片
        } else if (data.messageType == 11 || data.messageType == 13 || data.messageType == 22) {
            showErrorImage(holder, data) //当出现某些错误时，直接显示错误图片
        } else {
            // For all remaining messages: an unavailable device with a downloadable resource loads
            // it, an unavailable device with an error-type message shows the icon, an unavailable
            // device matching neither leaves the image layers as they are, and an available device
            // shows the analysis image.
            if (!isDeviceAvailable(data)) {
                if (isPbFaild) {
                    bindPlaceholderImage(holder.itemView, holder, data)
                } else {
                    if (isErrorImage) {
                        showErrorImage(holder, data)
                    }
                }
            } else {
                showAnalysisImage(holder)
            }
        }

        //点击失败提示图时的处理
        holder.overlayImage.setOnClickListener { view: View? ->
            MethodTrace.enter(30504)
            // A click retries the download only outside select mode, and only when onLoadFail
            // stored reason -15. Every other case, including overlays from showErrorImage or
            // showAnalysisImage whose tag is null, forwards the click to the row.
            if (!selectMode && holder.overlayImage.getTag(100663295) != null) {
                //失败原因为 -15 时重新加载
                val reason = holder.overlayImage.getTag(100663295) as? Int
                if (reason == -15) {
                    bindPlaceholderImage(holder.itemView, holder, data)
                } else {
                    holder.itemView.callOnClick()
                }
            } else {
                holder.itemView.callOnClick()
            }
            MethodTrace.exit(30504)
        }

        holder.overlayImage.setOnTouchListener { v: View?, event: MotionEvent ->
            MethodTrace.enter(30512)
            // Returning false leaves the event unconsumed, so click and long-click still fire;
            // only the down position is recorded.
            if (event.action == MotionEvent.ACTION_DOWN) {
                touchX = event.rawX
                touchY = event.rawY
            }
            MethodTrace.exit(30512)
            false
        }
        holder.overlayImage.setOnLongClickListener { it: View ->
            MethodTrace.enter(30517)
            // The position is read at long-press time rather than bind time, so it stays correct
            // after items move.
            onItemClickListener.onItemLongClick(
                holder.adapterPosition - headerOffset,
                it,
                touchX.toInt(),
                touchY.toInt()
            )
            MethodTrace.exit(30517)
            true
        }
        MethodTrace.exit(29611)
    }

    /*绑定选中效果*/
    fun bindSelectedState(holder: MessageViewHolder, event: MessageBean) {
        // Draws the highlight for the row whose messageId equals mSelectMessageId and the read or
        // unread dot for every other row. It then sets up the AI feedback button, which shows only
        // on the selected row when the AI description is non-empty and the device is not isOthers.
        MethodTrace.enter(30133)
        val context = BaseApplication.getInstance().applicationContext
        val selected = event.messageId == mSelectMessageId
        //是否选中
        TPViewUtils.setSelected(selected, holder.contentLayout)
        if (selected) {
            //重新设置左侧动画的宽高
            val layoutParams = holder.dotIcon.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = TPScreenUtils.dp2px(20)
            layoutParams.height = TPScreenUtils.dp2px(20)
            holder.dotIcon.layoutParams = layoutParams
            TPImageLoaderUtil.getInstance()
                .loadImg(
                    context,
                    ImageResIds.selectedDotGif,
                    holder.dotIcon,
                    TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false).setGif(true)
                )
            // Enlarges the feedback button's touch area by 4 dp above and below, 20 dp on the left
            // and 12 dp on the right, through a TouchDelegate on its parent. The rectangle starts
            // from the button's hit rect at bind time.
            var delegateAreaEx = holder.feedbackButton
            var delegateArea = Rect()
            delegateAreaEx.getHitRect(delegateArea)
            delegateArea.top -= TPScreenUtils.dp2px(4)
            delegateArea.bottom += TPScreenUtils.dp2px(4)
            delegateArea.left -= TPScreenUtils.dp2px(20)
            delegateArea.right += TPScreenUtils.dp2px(12)
            delegateAreaEx.parent.run {
                if (this is View) {
                    this.touchDelegate = TouchDelegate(delegateArea, delegateAreaEx)
                }
            }
            delegateAreaEx.setOnClickListener {
                MethodTrace.enter(30604)
                // Switches to the selected icon before notifying the listener;
                // setFeedbackIcon(holder, false) on the next bind turns it back.
                setFeedbackIcon(holder, true)
                onItemClickListener.onAIAnalysisFeedbackClick(holder, event)
                MethodTrace.exit(30604)
            }
        } else {
            //左侧的动画恢复默认宽高
            val layoutParams = holder.dotIcon.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            holder.dotIcon.layoutParams = layoutParams
            // Clears the GIF loaded by an earlier selected binding before the static dot is set.
            TPImageLoaderUtil.getInstance().clearImg(holder.dotIcon)
            //不是选中态，显示已读/未读圆点
            TPViewUtils.setImageSource(
                holder.dotIcon, if (event.isRead()) {
                    if (TPScreenUtils.isLandscape(context)) ImageResIds.readDotLandscape
                    else ImageResIds.readDot
                } else {
                    ImageResIds.unreadDot
                }
            )

        }
        //选中且有 AI 描述时显示反馈按钮
        holder.feedbackButton.isClickable = selected
        // Resets the icon on every bind. layoutAiDescription then reserves 52 dp instead of 32 dp
        // beside the time on the selected row when the device is not isOthers.
        setFeedbackIcon(holder, false)
        layoutAiDescription(holder, selected, event)
        val showAiOnSelected = selected && (event.aiDescription.isNotEmpty()) && !getDeviceDetail(
            event
        ).isOthers()
        val visibility = if (showAiOnSelected) View.VISIBLE else View.GONE
        TPViewUtils.setVisibility(visibility, holder.feedbackButton)
        MethodTrace.exit(30133)
    }

    /**
     * 选中多选 item
     */
    fun bindSelectCheck(
        holder: MessageViewHolder, event: MessageBean, isSelect: Boolean
    ) {
        // selectIcon's tag records whether the checked image is drawn: TAG means checked and null
        // means unchecked. The icon and mSelectedIndexList change only when event.isSelect differs
        // from that mark, so repeated binds in the same state do not add a position twice.
        MethodTrace.enter(30044)
        if (isSelect) {
            val isLandscape =
                TPScreenUtils.isLandscape(BaseApplication.getInstance().applicationContext)
            holder.selectIcon.visibility = View.VISIBLE
            if (event.isSelect) {
                if (holder.selectIcon.tag == null) {
                    TPViewUtils.setImageSource(
                        holder.selectIcon, ImageResIds.selectChecked
                    )
                    TPViewUtils.setTag(TAG, holder.selectIcon)
                    mSelectedIndexList.add(holder.adapterPosition)
                }
            } else {
                if (holder.selectIcon.tag != null) {
                    TPViewUtils.setImageSource(
                        holder.selectIcon,
                        if (isLandscape) ImageResIds.selectUncheckedLandscape else ImageResIds.selectUnchecked
                    )
                    TPViewUtils.setTag(null, holder.selectIcon)
                    mSelectedIndexList.remove(holder.adapterPosition)
                }
            }
        } else {
            // Outside select mode the icon is hidden, but its tag is kept.
            TPViewUtils.setVisibility(View.GONE, holder.selectIcon)
        }
        MethodTrace.exit(30044)
    }

    /**
     * 开始下载数据
     */
    private fun startDownload(
        dataView: View, holder: MessageViewHolder, message: MessageBean
    ) {
        // Requests the message's first .ts resource and first non-.ts resource, either of which
        // may be "", and receives a token. The channel is message.channelId in view-model type 2
        // and the device channel otherwise. Without deviceInfo nothing is requested, and the
        // loading placeholder stays.
        MethodTrace.enter(29726)
        val deviceInfo = message.deviceInfo
        if (deviceInfo != null) {
            val token = messageRepository.downloadMsgResource(
                deviceInfo.deviceIDLong,
                0,
                if (mMessageViewModelTemp.type == 2) message.channelId else deviceInfo.channelID,
                message,
                findTsResource(message),
                findFirstNonTsResource(message),
                object : MsgResourceDownloadCallback {
                    override fun onDownload(
                        downLoadError: Int,
                        detail: String,
                        resType: Int,
                        progress: Int,
                        token: Long
                    ) {
                        MethodTrace.enter(29307)
                        postDownloadCallback(
                            holder, token, downLoadError, dataView, resType, detail, true, message
                        ) //在主线程中执行UI操作
                        MethodTrace.exit(29307)
                    }
                })
            // The token on dataView is the mark that postDownloadCallback checks. Highlighted
            // messages are tracked in the set, and all others in the map.
            dataView.setTag(67108863, token)
            if (message.isHighLightMessage) {
                tpdPlayBackTokenList.add(token)
            } else {
                tpdTokenList[token] = 0
            }
        }
        MethodTrace.exit(29726)
    }

    /*隐藏所有图层*/
    private fun hideImageViews(holder: MessageViewHolder) {
        MethodTrace.enter(29674)
        // Every show path calls this first, so only the layer it sets afterwards is visible.
        TPViewUtils.setVisibility(View.GONE, holder.overlayImage, holder.mediaView)
        MethodTrace.exit(29674)
    }

    /*清除选中的告警*/
    fun clearSelectedMessage() {
        // Does not notify the adapter, so the previously selected row keeps its highlight until it
        // is rebound.
        mSelectMessageId = ""
    }

    /**
     * 设置 header
     */
    fun setHeader(hasHeader: Boolean, headerText: String?, headerIconRes: Int) {
        // Only a change of hasHeader moves headerOffset between 0 and 1. Adding a header refreshes
        // the whole list because every message position shifts; removing it notifies the removal
        // of position 0. With a header before and after, only its text and icon are refreshed;
        // with no header before or after, nothing happens.
        MethodTrace.enter(29461)
        if (this.hasHeader != hasHeader) {
            this.hasHeader = hasHeader
            if (this.hasHeader) {
                this.headerText = headerText
                this.headerIconRes = headerIconRes
                headerOffset++
                notifyDataSetChanged()
            } else {
                headerOffset--
                notifyItemRemoved(0)
            }
        } else if (this.hasHeader) {
            this.headerText = headerText
            this.headerIconRes = headerIconRes
            notifyItemChanged(0)
        }
        MethodTrace.exit(29461)
    }

    /**
     * 设置多选模式
     */
    fun setSelectMode(mode: Boolean) {
        // Refreshes only the header row, so it hides or shows its tips for the new mode.
        MethodTrace.enter(29428)
        selectMode = mode
        if (hasHeader) {
            notifyItemChanged(0)
        }
        MethodTrace.exit(29428)
    }

    /**
     * 控制 image 的 scaleType
     */
    private fun bindImageScale(holder: MessageViewHolder, data: MessageBean) {
        MethodTrace.enter(30352)
        // Corridor images are fit-centred. Others get the scale type AppUtils derives from the
        // height-to-width ratio, and a FIT_XY result also switches to the FIT_XY background.
        val scaleType = if (data.isSupportCorridor()) {
            ImageView.ScaleType.FIT_CENTER
        } else {
            AppUtils.scaleTypeForRatio(data.heightWidthRatio)
        }
        val backgroundId =
            if (scaleType == ImageView.ScaleType.FIT_XY) ImageResIds.imageBackgroundFitXy else ImageResIds.imageBackground
        TPViewUtils.setScaleType(holder.mediaView, scaleType)
        TPViewUtils.setBackground(
            holder.mediaView, ContextCompat.getDrawable(holder.mediaView.context, backgroundId)
        )
        MethodTrace.exit(30352)
    }

    /**
     * 记录一下消息id
     */
    fun setSelectedMessageId(messageId: String?) {
        MethodTrace.enter(29504)
        // An ID equal to the current one returns at once, and null is ignored. Otherwise the
        // previous row and the new row, where found, are refreshed with PAYLOAD_SELECTED. For
        // example, moving from message 2 to message 7 with a header notifies adapter positions 3
        // and 8; passing "" clears the selection and refreshes only the old row.
        if (TextUtils.equals(messageId, mSelectMessageId)) {
            MethodTrace.exit(29504)
            return
        } else {
            if (messageId != null) {
                var targetMessageId = ""
                if (!TextUtils.isEmpty(mSelectMessageId)) {
                    targetMessageId = mSelectMessageId
                }
                mSelectMessageId = messageId
                if (!TextUtils.isEmpty(targetMessageId)) {
                    val targetMessagePosition =
                        mMessageViewModelTemp.findMessageIndexById(targetMessageId)
                    if (targetMessagePosition >= 0) {
                        notifyItemChanged(targetMessagePosition + headerOffset, PAYLOAD_SELECTED)
                    }
                }
                if (!TextUtils.isEmpty(mSelectMessageId)) {
                    val currentMessagePosition =
                        mMessageViewModelTemp.findMessageIndexById(mSelectMessageId)
                    if (currentMessagePosition >= 0) {
                        notifyItemChanged(currentMessagePosition + headerOffset, PAYLOAD_SELECTED)
                    }
                }
            }
        }
        MethodTrace.exit(29504)
    }

    override fun getCount(): Int {
        MethodTrace.enter(29513)
        // Reading the count here keeps remoteCount in step with what the RecyclerView last saw;
        // the header adds one item to the returned total.
        remoteCount = mMessageViewModelTemp.getMessageCount()
        MethodTrace.exit(29513)
        return remoteCount + headerOffset
    }

    override fun getViewType(position: Int): Int {
        // View type 2 is the header and only ever sits at position 0; every other position is a
        // message row of type 0.
        return if (hasHeader && position == 0) 2
        else 0
    }

    override fun onCreateCustomizeViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodTrace.enter(29523)
        // Both holders are built from view bindings inflated without attaching to the parent, as
        // RecyclerView requires.
        val holder = if (viewType == 2) {
            val headerBinder = ListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            TipsViewHolder(headerBinder)
        } else {
            val itemBinder = MultiViewPanelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            MessageViewHolder(itemBinder)
        }
        MethodTrace.exit(29523)
        return holder

    }

    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTrace.enter(29543)
        // Header rows bind only the tips content and then return, and in select mode the tips
        // layout is hidden. The click listener passes the bound position, not a message index.
        if (holder is TipsViewHolder && getViewType(getAdapterPosition(position)) == 2) {
            //header
            if (selectMode) {
                TPViewUtils.setVisibility(View.GONE, holder.tipsLayout)
            } else {
                TPViewUtils.setVisibility(View.VISIBLE, holder.tipsLayout)
                TPViewUtils.setImageSource(holder.tipsIcon, headerIconRes)
                TPViewUtils.setText(holder.tipsText, headerText)
                holder.itemView.setOnClickListener {
                    MethodTrace.enter(30469)
                    onItemClickListener.onSDErrorItemOnClick(position)
                    MethodTrace.exit(30469)
                }
            }
            MethodTrace.exit(29543)
            return
        }

        // Subtracting headerOffset turns the adapter position into the view model's message index.
        val messageIndex = position - headerOffset
        val data = mMessageViewModelTemp.getMessageForPosition(messageIndex)
        // A missing message or a non-message holder skips content binding, but still gets the
        // click and touch listeners below.
        if (data != null && holder is MessageViewHolder) {
            bindMessageInfo(holder, data)
            bindImageContent(holder, data)
        }
        // The position is read when the click happens, with headerOffset removed, so it matches
        // the view model index at that moment.
        holder.itemView.setOnClickListener { view ->
            MethodTrace.enter(30473)
            onItemClickListener.onItemClick(holder.adapterPosition - headerOffset)
            MethodTrace.exit(30473)
        }
        holder.itemView.setOnTouchListener { v: View?, event: MotionEvent ->
            MethodTrace.enter(30479)
            if (event.action == MotionEvent.ACTION_DOWN) {
                touchX = event.rawX
                touchY = event.rawY
            }
            MethodTrace.exit(30479)
            false
        }
        holder.itemView.setOnLongClickListener { view: View ->
            MethodTrace.enter(30489)
            onItemClickListener.onItemLongClick(
                holder.adapterPosition - headerOffset,
                view,
                touchX.toInt(),
                touchY.toInt()
            )
            MethodTrace.exit(30489)
            true
        }
        MethodTrace.exit(29543)
    }

    override fun onBindCustomizeViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        MethodTrace.enter(29563)
        // An empty payload list means a full bind. The date-line, checkmark and highlight binding
        // below then follows it, since the plain bind leaves those out.
        if (payloads.isEmpty()) {
            onBindCustomizeViewHolder(holder, position)
        }
        val data = mMessageViewModelTemp.getMessageForPosition(position - headerOffset)
        if (data != null && holder is MessageViewHolder) {
            // A selection-only or check-only payload redraws just that part and returns. Any other
            // non-empty payload redraws date lines, checkmark and highlight without the content
            // bind.
            if (payloads.contains(PAYLOAD_SELECTED)) {
                bindSelectedState(holder, data)
                MethodTrace.exit(29563)
                return
            }
            if (payloads.contains(PAYLOAD_CHECKED)) {
                bindSelectCheck(holder, data, selectMode)
                MethodTrace.exit(29563)
                return
            }
            bindDateHeader(holder, data, position - headerOffset)
            bindSelectCheck(holder, data, selectMode)
            bindSelectedState(holder, data)
        }
        MethodTrace.exit(29563)
    }

    /**
     * 绑定日期头布局
     */
    private fun bindDateHeader(holder: MessageViewHolder, data: MessageBean, position: Int) {
        // position is a message index. The top line is hidden on rows that start a date group. The
        // bottom line is hidden when the next message starts a new group or does not exist, since
        // isNextItemShowDate returns true for null. For example, the last row of a group that is
        // followed by a dated row has no bottom line.
        MethodTrace.enter(29765)

        /*获取是否显示日期头*/
        val isShowDate = data.isShowDate

        /*显示和隐藏dot的上下分割线*/
        if (isShowDate) {
            TPViewUtils.setVisibility(View.GONE, holder.topDotLine)
            val isShowDateNextItem = isNextItemShowDate(position)
            TPViewUtils.setVisibility(
                if (isShowDateNextItem) View.GONE else View.VISIBLE, holder.bottomDotLine
            )
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, holder.topDotLine)
            val isShowDateNextItem = isNextItemShowDate(position)

            TPViewUtils.setVisibility(
                if (isShowDateNextItem) View.GONE else View.VISIBLE, holder.bottomDotLine
            )
        }
        MethodTrace.exit(29765)
    }

    /*显示分析提示图*/
    private fun showAnalysisImage(holder: MessageViewHolder) {
        // Clears the fail-reason tag, so a click on this overlay goes to the row instead of
        // retrying.
        MethodTrace.enter(29656)
        hideImageViews(holder)
        TPViewUtils.setVisibility(View.VISIBLE, holder.overlayImage)
        TPViewUtils.setTag(100663295, null, holder.overlayImage)
        TPViewUtils.setBackground(
            holder.overlayImage,
            ContextCompat.getDrawable(holder.itemView.context, ImageResIds.imageBackgroundFitXy)
        )
        TPViewUtils.setImageSource(holder.overlayImage, ImageResIds.analysisImage)
        MethodTrace.exit(29656)
    }

    /*显示错误图片*/
    private fun showErrorImage(holder: MessageViewHolder, message: MessageBean) {
        // The icon comes from MessageDateUtils, using the message type, the sub-types and the
        // device kind code. The fail-reason tag is cleared as in showAnalysisImage.
        MethodTrace.enter(29669)
        hideImageViews(holder)
        TPViewUtils.setVisibility(View.VISIBLE, holder.overlayImage)
        TPViewUtils.setTag(100663295, null, holder.overlayImage)
        TPViewUtils.setBackground(
            holder.overlayImage,
            ContextCompat.getDrawable(holder.itemView.context, ImageResIds.imageBackgroundFitXy)
        )
        TPViewUtils.setImageSource(
            holder.overlayImage, MessageDateUtils.getIconResId(
                message.messageType, message.messageSubType, 0, getDeviceKindCode(message)
            )
        )
        MethodTrace.exit(29669)
    }

    /**
     * Holds the header row's tips container, icon and title, which are filled by
     * onBindCustomizeViewHolder.
     */
    class TipsViewHolder (tipsHeaderBinding: ListItemBinding) :
        RecyclerView.ViewHolder(tipsHeaderBinding.root) {

        var tipsLayout: View = tipsHeaderBinding.linearList

        var tipsIcon: ImageView = tipsHeaderBinding.iv

        var tipsText: TextView = tipsHeaderBinding.tvTitle

    }

    // Define a ViewHolder Class
    class MessageViewHolder (messageBinding: MultiViewPanelBinding) :
        RecyclerView.ViewHolder(messageBinding.root) {

        /**
         * Binding views are kept under role names, while mediaView and overlayImage are not part
         * of the layout and are created in code.
         */
        var selectIcon: ImageView = messageBinding.thirdIcon

        /**
         * Shows the loading image, a downloaded picture or a decoded GIF.
         */
        var mediaView: MessageScaleImageView = MessageScaleImageView(messageBinding.root.context)

        var midLayout: LinearLayout = messageBinding.rowLayout

        var timeText: TextView = messageBinding.firstText

        var typeText: TextView = messageBinding.sixthText

        var descriptionText: TextView = messageBinding.thirdText

        var aiLabelIcon: ImageView = messageBinding.firstImage

        var feedbackButton: ImageView = messageBinding.secondIcon

        var dotIcon: ImageView = messageBinding.firstIcon

        var imageLayout: FrameLayout = messageBinding.frameContainer

        /* 加载状态视图组 */
        var overlayImage: MessageScaleImageView = MessageScaleImageView(itemView.context)

        var topDotLine: TextView = messageBinding.fifthText

        var bottomDotLine: TextView = messageBinding.secondText

        var rootView: LinearLayout = messageBinding.lastRowLayout

        var nameText: TextView = messageBinding.fourthText

        var contentLayout: ConstraintLayout = messageBinding.contentContainer

        /**
         * Adds mediaView and then overlayImage to imageLayout. Since FrameLayout draws later
         * children on top, the overlay covers the media when both are visible. The overlay starts
         * hidden, with padding from ICON_SIZE and ICON_PADDING and a default fail image.
         */
        init {
            MethodTrace.enter(29090)
            TPViewUtils.setScaleType(mediaView, ImageView.ScaleType.FIT_CENTER)
            TPViewUtils.setImageSource(mediaView, ImageResIds.loadingImage)
            imageLayout.addView(mediaView)
            overlayImage.setPadding(
                ICON_SIZE, ICON_PADDING, ICON_SIZE, ICON_PADDING
            )
            TPViewUtils.setScaleType(overlayImage, ImageView.ScaleType.FIT_CENTER)
            TPViewUtils.setBackground(
                overlayImage, ContextCompat.getDrawable(
                    itemView.context, ImageResIds.imageBackgroundFitXy
                )
            )
            TPViewUtils.setImageSource(overlayImage, ImageResIds.loadFailOnline)
            imageLayout.addView(overlayImage)
            TPViewUtils.setVisibility(View.GONE, overlayImage)
            MethodTrace.exit(29090)
        }

        /**
         * Picks landscape or portrait colours and the content background. bindMessageInfo calls it
         * only in edit mode, so rows bound outside edit mode keep their layout colours.
         */
        fun applyTheme() {
            MethodTrace.enter(29201)
            val context = BaseApplication.getInstance().applicationContext
            val isLandscape = TPScreenUtils.isLandscape(context)
            TPViewUtils.setTextColor(
                descriptionText, ContextCompat.getColor(
                    context, if (isLandscape) ColorRes.descriptionTextLandscape else ColorRes.descriptionText
                )
            )
            TPViewUtils.setTextColor(
                typeText, ContextCompat.getColor(
                    context, if (isLandscape) ColorRes.secondaryTextLandscape else ColorRes.secondaryText
                )
            )
            TPViewUtils.setTextColor(
                timeText, ContextCompat.getColor(
                    context, if (isLandscape) ColorRes.secondaryTextLandscape else ColorRes.secondaryText
                )
            )
            TPViewUtils.setBackgroundColor(
                topDotLine, ContextCompat.getColor(
                    context, if (isLandscape) ColorRes.dotLineLandscape else ColorRes.dotLine
                )
            )
            TPViewUtils.setBackgroundColor(
                bottomDotLine, ContextCompat.getColor(
                    context, if (isLandscape) ColorRes.dotLineLandscape else ColorRes.dotLine
                )
            )
            TPViewUtils.setBackground(
                contentLayout, ContextCompat.getDrawable(
                    context, if (isLandscape) ImageResIds.contentBackgroundLandscape else ImageResIds.contentBackground
                )
            )
            MethodTrace.exit(29201)
        }
    }

    /**
     * 根据消息内容构造用于展示的文本
     */
    private fun buildMessageText(
        holder: MessageViewHolder, event: MessageBean, type: Int
    ): String {
        // type is a single sub-type and is used only in edit mode; normal rows pass -1. Outside
        // edit mode the base text is the default type string, unless the repository reports the
        // extend data as valid for the first sub-type, in which case it requests the undefined
        // message name under CLOUD_UNDEFINED_MSG_TAG.
        MethodTrace.enter(29983)
        val sb = StringBuilder()
        val mainType = event.messageType

        if (!editMode) {
            val subMsgTypes = event.messageSubType

            val messageExtend = event.messageExtend

            val defType = MessageDateUtils.getMessageTypeString(
                mainType, subMsgTypes, BaseApplication.getInstance(), event.faceComment,
                event.messageExtend
            )

            if (subMsgTypes.isNotEmpty() && messageRepository.isMessageExtendValid(
                    mainType, subMsgTypes[0], messageExtend
                )
            ) {
                // The callback appends to sb, which reaches the returned text only if it runs
                // before sb.toString() below. When isSupport is false, it writes the name straight
                // into typeText. Like postDownloadCallback, it first checks the activity and the
                // holder's position.
                messageRepository.reqGetUndefinedMsg(
                    mainType,
                    subMsgTypes[0],
                    CLOUD_UNDEFINED_MSG_TAG,
                    { isSupport: Boolean, (_, _, msgTypeName): UndefinedMsgBean ->
                        MethodTrace.enter(29280)
                        if (activityWeakReference.get() == null || activityWeakReference.get()
                                ?.isDestroyed != false
                        ) {
                            MethodTrace.exit(29280)
                            return@reqGetUndefinedMsg
                        }
                        if (holder.adapterPosition == -1) {
                            MethodTrace.exit(29280)
                            return@reqGetUndefinedMsg
                        }
                        if (isSupport) {
                            sb.append(msgTypeName)
                        } else {
                            holder.typeText.text = msgTypeName
                        }
                        MethodTrace.exit(29280)
                    })
            } else {
                sb.append(defType)
            }
        } else {
            /* 编辑态时按子类型生成类型名 */
            val typeName = MessageDateUtils.getMessageTitle(
                event.messageType, type, BaseApplication.getInstance(), false,
                event.messageExtend
            )
            sb.append(typeName)
        }

        // In edit mode the single passed sub-type decides; otherwise membership in messageSubType
        // decides. A face message also needs exactly one sub-type. With messageType 1, sub-types
        // 17, 24 and 65 select the face, visitor and content suffixes, checked in that order.
        val isFaceMsg = event.messageType == 1 && event.messageSubType.size == 1 &&
                (if (editMode) type == 17
                else UiHelper.containsInt(event.messageSubType, 17))
        val isVisitorMsg = event.messageType == 1 &&
                (if (editMode) type == 24
                else UiHelper.containsInt(event.messageSubType, 24))
        val isContentMsg = event.messageType == 1 &&
                (if (editMode) type == 65
                else UiHelper.containsInt(event.messageSubType, 65))

        if (isFaceMsg) {
            /* 人脸备注 */
            sb.append(" ")
            // A face comment that is empty or equal to the placeholder string is replaced by the
            // fallback name before formatting.
            val nameFaux: String = if (!TextUtils.isEmpty(event.faceComment)
                && !TextUtils.equals(event.faceComment, BaseApplication.getInstance().getString(StringRes.faceCommentPlaceholder))
            ) {
                event.faceComment
            } else {
                BaseApplication.getInstance().getString(StringRes.faceCommentFallback)
            }

            sb.append(
                BaseApplication.getInstance().getString(StringRes.faceMessageFormat, nameFaux)
            )
        } else if (isVisitorMsg) {
            /* 访客备注 */
            val result = MessageDateUtils.formatVisitorText(event.messageExtend.visitorComment)
            sb.append(result)
        } else if (isContentMsg) {
            // A content message replaces the whole built text with event.content.
            sb.clear()
            sb.append(event.content)
        }
        val msg = sb.toString()
        MethodTrace.exit(29983)
        return msg
    }

    /*界面加载中时显示*/
    private fun bindPlaceholderImage(view: View, holder: MessageViewHolder, event: MessageBean) {
        // Shows the loading image on mediaView and starts the download unless downloadDisabled is
        // set. With downloads disabled, the row keeps showing the loading image.
        MethodTrace.enter(29694)
        hideImageViews(holder)
        TPViewUtils.setVisibility(View.VISIBLE, holder.mediaView)
        TPViewUtils.setBackground(
            holder.mediaView, ContextCompat.getDrawable(holder.mediaView.context, ImageResIds.imageBackgroundFitXy)
        )
        TPViewUtils.setImageSource(holder.mediaView, ImageResIds.loadingImage)
        TPLog.v(
            TAG, "resources = " + event.toResourcesString() + "; ImageRes = " + findNonTsResource(
                event.resources
            )
        )
        TPLog.v(TAG, "resourceType : " + getMessageLayoutType(event))
        if (!downloadDisabled) {
            startDownload(view, holder, event)
        }
        MethodTrace.exit(29694)
    }

    /**
     * 查找告警消息的非 TS 资源文件
     * 1.资源列表为空，返回空
     * 2.返回第一个非TS资源
     */
    fun findFirstNonTsResource(event: MessageBean): String {
        // Applies the same rule as findNonTsResource to the message's resources: the first
        // non-empty path without ".ts" in any case. For example, ["", "v.ts", "p.jpg"] gives
        // "p.jpg", and an empty list gives "".
        MethodTrace.enter(30433)
        //获取非TS 资源
        for (s in event.resources) {
            if (s.isNotEmpty() && !s.lowercase(Locale.getDefault()).contains(".ts")) {
                MethodTrace.exit(30433)
                return s
            }
        }
        MethodTrace.exit(30433)
        return ""
    }

    /*查找第一个TS资源*/
    fun findTsResource(event: MessageBean): String {
        MethodTrace.enter(30417)
        // Unlike the non-TS search, this does not skip empty paths, but an empty path cannot
        // contain ".ts". With no match it returns "".
        for (s in event.resources) {
            if (s.lowercase(Locale.getDefault()).contains(".ts")) {
                MethodTrace.exit(30417)
                return s
            }
        }
        MethodTrace.exit(30417)
        return ""
    }

    /**
     * 获取设备信息
     */
    private fun getDeviceDetail(message: MessageBean): DeviceInfo2 {
        MethodTrace.enter(30388)
        // The cache key joins the cloud device ID and channel with "_". The service result is
        // forced non-null with !!, so a lookup that returns null throws NullPointerException and
        // nothing is cached for that key.
        val cloudDeviceID = message.deviceInfo?.cloudDeviceID ?: ""
        val channelID = message.deviceInfo?.channelID ?: -1
        val alarmConfig = mDeviceCache.getOrPut("${cloudDeviceID}_$channelID") {
            ServiceLocator.getDevInfoForMsg().getDevInfoByUid(cloudDeviceID, channelID, 0)!!
        }
        MethodTrace.exit(30388)
        return alarmConfig
    }

    /*查找第一个非空的非TS资源*/
    fun findNonTsResource(resources: List<String>): String {
        MethodTrace.enter(30442)
        // Called here only for logging, in bindPlaceholderImage.
        var filePath: String = ""
        if (resources.isNotEmpty()) {
            for (index in 0 until resources.size) {
                val path: String = resources[index]
                if (path.isNotEmpty() && !path.lowercase(Locale.getDefault()).contains(".ts")) {
                    filePath = path
                    break
                }
            }
        }
        MethodTrace.exit(30442)
        return filePath

    }

    /**
     * 获取指定位置的消息
     */
    fun getMessage(position: Int): MessageBean? {
        MethodTrace.enter(29467)
        // position is a message index, so callers must subtract headerOffset from adapter
        // positions first.
        val message = mMessageViewModelTemp.getMessageForPosition(position)
        MethodTrace.exit(29467)
        return message
    }

    /**
     * 配置 feedbackButton 的图标
     */
    fun setFeedbackIcon(holder: MessageViewHolder, isSelected: Boolean) {
        MethodTrace.enter(30338)
        // The selected icon is the same in both orientations; the unselected icon depends on
        // orientation.
        val resId = if (isSelected) {
            ImageResIds.feedbackSelected
        } else {
            if (TPScreenUtils.isLandscape(BaseApplication.getInstance())) {
                ImageResIds.feedbackLandscape
            } else {
                ImageResIds.feedbackNormal
            }
        }
        holder.feedbackButton.setImageResource(resId)
        MethodTrace.exit(30338)
    }

    /*取消下载请求，清除数据*/
    fun clearDownloadTokens() {
        MethodTrace.enter(30375)
        // Cancels the ordinary and highlighted downloads that are still tracked, then empties the
        // ordinary token map.
        TPDownloadManager.cancelMsgDownloadRequests(tpdTokenList)
        (tpdPlayBackTokenList as? HashSet<Long>)?.let {
            TPDownloadManager.cancelHttpAndPlaybackRequests(it)
        }
        tpdTokenList.clear()
        // 取消未定义消息类型的云端请求
        val tagArray: MutableList<String> = ArrayList()
        tagArray.add(CLOUD_UNDEFINED_MSG_TAG)
        // Cancels the undefined-message requests by the same tag that buildMessageText used.
        messageRepository.onEventNames(tagArray)
        MethodTrace.exit(30375)
    }

    /*清除设备信息缓存*/
    fun clearCache() {
        MethodTrace.enter(30393)
        // After this, the next getDeviceDetail call for each key asks the service again.
        mDeviceCache.clear()
        MethodTrace.exit(30393)
    }

    /**
     * 调整类型文本的最大宽度，避免与时间文本抢空间
     */
    private fun layoutAiDescription(
        holder: MessageViewHolder, selected: Boolean, data: MessageBean
    ) {
        MethodTrace.enter(29999)
        // Reserves 52 dp beside the time on a selected row whose device is not isOthers, where the
        // feedback button appears, and 32 dp otherwise.
        val extraPadding = if (selected && !getDeviceDetail(data).isOthers()) {
            TPScreenUtils.dp2px(52)
        } else {
            //timetext与type间隔
            TPScreenUtils.dp2px(32)
        }
        // Posted so that midLayout and timeText have their laid-out widths. For example, with
        // midLayout at 900 px, the time at 200 px and 32 dp at 3x density (96 px), the max width
        // is 604 px.
        holder.timeText.post {
            MethodTrace.enter(30597)
            holder.typeText.maxWidth =
                holder.midLayout.width - holder.timeText.width - extraPadding
            MethodTrace.exit(30597)
        }
        MethodTrace.exit(29999)
    }

    /**
     * 通知某个 item 是否已经选中，PAYLOAD_CHECKED 标志这次改变事件是 item 选中控件
     */
    fun notifySelectChanged(indexOfList: Int) {
        MethodTrace.enter(29509)
        // indexOfList is a message index. The header offset is added, and PAYLOAD_CHECKED limits
        // the rebind to bindSelectCheck.
        notifyItemChanged(indexOfList + headerOffset, PAYLOAD_CHECKED)
        MethodTrace.exit(29509)
    }

}
