/*
 * Runs the device detail screen, whose tabs are preview, playback, message and service, as a
 * single activity. The companion starters pack device, channel and tab extras into an intent.
 * initData turns these into viewModel state and a pendingTab. initViews then builds the UI: in
 * portrait, a TabLayout and a pager driven by DeviceDetailTabAdapter; in landscape, one fragment
 * per tab inside fragment_container, shown and hidden by its tab-name tag. Events from
 * getSettingsViewModel() drive tab switches, device and channel changes, orientation requests and
 * picture-in-picture. In picture-in-picture, the current tab's secondary child fragment is moved
 * up to the activity, and the view handed over by VideoPIPModeManager replaces the rest of the
 * layout.
 */
package com.jaltatia.devicedetailimplmodule.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.PowerManager
import android.text.TextUtils
import android.view.DragEvent
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.jaltatia.devicedetailimplmodule.base.BaseDetailPlayFragment
import com.jaltatia.devicedetailimplmodule.base.BaseDeviceDetailActivity
import com.jaltatia.devicedetailimplmodule.message.DeviceMessageFragment
import com.jaltatia.devicedetailimplmodule.playback.DevicePlaybackFragment
import com.jaltatia.devicedetailimplmodule.preview.DevicePreviewFragment
import com.jaltatia.devicedetailimplmodule.service.DeviceServiceFragment
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import com.jaltatia.tplibcomm.bean.PushMsgBean
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.bean.VideoOptimizePageIndicator
import com.jaltatia.tplibcomm.bean.VideoOptimizeSwitchType
import com.jaltatia.tplibcomm.util.GuideStepBean
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.dialog.showByManager
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import com.jaltatia.videoplayexportmodule.TorbeTixExportView
import com.jaltatia.videoplayexportmodule.VideoPIPModeManager
import app.ui.binding4.MainTabsLayoutBinding
import export.ui.DialogState
import app.command.DeviceMessageExportViewModel
import app.command.DevicePlayExportViewModel
import app.command.DragEvent2
import detailexport.GuideEvent
import app.command.PlaybackEvent2
import app.command.EventCommand as PlayWindowEvent
import device.detail.DeviceDetailTabAdapter
import device.detail.DeviceDetailViewModel
import device.detail.attachTouchForwarding
import detailtab.DeviceDetailTab
import app.devicedetail.PlaybackManager2
import com.jaltatia.ipc.R
import app.devicedetail.RouterServices
import app.devicepreview.DevicePreviewExportViewModel as DevicePreviewViewModel
import app.devicepreview.PreviewEvent
import app.constants.PlayEntranceType
import app.devicehelper.AppRecoveryUtils
import app.devicehelper.CallType
import app.devicehelper.GuideManager
import app.devicehelper.GuideType
import app.playbackrecord.PlayBackRecordType
import app.previewoption.PreviewOptionMode as PreviewMode
import tracelog.MethodTrace

/**
 * 设备详情页
 */
