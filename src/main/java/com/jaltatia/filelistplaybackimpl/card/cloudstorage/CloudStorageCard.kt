/*
 * Shows a device's cloud storage service state and its latest recorded events as a card, and
 * routes taps to playback, service or plan pages. attachFragment must run first in portrait: it
 * caches views, gets CloudStorageCardViewModel and SytaToViewModel from the fragment, registers
 * LiveData observers on the fragment's view lifecycle and builds the event list. Data flows one
 * way: changeDevice and refreshStatus ask the view model, and its LiveData drive bindServiceInfo,
 * the event list, the cover image and the banners. Image and GIF results from the SytaToViewModel
 * are matched back either to the cover or to visible list rows. When attachFragment runs in
 * landscape it returns before assigning any of this.
 */
package com.jaltatia.filelistplaybackimpl.card.cloudstorage

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jaltatia.ipc.R
import com.jaltatia.filelistplaybackimpl.card.PreviewInfoCardFragment
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.encrypt.TPEncryptUtils
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.BaseEvent
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.GifDecodeBean
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.UpgradePackageInfo
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.list.viewholder.ViewProducer
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils

import app.async.ResponseCallback
import app.cloudstorage2.CloudEventAdapter
import app.cloudstorage2.CloudStorageCardViewModel
import config.AppConfig
import app.devicehelper.UiHelper
import app.res.ids4.SytaToViewModel
import app.res.ids4.ServiceLocator
import app.track2.TrackProxy
import app.base.BaseUiViewModel

/**
 * 云存储回放卡片组件。
 *
 * 封装云服务状态展示、云存档事件列表、图片加载事件及 GIF 封面更新。
 */
class CloudStorageCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener,
    CloudEventAdapter.EventListener {

    companion object {
        val TAG: String? = CloudStorageCard::class.simpleName
    }

    /**
     * Both view models come from ViewModelProvider(fragment) in attachFragment, so they are shared
     * with anything else that uses the same fragment as owner; they are null until then.
     */
    private var viewModel: CloudStorageCardViewModel? = null
    private var eventViewModel: SytaToViewModel? = null

    // Fragment
    private var fragment: CommonBaseFragment<*>? = null

    // View 容器
    private var emptyContainer: LinearLayout? = null
    private var infoContainer: ViewGroup? = null
    private var listContainer: ViewGroup? = null
    private var recordList: PreviewCloudHorizontalRecyclerView? = null  // 事件列表
    private var emptyStateView: View? = null
    private var recordAdapter: CloudEventAdapter? = null

    // TextView
    private var headerText: TextView? = null
    private var statusText: TextView? = null
    private var badgeText: TextView? = null         // 免费升级标签
    private var endDateText: TextView? = null
    private var primaryButtonText: TextView? = null
    private var actionButton: TextView? = null
    private var titleText: TextView? = null         // 云存储卡片标题
    private var footerText: TextView? = null
    private var refreshIcon: ImageView? = null

    // 到期提醒视图
    private var expiredWarningView: View? = null
    private var expiredDaysText: TextView? = null
    private var expiredHintText: TextView? = null

    // 升级通知横幅
    private var upgradeBanner: View? = null
    private var upgradeDaysText: TextView? = null
    private var upgradeHintText: TextView? = null

    // 精彩瞬间布局
    private var miniatureLayout: ConstraintLayout? = null
    private var bottomActionText: TextView? = null
    private var coverImage: ImageView? = null

    // 状态
    private var pendingThumbLoad = false
    private var pendingReload = false
    private var pendingScroll = false
    private var hasShownPrompt = false
    /**
     * Input to updateVisibility: while it is false the card stays GONE whatever the data says.
     */
    private var forceVisible = false

    init {
        LayoutInflater.from(context).inflate(R.layout.cloud_storage_card_view, this, true)
    }
    // ==================== 工厂方法 ====================

    /**
     * 创建列表布局管理器
     */
    private fun getGridLayoutManager(): GridLayoutManager {
        // The span count comes from R.integer.preview_cameras, so it can differ by resource
        // qualifier.
        val spanCount = resources.getInteger(R.integer.preview_cameras)
        return object : GridLayoutManager(context, spanCount) {
            // The grid does not scroll vertically by itself.
            override fun canScrollVertically(): Boolean = false
        }
    }

    /**
     * 创建列表分割线
     */
    private fun getItemDecoration(): RecyclerView.ItemDecoration {
        val divider = resources.getDimensionPixelOffset(R.dimen.music_margin)
        // Passing false selects the layout with half spacing on each side plus a bottom gap in
        // ItemSpacingDecoration.
        return ItemSpacingDecoration(false, divider)
    }

    // ==================== 公开方法 ====================

    fun getTitleText(): String {
        // When titleText is null (in landscape or before attachFragment) this returns the string
        // "null", which never matches a resource title.
        return titleText?.text.toString()
    }

    /**
     * EventListener 接口实现
     */
    override fun getStorage(): DeviceForCloudStorage? = viewModel?.deviceStorage

    /**
     * Hands the tapped event to the view model, which adds it only if it is not already present.
     */
    override fun onEventClick(event: CloudStorageEvent) {
        viewModel?.addEventIfAbsent(event)
    }

    // ==================== 点击事件处理 ====================

    override fun onClick(v: View?) {
        v?.let { TrackProxy.instance.onViewClicked(it) }
        when (v?.id) {
            // The no-service title decides the branch: a card showing that title opens the service
            // page if it is clickable, and any other title opens playback.
            R.id.pridetor_info_container -> {
                if (TextUtils.equals(getTitleText(), resources.getString(R.string.pridetor_no_service_title))) {
                    showServiceInfo()
                } else {
                    openPlayback(-1L, false)
                }
            }
            R.id.pridetor_cloud_record_list -> { //进入播放
                openPlayback(-1L, false)
            }
            R.id.pridetor_least_content_layout -> { //进入详情
                showServiceDetail()
            }
            R.id.pridetor_view_service -> { //续费
                // run is inline, so the return inside it leaves onClick whenever
                // isCloudPermissionGranted reports true.
                viewModel?.run {
                    val storage = deviceStorage
                    val activity = fragment?.activity
                    if (storage != null && activity != null) {
                        if (serviceService.isCloudPermissionGranted(
                                context,
                                storage.getCloudDeviceId(),
                                activity.supportFragmentManager
                            )
                        ) {
                            return
                        }
                    }
                    val serviceInfo = serviceInfoLiveData.value
                    // Only state 2 without an expiry warning enables the service directly; every
                    // other case opens the service page in purchase mode.
                    if (serviceInfo != null && serviceInfo.state == 2 && !serviceInfo.isNeedExpiredWarning) {
                        enableService()
                    } else {
                        showServiceDetail(true)
                    }
                }
            }
            R.id.cloud_storage_record_status -> {
                showServiceDetail(false, false)
            }
            R.id.cloud_storage_record_cover, R.id.cloud_storage_record_mask_img -> {
                showServiceInfo()
            }
            R.id.pridetor_btn_text_container -> { // 重新加载事件
                if (viewModel?.deviceStorage != null) {
                    viewModel?.loadLatestSixEvent()
                }
            }
            // A latest event that is not a set time miniature goes through dismissEvent. Otherwise
            // playback opens with condition 5, at that event's start, or at the current time with
            // needMark false when there is no latest event.
            R.id.pridetor_miniature_layout -> { //进入miniature回放页
                val event = viewModel?.latestEventLiveData?.value
                if (event != null && viewModel?.isLatestTimeMiniatureSet() == false) {
                    dismissEvent(event)
                } else {
                    openPlaybackAt(
                        event?.startTimeStamp ?: TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis,
                        5,
                        event != null
                    )
                }
            }
            R.id.pridetor_free_upgrade_badge -> {
                // A free upgrade goes to the probation service. Otherwise battery doorbells also
                // record a tracking event before the plan page opens.
                if (viewModel?.serviceInfoLiveData?.value?.isSupportFreeUpgrade == true) {
                    viewModel?.openProbationService()
                } else {
                    if (viewModel?.deviceStorage?.isBatteryDoorbell() == true) {
                        fragment?.activity?.let {
                            DataRecordUtils.trackEventOnActivity(
                                it.getString(R.string.general_iot_filelist_cloud_enable_service_new), it, HashMap()
                            )
                        }
                    }
                    openServicePage()
                }
            }
        }
    }

    // ==================== 导航方法 ====================

    /**
     * 打开回放页面
     */
    fun openPlayback(playTime: Long, isFromRecordList: Boolean) {
        // Needs both a device and a hosting activity; without either, nothing opens.
        val storage = viewModel?.deviceStorage ?: return
        val activity = fragment?.activity ?: return

        // 有精彩瞬间就传精彩瞬间的时间戳，没有就传当前UTC时间戳
        val startPlayTime = viewModel?.getEventList()?.firstOrNull { event ->
            event.isNewestPetHighlightEvent || event.isNewestTimeMiniatureEvent
        }?.startTimeStamp ?: TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
        // The start is the first event flagged as newest pet highlight or newest time miniature,
        // or else the current time. playTime is used only as the end time for record-list opens.
        // For example, onPlayEvent with a stamp of 1000 gives an end of 1000; callers that pass
        // -1L and false get an end equal to the start.
        val endPlayTime = if (isFromRecordList) {
            playTime
        } else {
            startPlayTime
        }
        // 回放页埋点统计【打开回放页】
        viewModel?.recordUsage(activity, context.getString(R.string.cloud_video))
        ServiceLocator.deviceDetailService.startDeviceDetailActivityForCloudStorage(
            activity,
            storage.getCloudDeviceId(),
            storage.getChannelId(),
            0,
            startPlayTime,
            endPlayTime,
            isFromRecordList
        )
    }

    /**
     * 在指定状态下打开回放页面
     */
    fun openPlaybackAt(playTime: Long, condition: Int, needMark: Boolean = true) {
        // Unlike openPlayback, this passes condition as currentIndex and needMark as
        // needShowDeviceTab, and leaves the other parameters at their defaults.
        val storage = viewModel?.deviceStorage ?: return
        val activity = fragment?.activity ?: return

        // 回放页埋点统计【打开回放页】
        viewModel?.recordUsage(activity, context.getString(R.string.cloud_video))
        ServiceLocator.deviceDetailService.startDeviceDetailActivityForCloudStorage(
            activity,
            storage.getCloudDeviceId(),
            storage.getChannelId(),
            0,
            alarmStartTime = playTime,
            needShowDeviceTab = needMark,
            currentIndex = condition,
        )
    }

    /**
     * 显示服务信息页面
     */
    fun showServiceInfo() {
        // The != false test lets a null view model through; showServiceDetail then returns because
        // there is no device.
        if (viewModel?.isServiceInfoClickable() != false) {
            showServiceDetail()
        }
    }

    /**
     * 消除事件
     */
    fun dismissEvent(event: CloudStorageEvent) {
        // The pet highlight flag wins over the time miniature flag, and an event with neither flag
        // is ignored. The values 3 and 5 serve both as the service state that is set and as the
        // condition passed to playback.
        val state = when {
            event.isNewestPetHighlightEvent -> 3
            event.isNewestTimeMiniatureEvent -> 5
            else -> return
        }

        // Playback opens before the event is removed from the view model's list in place; the
        // adapter then gets the shortened list.
        viewModel?.let { vm ->
            vm.setServiceState(state)
            openPlaybackAt(event.startTimeStamp, state)
            vm.getEventList().remove(event)
            recordAdapter?.setEvents(vm.getEventList(), vm.isShareFromOthers())
        }
    }

    /**
     * 设置副标题文本
     */
    fun setSubtitleText(text: String?) {
        // Looked up by id on every call rather than cached, so it works whether or not
        // attachFragment ran.
        val subtitle = findViewById<View>(R.id.pridetor_info_container_subtitle) as? TextView
        if (!text.isNullOrEmpty()) {
            TPViewUtils.setVisibility(View.VISIBLE, subtitle)
            TPViewUtils.setText(subtitle, text)
        } else {
            TPViewUtils.setVisibility(View.GONE, subtitle)
        }
    }

    /**
     * 打开云服务套餐页面
     *
     * 双向门铃使用通道0，其他设备使用实际通道
     */
    fun openServicePage() {
        // Devices that report isOthers never open the plan page, and dual doorbells use channel 0.
        val storage = viewModel?.deviceStorage ?: return
        if (storage.isOthers()) return
        val activity = fragment?.activity ?: return
        val fragmentInstance = fragment ?: return
        val channelId = if (storage.isDoorbellDualDevice()) 0 else storage.getChannelId()
        viewModel?.serviceService?.openCloudPlanFragment(
            activity,
            fragmentInstance,
            storage.getCloudDeviceId(),
            channelId,
            0,
            true
        )
    }

    // ==================== 云存储服务方法 ====================

    /**
     * 设置状态文本及其颜色
     * @param content 显示内容
     * @param resColor 文本颜色
     */
    fun setIntelligentDeviceBadge(content: String, resColor: Int) {
        TPViewUtils.setText(statusText, content)
        TPViewUtils.setTextColor(statusText, ContextCompat.getColor(context, resColor))
    }

    /**
     * 跳转到云服务页
     * @param forcePurchase 是否为购买状态
     * @param manualJump 是否为手动跳转（决定是否记录埋点）
     */
    fun showServiceDetail(forcePurchase: Boolean = false, manualJump: Boolean = true) {
        // 检查是否为分享设备
        val storage = viewModel?.deviceStorage
        // Uses the same gate as openServicePage and adds a usage record. A manual jump logs the
        // page with status paid or unpaid, or with null params while service info has not loaded.
        if (storage?.isOthers() == true) return

        val activity = fragment?.activity
        if (storage == null || activity == null) return
        val fragmentInstance = fragment ?: return

        if (manualJump) {
            var params: HashMap<String, String>? = null
            viewModel?.serviceInfoLiveData?.value?.let { serviceInfo ->
                // 有服务标识: paid, 未购买标识: unpaid
                params = HashMap()
                params?.put("status", if (serviceInfo.hasService()) "paid" else "unpaid")
            }
            val pageName = context.getString(R.string.operands_cloud_status)
            viewModel?.recordUsage(activity, pageName, params)
        }
        // 双向门铃使用通道0，其他设备使用实际通道
        val channelId = if (!storage.isDoorbellDualDevice()) storage.getChannelId() else 0
        viewModel?.serviceService?.startCloudServiceActivity(
            activity,
            fragmentInstance,
            storage.getCloudDeviceId(),
            channelId,
            false,
            forcePurchase
        )
    }


    /**
     * 切换设备
     *
     * @param deviceId 需要加载的设备Id
     * @param channelId 通道Id
     */
    fun changeDevice(deviceId: String, channelId: Int) {
        // initDevice runs first so that the ids copied into the event view model come from the new
        // device; with no storage they fall back to "" and 0.
        viewModel?.initDevice(deviceId, channelId)
        eventViewModel?.release()
        eventViewModel?.label = viewModel?.deviceStorage?.getCloudDeviceId() ?: ""
        eventViewModel?.total = viewModel?.deviceStorage?.getCloudChannelId() ?: 0
        eventViewModel?.isPrivacyCoverVisible =
            viewModel?.deviceStorage?.isSupportPrivacyCover() ?: false
        updateVisibility()
    }

    /**
     * 更新可见状态
     */
    fun updateVisibility() {
        // Truth table: forceVisible false gives GONE; true with a device shared from others also
        // needs a non-empty event list; true in any other case gives VISIBLE.
        val finalVisibility = if (forceVisible) {
            if (viewModel?.deviceStorage?.isShareFromOthers() == true) {
                // 分享设备场景：只有事件列表不为空才显示
                !viewModel?.getEventList().isNullOrEmpty()
            } else {
                forceVisible
            }
        } else {
            forceVisible
        }
        visibility = if (finalVisibility) VISIBLE else GONE

    }

    /**
     * 强制设置可见性
     */
    fun setForceVisible(visible: Boolean) {
        forceVisible = visible
        updateVisibility()
    }

    /**
     * 设置事件列表的适配器、布局和分割线
     */
    fun setupRecordList(viewModel: CloudStorageCardViewModel, gifViewModel: SytaToViewModel) {
        // Does nothing until attachFragment has found the list. Adds 12dp padding on the left,
        // right and bottom, plus a fresh adapter bound to gifViewModel with this card as the
        // listener.
        val list = recordList ?: return
        val spacing = TPScreenUtils.dp2px(12, context)
        list.setPadding(spacing, 0, spacing, spacing)
        recordAdapter = CloudEventAdapter(gifViewModel, this)
        list.layoutManager = getGridLayoutManager()
        // Only the first existing decoration is removed, so a repeat call replaces the spacing
        // instead of doubling it when one decoration is present.
        if (list.itemDecorationCount > 0) {
            list.removeItemDecoration(list.getItemDecorationAt(0))
        }
        list.addItemDecoration(getItemDecoration())
        list.adapter = recordAdapter
    }

    /**
     * 加载封面图片
     *
     * 1. 空地址时显示默认图片
     * 2. 存在GIF缓存时从缓存加载
     * 3. 没有缓存时交给解码流程处理
     *
     * @param coverImgUrl 封面图片地址
     */
    fun loadCoverImage(coverImgUrl: String?) {
        // 空URL时显示默认图片
        if (TextUtils.isEmpty(coverImgUrl)) {
            // An empty or null URL shows the default drawable and leaves pendingThumbLoad as it
            // was.
            coverImage?.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.overview_device_defualt
                )
            )
            return
        }

        // A real URL ends the wait that onCoverLoaded started.
        pendingThumbLoad = false

        // 检查GIF缓存文件是否存在
        val theFile = UiHelper.getGifPathIfExists(TPEncryptUtils.getMD5Str(coverImgUrl))
        // The cache lookup is keyed by the MD5 of the URL. With no cached file, the URL goes to
        // the GIF decode path instead; -2 is the same value refreshCoverThumb treats as the cover,
        // and that method calls this one again with the latest event's aesThumbPath.
        if (TextUtils.isEmpty(theFile)) {
            val decodeBean = GifDecodeBean(coverImgUrl, "", -2, 1)
            eventViewModel?.handleGifDecodeBean(decodeBean)
            return
        }

        // 使用GIF格式加载本地文件
        val options = TPImageLoaderOptions().setGif(true)
            .setDiskCache(false).setMemoryCache(false)
        TPImageLoaderUtil.getInstance()
            .loadImg(BaseApplication.getApplication(), theFile, coverImage, options)
    }

    /**
     * 关联 Fragment 并初始化 ViewModel
     */
    fun attachFragment(fragment: CommonBaseFragment<*>) {
        // In landscape every cached view below is cleared. The method then returns before the
        // fragment, listeners or view models are set, so later updates find no views.
        val isLandscape = isLandscape()
        if (isLandscape) {
            // 横屏模式：将相关成员变量设为null，不记录fragment
            emptyContainer = null
            infoContainer = null
            listContainer = null
            recordList = null
            emptyStateView = null
            headerText = null
            statusText = null
            badgeText = null
            endDateText = null
            primaryButtonText = null
            actionButton = null
            titleText = null
            footerText = null
            refreshIcon = null
            return
        }

        emptyContainer = findViewById(R.id.pridetor_no_service_layout)

        // 缓存视图引用
        infoContainer = findViewById(R.id.pridetor_info_container)
        listContainer = findViewById(R.id.pridetor_least_content_layout)
        recordList = findViewById(R.id.pridetor_cloud_record_list)
        emptyStateView = findViewById(R.id.pridetor_empty_state_view)

        // 缓存文本视图
        headerText = findViewById(R.id.pridetor_info_container_header)
        statusText = findViewById(R.id.pridetor_info_container_status_content)
        badgeText = findViewById(R.id.pridetor_free_upgrade_badge)
        endDateText = findViewById(R.id.pridetor_service_end_date_text)
        primaryButtonText = findViewById(R.id.pridetor_renewal_text)
        actionButton = findViewById(R.id.pridetor_view_service)
        titleText = findViewById(R.id.pridetor_cloud_storage_title)
        footerText = findViewById(R.id.pridetor_info_footer)
        refreshIcon = findViewById(R.id.pridetor_info_container_status_refresh)

        // 初始化到期提醒视图
        expiredWarningView = findViewById(R.id.pridetor_expire_warning_layout)
        expiredDaysText = findViewById(R.id.pridetor_expire_days_content)
        expiredHintText = findViewById(R.id.pridetor_expire_hint_content)

        // With AppConfig.APP.isNippon set, the footer gets a 3dp right margin and the refresh icon
        // a 3dp left margin. The casts assume a RelativeLayout parent for the footer and a
        // LinearLayout parent for the icon.
        if (AppConfig.APP.isNippon) {
            footerText
                ?.let {
                    it.layoutParams = (it.layoutParams as RelativeLayout.LayoutParams).apply {
                        rightMargin = TPScreenUtils.dp2px(3, context)
                    }
                }

            refreshIcon
                ?.let {
                    it.layoutParams = (it.layoutParams as LinearLayout.LayoutParams).apply {
                        leftMargin = TPScreenUtils.dp2px(3, context)
                    }
                }
        }

        findMiniatureViews()

        // 设置点击监听器
        this.fragment = fragment
        // The fragment must be assigned before observeViewModel below, which reads it to get the
        // view lifecycle owner.
        TPViewUtils.setOnClickListenerTo(
            this,
            infoContainer,
            listContainer,
            recordList,
            emptyStateView?.findViewById(R.id.pridetor_btn_text_container),
            miniatureLayout,
            badgeText
        )

        // 重置状态标志
        pendingReload = false
        pendingScroll = false

        // 初始化ViewModel
        viewModel = ViewModelProvider(fragment).get(CloudStorageCardViewModel::class.java)
        // Both view models must exist before observeViewModel and setupRecordList run.
        eventViewModel = ViewModelProvider(fragment).get(SytaToViewModel::class.java)

        // 设置数据监听器
        observeViewModel()

        if (eventViewModel != null && viewModel != null) {
            setupRecordList(viewModel!!, eventViewModel!!)
        }
    }

    /**
     * 精彩瞬间适配 设置底部操作文字
     */
    private fun updateBottomActionText() {
        // Text and icon follow isLatestTimeMiniatureSet: when it is set, the story button text
        // shows without an icon; otherwise the not-set text shows with a settings drawable on the
        // left.
        bottomActionText?.run {
            if (viewModel?.isLatestTimeMiniatureSet() == true) { // 已设置
                text = context.getString(R.string.general_story_main_btn)
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            } else { // 未设置
                text = context.getString(R.string.general_pet_highlight_not_set_bottom_action)
                setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.cloud_story_to_setting
                    ),
                    null, null, null
                )
            }
        }
    }

    /**
     * 精彩瞬间适配 查找精彩瞬间相关视图
     */
    private fun findMiniatureViews() {
        miniatureLayout = findViewById(R.id.pridetor_miniature_layout)
        bottomActionText = findViewById(R.id.pridetor_miniature_action_text)
        coverImage = findViewById(R.id.pridetor_miniature_cover_image)
    }

    // ==================== 辅助方法 ====================

    /**
     * 检查当前是否为横屏模式
     */
    fun isLandscape(): Boolean = TPScreenUtils.isLandscape(context)

    /**
     * 判断是否需要续费
     */
    private fun isRenewalRequired(serviceInfo: CloudStorageServiceInfo): Boolean {
        // For example, an own battery doorbell that is not deposited from others, in state 1 with
        // the cloud service enabled, gives true; the same device in state 0, 3 or 5 gives false.
        val serviceState = serviceInfo.state
        val storage = viewModel?.deviceStorage
        val isDoorbell = storage?.isDoorbell() == true
        val isBatteryDevice = storage?.isBatteryDoorbell() == true
        // True only when a device exists and reports it is not deposited from others, so a null
        // device returns false below.
        val isDeposit = storage?.isDepositFromOthers() == false

        // 只有非托管的门铃设备才可能需要续费
        if (!isDeposit || (!isDoorbell && !isBatteryDevice)) {
            return false
        }

        // 分享设备的特殊处理
        if (storage?.isOthers() == true) {
            // For devices that report isOthers, a doorbell needs isShareFromOthersChecked, and a
            // battery doorbell needs the cloud service enabled.
            if (isDoorbell && viewModel?.isShareFromOthersChecked() == true) {
                return true
            }
            return isBatteryDevice && viewModel?.isCloudServiceEnabled() == true
        }

        // 自己的设备：根据服务状态判断
        return when (serviceState) {
            // Own devices in state 0, 3 or 5 never need renewal; any other state needs it only
            // while the cloud service is enabled.
            0, 3, 5 -> false
            else -> viewModel?.isCloudServiceEnabled() == true
        }
    }

    /**
     * 更新到期提醒
     */
    private fun updateExpiredBanner(daysLeft: Int, dayText: String, shouldShow: Boolean) {
        // Showing the warning also hides the end date; hiding the warning leaves the end date as
        // bindServiceInfo set it.
        if (shouldShow) {
            TPViewUtils.setVisibility(GONE, endDateText)

            TPViewUtils.setVisibility(VISIBLE, expiredWarningView)
            TPViewUtils.setText(expiredDaysText, daysLeft.toString())
            TPViewUtils.setText(expiredHintText, dayText)
        } else {
            TPViewUtils.setVisibility(GONE, expiredWarningView)
        }
    }

    /**
     * 更新升级通知横幅
     */
    private fun updateUpgradeBanner(daysLeft: Int, dayText: String, shouldShow: Boolean) {
        // The upgrade banner views are found only when ServiceStateProducer binds a state 3
        // holder; before that these fields are null.
        if (shouldShow) {
            TPViewUtils.setVisibility(VISIBLE, upgradeBanner)
            TPViewUtils.setText(upgradeDaysText, daysLeft.toString())
            TPViewUtils.setText(upgradeHintText, dayText)
        } else {
            TPViewUtils.setVisibility(GONE, upgradeBanner)
        }
    }

    /**
     * 设置按钮文本（带样式）
     */
    fun setActionButton(text: String, textColorRes: Int, footerBackground: GradientDrawable?) {
        // A null background selects the plain text view and hides the styled button; otherwise the
        // styled button is shown with the background. Only actionButton gets a click listener from
        // bindServiceInfo.
        if (footerBackground == null) {
            TPViewUtils.setText(primaryButtonText, text)
            TPViewUtils.setTextColor(primaryButtonText, ContextCompat.getColor(context, textColorRes))
            primaryButtonText?.visibility = VISIBLE
            actionButton?.visibility = GONE
        } else {
            TPViewUtils.setText(actionButton, text)
            TPViewUtils.setTextColor(actionButton, ContextCompat.getColor(context, textColorRes))
            actionButton?.background = footerBackground
            primaryButtonText?.visibility = GONE
            actionButton?.visibility = VISIBLE
        }
    }

    /**
     * 设置日期文本和颜色
     */
    fun setEndDateText(text: String, colorRes: Int) {
        TPViewUtils.setText(endDateText, text)
        TPViewUtils.setTextColor(endDateText, ContextCompat.getColor(context, colorRes))
    }

    /**
     * 设置 badge 文本和背景
     */
    fun setBadgeText(text: String?, backgroundRes: Drawable? = null) {
        // Empty or null text hides the badge; the background is replaced only when text is shown.
        if (text.isNullOrEmpty()) {
            TPViewUtils.setVisibility(GONE, badgeText)
        } else {
            TPViewUtils.setText(badgeText, text)
            TPViewUtils.setBackground(badgeText, backgroundRes)
            TPViewUtils.setVisibility(VISIBLE, badgeText)
        }
    }

    /**
     * 设置刷新图标可见性
     */
    fun setRefreshVisible(visible: Boolean) {
        TPViewUtils.setVisibility(if (visible) VISIBLE else GONE, refreshIcon)
    }

    /**
     * 关闭提示对话框
     */
    private fun dismissDialog(which: Int, dialog: TipsDialog) {
        // The pressed button index is ignored, so every button just closes the dialog.
        dialog.dismiss()
    }

    /**
     * 观察ViewModel数据变化
     */
    private fun observeViewModel() {

        // Observers are tied to the fragment's view lifecycle owner, so they stop when its view is
        // destroyed, and this must run after that view exists. Without a fragment nothing is
        // observed.
        fragment?.let { frag ->
            // 观察基础UI状态
            viewModel?.baseUiStateLiveData?.observe(frag.viewLifecycleOwner) { state ->
                onLoadingState(frag, state)
            }

            // 观察剩余时间变化
            viewModel?.storageTimeInfoLiveData?.observe(frag.viewLifecycleOwner) { numbers ->
                onRemainTimeChanged(numbers)
            }

            // 观察云存储信息变化
            viewModel?.serviceInfoLiveData?.observe(frag.viewLifecycleOwner) { serviceInfo ->
                onServiceInfoChanged(serviceInfo)
            }

            // 观察当天事件统计
            viewModel?.eventCountOfTodayLiveData?.observe(frag.viewLifecycleOwner) { count ->
                onRecordCountChanged(count)
            }

            // 观察事件加载状态
            viewModel?.eventLoadStatusLiveData?.observe(frag.viewLifecycleOwner) { status ->
                onFetchStateChanged(status)
            }

            // 观察播放事件
            viewModel?.eventLiveData?.observe(frag.viewLifecycleOwner) { event ->
                onPlayEvent(event ?: return@observe)
            }

            // 观察宠物事件
            viewModel?.petHighlightLiveData?.observe(frag.viewLifecycleOwner) { event ->
                onEventUpdated(event ?: return@observe)
            }

            // 观察精彩瞬间事件
            viewModel?.timeMiniatureLiveData?.observe(frag.viewLifecycleOwner) { event ->
                onEventDeleted(event ?: return@observe)
            }

            // 观察图片加载事件
            eventViewModel?.eventLiveData?.observe(frag.viewLifecycleOwner) { event ->
                onImageLoadEvent(event)
            }

            // 观察GIF帧
            eventViewModel?.gifLiveData?.observe(frag.viewLifecycleOwner) { bean ->
                onGifFrame(bean)
            }

            // 观察最新事件
            viewModel?.latestEventLiveData?.observe(frag.viewLifecycleOwner) {
                // Null values are skipped here and in the other event observers, so a cleared
                // LiveData does not clear the cover.
                onCoverLoaded(it ?: return@observe)
            }

            // 观察升级套餐包结果
            viewModel?.upgradeResultLiveData?.observe(frag.viewLifecycleOwner) { pair ->
                onUpgradePackage(frag, pair)
            }

            // 观察缩略图加载
            viewModel?.posterLiveData?.observe(frag.viewLifecycleOwner) { pair ->
                bindThumbnail(pair)
            }

        }
    }

    /** BaseUiState 消费 */
    private fun onLoadingState(
        frag: CommonBaseFragment<*>,
        state: BaseUiViewModel.BaseUiModel
    ) {
        // Each field of the state is applied on its own, so one state can show loading, dismiss it
        // and show a toast at once.
        state.loadingMessage?.let { frag.showLoading(it) }
        if (state.isDismissLoading) {
            frag.dismissLoading()
        }
        state.toastMessage?.let { frag.showToast(it) }
    }

    /** 剩余时间变化 */
    private fun onRemainTimeChanged(numbers: Pair<Number, Number>) {
        // The remaining time is dropped if service info has not arrived yet. The pair is converted
        // to days as an Int and time as a Long.
        viewModel?.serviceInfoLiveData?.value?.let { info ->
            updateRemainTime(
                numbers.first.toInt(),
                numbers.second.toLong(),
                info
            )
        }
    }

    /** 云存储信息变化 */
    private fun onServiceInfoChanged(serviceInfo: CloudStorageServiceInfo?) {
        serviceInfo?.let { info ->
            bindServiceInfo(info)

            // Only a PreviewInfoCardFragment host is given the device ids and whether renewal is
            // required, and is then asked to schedule a refresh.
            val fragmentInfo = fragment
            if (fragmentInfo is PreviewInfoCardFragment) {
                fragmentInfo.let { preview ->
                    preview.setLandeBexDevice(
                        viewModel?.deviceStorage?.getCloudDeviceId() ?: "",
                        viewModel?.deviceStorage?.getCloudChannelId() ?: 0,
                        isRenewalRequired(info)
                    )
                }

                (fragment as? PreviewInfoCardFragment)?.scheduleRefresh()
            }

            // 根据服务状态加载数据
            if (!info.isOthers && (info.state == 0 || info.state == 5)) {
                // Own devices in state 0 or 5 clear the count text and the event list and rebuild
                // the empty list; every other case reloads today's count and the latest six
                // events.
                updateRecordCount(false, 0)
                viewModel?.getEventList()?.clear()
                refreshRecordList(viewModel?.isLoadingFlag() == true)
            } else {
                viewModel?.loadEventCountOfToday()
                viewModel?.loadLatestSixEvent()
            }

            // 精彩瞬间layout显示逻辑
            val shouldShowMiniature = (info.state == 1 || info.isOthers) &&
                    viewModel?.deviceStorage?.isSupportTimeMiniature() == true
            // The miniature layout needs state 1 or a device from others, time miniature support
            // on the device, and isTimeMiniatureEnable on the service.
            TPViewUtils.setVisibility(
                if (shouldShowMiniature && info.isTimeMiniatureEnable) View.VISIBLE else View.GONE,
                miniatureLayout
            )
            // Visibility is recomputed last because the event list may have just been cleared.
            updateVisibility()
        } ?: run {
            (fragment as? PreviewInfoCardFragment)?.setLandeBexDevice("", 0, false)
            // Without service info the card is hidden, and a PreviewInfoCardFragment host is given
            // an empty device.
            visibility = View.GONE
        }
    }

    /** 当天事件统计 */
    private fun onRecordCountChanged(count: Int) {
        // The count arrives with isInfinite true, so the header and premium views are shown.
        updateRecordCount(true, count)
    }

    /** 事件加载状态变化 */
    private fun onFetchStateChanged(status: Int?) {
        // Visibility is recomputed first. Statuses 0, 1 and 2 then select the text-only empty
        // state, the reload-button state or a list refresh; any other value changes nothing more.
        updateVisibility()
        when (status) {
            0 -> showEmptyState()
            1 -> showLoadFailedState()
            2 -> refreshRecordList(viewModel?.isLoadingFlag() == true)
        }
    }

    /** 播放事件 */
    private fun onPlayEvent(event: CloudStorageEvent) {
        // A tapped list event opens playback as a record-list open, with its start stamp as the
        // end time.
        openPlayback(event.startTimeStamp, true)
    }

    /** 宠物精彩瞬间事件 */
    private fun onEventUpdated(event: CloudStorageEvent) {
        dismissEvent(event)
    }

    /** 精彩瞬间事件 */
    private fun onEventDeleted(event: CloudStorageEvent) {
        // Pet highlight and time miniature events both go through dismissEvent; the time miniature
        // path also refreshes the bottom action text.
        dismissEvent(event)
        updateBottomActionText()
    }

    /** 图片加载事件 */
    private fun onImageLoadEvent(event: BaseEvent) {
        refreshRecordImage(event)
    }

    /** GIF帧 */
    private fun onGifFrame(bean: GifDecodeBean) {
        // The frame position from the decode bean selects either the cover or a list row.
        refreshCoverThumb(bean.getCurrentPosition())
    }

    /** 最新事件更新后 */
    private fun onCoverLoaded(event: CloudStorageEvent) {
        updateBottomActionText()
        // The flag is raised before the preview request, so a later image-load event for this
        // cover is routed to loadCoverImage. A preview that is already cached is loaded at once.
        pendingThumbLoad = true
        eventViewModel?.downloadPreview(event)
            ?.takeIf { it.isExistInCache }
            ?.let { loadCoverImage(it.cachePath) }
    }

    /** 升级套餐包结果 */
    private fun onUpgradePackage(
        frag: CommonBaseFragment<*>,
        pair: Pair<Boolean, UpgradePackageInfo?>
    ) {
        // A false first value is ignored entirely. Otherwise a dialog shows the package info, or a
        // toast appears when none came back, and service info is refreshed in both cases.
        if (pair.first) {
            var isWorked = false
            pair.second?.let { info ->
                isWorked = true
                TipsDialog.newInstance(
                    context.getString(
                        R.string.general_title_new_upgrade_package_message,
                        info.productName,
                        info.getFormatDurationStr(),
                        info.fileDuration
                    ), null, false, false
                )
                    .addButton(2, context.getString(R.string.tp_phone_module_confirm))
                    .setOnClickListener { which, dialog -> dismissDialog(which, dialog) }
                    .show(
                        frag.childFragmentManager,
                        TAG
                    )
            }

            if (!isWorked) {
                frag.showToast(context.getString(R.string.general_title_new_upgrade_package_fail_message))
            }

            viewModel?.refreshServiceInfo()
        }
    }

    /** 缩略图加载 */
    private fun bindThumbnail(pair: Pair<RecyclerView.ViewHolder, String>) {
        // Hides the holder's default cover and add-to views, then loads the poster URL into its
        // mask image.
        val vh = pair.first
        TPViewUtils.setVisibility(
            View.GONE,
            vh.itemView.findViewById<View>(R.id.cloud_storage_record_cover),
            vh.itemView.findViewById<View>(R.id.cloud_storage_record_add_to)
        )
        TPImageLoaderUtil.getInstance().loadImg(
            context,
            pair.second,
            vh.itemView.findViewById<ImageView>(R.id.cloud_storage_record_mask_img),
            TPImageLoaderOptions()
        )
    }

    /**
     * 更新剩余时间显示
     */
    fun updateRemainTime(remainDays: Int, remainTime: Long, serviceInfo: CloudStorageServiceInfo, statusDetail: Boolean = false) {
        // Shown only for state 3, or state 1 with an expiry warning, and only when remainDays is
        // positive and remainTime is not negative. For example, state 1 with a warning, 3 days and
        // a remainTime of 2 shows "3" with the day text for 2; a remainTime of 0 uses the minute
        // text; remainDays of 0 hides both banners.
        val shouldDisplay = (serviceInfo.state == 3 ||
                (serviceInfo.state == 1 && serviceInfo.isNeedExpiredWarning))
                && remainDays > 0 && remainTime >= 0

        val timeText = if (remainTime == 0L) context.getString(R.string.general_warning_about_expire_new_minute) else context.getString(R.string.general_warning_about_expire_new_day, remainTime.toString())

        // statusDetail is true only from the state 3 list holder, which updates just the upgrade
        // banner.
        if (!statusDetail) updateExpiredBanner(remainDays, timeText, shouldDisplay)

        updateUpgradeBanner(remainDays, timeText, shouldDisplay)
    }

    /**
     * 绑定服务信息
     */
    private fun bindServiceInfo(serviceInfo: CloudStorageServiceInfo) {
        // Battery doorbells hide the empty container; other devices show it.
        val isBatteryDoorbell = viewModel?.deviceStorage?.isBatteryDoorbell() == true
        TPViewUtils.setVisibility(if (isBatteryDoorbell) View.GONE else View.VISIBLE, emptyContainer)

        // Devices from others get the service title and no list container, and skip all the state
        // handling below.
        if (serviceInfo.isOthers) {
            TPViewUtils.setText(titleText, context.getString(R.string.pridetor_cloud_service_title))
            TPViewUtils.setVisibility(View.GONE, listContainer)
            return
        }

        val state = serviceInfo.state
        // States 0 and 5 take the no-service title and hide the list container; onClick compares
        // against that title.
        val noService = state == 5 || state == 0
        titleText?.setText(
            if (noService) R.string.pridetor_no_service_title
            else R.string.pridetor_cloud_service_title
        )
        TPViewUtils.setVisibility(if (noService) View.GONE else View.VISIBLE, listContainer)
        TPViewUtils.setVisibility(
            View.VISIBLE,
            infoContainer,
            endDateText
        )
        TPViewUtils.setVisibility(View.GONE, expiredWarningView)

        // 默认全部隐藏 再根据服务状态按需显示
        setSubtitleText("")
        // The subtitle and badge are reset before the state branches so that text from an earlier
        // state does not remain.
        setBadgeText(null)

        TPViewUtils.setText(
            statusText,
            context.getString(
                if (serviceInfo.isSmartCloudStorageService) R.string.general_follow_plan_tip
                else R.string.general_default_service_info_day,
                serviceInfo.fileDuration
            )
        )

        // An end stamp of -1 hides the end date and shrinks the list container from 60dp to 44dp.
        if (serviceInfo.serviceEndTimeStamp == -1L) {
            TPViewUtils.setVisibility(View.GONE, endDateText)
        } else {
            val endDate = TPTimeUtils.getTimeStringFromUTCLong(
                TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(context.getString(R.string.general_date_format_2)),
                serviceInfo.serviceEndTimeStamp
            )
            val dateText = context.getString(R.string.pridetor_info_container_date_text, endDate)
            setEndDateText(dateText, R.color.color_666666)
        }
        listContainer?.layoutParams?.height = TPScreenUtils.dp2px(
            if (serviceInfo.serviceEndTimeStamp == -1L) 44 else 60, context
        )
        when (state) {
            1 -> {
                // In state 1 the refresh icon shows only when there is no expiry warning. With a
                // warning, the status reads expired, the subtitle shows remainDay and an orange
                // rounded button appears.
                setRefreshVisible(!serviceInfo.isNeedExpiredWarning)
                if (serviceInfo.isNeedExpiredWarning) {
                    TPViewUtils.setText(statusText, context.getString(R.string.general_expired))
                    val fmt = context.getString(R.string.pridetor_expire_warning_subtitle_format)
                    setSubtitleText(String.format(fmt, serviceInfo.remainDay))
                    setActionButton(
                        context.getString(R.string.cloud_play_red_button),
                        R.color.tc_white,
                        TPViewUtils.getRectangularShape(
                            TPScreenUtils.dp2px(14, context),
                            ContextCompat.getColor(context, R.color.cs_ui_orange)
                        )
                    )
                    TPViewUtils.setOnClickListenerTo(this, actionButton)
                } else {
                    setIntelligentDeviceBadge(
                        context.getString(
                            if (serviceInfo.isSmartCloudStorageService) R.string.general_follow_plan_tip
                            else R.string.general_default_service_info_day,
                            serviceInfo.fileDuration
                        ),
                        R.color.text_primary
                    )
                    // origin 0 offers upgrade now and any other origin offers view service, both
                    // on the plain text button.
                    val moreTvRes = if (serviceInfo.origin == 0) R.string.cs_upgrade_now else R.string.cs_view_service
                    setActionButton(context.getString(moreTvRes), R.color.color_666666, null)
                    // The upgrade badge appears only for battery doorbells with no end stamp; its
                    // text and drawable follow isSupportFreeUpgrade.
                    if (isBatteryDoorbell && serviceInfo.serviceEndTimeStamp == -1L) {
                        setBadgeText(
                            context.getString(
                                if (serviceInfo.isSupportFreeUpgrade) R.string.pridetor_free_upgrade_tag
                                else R.string.pridetor_upgrade_tag
                            ),
                            ContextCompat.getDrawable(
                                context,
                                if (serviceInfo.isSupportFreeUpgrade) R.drawable.bg_free_upgrade_badge
                                else R.drawable.bg_upgrade_badge
                            )
                        )
                    }
                }
            }

            2 -> {
                TPViewUtils.setText(statusText, context.getString(R.string.general_expired))
                // Subtitle priority: an expiry warning with remainDay first, then the
                // smart-service month text, then the generic expiring text.
                setSubtitleText(
                    when {
                        serviceInfo.isNeedExpiredWarning -> {
                            val fmt = context.getString(R.string.pridetor_expire_warning_subtitle_format)
                            String.format(fmt, serviceInfo.remainDay)
                        }
                        serviceInfo.isSmartCloudStorageService ->
                            context.getString(R.string.general_default_batt_smart_service_subtitle_month_expiring)
                        else ->
                            context.getString(R.string.general_expires_soon_message)
                    }
                )
                setActionButton(
                    context.getString(
                        if (serviceInfo.isNeedExpiredWarning) R.string.cloud_play_red_button else R.string.general_purchase_now
                    ),
                    R.color.tc_white,
                    TPViewUtils.getRectangularShape(
                        TPScreenUtils.dp2px(14, context),
                        ContextCompat.getColor(context, R.color.cs_ui_orange)
                    )
                )
                setRefreshVisible(false)
                TPViewUtils.setOnClickListenerTo(this, actionButton)
                viewModel?.deviceStorage?.run {
                    if (hasPermanentCloudStorage()) {//永久云存储不显示到期日期
                        TPViewUtils.setVisibility(View.GONE, endDateText)
                    }
                }
            }

            3 -> {
                // State 3 asks the view model to load service info and adds an observer that
                // appends the error message text to the end-date label and sets hasShownPrompt.
                viewModel?.loadServiceInfo(R.string.pridetor_insubsequent_to_see_title)
                fragment?.let { frag ->
                    viewModel?.errorMessageLiveData?.observe(frag.viewLifecycleOwner) { text ->
                        setEndDateText(context.getString(R.string.pridetor_service_end_date) + text, R.color.color_666666)
                        hasShownPrompt = true
                    }
                }
                setRefreshVisible(false)
                TPViewUtils.setText(statusText, context.getString(R.string.general_expired))
                setSubtitleText(context.getString(R.string.pridetor_no_service_subtitle))
                setActionButton(
                    context.getString(R.string.cloud_play_red_button),
                    R.color.tc_white,
                    TPViewUtils.getRectangularShape(
                        TPScreenUtils.dp2px(14, context),
                        ContextCompat.getColor(context, R.color.cs_ui_orange)
                    )
                )
                // Until that observer fires, the label holds only the prefix.
                setEndDateText(context.getString(R.string.pridetor_service_end_date), R.color.color_666666)
                TPViewUtils.setOnClickListenerTo(this, actionButton)
            }
        }
    }

    /**
     * 更新记录持有者
     */
    fun updateRecordHolder(vh: RecyclerView.ViewHolder, isInfinite: Boolean) {
        // Resets the cover to the default image and asks the view model for a poster;
        // posterLiveData later hands a holder and URL pair to bindThumbnail.
        vh.itemView.findViewById<ImageView>(R.id.cloud_storage_record_cover)
            .setImageResource(R.drawable.cloud_storage_default_cover)
        viewModel?.loadPoster(vh)
        TPViewUtils.setVisibility(
            View.VISIBLE,
            vh.itemView.findViewById<View>(R.id.cloud_storage_record_mask),
            vh.itemView.findViewById<View>(R.id.cloud_storage_record_hint_layout),
            headerText,
            findViewById<View>(R.id.cloud_premium)
        )
        // isInfinite true shows the styled liability header; false shows the instruction text in
        // the small plain style.
        if (isInfinite) {
            setHintText(true)
        } else {
            setHintText(false, context.getString(R.string.pridetor_cloud_storage_instruction))
        }
        TPViewUtils.setText(footerText, R.string.pridetor_go_renew)
    }

    /**
     * 设置提示文本
     */
    fun setHintText(isLeakResponsibilityRequired: Boolean, date: String = "") {
        // setTextSize uses TextView's default sp unit: 14 in bold primary color with the
        // highlighted liability text, or 11 in normal grey with the given string.
        headerText?.let { header ->
            if (isLeakResponsibilityRequired) {
                header.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                header.setTextSize(14f)
                header.setTextColor(ContextCompat.getColor(header.context, R.color.text_primary))
                header.text = StringUtils.setColorString(
                    R.string.general_liability_default,
                    R.string.general_security_liability_default,
                    header.context,
                    R.color.sw_blue,
                    null
                )
            } else {
                header.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                header.setTextSize(11f)
                header.setTextColor(ContextCompat.getColor(header.context, R.color.color_666666))
                header.text = date
            }
        }
    }

// ==================== 私有数据更新方法 ====================

    /**
     * 刷新服务信息
     */
    fun refreshStatus() {
        viewModel?.refreshServiceInfo()
    }

    /**
     * 加载更多事件
     */
    fun loadMore(callback: ResponseCallback<String>) {
        // The callback is passed through to the view model's load of the latest six events.
        viewModel?.loadLatestSixEvent(callback)
    }

    /**
     * 更新事件计数
     */
    private fun updateRecordCount(isInfinite: Boolean, count: Int) {
        // isInfinite controls only whether the header and premium view are shown.
        val visibility = if (isInfinite) View.VISIBLE else View.GONE
        TPViewUtils.setVisibility(visibility, headerText, findViewById<View>(R.id.cloud_premium))

        val serviceState = viewModel?.serviceInfoLiveData?.value
        val isExpired = serviceState?.state == 3
        val listIsEmpty = viewModel?.getEventList()?.isEmpty() == true
        // The hint stays unchanged only when the state is 3 and the list is empty. A count of 4
        // fills the count string with 4, and a count below zero uses the text without a number.
        if (!isExpired || !listIsEmpty) {
            val dateText = if (count >= 0) {
                context.getString(R.string.pridetor_info_container_event_count_with_count, count)
            } else {
                context.getString(R.string.pridetor_info_container_event_count)
            }
            setHintText(false, dateText)
        }
    }


    /**
     * 刷新事件列表
     */
    private fun refreshRecordList(forceRefresh: Boolean) {
        // Nothing happens in landscape, before service info arrives, or before setupRecordList has
        // created the adapter.
        if (isLandscape()) return

        val serviceInfo = viewModel?.serviceInfoLiveData?.value ?: return
        val adapter = recordAdapter ?: return

        TPViewUtils.setVisibility(View.GONE, emptyStateView)
        TPViewUtils.setVisibility(View.VISIBLE, recordList)

        val listIsEmpty = viewModel?.getEventList()?.isEmpty() == true
        val isExpired = serviceInfo.state == 3

        // An empty list decides what the adapter shows instead of rows. Own devices in state 0, 3
        // or 5 get ServiceStateProducer and the empty container; all others get EmptyStateProducer
        // with the forceRefresh flag.
        if (listIsEmpty) {
            val isOthers = serviceInfo.isOthers
            val state = serviceInfo.state
            if (!isOthers && (state == 0 || state == 3 || state == 5)) {
                // 服务状态显示
                adapter.setEmptyViewProducer(ServiceStateProducer(serviceInfo))
                // Assigning the adapter again makes the list drop its current views and rebind, so
                // the new producer is used.
                recordList?.adapter = adapter
                TPViewUtils.setVisibility(View.VISIBLE, emptyContainer)
            } else {
                adapter.setEmptyViewProducer(EmptyStateProducer(isOthers, forceRefresh))
                recordList?.adapter = adapter
            }

            // In state 3 with an empty list, the title switches to the no-service title and the
            // list container hides; onClick then treats the card as having no service.
            if (isExpired) {
                titleText?.setText(R.string.pridetor_no_service_title)
                TPViewUtils.setVisibility(View.GONE, listContainer)
            }
        }

        // 更新适配器数据
        viewModel?.let { viewModel ->
            adapter.setEvents(viewModel.getEventList(), viewModel.isShareFromOthers())
        }
    }

    /**
     * 图片加载完成后刷新封面或列表项
     */
    fun refreshRecordImage(event: BaseEvent) {
        // While the cover is pending, an event whose buffer text equals the latest event's
        // coverImgpath loads the cover from aesThumbPath and ends the method there.
        if (pendingThumbLoad) {
            val eventInfo = viewModel?.latestEventLiveData?.value
            if (eventInfo != null &&
                TextUtils.equals(String(event.buffer), eventInfo.coverImgpath) &&
                !TextUtils.isEmpty(eventInfo.aesThumbPath)
            ) {
                loadCoverImage(eventInfo.aesThumbPath)
                return
            }
        }

        val list = recordList ?: return
        val adapter = recordAdapter ?: return
        // GridLayoutManager extends LinearLayoutManager, so this cast holds for the grid set in
        // setupRecordList. When no item is visible there is no work to do.
        val lm = list.layoutManager as? LinearLayoutManager ?: return
        if (lm.findLastVisibleItemPosition() < 0 || lm.findFirstVisibleItemPosition() < 0) {
            return
        }
        // Children are scanned by index from 0; for example, a first visible position of 2 and a
        // last of 5 means 4 children are checked.
        val visibleCount = lm.findLastVisibleItemPosition() - lm.findFirstVisibleItemPosition() + 1
        for (i in 0 until visibleCount) {
            val child = list.getChildAt(i)
            // Each child carries its requested URL as a tag; a missing or non-string tag counts as
            // "".
            val requestUrl = if (child.getTag(67108863) == null) {
                ""
            } else {
                child.getTag(67108863) as? String ?: ""
            }
            if (String(event.buffer) == requestUrl) {
                TPLog.v(
                    TAG,
                    "onImageLoadComplete: requestUrl = " + requestUrl + "; event.param0 = " + event.param0
                )
                // A matching child whose holder is not an EventViewHolder ends the whole scan.
                if (list.getChildViewHolder(child) !is CloudEventAdapter.EventViewHolder) {
                    return
                }
                val vh = list.getChildViewHolder(child) as CloudEventAdapter.EventViewHolder
                if (event.param0 == 5) { // 封面
                    // The cover path comes from the download cache by device, channel and the
                    // event's start stamp; positions outside the event list are skipped.
                    viewModel?.let { viewModel ->
                        val position = lm.getPosition(child)
                        val deviceStorage = viewModel.deviceStorage
                        if (position >= 0 && position < viewModel.getEventList().size && deviceStorage != null) {
                            val theEvent = viewModel.getEventList()[position]
                            val path = TPDownloadManager.getCachedCloudThumb(
                                deviceStorage.getCloudDeviceId(),
                                deviceStorage.getCloudChannelId(), theEvent.startTimeStamp
                            )
                            adapter.loadCoverImage(vh, path, theEvent, event.param1)
                        }
                    }
                } else if (event.param0 == 6) { // 状态图标
                    adapter.setStatusIcon(vh, event.param1)
                }
            }
        }
    }

    /**
     * GIF解码后刷新封面或对应列表项
     */
    fun refreshCoverThumb(position: Int) {
        // A position of -2 marks the cover rather than a list row, and the cover is reloaded from
        // the latest event's aesThumbPath. Any other position refreshes that adapter item only if
        // it is in range.
        if (position == -2) {
            loadCoverImage(viewModel?.latestEventLiveData?.value?.aesThumbPath)
            return
        }
        val adapter = recordAdapter ?: return
        if (position >= 0 && position < adapter.getCount()) {
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * 是否可以加载更多
     */
    fun canLoadMore(): Boolean {
        // Needs loaded service info, a state other than 0 or 5, and fewer than 6 events. For
        // example, 4 loaded events in state 1 gives true, and 6 events gives false.
        val serviceInfo = viewModel?.serviceInfoLiveData?.value ?: return false
        val recordCount = viewModel?.getEventList()?.size ?: 0
        return serviceInfo.hasGetInfo() && serviceInfo.state != 0 &&
                serviceInfo.state != 5 &&
                recordCount < 6
    }

    // ==================== 内部适配器类 ====================

    /**
     * 空状态显示的ViewProducer
     * 用于在列表为空时显示空状态提示
     */
    inner class EmptyStateProducer(
        private val isOthersDevice: Boolean,
        private val showEmptyHint: Boolean
    ) : ViewProducer {

        /**
         * The view is created at full size and resized when it is bound.
         */
        override fun onCreateMyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.cloud_storage_empty_view, parent, false)
            view.layoutParams = RecyclerView.LayoutParams(-1, -1)
            return ViewProducer.DefaultEmptyViewHolder(view)
        }

        override fun onBindMyViewHolder(holder: RecyclerView.ViewHolder) {
            val params = holder.itemView.layoutParams as? RecyclerView.LayoutParams
            val milli = TPScreenUtils.dp2px(12, context)
            // The width is the screen width minus four 12dp gaps, and the height is 129dp. For
            // example, with 12dp at 36px on a 1080px-wide screen, the width is 936px.
            params?.width = TPScreenUtils.getScreenSize(context)[0] - milli * 4
            params?.height = TPScreenUtils.dp2px(129, context)
            holder.itemView.layoutParams = params

            val emptyImage = holder.itemView.findViewById<ImageView>(R.id.pridetor_no_record_image)
            val emptyText = holder.itemView.findViewById<TextView>(R.id.pridetor_no_record_tips)

            // 确保子视图存在
            if (emptyImage == null || emptyText == null) return

            // Every branch shows the image and only the text differs. Devices from others get the
            // checked-empty tip, with the header hidden, when showEmptyHint is set, or otherwise
            // the empty tip; own devices get the generic empty text.
            if (isOthersDevice) {
                if (showEmptyHint) {
                    emptyImage.visibility = View.VISIBLE
                    TPViewUtils.setVisibility(View.GONE, headerText, findViewById<View>(R.id.cloud_premium))
                    TPViewUtils.setText(emptyText, context.getString(R.string.pridetor_checked_empty_tip))
                } else {
                    emptyImage.visibility = View.VISIBLE
                    TPViewUtils.setText(emptyText, context.getString(R.string.pridetor_empty_tip))
                }
            } else {
                emptyImage.visibility = View.VISIBLE
                TPViewUtils.setText(emptyText, context.getString(R.string.general_empty_view))
            }
        }
    }

    /**
     * 服务状态显示的ViewProducer
     * 用于在服务状态非正常时显示提示信息
     */
    inner class ServiceStateProducer(
        private val serviceInfo: CloudStorageServiceInfo,
    ) : ViewProducer {

        override fun onCreateMyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.cloud_storage_intelligent_preview_view, parent, false
            )
            view.layoutParams = RecyclerView.LayoutParams(-1, -1)
            return ViewProducer.DefaultEmptyViewHolder(view)
        }

        override fun onBindMyViewHolder(holder: RecyclerView.ViewHolder) {
            // Binding hides the card's header and premium view.
            TPViewUtils.setVisibility(
                View.GONE,
                headerText, findViewById<View>(R.id.cloud_premium)
            )

            val params = holder.itemView.layoutParams as? RecyclerView.LayoutParams
            val milli = TPScreenUtils.dp2px(12, context)
            params?.width = TPScreenUtils.getScreenSize(context)[0] - milli * 4
            // The width matches EmptyStateProducer, and the height wraps the content.
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            holder.itemView.layoutParams = params

            val imageView = holder.itemView.findViewById<ImageView>(R.id.cloud_storage_record_cover)
            val statusText = holder.itemView.findViewById<TextView>(R.id.cloud_storage_record_status)
            val badge = holder.itemView.findViewById<ImageView>(R.id.cloud_storage_record_mask_img)

            // 确保子视图存在
            if (imageView == null || statusText == null || badge == null) return

            // 设置状态样式
            statusText.background = ContextCompat.getDrawable(
                statusText.context,
                R.drawable.cloud_serivce_ciecle
            )
            statusText.setTextColor(ContextCompat.getColor(statusText.context, R.color.tc_white))

            // 根据服务状态显示不同内容
            when (serviceInfo.state) {
                // State 0 shows the no-service text with productName, plus the instruction hint.
                0 -> {
                    statusText.text = statusText.context.getString(R.string.general_no_cloud_service, serviceInfo.productName)
                    updateRecordHolder(holder, false)
                }

                3 -> {
                    viewModel?.loadServiceInfo(R.string.pridetor_preview_insubsequent_title)
                    // removeObservers(frag) drops observers that have the fragment itself as owner
                    // before one is added, so repeated binds keep a single such observer.
                    // Observers registered with the view lifecycle owner in bindServiceInfo are
                    // not removed.
                    fragment?.let { frag ->
                        viewModel?.errorMessageLiveData?.removeObservers(frag)
                        viewModel?.errorMessageLiveData?.observe(frag) { poster ->
                            bindStatusText(holder, poster)
                        }
                    }
                    statusText.text = context.getString(R.string.cloud_play_red_button)
                    updateRecordHolder(holder, true)
                    // The upgrade banner fields are taken from this holder. updateRemainTime then
                    // runs with statusDetail true and fills only that banner from the view model's
                    // count and timestamp.
                    upgradeBanner = holder.itemView.findViewById<View>(R.id.pridetor_upgrade_banner)
                    upgradeDaysText = holder.itemView.findViewById<TextView>(R.id.pridetor_upgrade_days_text)
                    upgradeHintText = holder.itemView.findViewById<TextView>(R.id.pridetor_upgrade_hint_text)
                    viewModel?.let { vm ->
                        updateRemainTime(vm.getCloudStorageCount(), vm.getEventTimestamp(), serviceInfo, true)
                    }
                }

                5 -> {
                    statusText.text = context.getString(R.string.pridetor_checked_loading)
                    updateRecordHolder(holder, false)
                }
            }
            // Taps on these three views reach onClick: the status opens the service page without a
            // usage record, and the cover and mask go through showServiceInfo.
            TPViewUtils.setOnClickListenerTo(this@CloudStorageCard, imageView, statusText, badge)
        }

        private fun bindStatusText(vh: RecyclerView.ViewHolder, statusText: String?) {
            // Shows the error text and the time view in the holder; a holder without the tips view
            // only gets its time view shown.
            vh.itemView.findViewById<TextView?>(R.id.cloud_storage_record_tips_text)?.let { tv ->
                tv.text = statusText
                tv.setVisibility(View.VISIBLE)
            }
            TPViewUtils.setVisibility(View.VISIBLE, vh.itemView.findViewById<View>(R.id.cloud_storage_record_time))
        }

    }

    /**
     * 显示空状态的文字布局
     */
    private fun showEmptyState() {
        // The text-only layout and the reload-button layout take turns: this one shows the text
        // and hides the list and the button.
        if (isLandscape()) return
        TPViewUtils.setVisibility(
            View.VISIBLE,
            emptyStateView,
            emptyStateView?.findViewById<View>(R.id.pridetor_text_layout)
        )
        TPViewUtils.setVisibility(
            View.GONE,
            recordList,
            emptyStateView?.findViewById<View>(R.id.pridetor_btn_layout)
        )
    }

    /**
     * 显示带重新加载按钮的空状态
     */
    private fun showLoadFailedState() {
        // The reload button's container calls loadLatestSixEvent through onClick.
        if (isLandscape()) return
        TPViewUtils.setVisibility(
            View.VISIBLE,
            emptyStateView,
            emptyStateView?.findViewById<View>(R.id.pridetor_btn_layout)
        )
        TPViewUtils.setVisibility(
            View.GONE,
            recordList,
            emptyStateView?.findViewById<View>(R.id.pridetor_text_layout)
        )
    }


    internal class ItemSpacingDecoration(private val trailingOnly: Boolean, spacing: Int) :
        RecyclerView.ItemDecoration() {
        private val spacing: Int

        init {
            this.spacing = spacing
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // trailingOnly puts all the spacing on the right. Otherwise each item gets half on
            // each side and the full amount below; for example, spacing 10 gives 5, 0, 5, 10, so
            // neighbours end up 10 apart.
            if (trailingOnly) {
                outRect.set(0, 0, spacing, 0)
            } else {
                outRect.set(spacing / 2, 0, spacing / 2, spacing)
            }
        }

    }
}