@Route(path = "/DeviceDetail/DeviceDetailActivity")
class DeviceDetailActivity : BaseDeviceDetailActivity<DeviceDetailViewModel, MainTabsLayoutBinding>(),
    VideoPIPModeManager.PipListener {
    /**
     * Mirrors the last value passed to onPictureInPictureModeChanged. onStart and onStop treat
     * either this flag or the framework's isInPictureInPictureMode as meaning the page is in
     * picture-in-picture.
     */
    private var inPictureInPicture = false
    /**
     * The tab that has been asked for, which may not be visible yet. It comes from the intent or
     * the saved bundle in initData, from setCurrentTab and switchTab, and is copied back from
     * currentTab on a configuration change. syncCurrentTabState turns it into currentTab, falling
     * back to PREVIEW when tabList does not hold it.
     */
    private var pendingTab: DeviceDetailTab = DeviceDetailTab.PREVIEW
    /**
     * The tab actually shown. It stays INVALID until the first syncCurrentTabState; while it is
     * INVALID, updateTabsUi marks PREVIEW as selected. onSaveInstanceState stores it so a restored
     * activity reopens on it.
     */
    private var currentTab: DeviceDetailTab = DeviceDetailTab.INVALID

    /**
     * Set only by setupViewPager, which runs in portrait, so it is null in landscape and every ?.
     * call on it does nothing there. onDestroy and removeAllFragments clear it.
     */
    private var tabPagerAdapter: DeviceDetailTabAdapter? = null
    /**
     * Set when the user leaves for the picture-in-picture settings screen from
     * showPipPermissionDialog. onResume consumes it once and calls resendPlayKey, so the playKey
     * observer checks the permission again.
     */
    private var returnFromPipPermission = false
    /**
     * True when AppRecoveryUtils.recoverAndFinish redirected in onCreate. It is handed to
     * restoreActivity in onDestroy.
     */
    private var isRedirected = false
    /**
     * Tag under which handlePipFragments put a tab's secondary child fragment into the activity's
     * fragment manager. Leaving picture-in-picture removes the fragment with this tag and resets
     * it to null.
     */
    private var childFragmentTag: String? = null
    /**
     * Indexed by tab.titleIndex() in updateTabsUi; an index outside the array gives an empty title
     * instead of throwing.
     */
    private var tabTitles = arrayOf<String>()
    /**
     * View given by VideoPIPModeManager through onGetPIPView. enterPipLayout moves it into
     * overlayLayout, and leaving picture-in-picture drops the reference.
     */
    private var pipView: View? = null
    /**
     * Together with hasTertiarySubText, this decides whether refreshSubText shows the "|"
     * separator: it appears only when both are true.
     */
    private var hasSecondarySubText: Boolean = false
    private var hasTertiarySubText: Boolean = false

    /**
     * One-shot guard. initViews runs again on every configuration change, so without this flag the
     * multi-preview reminder would appear after each rotation to landscape.
     */
    private var showMultiPreviewRemind = true

    // The deposit permission dialogs (playback, voice), dismissed on entering picture-in-picture.
    private var playbackStateRefresh: TipsDialog? = null
    private var playbackStateRefreshAlt: TipsDialog? = null

    /**
     * Every starter targets this activity with request code 4301, except startClearTop, which
     * starts it without asking for a result. The extra keys written here are the ones initData,
     * setupTitleBar, onBackPressed and showMultiPreviewRemindIfNeeded read back.
     */
    companion object {
        /**
         * Writes the full set of entry extras. needClearTop adds only FLAG_ACTIVITY_CLEAR_TOP,
         * without SINGLE_TOP, unlike the other starters that clear the top.
         */
        fun startWithDeviceTab(
            activity: Activity,
            deviceId: String,
            channelId: Int,
            listType: Int,
            groupId: String,
            bean: VideoConfigureBean = VideoConfigureBean(),
            playEntranceType: PlayEntranceType = PlayEntranceType.Home,
            deviceDetailTab: DeviceDetailTab = DeviceDetailTab.PREVIEW,
            isFromDeviceAdd: Boolean = false,
            isFromDeviceList: Boolean = false,
            showCalibMotor: Boolean = false,
            needClearTop: Boolean = false
        ) {
            MethodTrace.enter(24926)
            val intent = Intent(activity, DeviceDetailActivity::class.java).apply {
                putExtra("extra_device_id", deviceId)
                putExtra("extra_channel_id", channelId)
                putExtra("extra_list_type", listType)
                putExtra("extra_group_id", groupId)
                putExtra("extra_video_config", bean)
                putExtra("extra_play_entrance_type", playEntranceType)
                putExtra("extra_device_detail_index", deviceDetailTab)
                putExtra("is_from_device_add", isFromDeviceAdd)
                putExtra("is_from_device_list", isFromDeviceList)
                putExtra("extra_preview_show_calib_motor", showCalibMotor)
                if (needClearTop) {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            }
            // The results come back through setResult(1, …) in handleSettingsResult and
            // finishWithResult.
            activity.startActivityForResult(intent, 4301)
            MethodTrace.exit(24926)
        }

        /**
         * Opens the given tab with the SD card forced on. On API 31 (S) and above it also marks
         * the intent as a camera switch and adds SINGLE_TOP, so an instance already on top gets
         * onNewIntent, which takes a screenshot and recreates the page. Below S only CLEAR_TOP is
         * added and no switch-camera extra is written.
         */
        fun startSdCardPlayback(
            activity: Activity,
            deviceId: String,
            channelId: Int,
            listType: Int,
            groupId: String,
            bean: VideoConfigureBean,
            playEntranceType: PlayEntranceType,
            deviceDetailTab: DeviceDetailTab,
            forceShowSdCardPlayback: Boolean
        ) {
            MethodTrace.enter(24985)
            val intent = Intent(activity, DeviceDetailActivity::class.java).apply {
                putExtra("extra_device_id", deviceId)
                putExtra("extra_channel_id", channelId)
                putExtra("extra_list_type", listType)
                putExtra("extra_group_id", groupId)
                putExtra("extra_video_config", bean)
                putExtra("extra_play_entrance_type", playEntranceType)
                putExtra("extra_device_detail_index", deviceDetailTab)
                // initData reads this flag: with the PLAYBACK tab it selects TYPE_SD_CARD whatever
                // the record type extra holds.
                putExtra("force_show_sd_card_playback", forceShowSdCardPlayback)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    putExtra("extra_is_switch_camera", true)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                } else {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            }
            activity.startActivityForResult(intent, 4301)
            MethodTrace.exit(24985)
        }

        /**
         * Writes no tab extra, so initData opens PREVIEW unless a saved bundle or new-intent path
         * supplies a tab. The result is delivered to the fragment rather than to its activity.
         */
        fun startFromFragment(
            fragment: Fragment,
            deviceId: String,
            channelId: Int,
            listType: Int,
            groupId: String,
            bean: VideoConfigureBean = VideoConfigureBean(),
            playEntranceType: PlayEntranceType = PlayEntranceType.Home,
            isFromDeviceList: Boolean = false
        ) {
            MethodTrace.enter(24953)
            val intent = Intent(fragment.activity, DeviceDetailActivity::class.java).apply {
                putExtra("extra_device_id", deviceId)
                putExtra("extra_channel_id", channelId)
                putExtra("extra_list_type", listType)
                putExtra("extra_group_id", groupId)
                putExtra("extra_video_config", bean)
                putExtra("extra_play_entrance_type", playEntranceType)
                putExtra("is_from_device_list", isFromDeviceList)
            }
            fragment.startActivityForResult(intent, 4301)
            MethodTrace.exit(24953)
        }

        /**
         * Same flags and switch-camera handling as startSdCardPlayback. It carries
         * extra_current_time instead of the force flag, and initData passes that time on to
         * viewModel.initData.
         */
        fun startPlaybackAt(
            activity: Activity,
            deviceId: String,
            channelId: Int,
            listType: Int,
            groupId: String,
            bean: VideoConfigureBean,
            playEntranceType: PlayEntranceType,
            deviceDetailTab: DeviceDetailTab,
            currentTime: Long
        ) {
            MethodTrace.enter(25103)
            val intent = Intent(activity, DeviceDetailActivity::class.java).apply {
                putExtra("extra_device_id", deviceId)
                putExtra("extra_channel_id", channelId)
                putExtra("extra_list_type", listType)
                putExtra("extra_group_id", groupId)
                putExtra("extra_video_config", bean)
                putExtra("extra_play_entrance_type", playEntranceType)
                putExtra("extra_device_detail_index", deviceDetailTab)
                putExtra("extra_current_time", currentTime)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    putExtra("extra_is_switch_camera", true)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                } else {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            }
            activity.startActivityForResult(intent, 4301)
            MethodTrace.exit(25103)
        }

        /**
         * Always writes DeviceDetailTab.PLAYBACK as the tab. The clear-top and switch-camera flags
         * are added only when isSwitchCamera is set. With the default TYPE_CLOUD and no force
         * flag, initData keeps TYPE_CLOUD; only TYPE_AUTO would be turned into TYPE_SD_CARD.
         */
        fun startPlayback(
            activity: Activity,
            deviceId: String,
            channelId: Int,
            listType: Int,
            latestTime: Long = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis,
            currentTime: Long = -1L,
            isAutoPlay: Boolean = false,
            filterType: Int = -1,
            isFromSecurtyBulletin: Boolean = false,
            isAutoPlayByTimestamp: Boolean = false,
            highlightType: Int = 0,
            recodeType: PlayBackRecordType = PlayBackRecordType.TYPE_CLOUD,
            isFromDeviceList: Boolean = false,
            bean: VideoConfigureBean = VideoConfigureBean(),
            isSwitchCamera: Boolean = false
        ) {
            MethodTrace.enter(25039)
            val intent = Intent(activity, DeviceDetailActivity::class.java).apply {
                putExtra("extra_device_id", deviceId)
                putExtra("extra_channel_id", channelId)
                putExtra("extra_list_type", listType)
                putExtra("extra_latest_time", latestTime)
                putExtra("extra_current_time", currentTime)
                putExtra("extra_is_auto_play", isAutoPlay)
                putExtra("extra_filter_type", filterType)
                putExtra("extra_is_from_securty_bulletin", isFromSecurtyBulletin)
                putExtra("extra_is_auto_play_by_timestamp", isAutoPlayByTimestamp)
                putExtra("extra_highlight_type", highlightType)
                putExtra("extra_device_detail_index", DeviceDetailTab.PLAYBACK)
                putExtra("extra_device_detail_playback_recode_type", recodeType)
                putExtra("is_from_device_list", isFromDeviceList)
                putExtra("extra_video_config", bean)
                if (isSwitchCamera) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        putExtra("extra_is_switch_camera", true)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    } else {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                }
            }
            activity.startActivityForResult(intent, 4301)
            MethodTrace.exit(25039)
        }

        /**
         * Carries no extras and uses startActivity, so no result comes back to the caller. With
         * CLEAR_TOP and SINGLE_TOP, an existing instance reached this way sees onNewIntent without
         * the switch-camera extra and is not recreated.
         */
        fun startClearTop(activity: Activity) {
            MethodTrace.enter(25011)
            val intent = Intent(activity, DeviceDetailActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            activity.startActivity(intent)
            MethodTrace.exit(25011)
        }

        /**
         * No group extra is put, so initData defaults it to "0" for list type 0. No tab extra is
         * put, so the page opens on preview.
         */
        fun startMultiPreview(
            activity: Activity,
            deviceId: String,
            channelId: Int,
            bean: VideoConfigureBean,
            remindText: String?
        ) {
            MethodTrace.enter(25079)
            val intent = Intent(activity, DeviceDetailActivity::class.java).apply {
                putExtra("extra_device_id", deviceId)
                putExtra("extra_channel_id", channelId)
                putExtra("extra_list_type", 0)
                putExtra("extra_video_config", bean)
                putExtra("extra_play_entrance_type", PlayEntranceType.MultiPreview)
                // Read by showMultiPreviewRemindIfNeeded, which shows it only in landscape for a
                // local-storage-only device.
                putExtra("multi_preview_list_remind_text", remindText)
            }
            activity.startActivityForResult(intent, 4301)
            MethodTrace.exit(25079)
        }

    }

    /**
     * Each access goes through ViewModelProvider, which returns the activity-scoped instance held
     * in viewModelStore. After viewModelStore.clear() in onNewIntent, the next access gets a fresh
     * instance.
     */
    private val previewStateViewModel: DevicePreviewViewModel
        get() {
            MethodTrace.enter(25596)
            val model = ViewModelProvider(this).get(DevicePreviewViewModel::class.java)
            MethodTrace.exit(25596)
            return model
        }

    private val messageStateViewModel: DeviceMessageExportViewModel
        get() {
            MethodTrace.enter(25600)
            val model = ViewModelProvider(this).get(DeviceMessageExportViewModel::class.java)
            MethodTrace.exit(25600)
            return model
        }

    /**
     * Rebuilt from the viewModel flags on every access. PREVIEW is always first, then PLAYBACK,
     * MESSAGE and SERVICE, each present only if its flag is set. Pager and TabLayout indices
     * follow this list: with playback hidden, MESSAGE sits at index 1. Because of the rebuild, an
     * indexOf taken earlier can go stale once the flags change.
     */
    private val tabList: MutableList<DeviceDetailTab>
        get() {
            MethodTrace.enter(26021)
            val tabs = mutableListOf(DeviceDetailTab.PREVIEW).apply {
                if (viewModel.isShowPlaybackTab()) {
                    add(DeviceDetailTab.PLAYBACK)
                }
                if (viewModel.isShowMessageTab()) {
                    add(DeviceDetailTab.MESSAGE)
                }
                if (viewModel.isShowServiceTab()) {
                    add(DeviceDetailTab.SERVICE)
                }
            }
            MethodTrace.exit(26021)
            return tabs
        }

    override fun createBinding(): MainTabsLayoutBinding {
        MethodTrace.enter(25695)
        val inflated = MainTabsLayoutBinding.inflate(layoutInflater)
        MethodTrace.exit(25695)
        return inflated
    }

    override fun createViewModel(): DeviceDetailViewModel {
        MethodTrace.enter(25698)
        val model = ViewModelProvider(this).get(DeviceDetailViewModel::class.java)
        MethodTrace.exit(25698)
        return model
    }

    /**
     * The base class receives a lock only when one is asked for, the device is not
     * local-storage-only and no guide is showing. For example, a PREVIEW lock requested while a
     * guide is up becomes false, and the callback registered in initData asks again after the
     * guide changes.
     */
    override fun applyOrientationLock(shouldLock: Boolean) {
        MethodTrace.enter(25872)
        super.applyOrientationLock(
            shouldLock && !viewModel.isLocalStorageOnly() && !GuideManager.isGuideShowing()
        )
        MethodTrace.exit(25872)
    }

    override fun initData(intentBundle: Bundle?) {
        MethodTrace.enter(25791)
        super.initData(intentBundle)

        // A missing device id becomes "", and a missing channel id becomes -1; the selectedIndex
        // observer treats -1 as "no previous channel".
        val deviceId = intent.getStringExtra("extra_device_id") ?: ""
        val channelId = intent.getIntExtra("extra_channel_id", -1)
        val listType = intent.getIntExtra("extra_list_type", 0)
        // With no group extra, list type 0 gets group "0" and any other list type gets "".
        // startMultiPreview depends on this fallback.
        val groupId = intent.getStringExtra("extra_group_id")
            ?: if (listType == 0) "0" else ""
        val videoConfigBean = (intent.getParcelableExtra<Parcelable>(
            "extra_video_config"
        ) as? VideoConfigureBean) ?: VideoConfigureBean()
        val playEntranceType =
            (intent.getSerializableExtra("extra_play_entrance_type") as? PlayEntranceType)
                ?: PlayEntranceType.Home
        // Only onNewIntent writes this flag. It makes the intent's tab win over the saved bundle,
        // because after a switch-camera recreate the bundle still holds the old instance's tab.
        val isOnNewIntent = intent.getBooleanExtra("extra_is_on_new_intent", false)
        val bundleIndex = intentBundle?.getSerializable("extra_device_detail_index") as? DeviceDetailTab
        val intentIndex = intent.getSerializableExtra("extra_device_detail_index") as? DeviceDetailTab

        // Priority: a new intent uses its own tab, otherwise a restored bundle tab, otherwise the
        // intent tab, defaulting to PREVIEW. For example, a recreated activity whose bundle saved
        // PLAYBACK and whose intent says MESSAGE reopens on PLAYBACK, unless the intent came
        // through onNewIntent.
        pendingTab = when {
            isOnNewIntent -> intentIndex ?: DeviceDetailTab.PREVIEW
            bundleIndex != null -> bundleIndex
            else -> intentIndex ?: DeviceDetailTab.PREVIEW
        }

        val recordType =
            (intent.getSerializableExtra("extra_device_detail_playback_recode_type") as? PlayBackRecordType)
                ?: PlayBackRecordType.TYPE_AUTO
        val forceShowSdCardPlayback = intent.getBooleanExtra(
            "force_show_sd_card_playback",
            false
        )
        // For example, PLAYBACK with TYPE_AUTO gives TYPE_SD_CARD, and PLAYBACK with TYPE_CLOUD
        // plus the force flag also gives TYPE_SD_CARD. PREVIEW, or PLAYBACK with TYPE_CLOUD alone,
        // passes the record type through unchanged.
        val sdCardDefaultPlayback =
            pendingTab == DeviceDetailTab.PLAYBACK && (recordType == PlayBackRecordType.TYPE_AUTO || forceShowSdCardPlayback)
        // This comes before the rest of initData, which queries viewModel state such as
        // isLocalStorageOnly and tabList, and before the loads started below.
        viewModel.initData(
            deviceId,
            channelId,
            listType,
            groupId,
            videoConfigBean,
            playEntranceType,
            if (sdCardDefaultPlayback) PlayBackRecordType.TYPE_SD_CARD else recordType,
            intent.getLongExtra("extra_current_time", -1L),
            intent.getBooleanExtra("extra_is_auto_play", false),
            intent.getBooleanExtra("extra_is_auto_play_by_timestamp", false),
            forceShowSdCardPlayback
        )

        tabTitles = resources.getStringArray(R.array.device_detail_tab_array)

        // A local-storage-only device is forced into landscape. applyOrientationLock never locks
        // for it, and its landscape back press finishes the page instead of rotating.
        if (viewModel.isLocalStorageOnly() && !isLandscape2()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        viewModel.loadDeviceInfo()
        viewModel.refreshCloudServiceInfo(true)
        viewModel.refreshStorageInfo(true)
        RouterServices.getPlayService().initPlayResource()

        // applyOrientationLock refuses to lock while a guide is showing, so this callback applies
        // the lock for the current tab again once GuideManager reports a change.
        GuideManager.registerCallback(this) { updateTabForOrientation(currentTab) }

        // The calibration prompt flag comes only from the launching intent; onNewIntent writes
        // false here before the page is recreated.
        previewStateViewModel.setMotorFeature(
            intent.getBooleanExtra("extra_preview_show_calib_motor", false)
        )
        MethodTrace.exit(25791)
    }

    /**
     * Runs at creation and again from onConfigurationChanged on every change outside
     * picture-in-picture. The old orientation's fragments and adapter are therefore torn down
     * first, and the layout for the current orientation is rebuilt around currentTab.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(25807)
        super.initViews(savedInstanceState)

        removeAllFragments()

        // Landscape holds one fragment at a time in fragment_container, and portrait uses the
        // pager. Both receive the auto-play values still held by viewModel, which resetRequired
        // clears.
        if (isLandscape2()) {
            switchTabFragment(
                viewModel.isAutoPlay(),
                viewModel.isAutoPlayByTimestamp(),
                viewModel.playbackTime
            )
        } else {
            setupViewPager(
                viewModel.isAutoPlay(),
                viewModel.isAutoPlayByTimestamp(),
                viewModel.playbackTime
            )
        }
        // The title bar, tabs, badge and float button are set up only in portrait.
        if (!isLandscape2()) {
            setupTitleBar()
            setupTabs()
            setupBadge()
            setupFloatButton()
            // Keeps the window from resizing or panning when the soft keyboard opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        } else {
            showMultiPreviewRemindIfNeeded()
        }
        setupDragListener()
        // Runs in both orientations. In landscape the step's condition answers false, and when the
        // guide is disabled DragStart is sent straight away.
        showNavigationTabsGuide()

        MethodTrace.exit(25807)
    }

    override fun observeViewModel() {
        MethodTrace.enter(25816)

        super.observeViewModel()

        startExportObserve()

        // If the service tab has disappeared while it is showing, the page first switches to
        // PREVIEW. The tabs are then rebuilt and the pager moves to pendingTab.
        viewModel.getTabRefreshEvent().observe(this) { tabChanged ->
            MethodTrace.enter(27292)
            if (tabChanged) {
                if (currentTab == DeviceDetailTab.SERVICE && !viewModel.isShowServiceTab()) {
                    setCurrentTab(DeviceDetailTab.PREVIEW)
                }
                updateTabsUi()
                setTabWithAnimation()
            }
            MethodTrace.exit(27292)
        }
        viewModel.getSubTextInfo().observe(this) { info ->
            MethodTrace.enter(27297)
            setCenterSubText(info.text, info.imageRes)
            MethodTrace.exit(27297)
        }
        viewModel.getStorageText().observe(this) { text ->
            MethodTrace.enter(27302)
            setCenterSubText3(text)
            MethodTrace.exit(27302)
        }
        // Negative counts are clamped to 0. The badge shows only for a positive count while the
        // message tab exists, and only then is it positioned, because its place depends on that
        // tab's index. For example, -3 gives 0 and the badge is hidden; 5 with MESSAGE at index 2
        // shows "5" over the third tab.
        viewModel.channelCount.observe(this) { unreadCount ->
            MethodTrace.enter(27317)
            val badge = binding.badge
            if (badge != null) {
                val safeUnreadCount = unreadCount.coerceAtLeast(0)
                val shouldShow = safeUnreadCount > 0 && viewModel.isShowMessageTab()
                badge.badgeCount = safeUnreadCount
                badge.isVisible = shouldShow
                if (shouldShow) {
                    updateBadgePosition()
                }
            }
            MethodTrace.exit(27317)
        }
        MethodTrace.exit(25816)

    }

    private fun startExportObserve() {
        MethodTrace.enter(25838)
        // Shows the tab's toast hint before switching to it.
        getSettingsViewModel().tabIndex.observe(this) { tab ->
            MethodTrace.enter(27322)
            showTabHint(tab)
            setCurrentTab(tab)
            MethodTrace.exit(27322)
        }
        // An empty device id is ignored, as is a device, channel and list type identical to the
        // one PlaybackManager2 is already playing. Otherwise the viewModel switches device and the
        // tab fragments refresh. Title, cloud, storage and tab state are refreshed only in
        // portrait, where the title bar and tabs exist.
        getSettingsViewModel().updateDeviceInfo.observe(this) { update ->
            MethodTrace.enter(27342)
            val deviceId = update.deviceInfo.first
            val channelId = update.deviceInfo.second
            val listType = update.deviceInfo.third
            if (deviceId.isNotEmpty()) {
                val playDevice = PlaybackManager2.getDeviceDetail()
                if (!(deviceId == playDevice.getDevID() &&
                            channelId == playDevice.getChannelID() &&
                            listType == playDevice.getListType())
                ) {
                    viewModel.updateDevice(deviceId, channelId, listType, update.isNVRChannelChange)
                    viewModel.onNVRChannelChange(update.isNVRChannelChange)
                    refreshTabFragments()
                    if (!isLandscape2()) {
                        viewModel.refreshCloudServiceInfo(true)
                        viewModel.refreshStorageInfo(true)
                        binding.titleBar?.updateCenterText(viewModel.getChannelName2())
                        updateTabsUi()
                        viewModel.loadDeviceInfo()
                    }
                }
            }
            MethodTrace.exit(27342)
        }
        // A null selection or a different channel is stored. The fragments are refreshed only when
        // the previous id was not -1, so the first assignment does not rebuild them.
        getSettingsViewModel().selectedIndex.observe(this) { selectedChannelId ->
            MethodTrace.enter(27361)
            val previousChannelId = viewModel.getChannelId()
            if (selectedChannelId == null || selectedChannelId != previousChannelId) {
                viewModel.setChannelID(selectedChannelId)
                if (previousChannelId != -1) {
                    refreshTabFragments()
                }
            }
            MethodTrace.exit(27361)
        }
        // Playback is told whether to keep its play window, the inverse of needClosePlayWindow,
        // before the orientation request that leads to onConfigurationChanged.
        getSettingsViewModel().orientationInfo.observe(this) { pageOrientationInfo ->
            MethodTrace.enter(27367)
            getDetailViewModel().sendEventToPlayback(
                PlayWindowEvent.UpdatePlayWindowStatusBeforeChangeOrientation(
                    !pageOrientationInfo.needClosePlayWindow
                )
            )
            requestedOrientation = pageOrientationInfo.orientation
            MethodTrace.exit(27367)
        }
        // Picture-in-picture is prepared only when the permission is already granted. Otherwise
        // the settings dialog is shown, and onResume resends the key once the user comes back from
        // it.
        getSettingsViewModel().playKey.observe(this) { playKey ->
            MethodTrace.enter(27374)
            if (VideoPIPModeManager.isPipPermissionGranted()) {
                VideoPIPModeManager.preparePipMode(this, playKey, this)
            } else {
                showPipPermissionDialog()
            }
            MethodTrace.exit(27374)
        }
        getSettingsViewModel().visible.observe(this) { shouldShow ->
            MethodTrace.enter(27383)
            binding.floatButton?.isGone = !shouldShow
            MethodTrace.exit(27383)
        }
        // In portrait the delete icon sits above the title when the tab layout is visible and to
        // its left when it is not. In landscape the icon is left as it is; the header's visibility
        // follows isShow in both orientations.
        getSettingsViewModel().getDragHeaderVisibleEvent().observe(this) { isShow ->
            MethodTrace.enter(27409)
            val layoutBinding = binding
            val landscapeMode = isLandscape2()

            if (!landscapeMode) {
                val tabLayoutVisible = layoutBinding.tabLayout?.isVisible ?: false
                if (tabLayoutVisible) {
                    layoutBinding.titleText.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        R.drawable.drag_delete_icon,
                        0,
                        0
                    )
                } else {
                    layoutBinding.titleText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.drag_delete_icon,
                        0,
                        0,
                        0
                    )
                }
            }

            layoutBinding.headerLayout.isGone = !isShow
            MethodTrace.exit(27409)
        }
        getSettingsViewModel().getRefreshUnreadEvent().observe(this) {
            MethodTrace.enter(27412)
            viewModel.loadChannelCount()
            MethodTrace.exit(27412)
        }
        // Clearing these stops a later initViews, for example after rotation, from creating
        // playback or message fragments with the old auto-play arguments.
        getSettingsViewModel().resetRequired.observe(this) {
            MethodTrace.enter(27418)
            viewModel.setAutoPlay(false)
            viewModel.setAutoPlayByTimestamp(false)
            viewModel.playbackTime = -1L
            MethodTrace.exit(27418)
        }

        // The tabs' display requests (capture preview closed, player toggled) to this page.
        lifecycleScope.launch {
            // flowWithLifecycle collects only while the lifecycle is at least STARTED, so the
            // collector is stopped while the page is in the background and restarted when it
            // starts again.
            getSettingsViewModel().outgoingEventFlow.flowWithLifecycle(lifecycle).collect(DeviceStateCollector(this@DeviceDetailActivity))
        }
        // Each guide event maps to its own guide step; a step's condition can still keep it
        // hidden, for example in landscape.
        lifecycleScope.launchWhenStarted {
            MethodTrace.enter(25533)
            getSettingsViewModel().getGuideEventFlow().flowWithLifecycle(lifecycle).collect { event ->
                when (event) {
                    is GuideEvent.ShowAlbumEntryGuide -> showAlbumEntryGuide()
                    is GuideEvent.ShowServiceGuide -> showServiceGuide()
                }
            }
            MethodTrace.exit(25533)
        }
        MethodTrace.exit(25838)
    }

    override fun onDetailEvent(event: DialogState) {
        MethodTrace.enter(25879)
        when (event) {
            is DialogState.DialogShowState -> {
                // Orientation stays unlocked while any detail dialog is shown and is locked again
                // when it closes.
                applyOrientationLock(!event.isShow)
            }

            is DialogState.DismissState -> {
                // The album entry guide is tried only after a detail dialog has been dismissed, so
                // the two do not overlap.
                showAlbumEntryGuide()
            }
        }
        MethodTrace.exit(25879)
    }

    /**
     * Reacts only to the cloud device of this page with stream type 0. Preview is paused first. If
     * the deposit service returns no bean, nothing else happens; otherwise playback and voice
     * permissions are compared and the device detail is fetched again.
     */
    override fun onDeviceUpdated(deviceId: String) {
        MethodTrace.enter(27171)
        super.onDeviceUpdated(deviceId)
        if (TextUtils.equals(deviceId, viewModel.getCloudDeviceId()) && viewModel.getStreamType() == 0) {
            previewStateViewModel.sendEventToDevicePreview(PreviewEvent.PauseEvent)
            RouterServices.getDepositService().getDepositDevice(viewModel.getCloudDeviceId())?.let { bean ->
                handlePlaybackSupportChanged(bean)
                showVoiceDialogIfNeeded(bean)
                viewModel.getPendingDeviceDetail()
            }
        }

        MethodTrace.exit(27171)
    }

    /**
     * Returns without doing anything when playback support is unchanged. When support was lost,
     * playback is ended and a dialog is shown; its "known" button (id 2) moves the user to PREVIEW
     * if playback is still the current tab. The tabs are rebuilt at once unless PLAYBACK is
     * current, in which case the dialog's button does it.
     */
    private fun handlePlaybackSupportChanged(bean: DepositDeviceBean) {
        MethodTrace.enter(27184)
        if (viewModel.isSupportPlayback() == bean.isSupportPlayback()) {
            MethodTrace.exit(27184)
            return
        }
        if (!bean.isSupportPlayback()) {
            getDetailViewModel().sendEventToDevicePlay(PlaybackEvent2.EndEvent)
            val tipsDialog = TipsDialog.newInstance(
                getString(R.string.device_playback_outfit), "", false, false
            )
                .addButton(2, getString(R.string.common_known))
                .setOnClickListener { which, dialog ->
                    MethodTrace.enter(27511)
                    dialog.dismiss()
                    if (which == 2 && currentTab == DeviceDetailTab.PLAYBACK) {
                        switchTab(DeviceDetailTab.PREVIEW)
                        updateTabsUi()
                    }
                    MethodTrace.exit(27511)
                }
            // Kept so entering picture-in-picture can dismiss the dialog.
            playbackStateRefresh = tipsDialog
            tipsDialog.showByManager(
                this, supportFragmentManager,
                "deposit_playback_permissions_change_dialog", false
            )
        }
        if (currentTab != DeviceDetailTab.PLAYBACK) {
            updateTabsUi()
        }
        MethodTrace.exit(27184)
    }

    /**
     * Acts only when voice was just lost, meaning the bean says no while the viewModel still says
     * yes, and PREVIEW is the current tab. Preview, paused by onDeviceUpdated, is started again
     * before the notice is shown.
     */
    private fun showVoiceDialogIfNeeded(bean: DepositDeviceBean) {
        MethodTrace.enter(27191)
        if (!bean.isSupportVoice() && viewModel.isSupportVoice() && currentTab == DeviceDetailTab.PREVIEW) {
            previewStateViewModel.sendEventToDevicePreview(PreviewEvent.StartEvent)
            val tipsDialog = TipsDialog.newInstance(getString(R.string.device_voice_outfit), "", false, false)
                .addButton(2, getString(R.string.common_known))
                .setOnClickListener { _, dialog ->
                    MethodTrace.enter(27514)
                    dialog.dismiss()
                    MethodTrace.exit(27514)
                }
            playbackStateRefreshAlt = tipsDialog
            tipsDialog.showByManager(
                this, supportFragmentManager,
                "deposit_audio_permissions_change_dialog", false
            )
        }
        MethodTrace.exit(27191)
    }

    /**
     * Returns false while the page is in picture-in-picture mode.
     */
    override fun shouldManageVideoState(): Boolean {
        MethodTrace.enter(26939)
        val shouldManage = !isInPictureInPictureMode
        MethodTrace.exit(26939)
        return shouldManage
    }

    /**
     * The adapter gets the fresh tab list first. The page change is posted to the pager so it runs
     * on a later pass, after the adapter update, and without smooth scrolling. A tab that is not
     * in tabList gives index -1. The reload happens only when isMultiSensor is set.
     */
    private fun setTabWithAnimation(
        tab: DeviceDetailTab = pendingTab,
        needRefreshFragment: Boolean = false,
        isMultiSensor: Boolean = false
    ) {
        MethodTrace.enter(25962)
        tabPagerAdapter?.updateVisibleTabs(tabList, tab, needRefreshFragment)
        binding.viewPager?.post {
            MethodTrace.enter(27453)
            binding.viewPager?.setCurrentItem(tabList.indexOf(tab), false)
            if (isMultiSensor) {
                tabPagerAdapter?.reload()
            }
            binding.viewPager?.requestLayout()
            MethodTrace.exit(27453)
        }
        MethodTrace.exit(25962)
    }

    /**
     * For a multi-sensor stitch device moving to PREVIEW on a channel other than the sync-play
     * main channel, the channel is reset to that main channel first. In landscape the same flag
     * makes switchTabFragment remove the other fragments. In portrait the orientation is unlocked
     * and the flag is passed as needRefreshFragment.
     */
    private fun switchTab(
        tab: DeviceDetailTab,
        isAutoPlay: Boolean = false,
        currentTime: Long = -1L
    ) {
        MethodTrace.enter(26110)
        pendingTab = tab
        val shouldSyncPlayChannel = viewModel.isMultiSensorDevice() &&
                viewModel.getVideoConfig().isSupportMultiSensorStitch &&
                tab == DeviceDetailTab.PREVIEW &&
                viewModel.getChannelId() != PlaybackManager2.getDeviceDetail().getSyncPlayMainChannelID()
        if (shouldSyncPlayChannel) {
            viewModel.setChannelID(PlaybackManager2.getDeviceDetail().getSyncPlayMainChannelID())
        }
        if (isLandscape2()) {
            switchTabFragment(isAutoPlay, false, currentTime, shouldSyncPlayChannel)
        } else {
            applyOrientationLock(false)
            setTabWithAnimation(tab, shouldSyncPlayChannel)
        }
        MethodTrace.exit(26110)
    }

    /**
     * DevicePreviewExportViewModel is used here as a DevicePlayExportViewModel. The same EndEvent
     * goes to preview, detail and message, and then the deposit is cancelled.
     */
    private fun sendDeviceMessageReset() {
        MethodTrace.enter(27164)
        val playStateViewModel: DevicePlayExportViewModel = previewStateViewModel
        val refreshFlag = PlaybackEvent2.EndEvent
        playStateViewModel.sendEventToDevicePlay(refreshFlag)
        getDetailViewModel().sendEventToDevicePlay(refreshFlag)
        messageStateViewModel.sendEventToDevicePlay(refreshFlag)
        RouterServices.getDepositService().cancelDeposit()
        MethodTrace.exit(27164)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(25630)

        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Settings (0x192) is handled only for result code 1. 0x9c5 refreshes cloud service
            // info. 0x17d5 is decimal 6101, the request code openSettings and setCenterSubText3
            // start settings with, and it refreshes storage info.
            requestCode == 0x192 && resultCode == 0x1 -> handleSettingsResult(requestCode, data)
            requestCode == 0x9c5 -> viewModel.refreshCloudServiceInfo(false)
            requestCode == 0x17d5 -> viewModel.refreshStorageInfo(false)
        }
        MethodTrace.exit(25630)
    }

    /**
     * If settings reports a deleted device, the page finishes with result 1 and
     * setting_need_refresh so the caller reloads. Otherwise device detail, title, preview and the
     * cloud and storage info are all reloaded.
     */
    private fun handleSettingsResult(requestCode: Int, data: Intent?) {
        if (data?.getBooleanExtra("setting_delete_success", false) == true) {
            val result = Intent().apply {
                putExtra("setting_need_refresh", true)
            }
            setResult(1, result)
            finish()
            return
        }

        viewModel.getPendingDeviceDetail()
        binding.titleBar?.updateCenterText(viewModel.getChannelName2())
        previewStateViewModel.sendEventToDevicePreview(PreviewEvent.RefreshEvent)
        viewModel.loadDeviceInfo()
        viewModel.refreshCloudServiceInfo(false)
        viewModel.refreshStorageInfo(false)
    }

    override fun onBackPressed() {
        MethodTrace.enter(25854)

        // The market score path applies only when the page was opened from device add. In
        // landscape, back either finishes a local-storage-only page or rotates to portrait; only
        // portrait falls through to the default back behaviour.
        when {
            viewModel.canShowMarketScore(CallType.ADD_IPC_SUCCESS) &&
                    intent.getBooleanExtra("is_from_device_add", false) ->
                navigateToMain()
            isLandscape2() -> handleLandscapeBackPress()
            else -> super.onBackPressed()
        }
        MethodTrace.exit(25854)
    }

    /**
     * Returns to the main screen's tab 0 and asks it to show the app market score dialog;
     * CLEAR_TOP with SINGLE_TOP reuses an existing main instance.
     */
    private fun navigateToMain() {
        ARouter.getInstance()
            .build("/ModuleMain/MainActivity")
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .withInt("tab_index", 0)
            .withBoolean("is_show_app_market_socre_dialog", true)
            .withInt("device_type", 0)
            .navigation(this)
    }

    private fun handleLandscapeBackPress() {
        when {
            viewModel.isLocalStorageOnly() -> finishWithResult()
            else -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Reports the current device and channel to the starter with result code 1 before finishing.
     */
    private fun finishWithResult() {
        MethodTrace.enter(25863)

        val result = Intent().apply {
            putExtra("extra_selected_device_id", viewModel.getDeviceId())
            putExtra("extra_selected_channel_id", viewModel.getChannelId())
        }
        setResult(1, result)
        finish()
        MethodTrace.exit(25863)
    }

    /**
     * Only the cloud device of this page with stream type 0 triggers the reset.
     */
    override fun onDeviceChanged(deviceId: String) {
        MethodTrace.enter(27158)
        super.onDeviceChanged(deviceId)
        if (TextUtils.equals(deviceId, viewModel.getCloudDeviceId()) && viewModel.getStreamType() == 0) {
            sendDeviceMessageReset()
        }
        MethodTrace.exit(27158)
    }

    /**
     * Push messages are not shown in picture-in-picture mode or while the message tab is already
     * open.
     */
    override fun onPushMessage(pushInfoBean: PushMsgBean) {
        MethodTrace.enter(26903)
        if (!isInPictureInPictureMode && currentTab != DeviceDetailTab.MESSAGE) {
            super.onPushMessage(pushInfoBean)
        }
        MethodTrace.exit(26903)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        MethodTrace.enter(25647)

        super.onConfigurationChanged(newConfig)
        TPLog.d(
            getClassName(),
            "onConfigurationChanged: isLand: ${isLandscape2()}, isInPictureInPictureMode $isInPictureInPictureMode"
        )
        // Copying currentTab into pendingTab lets the rebuild in initViews, via
        // syncCurrentTabState, come back to the same tab.
        pendingTab = currentTab
        // In picture-in-picture only the pip view is laid out; otherwise the whole tab UI is
        // rebuilt for the new orientation.
        if (isInPictureInPictureMode) {
            enterPipLayout()
        } else {
            initViews(null)
            viewModel.onOrientationChanged()
        }
        MethodTrace.exit(25647)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(27587)

        // When recovery redirects, the base onCreate setup is skipped and the flag is kept for
        // onDestroy.
        isRedirected = AppRecoveryUtils.recoverAndFinish(this)
        if (isRedirected) {
            MethodTrace.exit(27587)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(27587)
    }

    override fun onDestroy() {
        MethodTrace.enter(25692)
        // When restoreActivity reports true, the rest of the teardown is skipped.
        val isDestroyed = AppRecoveryUtils.restoreActivity(this, isRedirected)
        if (isDestroyed) {
            MethodTrace.exit(25692)
            return
        }
        super.onDestroy()
        if (tabPagerAdapter != null) {
            // The adapter was registered as the pager's page change listener in setupViewPager, so
            // it is detached before the reference is dropped.
            binding.viewPager?.setOnPageChangeListener(null)
        }
        tabPagerAdapter = null
        RouterServices.getPlayService().releasePlayResource(viewModel.getDeviceId())
        GuideManager.unregisterActivity(this)
        MethodTrace.exit(25692)
    }

    override fun onGetPIPView(view: View) {
        MethodTrace.enter(26931)
        this.pipView = view
        MethodTrace.exit(26931)
    }

    override fun onNewIntent(intent: Intent) {
        MethodTrace.enter(25657)

        super.onNewIntent(intent)
        // The replacement intent takes over the entry flags of the intent it replaces, so
        // back-button and title-bar behaviour do not change. It also turns the calibration prompt
        // off and marks itself as a new intent, so initData uses its tab extra rather than the
        // saved-state tab.
        intent.putExtra("is_from_device_list", getIntent().getBooleanExtra("is_from_device_list", false))
        intent.putExtra("is_from_device_add", getIntent().getBooleanExtra("is_from_device_add", false))
        intent.putExtra("extra_preview_show_calib_motor", false)
        intent.putExtra("extra_is_on_new_intent", true)
        setIntent(intent)
        // A camera switch takes a screenshot first so the cover image hides the reload. It then
        // removes every fragment and clears the ViewModelStore, so the recreated page builds new
        // view models instead of reusing the old device's.
        if (intent.getBooleanExtra("extra_is_switch_camera", false)) {
            takeScreenshot {
                MethodTrace.enter(25398)
                removeAllFragments()
                viewModelStore.clear()
                recreate()
                MethodTrace.exit(25398)
            }
        }

        MethodTrace.exit(25657)
    }

    override fun onPause() {
        MethodTrace.enter(25669)
        super.onPause()
        // Only the pager's current fragment is paused, and only in portrait where the adapter
        // exists.
        tabPagerAdapter?.pauseCurrentFragment()
        MethodTrace.exit(25669)
    }

    /**
     * Entering picture-in-picture dismisses the deposit dialogs and moves the live child fragment
     * out of its tab. Leaving it removes that child fragment again and forgets the pip view.
     * inPictureInPicture is updated last.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        MethodTrace.enter(26898)

        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        VideoPIPModeManager.registerPipReceiver(this, isInPictureInPictureMode)
        if (isInPictureInPictureMode) {
            playbackStateRefresh?.dismiss()
            playbackStateRefreshAlt?.dismiss()
            handlePipFragments()
        } else {
            pipView = null
            childFragmentTag?.let { tag ->
                val fragment = supportFragmentManager.findFragmentByTag(tag)
                fragment?.let {
                    supportFragmentManager.beginTransaction()
                        .remove(it)
                        .commitNowAllowingStateLoss()
                }
            }
            childFragmentTag = null
        }
        inPictureInPicture = isInPictureInPictureMode
        MethodTrace.exit(26898)
    }

    /**
     * Every BaseDetailPlayFragment is removed from the activity. For the one whose play mode
     * equals currentTab, its secondary child is first taken out of its child manager with an
     * immediate commit, because a fragment can belong to only one manager. The child is then added
     * to the activity under its own id tag. Other fragment types are left alone.
     */
    private fun handlePipFragments() {
        MethodTrace.enter(26805)

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        fragmentManager.fragments.forEach { fragment ->
            if (fragment is BaseDetailPlayFragment<*, *>) {
                if (fragment.getPlayMode() == currentTab) {
                    fragment.getSecondaryFragment()?.let { (id, childFragment) ->
                        childFragment?.let {
                            fragment.childFragmentManager
                                .beginTransaction()
                                .remove(it)
                                .commitNowAllowingStateLoss()

                            transaction.add(childFragment, id)
                            childFragmentTag = id
                        }
                    }
                }
                transaction.remove(fragment)
            }
        }
        // The commit allows state loss because mode changes can arrive after the activity state
        // has been saved.
        transaction.commitAllowingStateLoss()
        MethodTrace.exit(26805)
    }

    private fun enterPipLayout() {
        MethodTrace.enter(26928)
        // Does nothing until VideoPIPModeManager has delivered the pip view.
        if (isInPictureInPictureMode && pipView != null) {
            updateFullscreenState()
            setPictureInPictureParams(VideoPIPModeManager.createPipParams())
            (pipView?.parent as? ViewGroup)?.removeView(pipView)
            binding.overlayLayout.addView(
                pipView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            val root = binding.getRootLayout()
            // only the picture-in-picture container stays visible
            root.children.forEach { child ->
                TPViewUtils.setVisibility(if (child.id == R.id.pip_view) View.VISIBLE else View.GONE, child)
            }
        }
        MethodTrace.exit(26928)
    }

    /**
     * Only a reset while in picture-in-picture finishes the page; the viewModel records that it
     * was closed from picture-in-picture.
     */
    override fun onPipReset() {
        MethodTrace.enter(26934)
        if (isInPictureInPictureMode) {
            viewModel.setClosedFromPip(true)
            finish()
        }
        MethodTrace.exit(26934)
    }

    override fun onResume() {
        MethodTrace.enter(25665)
        super.onResume()
        // Only the pager's current fragment is resumed; in landscape there is no adapter.
        tabPagerAdapter?.resumeCurrentFragment()
        if (returnFromPipPermission) {
            returnFromPipPermission = false
            getSettingsViewModel().resendPlayKey()
        }
        // The unread count is reloaded on every resume so the message badge catches up with
        // messages received while away.
        viewModel.loadChannelCount()
        MethodTrace.exit(25665)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        MethodTrace.enter(25703)
        super.onSaveInstanceState(outState)
        // Read back as the bundle tab in initData when the activity is restored.
        outState.putSerializable("extra_device_detail_index", currentTab)
        MethodTrace.exit(25703)
    }

    override fun onStart() {
        MethodTrace.enter(25670)
        super.onStart()
        // Either flag counts, so the picture-in-picture flag is set again when the small window
        // comes back to the foreground.
        if (isInPictureInPictureMode || inPictureInPicture) {
            VideoPIPModeManager.setPipFlag(true)
        }
        MethodTrace.exit(25670)
    }


    override fun onStop() {
        MethodTrace.enter(25674)
        super.onStop()
        // Only stops during picture-in-picture are handled. With the screen off the activity is
        // kept and only the flag is cleared. With the screen on, or with no PowerManager,
        // picture-in-picture is stopped and the page finishes.
        val needFinishOnStop = isInPictureInPictureMode || inPictureInPicture
        if (needFinishOnStop) {
            val powerManager = getSystemService(Context.POWER_SERVICE) as? PowerManager
            val isScreenOff = powerManager != null && !powerManager.isInteractive
            if (isScreenOff) {
                VideoPIPModeManager.setPipFlag(false)
            } else {
                VideoPIPModeManager.stopPip()
                finish()
            }
        }
        MethodTrace.exit(25674)
    }

    private fun setupTitleBar() {
        MethodTrace.enter(25893)

        binding.titleBar?.apply {
            updateCenterText(viewModel.getChannelName2())

            // A plain back arrow appears when the page came from the device list, or from device
            // add after a successful add; every other entry gets the home-style icon. Both icons
            // finish the page.
            val isFromDeviceList = intent.getBooleanExtra("is_from_device_list", false)
            val isFromDeviceAdd = intent.getBooleanExtra("is_from_device_add", false)
            val shouldShowBack = isFromDeviceList ||
                    (isFromDeviceAdd && viewModel.isAddSuccess())
            val leftImage = if (shouldShowBack) R.drawable.titlebar_back else R.drawable.titlebar_back_home
            updateLeftImage(leftImage) {
                MethodTrace.enter(27420)
                finish()
                MethodTrace.exit(27420)
            }
            // The settings button exists only when the video config supports settings.
            // Multi-sensor devices open settings with channel -1 instead of a single channel.
            if (viewModel.getVideoConfig().isSupportSetting) {
                updateRightImage(R.drawable.titlebar_setting) {
                    MethodTrace.enter(27425)
                    getSettingsViewModel().setPageIndicator(VideoOptimizePageIndicator.SETTING)
                    RouterServices.getDeviceSettingService().startActivityLongIntsC(
                        this@DeviceDetailActivity,
                        viewModel.getDeviceDetail().getDeviceID(),
                        viewModel.getStreamType(),
                        if (viewModel.isMultiSensorDevice()) -1 else viewModel.getChannelId()
                    )
                    MethodTrace.exit(27425)
                }
            }

            updateAdditionalRightImage(R.drawable.titlebar_album) {
                MethodTrace.enter(27426)
                RouterServices.getAlbumService().openAlbumForResult(this@DeviceDetailActivity, 0)
                MethodTrace.exit(27426)
            }
            updateDividerVisibility(View.GONE)
        }
        MethodTrace.exit(25893)
    }

    private fun setupTabs() {
        MethodTrace.enter(25902)
        updateTabsUi()
        binding.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                MethodTrace.enter(25386)
                // The selected style is applied even when the tab is already current.
                TPViewUtils.setTextAppearance(tab.customView as? TextView, R.style.tab_text_selected)
                // A position outside tabList falls back to PREVIEW. Selecting the tab that is
                // already current returns early, which keeps the select() calls in updateTabsUi
                // from switching again.
                val selectedTab = tabList.getOrNull(tab.position) ?: DeviceDetailTab.PREVIEW
                if (currentTab == selectedTab) {
                    MethodTrace.exit(25386)
                    return
                }
                setCurrentTab(selectedTab)
                MethodTrace.exit(25386)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                MethodTrace.enter(25393)
                TPViewUtils.setTextAppearance(tab.customView as? TextView, R.style.tab_text_normal)
                MethodTrace.exit(25393)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                MethodTrace.enter(25395)
                MethodTrace.exit(25395)
            }
        })

        // The divider passes its touches on to the tab layout and pager.
        binding.tabDivider?.let { divider ->
            divider.attachTouchForwarding(
                this,
                binding.tabLayout,
                binding.viewPager
            )
        }
        MethodTrace.exit(25902)

    }

    private fun setupFloatButton() {
        MethodTrace.enter(25909)
        binding.floatButton?.setOnClickListener {
            MethodTrace.enter(27430)
            // The float button only reports the end of the drag to the tabs.
            getSettingsViewModel().sendEventFromDeviceDetail(DragEvent2.DragEnd)
            MethodTrace.exit(27430)
        }
        MethodTrace.exit(25909)
    }

    private fun setupDragListener() {
        MethodTrace.enter(25911)
        binding.titleText.let { titleText ->
            titleText.setOnDragListener { view, event ->
                handleTabDrag(titleText, view, event)
            }
        }
        MethodTrace.exit(25911)
    }

    /**
     * Returning true for every event keeps the title text registered for the rest of the drag.
     * Entering and leaving highlight the title, a drop or the end of the drag hides the header,
     * and the drag end also puts preview back into NORMAL option mode.
     */
    private fun handleTabDrag(tabText: TextView, rootView: View, event: DragEvent): Boolean {
        MethodTrace.enter(27444)
        when (event.action) {
            DragEvent.ACTION_DROP -> {
                tabText.isSelected = false
                binding.headerLayout.isGone = true
                (event.localState as? TorbeTixExportView)?.let {
                    // Only a dragged TorbeTixExportView turns the drop into a delete of its cell
                    // index.
                    getSettingsViewModel().sendEventFromDeviceDetail(DragEvent2.DragDeleteTorbeTix(it.cellIndex))
                }
            }

            DragEvent.ACTION_DRAG_ENDED -> {
                binding.headerLayout.isGone = true
                previewStateViewModel.sendEventToDevicePreview(PreviewEvent.ChangeOptionMode(PreviewMode.NORMAL))
            }

            DragEvent.ACTION_DRAG_ENTERED -> tabText.isSelected = true
            DragEvent.ACTION_DRAG_EXITED -> tabText.isSelected = false
        }
        MethodTrace.exit(27444)
        return true
    }

    /**
     * Tabs are rebuilt from scratch each time, added unselected and then selected explicitly. Once
     * setupTabs has attached its listener, select() reaches onTabSelected, which returns early
     * because the tab equals currentTab, except while currentTab is INVALID and PREVIEW gets
     * selected. setTabCount follows, which sets visibility and width, then the indicator for
     * visible layouts and a posted badge refresh.
     */
    private fun updateTabsUi() {
        MethodTrace.enter(25958)
        binding.tabLayout?.let { tabLayout ->
            tabLayout.removeAllTabs()
            tabList.forEachIndexed { index, tab ->
                tabLayout.addTab(tabLayout.newTab(), false)
                val text = tabTitles.getOrElse(tab.titleIndex()) { "" }
                val isSelected = if (currentTab == DeviceDetailTab.INVALID) tab == DeviceDetailTab.PREVIEW else tab == currentTab
                val view = tabLayout.getTabAt(index)
                view?.run {
                    customView = createTabTextView(text, isSelected)
                    if (isSelected) select()
                }
            }

            setTabCount()

            if (tabLayout.isVisible) {
                setTabIndicator()
            }
            refreshTabsPosition()
        }
        MethodTrace.exit(25958)
    }

    /**
     * Posting lets the badge be worked out after the rebuilt tabs have been laid out.
     */
    private fun refreshTabsPosition() {
        MethodTrace.enter(26008)
        binding.tabLayout?.post {
            updateBadgeState()
        }
        MethodTrace.exit(26008)
    }

    private fun createTabTextView(text: String, isSelected: Boolean): TextView {
        MethodTrace.enter(26823)
        val textView = TextView(this).apply {
            this.text = text
            gravity = android.view.Gravity.CENTER
            TPViewUtils.setTextAppearance(
                this,
                if (isSelected) R.style.tab_text_selected else R.style.tab_text_normal
            )
        }
        MethodTrace.exit(26823)
        return textView
    }

    /**
     * Does nothing without tabs. The indicator is 32dp wide, centred in a 72dp tab by 20dp insets
     * on each side ((72 − 32) / 2), and lifted 6dp from the bottom.
     */
    private fun setTabIndicator() {
        MethodTrace.enter(25990)
        binding.tabLayout?.let { tabLayout ->
            if (tabLayout.tabCount <= 0) {
                MethodTrace.exit(25990)
                return
            }
            val indicatorDrawable = ContextCompat.getDrawable(tabLayout.context, R.drawable.tab_indicator)
            val indicatorWidth = TPScreenUtils.dp2px(32)
            val indicatorHeight = TPScreenUtils.dp2px(6)
            val horizontalInset = (TPScreenUtils.dp2px(72) - indicatorWidth) / 2
            tabLayout.setSelectedTabIndicator(
                InsetDrawable(
                    indicatorDrawable,
                    horizontalInset,
                    0,
                    horizontalInset,
                    indicatorHeight
                )
            )
        }
        MethodTrace.exit(25990)
    }

    private fun removeAllFragments() {
        MethodTrace.enter(26734)

        // The pager adapter is only built in portrait, so it is torn down and detached from the
        // pager whenever one exists.
        if (tabPagerAdapter != null) {
            tabPagerAdapter?.cleanUpFragments()
            tabPagerAdapter = null
            binding.viewPager?.adapter = null
        }
        // Every fragment in the activity manager is removed, including a child moved there for
        // picture-in-picture. The commit is asynchronous and runs ahead of transactions committed
        // after it.
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        fragmentManager.fragments.forEach { fragment ->
            transaction.remove(fragment)
        }
        transaction.commitAllowingStateLoss()
        MethodTrace.exit(26734)
    }

    /**
     * Landscape always asks for a lock. Portrait asks for one only on PREVIEW, so the other tabs
     * can rotate freely. The override of applyOrientationLock can still reduce a lock request to
     * no lock.
     */
    private fun updateTabForOrientation(tab: DeviceDetailTab) {
        MethodTrace.enter(26013)
        if (isLandscape2()) {
            applyOrientationLock(true)
            MethodTrace.exit(26013)
            return
        }
        when (tab) {
            DeviceDetailTab.PREVIEW -> applyOrientationLock(true)
            else -> applyOrientationLock(false)
        }
        MethodTrace.exit(26013)
    }

    /**
     * The tab layout shows only with more than one tab and is 72dp wide per tab, for example 216dp
     * for three. DragCancel is sent whenever the visibility changes, and also when the layout is
     * missing and the old visibility is null.
     */
    private fun setTabCount() {
        MethodTrace.enter(26006)

        val count = tabList.size
        val originVisibility = binding.tabLayout?.visibility
        val newVisibility = if (count > 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.tabLayout?.visibility = newVisibility

        if (count > 1) {
            binding.tabLayout?.let { tabLayout ->
                val layoutParams = tabLayout.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.width = TPScreenUtils.dp2px(72) * count
                tabLayout.layoutParams = layoutParams
            }
        }
        if (originVisibility == null || originVisibility != newVisibility) {
            getSettingsViewModel().sendEventFromDeviceDetail(DragEvent2.DragCancel)
        }
        MethodTrace.exit(26006)
    }

    /**
     * SERVICE and INVALID get no hint.
     */
    private fun showTabHint(tabId: DeviceDetailTab) {
        MethodTrace.enter(27200)
        when (tabId) {
            DeviceDetailTab.PREVIEW -> showToast(getString(R.string.device_tab_preview_hint))
            DeviceDetailTab.PLAYBACK -> showToast(getString(R.string.device_tab_playback_hint))
            DeviceDetailTab.MESSAGE -> showToast(getString(R.string.device_tab_message_hint))
            else -> Unit
        }
        MethodTrace.exit(27200)
    }

    /**
     * Without a message tab the badge is hidden directly, with no count request.
     */
    private fun updateBadgeState() {
        MethodTrace.enter(27459)
        if (viewModel.isShowMessageTab()) {
            viewModel.loadChannelCount()
        } else {
            binding.badge?.isVisible = false
        }
        MethodTrace.exit(27459)
    }

    /**
     * The badge is placed once the message tab's view is laid out. The left margin is the tab's
     * centre plus 14dp; with MESSAGE at index 2, that is 2.5 × 72dp + 14dp = 194dp, and the top
     * margin is 6dp. Existing layout params are reused when they are ConstraintLayout ones.
     */
    private fun updateBadgePosition() {
        MethodTrace.enter(26043)
        val badgeView = binding.badge
        if (badgeView != null) {
            val tabPosition = tabList.indexOf(DeviceDetailTab.MESSAGE)
            if (tabPosition >= 0) {
                val tabLayout = binding.tabLayout
                if (tabLayout != null) {
                    tabLayout.getTabAt(tabPosition)?.view?.post {
                        MethodTrace.enter(27474)
                        // place the badge at the top right of the message tab
                        val left = (tabPosition + 0.5f) * TPScreenUtils.dp2px(72) + TPScreenUtils.dp2px(14)
                        val top = TPScreenUtils.dp2px(6)
                        val params = badgeView.layoutParams as? ConstraintLayout.LayoutParams
                            ?: ConstraintLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        params.leftToLeft = tabLayout.id
                        params.topToTop = tabLayout.id
                        params.leftMargin = left.toInt()
                        params.topMargin = top
                        badgeView.layoutParams = params
                        MethodTrace.exit(27474)
                    }
                }
            }
        }
        MethodTrace.exit(26043)
    }

    private fun setupBadge() {
        MethodTrace.enter(26031)
        // A 100dp corner radius gives a pill shape: red with a 1dp white stroke. Counts above 99
        // are capped, and the badge starts hidden until the count observer shows it.
        binding.badge?.apply {
            setBackgroundWithStroke(
                TPScreenUtils.dp2px(100),
                Color.RED,
                TPScreenUtils.dp2px(1),
                Color.WHITE
            )
            maxNum = 99
            visibility = View.GONE
        }
        MethodTrace.exit(26031)
    }

    /**
     * currentTab is settled before the adapter is built, because the adapter starts from it. The
     * factory passes the auto-play arguments captured at setup time only when isInstanceState is
     * true; otherwise it creates the tab fragment with default arguments. The final
     * setTabWithAnimation asks for a reload after the posted page change.
     */
    private fun setupViewPager(
        isAutoPlay: Boolean,
        isAutoPlayByTimestamp: Boolean,
        currentTime: Long
    ) {
        MethodTrace.enter(26083)

        syncCurrentTabState()
        val tabs = tabList

        binding.viewPager?.run {
            val pagerAdapter = DeviceDetailTabAdapter(
                supportFragmentManager,
                currentTab,
                tabs,
                { tab: DeviceDetailTab, isInstanceState: Boolean ->
                    MethodTrace.enter(25353)
                    val fragment = if (isInstanceState) {
                        createFragment(tab, isAutoPlay, isAutoPlayByTimestamp, currentTime)
                    } else {
                        createFragment(tab)
                    }
                    MethodTrace.exit(25353)
                    fragment
                },
                { selectedTab: DeviceDetailTab ->
                    MethodTrace.enter(25372)
                    setCurrentTabAndRefresh(selectedTab)
                    updateTabsUi()
                    updateTabForOrientation(currentTab)
                    MethodTrace.exit(25372)
                }
            )
            tabPagerAdapter = pagerAdapter
            setOnPageChangeListener(pagerAdapter)

            adapter = pagerAdapter
            setCurrentItem(tabs.indexOf(currentTab), false)
        }
        setTabWithAnimation(currentTab, false, true)
        MethodTrace.exit(26083)
    }

    /**
     * Besides storing the tab, this reports a tab-type switch and the tab's title index to the
     * settings view model.
     */
    private fun setCurrentTabAndRefresh(tab: DeviceDetailTab) {
        MethodTrace.enter(25602)
        currentTab = tab
        getSettingsViewModel().setSwitchType(VideoOptimizeSwitchType.TAB)
        getSettingsViewModel().setSelectedTab(tab.titleIndex())
        MethodTrace.exit(25602)
    }

    /**
     * A pending tab missing from tabList falls back to PREVIEW; for example, a pending SERVICE tab
     * while the service tab is hidden opens PREVIEW.
     */
    private fun syncCurrentTabState() {
        MethodTrace.enter(26050)
        setCurrentTabAndRefresh(if (tabList.contains(pendingTab)) pendingTab else DeviceDetailTab.PREVIEW)
        updateTabForOrientation(currentTab)
        MethodTrace.exit(26050)
    }

    private fun setCurrentTab(tab: DeviceDetailTab) {
        MethodTrace.enter(27205)
        pendingTab = tab
        // isLandscape2() is passed as isAutoPlay, so auto-play is asked for only when switching
        // tabs in landscape.
        switchTab(tab, isLandscape2())
        MethodTrace.exit(27205)
    }

    private fun switchTabFragment(
        isAutoPlay: Boolean = false,
        isAutoPlayByTimestamp: Boolean = false,
        currentTime: Long = -1L,
        remove: Boolean = false
    ) {
        MethodTrace.enter(26065)
        val fragmentManager = supportFragmentManager
        // Looked up before syncCurrentTabState changes currentTab, so this is the previous tab's
        // fragment, found by its tab-name tag.
        val originFragment = fragmentManager.findFragmentByTag(currentTab.name)

        syncCurrentTabState()
        // An existing fragment under the tab's name is reused; a new one is added to
        // fragment_container with that tag. The previous fragment is hidden before the current one
        // is shown, so when both are the same fragment it ends up shown.
        getOrCreateFragment(currentTab, isAutoPlay, isAutoPlayByTimestamp, currentTime).apply {
            fragmentManager.beginTransaction().run {
                if (!isAdded) {
                    add(R.id.fragment_container, this@apply, currentTab.name)
                }
                originFragment?.run { hide(originFragment) }
                show(this@apply)
                if (remove) {
                    removeNonCurrentFragments(this)
                }
                commitAllowingStateLoss()
            }
        }


        MethodTrace.exit(26065)
    }

    /**
     * A fragment that is not a BaseDetailPlayFragment has no play mode, and null never equals
     * currentTab, so such fragments are removed too. Play fragments have their floating layout
     * hidden before they are removed.
     */
    private fun removeNonCurrentFragments(transaction: FragmentTransaction) {
        MethodTrace.enter(26776)
        val fragmentManager = supportFragmentManager
        fragmentManager.fragments.forEach { fragment ->
            val tab = (fragment as? BaseDetailPlayFragment<*, *>)?.getPlayMode()
            if (tab != currentTab) {
                (fragment as? BaseDetailPlayFragment<*, *>)?.setFloatingLayoutHidden(true)
                transaction.remove(fragment)
            }
        }
        MethodTrace.exit(26776)
    }

    private fun refreshTabFragments() {
        MethodTrace.enter(26763)

        // In landscape only hidden fragments for other tabs are removed, so they are created again
        // with fresh device state the next time they are shown. In portrait the adapter refreshes
        // its fragments against the current tab list.
        if (isLandscape2()) {
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            fragmentManager.fragments.forEach { fragment ->
                val baseDetailPlayFragment = (fragment as? BaseDetailPlayFragment<*, *>)
                if (!fragment.isVisible) {
                    val tab = baseDetailPlayFragment?.getPlayMode()
                    if (tab != currentTab) {
                        baseDetailPlayFragment?.setFloatingLayoutHidden(true)
                        transaction.remove(fragment)
                    }
                }
            }
            transaction.commitAllowingStateLoss()
        } else {
            tabPagerAdapter?.updateFragments(tabList)
        }
        MethodTrace.exit(26763)
    }

    private fun setCenterSubText(first: String, second: Int) {
        MethodTrace.enter(27133)
        // Both the text and the image open settings when clicked.
        binding.titleBar?.updateCenterSubText(first, getColor(R.color.deposit_main_bg_color)) {
            MethodTrace.enter(27488)
            openSettings()
            MethodTrace.exit(27488)
        }?.updateCenterSubImage(second) {
            MethodTrace.enter(27492)
            openSettings()
            MethodTrace.exit(27492)
        }
        // An image resource of 0 counts as no image, so an empty text with res 0 leaves no
        // secondary sub-text.
        hasSecondarySubText = first.isNotEmpty() || second != 0
        refreshSubText()
        MethodTrace.exit(27133)
    }

    private fun setCenterSubText3(first: String) {
        MethodTrace.enter(27140)
        // Opens settings with request code 6101; onActivityResult answers that code by refreshing
        // storage info.
        binding.titleBar?.updateCenterSubText3(first, getColor(R.color.deposit_main_bg_color)) {
            MethodTrace.enter(27502)
            getSettingsViewModel().setPageIndicator(VideoOptimizePageIndicator.SETTING)
            RouterServices.getDeviceSettingService().startActivityLongPlus(
                this, viewModel.getDeviceDetail().getDeviceID(), viewModel.getStreamType(), 6101, viewModel.getChannelId()
            )
            MethodTrace.exit(27502)
        }
        hasTertiarySubText = first.isNotEmpty()
        refreshSubText()
        MethodTrace.exit(27140)
    }

    private fun openSettings() {
        MethodTrace.enter(27115)
        // The page indicator is set to SETTING before settings opens. The request code 6101 brings
        // the result back to onActivityResult, which refreshes storage info.
        getSettingsViewModel().setPageIndicator(VideoOptimizePageIndicator.SETTING)
        RouterServices.getDeviceSettingService().startActivityLongPlus(
            this, viewModel.getDeviceDetail().getDeviceID(), viewModel.getStreamType(), 6101, viewModel.getChannelId()
        )
        MethodTrace.exit(27115)
    }

    /**
     * A null bitmap keeps the previous image and only hides the icon; the cover shows only when
     * isShow is true and a bitmap is given.
     */
    fun setPipCoverImage(isShow: Boolean, bitmap: Bitmap? = null) {
        MethodTrace.enter(27282)
        binding.icon.apply {
            bitmap?.run { setImageBitmap(this) }
            isVisible = isShow && bitmap != null
        }
        MethodTrace.exit(27282)
    }

    fun showAlbumEntryGuide() {
        MethodTrace.enter(27224)

        val guideItemView = binding.titleBar?.getSecondRightImage()

        // The condition passed with the step answers false in landscape.
        val step = GuideStepBean(GuideType.ALBUM_ENTRY, guideItemView) {
            MethodTrace.enter(25415)
            val shouldShow = !isLandscape2()
            MethodTrace.exit(25415)
            shouldShow
        }

        GuideManager.tryShowStep(this, step)
        MethodTrace.exit(27224)
    }

    private fun showNavigationTabsGuide() {
        MethodTrace.enter(27216)
        // When the tab guide is enabled, DragStart is handed to tryShowStep as its callback;
        // otherwise it is sent at once.
        if (GuideManager.isGuideEnabled(GuideType.NAVIGATION_TABS)) {
            val guideItemView = binding.tabLayout
            val step = GuideStepBean(GuideType.NAVIGATION_TABS, guideItemView) {
                MethodTrace.enter(25447)
                val shouldShow = !isLandscape2()
                MethodTrace.exit(25447)
                shouldShow
            }
            GuideManager.tryShowStep(this, step) {
                MethodTrace.enter(25426)
                getSettingsViewModel().sendEventFromDeviceDetail(DragEvent2.DragStart)
                MethodTrace.exit(25426)
            }
        } else {
            getSettingsViewModel().sendEventFromDeviceDetail(DragEvent2.DragStart)
        }
        MethodTrace.exit(27216)
    }

    fun showServiceGuide() {
        MethodTrace.enter(27231)
        val guideItemView = binding.tabLayout
        // Shown only in portrait, for devices that support video calls, while the service tab is
        // present; its callback chains into the settings guide.
        val step = GuideStepBean(GuideType.ENTRANCE_SERVICE_SCREENIPC, guideItemView) {
            MethodTrace.enter(25472)
            val shouldShow = !isLandscape2() && PlaybackManager2.getDeviceDetail().isSupportVideoCall() &&
                    viewModel.isShowServiceTab()
            MethodTrace.exit(25472)
            shouldShow
        }
        GuideManager.tryShowStep(this, step) {
            MethodTrace.enter(25459)
            showSettingGuide()
            MethodTrace.exit(25459)
        }
        MethodTrace.exit(27231)
    }

    private fun showSettingGuide() {
        MethodTrace.enter(27241)

        val guideItemView = binding.titleBar?.getRightImage()

        // Needs the settings button, so it also requires isSupportSetting.
        val step = GuideStepBean(GuideType.ENTRANCE_SETTING_SCREENIPC, guideItemView) {
            MethodTrace.enter(25486)
            val shouldShow = !isLandscape2() && PlaybackManager2.getDeviceDetail().isSupportVideoCall() &&
                    viewModel.getVideoConfig().isSupportSetting
            MethodTrace.exit(25486)
            shouldShow
        }

        GuideManager.tryShowStep(this, step)
        MethodTrace.exit(27241)
    }

    private fun showPipPermissionDialog() {
        MethodTrace.enter(27099)
        TipsDialog.newInstance(getString(R.string.pip_permission_tips), "", false, false)
            .addButton(1, getString(R.string.common_cancel))
            .addButton(2, getString(R.string.common_go_setting))
            .setOnClickListener { which, dialog ->
                MethodTrace.enter(27481)
                dialog.dismiss()
                // Only "go setting" (id 2) sets returnFromPipPermission; cancel only closes the
                // dialog.
                if (which == 2) {
                    returnFromPipPermission = true
                    startActivity(VideoPIPModeManager.createPipSettingsIntent())
                }
                MethodTrace.exit(27481)
            }
            .show(supportFragmentManager, "req_pip_permission_dialog")
        MethodTrace.exit(27099)
    }

    private fun showMultiPreviewRemindIfNeeded() {
        MethodTrace.enter(27109)
        // Only for local-storage-only devices, at most once per activity instance, and only when
        // the intent carries a non-empty remind text.
        if (!viewModel.isLocalStorageOnly() || !showMultiPreviewRemind) {
            MethodTrace.exit(27109)
            return
        }
        showMultiPreviewRemind = false
        val remindText = intent.getStringExtra("multi_preview_list_remind_text")

        if (!TextUtils.isEmpty(remindText)) {
            val tipsDialog = TipsDialog.newInstance(
                remindText,
                "",
                false,
                false
            )
                .addButton(2, getString(R.string.common_known), R.color.tips_dialog_button_color)
                .setOnClickListener { _, dialog ->
                    MethodTrace.enter(27486)
                    dialog.dismiss()
                    MethodTrace.exit(27486)
                }

            tipsDialog.show(supportFragmentManager, getClassName())
        }
        MethodTrace.exit(27109)

    }

    /**
     * Copies the visible pixels of the fragment container (landscape) or pager (portrait) into a
     * bitmap and shows it as the cover image before running the callback. A view with zero size
     * runs the callback at once, with no cover. PixelCopy reports on the main looper. On failure
     * the bitmap is recycled, the cover hidden and the callback still runs. If the activity is
     * destroyed or finishing by then, the bitmap is recycled and the callback is skipped.
     */
    private fun takeScreenshot(afterTakeScreenshotCallback: () -> Unit) {
        MethodTrace.enter(27266)

        val currentBinding = binding

        // 获取要截取的 View 范围
        val captureView = if (isLandscape2()) {
            currentBinding.fragmentContainer
        } else {
            currentBinding.viewPager
        }

        val width = captureView?.width ?: 0
        val height = captureView?.height ?: 0

        // 先验证尺寸有效性
        if (width <= 0 || height <= 0) {
            afterTakeScreenshotCallback()
            MethodTrace.exit(27266)
        } else {
            // 创建 Bitmap
            val bitmap = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888
            )
            val location = Rect()
            captureView?.getGlobalVisibleRect(location)
            PixelCopy.request(
                window,
                location,
                bitmap,
                { copyResult ->
                    MethodTrace.enter(27530)
                    if (!isDestroyed && !isFinishing) {
                        if (copyResult == PixelCopy.SUCCESS) {
                            setPipCoverImage(true, bitmap)
                            afterTakeScreenshotCallback()
                        } else {
                            bitmap.recycle()
                            setPipCoverImage(false)
                            afterTakeScreenshotCallback()
                        }
                    } else {
                        bitmap.recycle()
                    }
                    MethodTrace.exit(27530)
                },
                Handler(Looper.getMainLooper())
            )
            MethodTrace.exit(27266)
        }
    }

    /**
     * INVALID builds a preview fragment. Playback gets auto-play, by-timestamp and time arguments;
     * message gets only auto-play and time.
     */
    private fun createFragment(
        tab: DeviceDetailTab,
        isAutoPlay: Boolean = false,
        isAutoPlayByTimestamp: Boolean = false,
        currentTime: Long = -1L
    ): Fragment {
        MethodTrace.enter(26867)

        val fragment = when (tab) {
            DeviceDetailTab.PREVIEW, DeviceDetailTab.INVALID -> {
                DevicePreviewFragment.create()
            }

            DeviceDetailTab.PLAYBACK -> {
                DevicePlaybackFragment.create().apply {
                    arguments = Bundle().apply {
                        putBoolean("extra_is_auto_play", isAutoPlay)
                        putBoolean("extra_is_auto_play_by_timestamp", isAutoPlayByTimestamp)
                        putLong("extra_current_time", currentTime)
                    }
                }
            }

            DeviceDetailTab.MESSAGE -> {
                DeviceMessageFragment.createFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("extra_is_auto_play", isAutoPlay)
                        putLong("extra_current_time", currentTime)
                    }
                }
            }

            DeviceDetailTab.SERVICE -> {
                DeviceServiceFragment.newInstance()
            }
        }
        MethodTrace.exit(26867)
        return fragment
    }

    /**
     * The lookup maps INVALID to PREVIEW's tag. The auto-play arguments apply only when a new
     * fragment has to be created; a fragment found by tag keeps its own arguments.
     */
    private fun getOrCreateFragment(
        tab: DeviceDetailTab,
        isAutoPlay: Boolean,
        isAutoPlayByTimestamp: Boolean,
        currentTime: Long
    ): Fragment {
        MethodTrace.enter(26835)
        val fragment = supportFragmentManager.findFragmentByTag(
            (if (tab == DeviceDetailTab.INVALID) DeviceDetailTab.PREVIEW.name else tab.name)
        ) ?: createFragment(tab, isAutoPlay, isAutoPlayByTimestamp, currentTime)
        MethodTrace.exit(26835)
        return fragment
    }

    /**
     * The separator "|" appears only when both the secondary and the tertiary sub-text are
     * present; otherwise it is set to an empty string.
     */
    private fun refreshSubText() {
        MethodTrace.enter(27150)
        binding.titleBar?.apply {
            updateCenterSubText2(
                if (hasSecondarySubText && hasTertiarySubText) "|" else "",
                getColor(R.color.deposit_main_bg_color)
            )
        }
        MethodTrace.exit(27150)
    }
}
