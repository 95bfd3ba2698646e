/*
 * Runs a cleaning robot's main map screen by turning connection, basic state, current map and
 * cleaning mode into one MapUIState panel plus a bottom control or progress panel. View model
 * LiveData observers and callbacks such as onBasicStateChanged, onMapUpdated and onBarrierEvent
 * feed refreshBasicState and tryUpdateMapUI, which picks the next state. updateMapUI applies that
 * state and then releases one-time hints that were held back until the map shows. Taps become
 * RobotCleaningModeBean requests, dialogs, or launches of other robot screens whose results come
 * back in onActivityResult. Most guards read the shared basicState, currentMap and cleaningMode
 * snapshots, and state listening runs only between onResume and onPause.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateBean
import com.jaltatia.tprobotexportmodule.bean.RobotCleaningModeBean
import com.jaltatia.tprobotexportmodule.bean.RobotCurrentMapBean
import com.jaltatia.tprobotexportmodule.bean.RobotPushMsgBean
import com.jaltatia.tprobotimplmodule.bean.RobotGlobalCleaningConfigBean
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMActivity
import com.jaltatia.tprobotimplmodule.ui.setting.RobotSettingBaseActivity
import com.jaltatia.tprobotimplmodule.ui.setting.RobotSettingHomeActivity
import com.jaltatia.tprobotimplmodule.ui.setting.RobotSettingHomeActivity.Companion.startRobotSettingHomeActivity
import com.jaltatia.tprobotimplmodule.ui.widget.RobotMapManageView
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.imagespan.VerticalImageSpan
import com.jaltatia.uifoundation.popupwindow.BaseActionSheetPopupWindow
import com.jaltatia.util.TPViewUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.devicehelper.AppRecoveryUtils
import app.banner.RobotBannerHelper
import app.ui.binding2.RobotMapHomeBinding
import app.robot.RobotDialogHelper
import app.robot.PushMessageManager
import robothelper.RobotViewModelStore
import res.AnimRes
import res.RobotColors
import res.RobotDrawables
import robotimpl.RobotIds
import robotimpl.RobotLayouts
import app.devmsg.ops.ServiceLocator
import resources.RobotStrings
import app.res.text.MapEvent
import robotmap.MapUIState
import app.robot.clean.CleanParameterPopup
import app.robot.clean.ConfirmCreatePopupWindow
import app.robot.clean.EditOptionPopup
import app.robot.clean.BannerAdapter
import app.robot.barrier.BarrierView
import robotviewmodel.RobotControlViewModel
import robotviewmodel.RobotSharedMapViewModel

/**
 * Hosts RobotMapFragment and receives its callbacks: map events, loading, area selection and
 * custom-clean changes. It also receives banner item clicks. RobotBaseVMActivity obtains the
 * binding and view model through createBinding and createViewModel below.
 */
class RobotMapHomeActivity : RobotBaseVMActivity<RobotMapHomeBinding, RobotControlViewModel>(),
    BannerAdapter.OnBannerItemClickListener, BarrierView {
    /**
     * Non-null while the single-map clean-up dialog exists. showSetClearCountDialog does nothing
     * while this is set. The switch-map button, the clear-extra-maps confirmation and onMapUpdated
     * (once the map count is within the limit) reset it to null.
     */
    private var multiMapDialog: TipsDialog? = null
    /**
     * Non-null while the map-limit dialog exists, so showMapExceedDialog builds at most one.
     * onMapUpdated clears it when the count is within the limit, and so does a successful
     * map-cover result (request 3205).
     */
    private var mapExceedDialog: TipsDialog? = null
    /**
     * The popup most recently built by showCleanParamsSetting. Warning, tab, config and
     * custom-state updates reach only this instance, and each call with a null popup is skipped.
     */
    private var cleanParameterPopup: CleanParameterPopup? = null
    private var mapFragment: RobotMapFragment? = null
    /**
     * Read from the launch intent and consumed once by revert in onResume. revert shows the
     * matching dialog for 64, 65 or 66 and then resets the field to 0, so later resumes show
     * nothing.
     */
    private var previewFinishReason = 0
    /**
     * Set after the custom preference screen returns (3206) or from onCustomCleanInfoChanged.
     * Together with hasCustomCleanOrder it decides whether the custom tab can be kept and which
     * toast is shown.
     */
    private var hasCustomCleanPreference = false
    private var hasCustomCleanOrder = false
    /**
     * Set when showFastMapHint finds the multi-map setting still unknown (null).
     * onMultiFloorsChanged retries the hint once and then clears the flag.
     */
    private var waitingMultiMapSetting = false
    /**
     * Marks a map-count check that showFastMapHint deferred because the robot was busy, switched
     * off, or the map was not shown. It is retried when cleaning finishes and when the map UI
     * reaches SHOW.
     */
    private var needCheckMapNum = false
    private var isShareFromOthers = false
    /**
     * Ensures the map areas are refreshed only once per fast-map cleaning run. refreshBasicState
     * resets it when cleaning finishes.
     */
    private var hasFollowedFastMapCleaning = false
    /**
     * Set by onMapUpdated when the map is empty and no guide or fast map was started. It is
     * consumed by updateMapUI's EMPTY branch, which opens the fast-map guide instead of the empty
     * panel.
     */
    private var needShowFastMapGuide = false
    /**
     * True from the moment a new map is requested, whether by fast map, a home clean on an empty
     * map, or the map manage screen's create result. While true it stops onMapUpdated from asking
     * for the fast-map guide. It is cleared once a map ID above -2 arrives.
     */
    private var fastMapTriggered = false
    /**
     * Set from the map manage screen's result (3212). The next onMapUpdated turns it into
     * fastMapTriggered and clears it.
     */
    private var aboutToCreateMap = false
    /**
     * True while the preview-entrance tip is on screen. showRobotSetForbidAreaPopupWindow reads it
     * so the two tips never overlap.
     */
    private var isPreviewEntrancePopupShowing = false
    private var needShowForbidAreaPopup = false
    private var needShowBreakpointCleanDialog = false
    private var needShowCustomCleanToast = false
    /**
     * Timer that hides the robot loading dialog after 60 seconds. It is cancelled whenever
     * subState changes to 0 or a new loading period starts.
     */
    private var robotLoadingJob: Job? = null
    /**
     * Single slot for work that must wait for a robot connection. A newer runAfterConnect or
     * reconnect replaces it. The connect-result observer takes it out exactly once, whether the
     * connection succeeded or failed.
     */
    private var pendingConnectAction: (() -> Unit)? = null
    /**
     * Result of AppRecoveryUtils.recoverAndFinish in onCreate. It is passed to restoreActivity in
     * onDestroy, and when that call returns true the normal destroy steps are skipped.
     */
    private var createIntercepted = false
    /**
     * IDs of push-message dialogs currently shown, used to avoid stacking duplicates. An ID is
     * removed when its dialog's button is tapped.
     */
    private var shownPushMsgIds: ArrayList<Int> = ArrayList()
    /**
     * Only updateMapUI assigns this. updateBottomPanel and updateLocationOnlyBtnUI act only when
     * it is SHOW or EMPTY, and the deferred hints fire only on SHOW.
     */
    private var mapUIState: MapUIState = MapUIState.LOADING
    private var globalCleaningConfig: RobotGlobalCleaningConfigBean = RobotGlobalCleaningConfigBean()
    /**
     * Previous basic-state snapshot, kept so refreshBasicState can detect the finished-to-running
     * edge. onPause resets both snapshots and onResume reloads them from the view model.
     */
    private var preBasicState: RobotBasicStateBean = RobotBasicStateBean()
    private var basicState: RobotBasicStateBean = RobotBasicStateBean()
    private var currentMap: RobotCurrentMapBean = RobotCurrentMapBean()
    private var cleaningMode: RobotCleaningModeBean = RobotCleaningModeBean()
    /**
     * Drives the alarm and notify banners in the bottom banner layout. Its animations are
     * cancelled in onDestroy.
     */
    private val bannerHelper: RobotBannerHelper = RobotBannerHelper(this)

    companion object {
        val TAG: String? = RobotMapHomeActivity::class.simpleName

        // Both starters build the same intent. A null previewFinishReason is stored as a null
        // extra, and initIntentData reads it back as 0, meaning no dialog.
        fun startForResult(
            activity: Activity,
            deviceId: String,
            channelId: Int,
            listType: Int,
            previewFinishReason: Int? = null
        ) {
            val intent = Intent(activity, RobotMapHomeActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_preview_finish_reason", previewFinishReason)
            // Assigning flags replaces any flags already on the intent, so the same fixed value is
            // used by both starters.
            intent.flags = 603979776
            // The caller receives the result under request code 3201. In this class, setResult(1,
            // ...) is only called on the settings deletion or reboot path in onActivityResult.
            activity.startActivityForResult(intent, 3201)
        }

        // Same extras, flags and request code as startForResult, but the result is delivered to
        // the given fragment's onActivityResult.
        fun startFromFragment(
            fragment: Fragment,
            deviceId: String,
            channelId: Int,
            listType: Int,
            previewFinishReason: Int? = null
        ) {
            val intent = Intent(fragment.activity, RobotMapHomeActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_preview_finish_reason", previewFinishReason)
            intent.flags = 603979776
            fragment.startActivityForResult(intent, 3201)
        }
    }

    override fun createBinding(): RobotMapHomeBinding {
        return RobotMapHomeBinding.inflate(layoutInflater)
    }

    override fun createViewModel(): RobotControlViewModel {
        return ViewModelProvider(this).get(RobotControlViewModel::class.java)
    }

    override fun getStatusBarColor(): Int {
        return RobotColors.map_home_background
    }

    /**
     * Takes a fresh snapshot and updates every part of the screen that depends on state.
     * tryUpdateMapUI runs before updateBottomPanel and updateLocationOnlyBtnUI because both of
     * those read mapUIState and only act in SHOW or EMPTY.
     */
    fun refreshBasicState() {
        preBasicState = basicState
        basicState = viewModel.getCurrentRobotCleaningState()
        updateCleanParametersWarning(viewModel.getCleanSettingTab())
        updateBasicStateText(basicState)
        updateCleanEnvironmentInfo(basicState)
        // A map ID of -2 while the robot is actively cleaning means a map is being built during
        // the run. Its areas are refreshed once per run, and the flag is cleared when cleaning
        // finishes below.
        if (currentMap.mapID == -2 && !basicState.isCleanFinish && basicState.isMainStateCleaning &&
            !hasFollowedFastMapCleaning
        ) {
            hasFollowedFastMapCleaning = true
            mapFragment?.refreshMapAreas()
        }
        tryUpdateMapUI()
        // cleaning has just started
        if (preBasicState.mainState != -1 && preBasicState.isCleanFinish && !basicState.isCleanFinish) {
            // Plan details are fetched only on the finished-to-running edge. The mainState -1
            // check keeps a previous snapshot whose mainState is -1 from counting as that edge.
            viewModel.reqCleaningPlanDetail()
        }
        if (basicState.isCleanFinish) {
            hasFollowedFastMapCleaning = false
            // A map-count check that showFastMapHint deferred while the robot was busy is retried
            // here once cleaning has finished. showFastMapHint may defer it again if the robot is
            // moving or the map is not shown.
            if (needCheckMapNum) {
                showFastMapHint()
            }
        }
        // Sends reqBreakpointClean(false) on every refresh in which the trigger flag is set.
        if (basicState.isBreakpointCleanTrigger) {
            viewModel.reqBreakpointClean(false)
        }
        updateBottomPanel(basicState)
        updateLocationOnlyBtnUI(basicState)
        updateRobotLoading(basicState)
    }

    /**
     * Shows one dialog naming only the first entry of allMapName. With no names, or a mapNum of 0
     * or less, nothing is shown. Example: mapNum 3 uses the multi-map text with that first name
     * and the count 3.
     */
    fun showDamagedMapDialog() {
        val damageMap = viewModel.getDamageMap()
        val mapName = damageMap.allMapName.values.firstOrNull() ?: return
        val tips = when {
            damageMap.mapNum == 1 -> getString(RobotStrings.robot_map_damage_one_map, mapName)
            damageMap.mapNum > 1 -> getString(RobotStrings.robot_map_damage_multi_map, mapName, damageMap.mapNum)
            else -> return
        }
        RobotDialogHelper.showKnownDialog(
            getString(RobotStrings.robot_map_damage_dialog_title),
            tips,
            0,
            this,
            supportFragmentManager
        ) {
            // Confirming asks the view model to handle the damaged map. The dialog helper supplies
            // the buttons and dismissal.
            viewModel.reqHandleDamagedMap()
        }
    }

    /**
     * Updates the warning in the clean parameter popup only while the popup is showing, or when
     * force is set, as showCleanParamsSetting does before first display. Tab 0 checks the global
     * clean method, tab 1 folds the per-area methods into one value, and any other tab clears the
     * warning with an empty string.
     */
    fun updateCleanParametersWarning(tab: Int, force: Boolean = false) {
        val popup = cleanParameterPopup ?: return
        if (popup.isShowing || force) {
            val warning = when (tab) {
                0 -> basicState.getCleanParametersWarningTxt(globalCleaningConfig.cleanMethod)
                1 -> {
                    // areas with different clean methods count as the combined method 2
                    var cleanMethod = Int.MIN_VALUE
                    // Folding rule: a 2 anywhere, or a 0 next to a 1, gives 2; otherwise the
                    // latest area's method wins. Example: areas [0, 1] go MIN_VALUE → 0 → 2. Areas
                    // [0, 3] end at 3. An empty list passes Int.MIN_VALUE to
                    // getCleanParametersWarningTxt.
                    for (info in viewModel.getAreaCleaningInfoList()) {
                        cleanMethod = if (info.cleanMethod == 2 || cleanMethod == 2 || (info.cleanMethod == 0 && cleanMethod == 1) ||
                            (info.cleanMethod == 1 && cleanMethod == 0)
                        ) {
                            2
                        } else {
                            info.cleanMethod
                        }
                    }
                    basicState.getCleanParametersWarningTxt(cleanMethod)
                }
                else -> ""
            }
            popup.showWarning(tab, warning)
        }
    }

    /**
     * Brings the method icon, the popup tab and its warning in line with the view model's current
     * clean-setting tab. Callers invoke it after the clean config or tab may have changed.
     */
    fun refreshCleanSettingTab() {
        updateCleanMethodUI(viewModel.getCleanSettingTab())
        cleanParameterPopup?.switchCleanModeTab(viewModel.getCleanSettingTab())
        updateCleanParametersWarning(viewModel.getCleanSettingTab())
    }

    /**
     * Both buttons dismiss the dialog first; button 1 also opens the map help screen with argument
     * 0. Callers pass the title for the action that was blocked by the incomplete map (map ID -1).
     */
    private fun showMapIncompleteDialog(title: String) {
        val dialog = TipsDialog.newInstance(title, null, true, false)
        dialog.setTitleTextStyle(Typeface.DEFAULT)
        val buttonColor = RobotColors.dialog_button_primary
        dialog.addButton(1, getString(RobotStrings.robot_map_incomplete_help), buttonColor)
            .addButton(2, getString(RobotStrings.robot_map_incomplete_confirm), buttonColor)
            .setOnClickListener { which, tipsDialog ->
                tipsDialog.dismiss()
                if (which == 1) {
                    RobotMapHelpActivity.start(this, 0)
                }
            }
        dialog.show(supportFragmentManager, getClassName())
    }

    /**
     * Passes the mode to the map fragment, the control bar and the popup's custom warning. With
     * updateText false, as from selectCleaningMode, neither the progress label nor the control-bar
     * icon changes here; the mode popup's dismiss listener updates the icon instead.
     */
    fun updateCleaningMode(bean: RobotCleaningModeBean, updateText: Boolean = true) {
        mapFragment?.applyCleaningMode(bean)
        updateMode(bean, updateText)
        if (updateText) {
            // Mode 1 is labelled area, 2 marquee and 3 spot. Every other value, including 0, 4, 5
            // and 6, is labelled whole.
            binding.cleaningProgressLayout.cleaningModeTv.text = when (bean.mode) {
                1 -> getString(RobotStrings.robot_clean_mode_area)
                2 -> getString(RobotStrings.robot_clean_mode_marquee)
                3 -> getString(RobotStrings.robot_clean_mode_spot)
                else -> getString(RobotStrings.robot_clean_mode_whole)
            }
        }
        cleanParameterPopup?.updateCustomWarning(bean.mode)
    }

    /**
     * A null view is ignored. Starting attaches a freshly loaded rotate animation, replacing any
     * earlier one. Stopping cancels and detaches the current animation only when one is attached.
     */
    fun updateLoadingState(view: ImageView?, start: Boolean) {
        if (view != null) {
            if (start) {
                val animation = AnimationUtils.loadAnimation(this, AnimRes.loading_rotate)
                view.animation = animation
                animation.start()
            } else {
                val animation = view.animation
                if (animation != null) {
                    animation.cancel()
                    view.animation = null
                }
            }
        }
    }

    /**
     * Intent extras are copied into the view model first, so the device list request and
     * isCanUsePreview see this device's ID, channel and list type.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initIntentData()
        viewModel.reqGetDeviceList()
        if (viewModel.isCanUsePreview()) {
            viewModel.setEnterForPreview(false)
        }
    }

    /**
     * Clears the deferred flag and records the per-device preference before showing anything, so
     * showRobotBreakpointCleanDialog will not schedule the hint again. The first callback opens
     * the base settings screen with argument 3; the second shows the breakpoint guide tip.
     */
    fun showBreakpointCleanHint() {
        needShowBreakpointCleanDialog = false
        SPUtils.putBoolean(
            BaseApplication.getInstance(),
            String.format("deviceID%s_robot_breakpoint_clean_dialog", viewModel.deviceId),
            true
        )
        RobotDialogHelper.showOpenBreakpointCleanDialog(this, supportFragmentManager, {
            RobotSettingBaseActivity.start(
                this,
                viewModel.deviceId,
                viewModel.channelId,
                viewModel.getListType(),
                3,
                null
            )
        }, {
            showBreakpointCleanGuidePopup()
        })
    }

    /**
     * Stores the new state first, then shows exactly one overlay panel for LOADING, OFFLINE,
     * LOAD_FAIL, UPGRADE and SHUTDOWN. EMPTY and SHOW instead hide the overlay, swap the empty-map
     * and map-operation layouts, and release deferred hints. Most paths end by refreshing the
     * bottom panel and the recharge button for the new state.
     */
    fun updateMapUI(state: MapUIState) {
        mapUIState = state
        when (mapUIState) {
            MapUIState.LOADING -> {
                binding.mapStateLayout.visibility = View.VISIBLE
                binding.loadingLayout.visibility = View.VISIBLE
                binding.loadFailLayout.visibility = View.GONE
                binding.offlineLayout.visibility = View.GONE
                binding.upgradeLayout.visibility = View.GONE
                binding.shutdownLayout.visibility = View.GONE
                // The spinner runs only in LOADING. Every other branch stops it, so leaving
                // LOADING for any state ends the animation.
                updateLoadingState(binding.loadingIv, true)
            }

            MapUIState.OFFLINE -> {
                binding.mapStateLayout.visibility = View.VISIBLE
                binding.loadingLayout.visibility = View.GONE
                binding.loadFailLayout.visibility = View.GONE
                binding.offlineLayout.visibility = View.VISIBLE
                binding.upgradeLayout.visibility = View.GONE
                binding.shutdownLayout.visibility = View.GONE
                updateLoadingState(binding.loadingIv, false)
            }

            MapUIState.LOAD_FAIL -> {
                binding.mapStateLayout.visibility = View.VISIBLE
                binding.loadingLayout.visibility = View.GONE
                binding.loadFailLayout.visibility = View.VISIBLE
                binding.offlineLayout.visibility = View.GONE
                binding.upgradeLayout.visibility = View.GONE
                binding.shutdownLayout.visibility = View.GONE
                updateLoadingState(binding.loadingIv, false)
            }

            MapUIState.EMPTY -> {
                // The guide replaces the empty screen entirely: the guide activity is launched,
                // this activity finishes, and the early return skips the panel updates below.
                // mapUIState has already been set to EMPTY.
                if (needShowFastMapGuide) {
                    needShowFastMapGuide = false
                    launchRobotFastMapGuideActivity()
                    return
                }
                binding.emptyMapLayout.visibility = View.VISIBLE
                binding.mapOperateLayout.visibility = View.INVISIBLE
                updateCleanProgressUI()
                binding.mapStateLayout.visibility = View.GONE
                updateLoadingState(binding.loadingIv, false)
                // Shown at most once per device. showPreviewEntrancePopup checks and sets its own
                // preference key and skips shared devices.
                showPreviewEntrancePopup()
            }

            MapUIState.SHOW -> {
                binding.emptyMapLayout.visibility = View.GONE
                binding.mapOperateLayout.visibility = View.VISIBLE
                updateCleanProgressUI()
                binding.mapStateLayout.visibility = View.GONE
                updateLoadingState(binding.loadingIv, false)
                showPreviewEntrancePopup()
                // Hints deferred while the map was not visible are released here in a fixed order:
                // forbid-area tip, breakpoint-clean dialog, then the map-count check. Each method
                // clears its own flag.
                if (needShowForbidAreaPopup) {
                    showClearForbidAndWallFirstHintPopupWindow()
                }
                if (needShowBreakpointCleanDialog) {
                    showBreakpointCleanHint()
                }
                if (needCheckMapNum) {
                    showFastMapHint()
                }
            }

            MapUIState.UPGRADE -> {
                binding.mapStateLayout.visibility = View.VISIBLE
                binding.loadingLayout.visibility = View.GONE
                binding.loadFailLayout.visibility = View.GONE
                binding.offlineLayout.visibility = View.GONE
                binding.upgradeLayout.visibility = View.VISIBLE
                binding.shutdownLayout.visibility = View.GONE
                updateLoadingState(binding.loadingIv, false)
            }

            MapUIState.SHUTDOWN -> {
                binding.mapStateLayout.visibility = View.VISIBLE
                binding.loadingLayout.visibility = View.GONE
                binding.loadFailLayout.visibility = View.GONE
                binding.offlineLayout.visibility = View.GONE
                binding.upgradeLayout.visibility = View.GONE
                binding.shutdownLayout.visibility = View.VISIBLE
                updateLoadingState(binding.loadingIv, false)
            }
        }
        updateBottomPanel(basicState)
        updateLocationOnlyBtnUI(basicState)
    }

    /**
     * Missing extras fall back to an empty device ID, channel and list type -1, and preview reason
     * 0. Reason 0 makes revert show no dialog.
     */
    fun initIntentData() {
        viewModel.deviceId = intent.getStringExtra("extra_device_id") ?: ""
        viewModel.channelId = intent.getIntExtra("extra_channel_id", -1)
        viewModel.setListType(intent.getIntExtra("extra_list_type", -1))
        previewFinishReason = intent.getIntExtra("extra_preview_finish_reason", 0)
    }

    fun showRobotOccupiedDialog() {
        RobotDialogHelper.showPreviewLockedDialog(this, supportFragmentManager)
    }

    /**
     * Devices shared from another account get a different create-map icon and text.
     * isShareFromOthers is refreshed in initViews and after a reconnect.
     */
    private fun updateCleanProgressUI() {
        if (isShareFromOthers) {
            binding.createMapIv.setImageResource(RobotDrawables.icon_create_map_shared)
            binding.createMapTv.text = getString(RobotStrings.robot_share_clean)
        } else {
            binding.createMapIv.setImageResource(RobotDrawables.icon_create_map)
            binding.createMapTv.text = getString(RobotStrings.robot_real_clean)
        }
    }

    /**
     * The title bar and fragment use the device ID, channel and list type stored by
     * initIntentData. LOADING is applied before isShareFromOthers is read because the LOADING
     * branch does not use it.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        setupTitleBar()
        replaceMapFragment()
        initListener()
        TPViewUtils.setElevation(30, binding.cleanControlBar.root, binding.cleaningProgressLayout.root)
        updateMapUI(MapUIState.LOADING)
        val deviceForRobot = viewModel.getDeviceForRobot()
        isShareFromOthers = deviceForRobot?.isShareFromOthers ?: false
    }

    /**
     * Runs the map-count check only when the multi-map setting is known, the current map ID is 0,
     * and the robot is idle, stationary, switched on and showing the map. If the map ID is not 0,
     * the check is dropped. For the other unmet conditions, it is deferred through
     * needCheckMapNum. Afterwards it picks the map-limit dialog or the single-map clean-up dialog.
     */
    fun showFastMapHint() {
        val multiMapEnabled = viewModel.isMultiMapEnabled()
        // An unknown setting defers the check to onMultiFloorsChanged through
        // waitingMultiMapSetting, without touching needCheckMapNum.
        if (multiMapEnabled == null) {
            waitingMultiMapSetting = true
            return
        }
        if (currentMap.mapID != 0) {
            needCheckMapNum = false
            return
        }
        // Each of these gates keeps needCheckMapNum true, so refreshBasicState (on clean finish)
        // or updateMapUI (on SHOW) can retry.
        if (!basicState.isCleanFinish) {
            needCheckMapNum = true
            return
        }
        if (basicState.isMoveState) {
            needCheckMapNum = true
            return
        }
        if (!basicState.isMechanicalSwitchOn) {
            needCheckMapNum = true
            return
        }
        if (mapUIState != MapUIState.SHOW) {
            needCheckMapNum = true
            return
        }
        needCheckMapNum = false
        val maxMapNum = viewModel.getCurrentControlCapability().maxMapNum
        // Example: with multi-map on, maxMapNum 4 and mapNum 5, the map-limit dialog shows. A
        // maxMapNum of 0 disables that dialog. With multi-map off, any mapNum above 1 leads to the
        // single-map dialog.
        if (multiMapEnabled && currentMap.mapNum > maxMapNum && maxMapNum > 0) {
            showMapExceedDialog()
        } else if (!multiMapEnabled && currentMap.mapNum > 1) {
            // The dialog offers to switch to the first map whose ID is positive. If there is none,
            // no dialog appears. A missing name is logged and replaced with an empty string.
            val mapId = currentMap.allMapID.firstOrNull { it > 0 }
            if (mapId != null) {
                val mapName = currentMap.allMapName[mapId] ?: run {
                    TPLog.d(getClassName(), "missing map $mapId name in curCurrentMap.allMapName")
                    ""
                }
                showSetClearCountDialog(mapId, mapName)
            }
        }
    }

    /**
     * Maps the stored reason to one dialog: 64 restore recharge, 65 return to base, 66 robot
     * occupied. Any other value shows nothing. Resetting to 0 makes this a one-shot per launch or
     * new intent.
     */
    fun revert() {
        when (previewFinishReason) {
            64 -> showRestoreRechargeDialog()
            65 -> showReturnToBaseDialog()
            66 -> showRobotOccupiedDialog()
        }
        previewFinishReason = 0
    }

    /**
     * subState 0 hides the robot loading dialog and stops its timer. subState 2 shows it. Any
     * other subState leaves the dialog and timer as they are.
     */
    fun updateRobotLoading(state: RobotBasicStateBean) {
        when (state.subState) {
            0 -> {
                robotLoadingJob?.cancel()
                robotLoadingJob = null
                dismissLoadingFor("robot_loading")
            }

            2 -> {
                // Cancelling first means repeated subState 2 updates restart the 60-second window
                // instead of stacking several timers that would hide a later loading dialog early.
                robotLoadingJob?.cancel()
                showLoadingDialog(getString(RobotStrings.robot_loading_text), loadingTag = "robot_loading")
                // hide the loading again if no new state arrives within a minute
                robotLoadingJob = getCoroutineScope().launch {
                    delay(60000L)
                    dismissLoadingFor("robot_loading")
                }
            }
        }
    }

    /**
     * Every observer is bound to this activity's lifecycle. Most of them route into
     * tryUpdateMapUI, the banner helper or a dialog; none of them change mapUIState directly.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        // Only event value 1 is acted on. tryUpdateMapUI may still pick OFFLINE instead of
        // LOAD_FAIL if the robot is offline.
        viewModel.getMapLoadEvent().observe(this) {
            if (it == 1) {
                tryUpdateMapUI(MapUIState.LOAD_FAIL)
            }
        }
        // A new global config refreshes the method icon and the popup, and the tab-0 warning uses
        // the new clean method.
        viewModel.getCleanConfigData().observe(this) {
            globalCleaningConfig = it
            updateCleanMethodUI(viewModel.getCleanSettingTab())
            cleanParameterPopup?.setConfig(globalCleaningConfig)
            updateCleanParametersWarning(0)
        }
        viewModel.getCleaningStateData().observe(this) {
            val progressLayout = binding.cleaningProgressLayout
            // Area and time are capped at 999 before formatting. Example: a cleaningArea of 1200
            // is shown as 999.
            progressLayout.cleaningAreaTv.text =
                getString(RobotStrings.robot_cleaning_area_format, minOf(it.cleaningArea, 999))
            progressLayout.cleaningTimeTv.text =
                getString(RobotStrings.robot_cleaning_time_format, minOf(it.cleaningTime, 999))
        }
        // Rewrites push message 14 with the previous log's start time, area and time. It then
        // saves the latest log's start time under a per-device preference key. If message 14 is
        // absent, nothing happens.
        viewModel.getShowPreviousCleanLog().observe(this) {
            if (it) {
                val msgBean = viewModel.getPushMsg(14) ?: return@observe
                val cleanLog = viewModel.getPreviousCleanLog()
                msgBean.msgTitle = getString(
                    RobotStrings.robot_previous_clean_log_title,
                    cleanLog.getCleanStartTimeForBanner()
                )
                msgBean.msgContent = getString(
                    RobotStrings.robot_previous_clean_log_content,
                    cleanLog.cleanArea,
                    cleanLog.cleanTime
                )
                viewModel.updatePushMsg(msgBean)
                SPUtils.putLong(
                    BaseApplication.getInstance(),
                    String.format("deviceID%s_previous_clean_log_banner", viewModel.deviceId),
                    viewModel.getLatestCleanLog().startTime
                )
            }
        }
        // A battery-driven event rewrites push message 6 with the battery goal and refreshes the
        // notify banner. Otherwise, while breakpoint cleaning is disabled, the one-time hint is
        // scheduled through showRobotBreakpointCleanDialog.
        viewModel.getBreakpointCleanEvent().observe(this) { reqForBattery ->
            val breakpointClean = viewModel.getBreakpointCleanInfo()
            if (reqForBattery) {
                val msgBean = viewModel.getPushMsg(6) ?: return@observe
                msgBean.msgContent =
                    getString(RobotStrings.robot_breakpoint_clean_battery_content, breakpointClean.batteryGoal)
                bannerHelper.onNotifyBannerShouldUpgrade(
                    getCoroutineScope(),
                    binding.robotMapBottomBannerLayout.robotNotifyBannerLayout,
                    msgBean
                )
            } else if (!breakpointClean.isEnabled) {
                showRobotBreakpointCleanDialog()
            }
        }
        // Results 0 and 1 open the base station settings. Result 2 retries the request. Other
        // values are ignored.
        viewModel.getBaseStationActionResult().observe(this) {
            when (it) {
                0, 1 -> launchRobotSettingBaseStation()
                2 -> viewModel.reqBaseStationActionRetry()
            }
        }
        // 0 opens the robot video through openRobotVideo, 1 asks for the device password, and 2
        // reports the robot as occupied.
        viewModel.getDeviceAccessEvent().observe(this) {
            when (it) {
                0 -> checkDeviceAccess()
                1 -> RobotPasswordValidateActivity.start(
                    this,
                    viewModel.deviceId,
                    viewModel.channelId,
                    viewModel.getListType(),
                    1
                )
                2 -> showRobotOccupiedDialog()
            }
        }
        // A restored connection reloads the map. A lost one forces OFFLINE only when this device
        // needs a robot connection.
        viewModel.getRobotConnectState().observe(this) {
            TPLog.d(getClassName(), "robotConnectState $it")
            if (it) {
                mapFragment?.reloadMap()
            } else if (viewModel.needRobotConnection()) {
                tryUpdateMapUI(MapUIState.OFFLINE)
            }
        }
        // The pending action is cleared before running, so it runs at most once. After a
        // successful connect it still needs isCanUsePreview, otherwise the screen goes OFFLINE. A
        // failed connect goes to LOAD_FAIL, which tryUpdateMapUI turns into OFFLINE if the device
        // is offline.
        viewModel.getConnectResult().observe(this) {
            val action = pendingConnectAction
            pendingConnectAction = null
            if (it) {
                if (viewModel.isCanUsePreview()) {
                    action?.invoke()
                } else {
                    tryUpdateMapUI(MapUIState.OFFLINE)
                }
            } else {
                tryUpdateMapUI(MapUIState.LOAD_FAIL)
            }
        }
        viewModel.getAlarmMsgList().observe(this) {
            bannerHelper.onAlarmBannerShouldUpgrade(
                getCoroutineScope(),
                binding.robotMapBottomBannerLayout.robotAlarmBannerLayout,
                it,
                this,
                supportFragmentManager
            )
        }
        viewModel.getNotifyMsg().observe(this) {
            bannerHelper.onNotifyBannerShouldUpgrade(
                getCoroutineScope(),
                binding.robotMapBottomBannerLayout.robotNotifyBannerLayout,
                it
            )
        }
        // showPushMsgDialog skips a message whose ID is already being shown.
        viewModel.getDialogMsg().observe(this) {
            showPushMsgDialog(it)
        }
        viewModel.getDamagedMapEvent().observe(this) {
            if (it) {
                showDamagedMapDialog()
            }
        }
    }

    /**
     * Two buttons open the clean parameter popup (the progress-layout and control-bar buttons).
     * Both end buttons route through endCleaning, which treats fast mapping specially.
     */
    fun initListener() {
        binding.loadFailLayout.setOnClickListener { reloadMap() }
        binding.offlineHelpBtn.setOnClickListener { launchRobotWirelessActivity() }
        binding.reconnectBtn.setOnClickListener { reconnect() }
        binding.refreshStateBtn.setOnClickListener { refreshRobotState() }
        binding.baseStationActionBtn.setOnClickListener { startBaseStationAction() }
        binding.mapEditBtn.setOnClickListener { showMoreMenuDialog() }
        binding.baseStationBtn.setOnClickListener { launchBaseStationActivity() }
        binding.moreFunctionBtn.setOnClickListener { launchRobotMoreFunctionActivity() }
        binding.rechargeLayout.setOnClickListener { toggleRecharge() }
        binding.progressCleanSettingBtn.setOnClickListener { showCleanParamsSetting() }
        binding.createMapBtn.setOnClickListener { tryCreateMap() }
        val progressLayout = binding.cleaningProgressLayout
        progressLayout.endSpotCleanBtn.setOnClickListener { endCleaning() }
        progressLayout.endCleanBtn.setOnClickListener { endCleaning() }
        progressLayout.pauseBtn.setOnClickListener { pauseCleaning() }
        progressLayout.resumeBtn.setOnClickListener { resumeCleaning() }
        val controlBar = binding.cleanControlBar
        controlBar.cleanModeBtn.setOnClickListener { showCleanModeSelect() }
        controlBar.cleanParamBtn.setOnClickListener { showCleanParamsSetting() }
        controlBar.startCleanBtn.setOnClickListener { startCleanByMode() }
    }

    /**
     * Shown by revert for preview finish reason 65. It has one acknowledge button that only
     * dismisses.
     */
    fun showReturnToBaseDialog() {
        val dialog = TipsDialog.newInstance(
            getString(RobotStrings.robot_return_to_base_dialog_title_for_preview),
            null,
            false,
            false
        )
        dialog.setTitleTextStyle(Typeface.DEFAULT)
        dialog.addButton(2, getString(RobotStrings.common_i_know)).setOnClickListener { _, tipsDialog ->
            tipsDialog.dismiss()
        }
        dialog.show(supportFragmentManager, getClassName())
    }

    /**
     * Counts the areas selected on the map fragment; 0 when there is no fragment. The badge is
     * hidden at 0. The toast appears only while the robot is idle, so selection changes during a
     * run stay silent.
     */
    private fun updateSelectedAreaCount() {
        val count = mapFragment?.getSelectedAreaIds()?.size ?: 0
        binding.cleanControlBar.selectedAreaCountTv.apply {
            visibility = if (count > 0) View.VISIBLE else View.GONE
            text = count.toString()
        }
        if (count > 0 && basicState.isCleanFinish) {
            showToast(getString(RobotStrings.robot_selected_area_count_tips, count))
        }
    }

    /**
     * An empty state text clears the subtitle. Otherwise the battery icon replaces the battery
     * placeholder in the formatted text, drawn at 24 dp square. If getBatteryIcon returns 0 (a
     * level outside 0..100) or the drawable is missing, the plain text is shown.
     */
    fun updateBasicStateText(state: RobotBasicStateBean) {
        val basicStateText = state.basicStateText
        if (basicStateText.length == 0) {
            binding.titleBar.updateCenterSubText("")
            return
        }
        val text = getString(RobotStrings.robot_basic_state_with_battery, basicStateText, state.batteryLevel)
        val batteryIconRes = getBatteryIcon(state.isOnCharge, state.batteryLevel)
        val drawable = if (batteryIconRes != 0) ContextCompat.getDrawable(this, batteryIconRes) else null
        val imageText = if (drawable != null) {
            val size = TPScreenUtils.dp2px(24)
            drawable.setBounds(Rect(0, 0, size, size))
            StringUtils.setImageString(
                this,
                VerticalImageSpan(drawable),
                text,
                RobotStrings.robot_battery_placeholder,
                null
            )
        } else {
            null
        }
        binding.titleBar.updateCenterSubText(imageText ?: text)
    }

    /**
     * Shown by revert for preview finish reason 64. It has one acknowledge button that only
     * dismisses.
     */
    fun showRestoreRechargeDialog() {
        val dialog = TipsDialog.newInstance(
            getString(RobotStrings.robot_recharging_tips_for_preview),
            null,
            false,
            false
        )
        dialog.setTitleTextStyle(Typeface.DEFAULT)
        dialog.addButton(2, getString(RobotStrings.common_i_know)).setOnClickListener { _, tipsDialog ->
            tipsDialog.dismiss()
        }
        dialog.show(supportFragmentManager, getClassName())
    }

    /**
     * Values are truncated to Int before validation. Temperature needs to be at least -40 and
     * humidity at least 0, and both share the same placeholder text. Example: -41.5 becomes -41
     * and shows the placeholder, while 23.8 shows 23.
     */
    fun updateCleanEnvironmentInfo(state: RobotBasicStateBean) {
        val temperature = state.temperature.toInt()
        val humidity = state.humidity.toInt()
        // 127 marks an invalid sensor value
        val temperatureText = if (temperature != 127 && temperature >= -40) {
            temperature.toString()
        } else {
            getString(RobotStrings.robot_null_temperature_text)
        }
        val humidityText = if (humidity != 127 && humidity >= 0) {
            humidity.toString()
        } else {
            getString(RobotStrings.robot_null_temperature_text)
        }
        binding.temperatureHumidityTv.text =
            getString(RobotStrings.robot_temperature_humidity_status, temperatureText, humidityText)
    }

    /**
     * Only list type 1 needs a connection first. The action is parked in pendingConnectAction, the
     * map shows LOADING, and the connect-result observer runs it later. For any other list type
     * the action runs immediately.
     */
    fun runAfterConnect(action: () -> Unit) {
        if (viewModel.getListType() == 1) {
            pendingConnectAction = action
            tryUpdateMapUI(MapUIState.LOADING)
            viewModel.reqConnectRobot()
        } else {
            action()
        }
    }

    /**
     * Events for other devices are ignored. The view model's state is updated before
     * refreshBasicState reads it.
     */
    override fun onBasicStateChanged(devID: String) {
        if (devID == viewModel.deviceId) {
            viewModel.updateBasicState(devID)
            refreshBasicState()
        }
    }

    /**
     * Built and shown once while mapExceedDialog is null; later calls do nothing. Button 1 only
     * dismisses and leaves the field set.
     */
    fun showMapExceedDialog() {
        if (mapExceedDialog == null) {
            mapExceedDialog = TipsDialog.newInstance(
                getString(RobotStrings.robot_map_exceed_title),
                getString(RobotStrings.robot_map_exceed_content),
                false,
                false
            )
            mapExceedDialog?.setTitleTextStyle(Typeface.DEFAULT)
                ?.addButton(1, getString(RobotStrings.robot_map_dialog_cancel), RobotColors.dialog_button_secondary)
                ?.addButton(2, getString(RobotStrings.robot_map_exceed_cover), RobotColors.dialog_button_primary)
                ?.setOnClickListener { which, tipsDialog ->
                    when (which) {
                        1 -> tipsDialog.dismiss()
                        // Opens the map-cover screen without dismissing. The dialog is removed by
                        // a successful cover result (3205) or by onMapUpdated once the count is
                        // within the limit.
                        2 -> RobotMapCoverActivity.launch(this, viewModel.deviceId)
                    }
                }
                ?.show(supportFragmentManager, getClassName())
        }
    }

    /**
     * The view model's clean config is refreshed before the tab UI reads it.
     */
    override fun onCleanParamChanged(devID: String) {
        viewModel.updateCleanConfig()
        refreshCleanSettingTab()
    }

    /**
     * Reloads the mode from the view model into cleaningMode, replacing any local choice made in
     * the mode popup, and updates the text as well.
     */
    override fun onCleaningModeChanged(devID: String) {
        viewModel.updateCleaningMode()
        cleaningMode = viewModel.getCleaningMode()
        updateCleaningMode(cleaningMode)
    }

    /**
     * Built only while multiMapDialog is null, so repeated map-count checks do not stack dialogs.
     * Button 0 switches to the given map, button 2 goes to the clear-extra-maps confirmation, and
     * button 1 only dismisses.
     */
    fun showSetClearCountDialog(currentMapId: Int, currentMapName: String) {
        if (multiMapDialog == null) {
            multiMapDialog = TipsDialog.newInstance(
                getString(RobotStrings.robot_multi_map_disabled_title),
                null,
                false,
                false
            )
            val buttonColor = RobotColors.dialog_button_primary
            multiMapDialog?.setTitleTextStyle(Typeface.DEFAULT)
                ?.setButtonStyle(1)
                ?.addButton(2, getString(RobotStrings.robot_clear_extra_maps), buttonColor)
                ?.addButton(
                    0,
                    getString(RobotStrings.robot_switch_to_map, currentMapName),
                    buttonColor,
                    Typeface.DEFAULT_BOLD,
                    TextUtils.TruncateAt.END
                )
                ?.addButton(1, getString(RobotStrings.robot_map_dialog_cancel), RobotColors.dialog_button_secondary)
                ?.setOnClickListener { which, tipsDialog ->
                    when (which) {
                        // Switching is refused with a toast while the robot is cleaning (worded
                        // differently for fast mapping) or moving. In every case the dialog is
                        // dismissed and the field cleared. runOnMapReady allows the switch only
                        // when the current map ID is 0.
                        0 -> {
                            if (!basicState.isCleanFinish) {
                                showToast(
                                    getString(
                                        if (basicState.isFastMap) {
                                            RobotStrings.robot_operate_warning_for_fast_map
                                        } else {
                                            RobotStrings.robot_operate_warning
                                        }
                                    )
                                )
                            } else if (basicState.isMoveState) {
                                showToast(getString(RobotStrings.robot_operating_warning))
                            } else {
                                runOnMapReady({ viewModel.reqSwitchMap(currentMapId) })
                            }
                            tipsDialog.dismiss()
                            multiMapDialog = null
                        }

                        1 -> tipsDialog.dismiss()

                        // Clearing also requires the current map ID to be 0. Otherwise a toast is
                        // shown and this dialog is dismissed through the fallback.
                        2 -> runOnMapReady({ showClearExtraMapsDialog() }, { tipsDialog.dismiss() })
                    }
                }
                ?.show(supportFragmentManager, getClassName())
        }
    }

    /**
     * The view model's multi-map setting is refreshed before showFastMapHint reads it. A retry
     * waiting on that setting runs once.
     */
    override fun onMultiFloorsChanged(devID: String) {
        viewModel.updateMultiMapSetting()
        if (waitingMultiMapSetting) {
            showFastMapHint()
            waitingMultiMapSetting = false
        }
    }

    /**
     * Opens a mode picker above the mode button with the current mode highlighted. The bar icon is
     * reset to whole while the picker is open, and the dismiss listener restores the area or
     * marquee icon from cleaningMode afterwards.
     */
    fun showCleanModeSelect() {
        val popupWindow = PopupWindow(
            LayoutInflater.from(this).inflate(RobotLayouts.popup_clean_mode_select, null),
            -2,
            -2,
            true
        )
        popupWindow.animationStyle = 0
        val controlBar = binding.cleanControlBar
        val contentView = popupWindow.contentView
        val wholeModeLayout: View = contentView.findViewById<ConstraintLayout>(RobotIds.mode_whole_layout)
        val areaModeLayout: View = contentView.findViewById<ConstraintLayout>(RobotIds.mode_area_layout)
        val marqueeModeLayout: View = contentView.findViewById<ConstraintLayout>(RobotIds.mode_marquee_layout)
        when (cleaningMode.mode) {
            0 -> {
                wholeModeLayout.isSelected = true
                areaModeLayout.isSelected = false
                marqueeModeLayout.isSelected = false
            }

            1 -> {
                wholeModeLayout.isSelected = false
                areaModeLayout.isSelected = true
                marqueeModeLayout.isSelected = false
            }

            2 -> {
                wholeModeLayout.isSelected = false
                areaModeLayout.isSelected = false
                marqueeModeLayout.isSelected = true
            }
        }
        // Resetting to whole here is what leaves the whole icon in place for mode 0. The dismiss
        // listener only handles modes 1 and 2.
        controlBar.cleanModeIv.setImageResource(RobotDrawables.icon_mode_whole)
        controlBar.cleanModeTv.setText(RobotStrings.robot_clean_mode_whole)
        popupWindow.contentView.findViewById<ConstraintLayout>(RobotIds.mode_whole_layout).setOnClickListener {
            selectCleaningMode(0, popupWindow)
        }
        popupWindow.contentView.findViewById<ConstraintLayout>(RobotIds.mode_area_layout).setOnClickListener {
            // A map ID of -1 blocks area mode with the incomplete-map dialog. A map ID of 0 or
            // more selects area mode and shows a selection tip. Any other ID, such as -2, selects
            // it silently.
            if (currentMap.mapID == -1) {
                popupWindow.dismiss()
                showMapIncompleteDialog(getString(RobotStrings.robot_map_incomplete_mode_area_title))
            } else if (currentMap.mapID >= 0) {
                selectCleaningMode(1, popupWindow)
                showToast(getString(RobotStrings.robot_area_mode_select_tips))
            } else {
                selectCleaningMode(1, popupWindow)
            }
        }
        popupWindow.contentView.findViewById<ConstraintLayout>(RobotIds.mode_marquee_layout).setOnClickListener {
            if (currentMap.mapID == -1) {
                popupWindow.dismiss()
                showMapIncompleteDialog(getString(RobotStrings.robot_map_incomplete_mode_marquee_title))
            } else {
                selectCleaningMode(2, popupWindow)
            }
        }
        val modeBtn = controlBar.cleanModeBtn
        // The negative y offset moves the popup above the button. Example: a width of 100 px and
        // paddingStart of 10 px give -(300 - 40) = -260 px.
        popupWindow.showAsDropDown(
            modeBtn,
            0,
            -(modeBtn.width * 3 - controlBar.cleanModeBtn.paddingStart * 2 * 2),
            80
        )
        // selectCleaningMode sets cleaningMode before dismissing, so this listener sees the newly
        // chosen mode.
        popupWindow.setOnDismissListener {
            when (cleaningMode.mode) {
                1 -> {
                    controlBar.cleanModeIv.setImageResource(RobotDrawables.icon_mode_area)
                    controlBar.cleanModeTv.setText(RobotStrings.robot_clean_mode_area)
                }

                2 -> {
                    controlBar.cleanModeIv.setImageResource(RobotDrawables.icon_mode_marquee)
                    controlBar.cleanModeTv.setText(RobotStrings.robot_clean_mode_marquee)
                }
            }
        }
    }

    /**
     * A base station action requested while device data was stale is sent once the device setting
     * is refreshed, and the request flag is then cleared.
     */
    override fun onDeviceUpdated(devID: String) {
        viewModel.updateDeviceSetting()
        if (viewModel.needStartBaseStationAction()) {
            viewModel.reqBaseStationAction()
            viewModel.setNeedStartBaseStationAction(false)
        }
    }

    /**
     * Builds a new popup on every call and stores it in cleanParameterPopup. Parameter changes are
     * sent as copies of the global config. The confirm and cancel actions open the custom
     * preference (3206) and custom order (3207) screens, and only while idle. mapId is captured
     * when the popup opens.
     */
    fun showCleanParamsSetting() {
        val mapId = currentMap.mapID
        val capability = viewModel.getCurrentControlCapability()
        val popup = CleanParameterPopup(this, object : CleanParameterPopup.CleanParameterListener {
            override fun setSuction(level: Int) {
                viewModel.setCurrentCleanConfig(globalCleaningConfig.copy(suction = level))
            }

            override fun setMopMode(mode: Int) {
                viewModel.setCurrentCleanConfig(globalCleaningConfig.copy(moppingMode = mode))
            }

            // Method 1 is only sent after the confirmation dialog. Cancelling there resets the
            // popup to the unchanged global config.
            override fun setCleanMethod(cleanMethod: Int) {
                if (cleanMethod == 1) {
                    showCleanMethodConfirmDialog()
                } else {
                    viewModel.setCurrentCleanConfig(globalCleaningConfig.copy(cleanMethod = cleanMethod))
                }
            }

            override fun setCleanTimes(times: Int) {
                viewModel.setCurrentCleanConfig(globalCleaningConfig.copy(cleanTimes = times))
            }

            override fun setWaterYield(level: Int) {
                viewModel.setCurrentCleanConfig(globalCleaningConfig.copy(waterYield = level))
            }
        }, object : CleanParameterPopup.ActionListener {
            // Waits for request 3206. Its result in onActivityResult marks custom preference as
            // present and refreshes the map.
            override fun onConfirm() {
                if (basicState.isCleanFinish) {
                    RobotMapCustomCleanPreferenceActivity.start(this@RobotMapHomeActivity, 3206, mapId)
                    cleanParameterPopup?.dismiss()
                } else {
                    showToast(getString(RobotStrings.robot_operate_warning))
                }
            }

            // Waits for request 3207. Its result rereads the custom order list from the view
            // model.
            override fun onCancel() {
                if (basicState.isCleanFinish) {
                    RobotMapCustomCleanOrderActivity.launch(this@RobotMapHomeActivity, 3207, mapId)
                    cleanParameterPopup?.dismiss()
                } else {
                    showToast(getString(RobotStrings.robot_operate_warning))
                }
            }
        }, globalCleaningConfig, capability, false)
        cleanParameterPopup = popup
        popup.setTabListener(object : CleanParameterPopup.TabListener {
            override fun onClose() {
                // Closing while the popup reports mode 1 with no custom preference or order falls
                // back to tab 0 with a toast.
                if (popup.mode == 1 && !hasCustomCleanOrder && !hasCustomCleanPreference) {
                    showToast(getString(RobotStrings.robot_locate_and_clean_toast))
                    popup.switchCleanModeTab(0)
                }
            }

            // The custom tab is refused while cleaning. A map ID of -2 shows the not-ready dialog
            // and -1 the incomplete-map dialog, and both switch back to tab 0. For a map ID of 0
            // or more, the view model's tab becomes 1 only when some custom preference or order
            // exists.
            override fun onCustomTabSelected() {
                if (!basicState.isCleanFinish) {
                    popup.switchCleanModeTab(0)
                    showToast(getString(RobotStrings.robot_operate_warning))
                    return
                }
                updateCleanParametersWarning(1)
                when (mapId) {
                    -2 -> {
                        popup.switchCleanModeTab(0)
                        showMapNotReadyDialog()
                    }

                    -1 -> {
                        popup.switchCleanModeTab(0)
                        showMapIncompleteDialog(getString(RobotStrings.robot_map_incomplete_custom_clean_title))
                    }

                    else -> {
                        if (mapId >= 0 && (hasCustomCleanPreference || hasCustomCleanOrder)) {
                            viewModel.setCleanSettingTab(1)
                        }
                    }
                }
            }

            // The normal tab is refused while cleaning by switching back to tab 1. Otherwise the
            // view model's tab becomes 0.
            override fun onNormalTabSelected() {
                if (!basicState.isCleanFinish) {
                    popup.switchCleanModeTab(1)
                    showToast(getString(RobotStrings.robot_operate_warning))
                    return
                }
                updateCleanParametersWarning(0)
                viewModel.setCleanSettingTab(0)
            }
        })
        popup.updateCustomWarning(cleaningMode.mode)
        popup.updateStateTexts(hasCustomCleanPreference, hasCustomCleanOrder)
        // force is needed because the popup is not showing yet, and the warning would otherwise be
        // skipped.
        updateCleanParametersWarning(viewModel.getCleanSettingTab(), true)
        popup.switchCleanModeTab(viewModel.getCleanSettingTab())
        popup.showAtLocation(binding.cleanControlBar.cleanParamBtn, 80, 0, 0)
    }

    /**
     * Cancel restores the popup's controls from the current global config. Confirm sends the
     * config with clean method 1. Both buttons dismiss first.
     */
    private fun showCleanMethodConfirmDialog() {
        val dialog = TipsDialog.newInstance(getString(RobotStrings.robot_clean_method_confirm_title), null, false, false)
        dialog.setTitleTextStyle(Typeface.DEFAULT)
        dialog.addButton(1, getString(RobotStrings.common_cancel))
            .addButton(2, getString(RobotStrings.common_confirm))
            .setOnClickListener { which, tipsDialog ->
                tipsDialog.dismiss()
                when (which) {
                    1 -> cleanParameterPopup?.setConfig(globalCleaningConfig)
                    2 -> viewModel.setCurrentCleanConfig(globalCleaningConfig.copy(cleanMethod = 1))
                }
            }
        dialog.show(supportFragmentManager, getClassName())
    }

    /**
     * Dismisses both this dialog and the single-map dialog only when the checkbox is ticked. The
     * extra maps are then cleared if the current map ID is still 0. Cancel just dismisses.
     */
    private fun showClearExtraMapsDialog() {
        val dialog = TipsDialog.newInstance(
            getString(RobotStrings.robot_clear_extra_maps_title),
            null,
            getString(RobotStrings.robot_clear_extra_maps_checkbox),
            false,
            false
        ).addButton(1, getString(RobotStrings.common_cancel))
            .addButton(2, getString(RobotStrings.robot_clear_extra_maps_confirm))
        dialog.setCheckBoxResId(RobotDrawables.checkbox_selector)
        dialog.setOnClickListener { which, clickedDialog ->
            if (which == 2) {
                // deleting maps requires the checkbox to be confirmed
                if (dialog.getCheckBoxStatus()) {
                    clickedDialog.dismiss()
                    multiMapDialog?.dismiss()
                    multiMapDialog = null
                    runOnMapReady({ viewModel.reqClearExtraMaps() })
                } else {
                    showToast(getString(RobotStrings.robot_clear_extra_maps_checkbox_tips))
                }
            } else {
                clickedDialog.dismiss()
            }
        }.setUpdateCheckBoxStatusListener {
            dialog.updateCheckBoxStatus()
        }
        dialog.show(supportFragmentManager, getClassName())
    }

    /**
     * Reuses a RobotMapFragment already registered under its tag, for example one restored by the
     * fragment manager, so no second copy is added.
     */
    fun replaceMapFragment() {
        val fragment = supportFragmentManager.findFragmentByTag(RobotMapFragment.TAG)
        if (fragment is RobotMapFragment) {
            mapFragment = fragment
            return
        }
        val newFragment = RobotMapFragment.newInstance(
            viewModel.deviceId,
            viewModel.channelId,
            viewModel.getListType(),
            !RobotViewModelStore.contains(RobotSharedMapViewModel::class.java)
        )
        mapFragment = newFragment
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(RobotIds.robot_map_container, newFragment, RobotMapFragment.TAG)
        transaction.commit()
    }

    /**
     * Checks in order: an empty map goes to the home-clean dialog; area or marquee mode on an
     * incomplete map (ID -1) is blocked; assign-location and remote-control states are blocked
     * with toasts. It then builds a bean for the current mode and sends it.
     */
    fun startCleanByMode() {
        if (mapUIState == MapUIState.EMPTY) {
            onEmptyMapStartClean()
            return
        }
        if (currentMap.mapID == -1) {
            when (cleaningMode.mode) {
                1 -> {
                    showMapIncompleteDialog(getString(RobotStrings.robot_map_incomplete_mode_area_title))
                    return
                }

                2 -> {
                    showMapIncompleteDialog(getString(RobotStrings.robot_map_incomplete_mode_marquee_title))
                    return
                }
            }
        }
        if (basicState.isMainStateAssignLocation) {
            showToast(getString(RobotStrings.robot_assign_location_start_warning))
            return
        }
        if (basicState.isMainStateRemoteControl) {
            showToast(getString(RobotStrings.robot_remote_control_start_warning))
            return
        }
        val modeBean = when (cleaningMode.mode) {
            1 -> {
                val areaList = mapFragment?.getSelectedAreaIds()
                // Area mode needs at least one selected area. A missing fragment counts as no
                // selection and shows the same toast.
                if (areaList.isNullOrEmpty()) {
                    showToast(getString(RobotStrings.robot_select_area_first))
                    return
                }
                RobotCleaningModeBean(1, areaIDList = areaList)
            }

            2 -> {
                val marqueePoints = mapFragment?.getMarqueePoints() ?: return
                // Marquee mode needs exactly two points of two coordinates each. Example:
                // [[1,2],[5,6]] passes, while [[1,2]] shows the incomplete-map dialog. A missing
                // fragment returns silently.
                if (!(marqueePoints.size == 2 && marqueePoints[0].size == 2 && marqueePoints[1].size == 2)) {
                    showMapIncompleteDialog(getString(RobotStrings.robot_map_incomplete_mode_marquee_title))
                    return
                }
                RobotCleaningModeBean(2, marqueePoints[0], marqueePoints[1])
            }

            else -> RobotCleaningModeBean(0)
        }
        // The sent bean is kept so resumeCleaning can send the same request again.
        cleaningMode = modeBean
        viewModel.applyCleaningMode(cleaningMode)
    }

    /**
     * Room info is requested once the fragment reports the map loaded.
     */
    override fun onMapLoaded() {
        viewModel.reqRoomInfo()
    }

    /** The map fragment's loading: the map's own spinner. */
    override fun setLoading(loading: Boolean) = updateLoadingState(binding.loadingIv, loading)

    /**
     * The left image finishes the activity. The right image opens the settings home screen for
     * this device. The title is the robot device name, which may be null at this point;
     * onActivityResult refreshes it later.
     */
    fun setupTitleBar() {
        val titleBar = binding.titleBar
        titleBar.updateLeftImage {
            finish()
        }
        titleBar.updateCenterText(
            viewModel.getDeviceForRobot()?.deviceName,
            ContextCompat.getColor(titleBar.context, RobotColors.title_bar_text)
        )
        titleBar.updateRightImage(RobotDrawables.icon_setting) {
            startRobotSettingHomeActivity(
                viewModel.deviceId,
                viewModel.getListType(),
                viewModel.channelId
            )
        }
        titleBar.updateBackground(ContextCompat.getColor(titleBar.context, RobotColors.map_home_background))
        titleBar.updateDividerVisibility(View.GONE)
    }

    /**
     * Map creation is blocked during assign-location and remote control. Otherwise the fast-map
     * suggestion dialog decides whether to start.
     */
    fun tryCreateMap() {
        if (basicState.isMainStateAssignLocation) {
            showToast(getString(RobotStrings.robot_assign_location_create_map_warning))
            return
        }
        if (basicState.isMainStateRemoteControl) {
            showToast(getString(RobotStrings.robot_remote_control_create_map_warning))
            return
        }
        showFastMapStartDialog()
    }

    /**
     * LOADING and READY request those states; CONFIG_READY lets tryUpdateMapUI derive a state from
     * the robot. All other events are ignored.
     */
    override fun onBarrierEvent(targetState: MapEvent) {
        when (targetState) {
            MapEvent.LOADING -> tryUpdateMapUI(MapUIState.LOADING)
            MapEvent.CONFIG_READY -> tryUpdateMapUI()
            MapEvent.READY -> tryUpdateMapUI(MapUIState.SHOW)
            else -> {}
        }
    }

    /**
     * Pause (mode 5) is only sent when mainState is 0.
     */
    private fun pauseCleaning() {
        if (basicState.mainState == 0) {
            viewModel.applyCleaningMode(RobotCleaningModeBean(5))
        }
    }

    /**
     * A busy base station shows its own toast. Shared devices are sent to the base station
     * settings page instead of triggering the action directly.
     */
    fun startBaseStationAction() {
        if (isBaseStationBusy()) {
            return
        }
        if (isShareFromOthers) {
            launchRobotSettingBaseStation()
        } else {
            viewModel.reqBaseStationAction()
        }
    }

    /**
     * Swaps in the new map snapshot, then manages the fast-map flags, reloads areas when the map
     * ID changes, and closes map-count dialogs once the count fits. The forbid-area tip is offered
     * on the first saved map; otherwise the map-count check runs when needed.
     */
    override fun onMapUpdated(preCurrentMap: RobotCurrentMapBean, curCurrentMap: RobotCurrentMapBean) {
        val lastCurrentMap = currentMap
        currentMap = curCurrentMap
        viewModel.updateCurrentMapInfo()
        val fastMapGuideShown = SPUtils.getBoolean(
            BaseApplication.getInstance(),
            String.format("deviceID%s_robot_fast_map_guide", viewModel.deviceId),
            false
        )
        // Any map ID above -2 ends the fast-map-triggered period, unless the map manage screen
        // just asked to create a map below.
        if (curCurrentMap.mapID > -2) {
            fastMapTriggered = false
        }
        if (aboutToCreateMap) {
            aboutToCreateMap = false
            fastMapTriggered = true
        }
        // isMapEmpty reads the new currentMap, so this checks the map just received.
        if (isMapEmpty() && !fastMapGuideShown && !fastMapTriggered) {
            needShowFastMapGuide = true
        }
        if (preCurrentMap.mapID != curCurrentMap.mapID) {
            viewModel.reqMapAreas()
        }
        // Without multi-map enabled (false or unknown), the limit is one map. Example: mapNum 2
        // with multi-map off is exceeded; with multi-map on and maxMapNum 4 it is not.
        val maxMapNum = if (viewModel.isMultiMapEnabled() == true) {
            viewModel.getCurrentControlCapability().maxMapNum
        } else {
            1
        }
        val mapNumExceeded = curCurrentMap.mapNum > maxMapNum
        if (!mapNumExceeded) {
            multiMapDialog?.dismiss()
            multiMapDialog = null
            mapExceedDialog?.dismiss()
            mapExceedDialog = null
        }
        // The check also runs while the multi-map setting is unknown, so showFastMapHint can park
        // it in waitingMultiMapSetting.
        val shouldCheckMapNum = viewModel.isMultiMapEnabled() == null || mapNumExceeded
        // Also refreshes the areas when a fast map starts right after map ID -3, even if this run
        // was already followed.
        if (curCurrentMap.mapID == -2 && basicState.isMainStateCleaning &&
            (preCurrentMap.mapID == -3 || !hasFollowedFastMapCleaning)
        ) {
            hasFollowedFastMapCleaning = true
            mapFragment?.refreshMapAreas()
        }
        // Comparing with the previous snapshot uses the bean's equals, so an identical update does
        // not re-run the UI state check.
        if (lastCurrentMap != curCurrentMap) {
            tryUpdateMapUI()
        }
        // Going from ID -1 with 0 maps to a positive ID with 1 map counts as the first map having
        // been saved. That transition offers the forbid-area tip instead of the map-count check.
        if (preCurrentMap.mapID == -1 && curCurrentMap.mapID > 0 && preCurrentMap.mapNum == 0 &&
            curCurrentMap.mapNum == 1
        ) {
            showRobotSetForbidAreaPopupWindow()
        } else if (shouldCheckMapNum) {
            showFastMapHint()
        }
    }

    /**
     * Priority: assign-location and remote-control block with toasts, an ongoing recharge is
     * stopped with reqRecharge(1), leaving the station is blocked, and any other state starts
     * recharging with reqRecharge(0).
     */
    fun toggleRecharge() {
        val state = basicState
        if (state.isMainStateAssignLocation) {
            showToast(getString(RobotStrings.robot_assign_location_recharge_warning))
        } else if (state.isMainStateRemoteControl) {
            showToast(getString(RobotStrings.robot_remote_control_recharge_warning))
        } else if (state.isMainStateRecharge) {
            viewModel.reqRecharge(1)
        } else if (state.isMainStateExitStation) {
            showToast(getString(RobotStrings.robot_exit_station_warning))
        } else {
            viewModel.reqRecharge(0)
        }
    }

    /**
     * Unlike runAfterConnect, this always connects regardless of list type. A successful connect
     * then refreshes robot status, device data, the preview flag and the shared-device look.
     */
    fun reconnect() {
        TPLog.d(getClassName(), "robot reconnect.")
        tryUpdateMapUI(MapUIState.LOADING)
        pendingConnectAction = {
            mapFragment?.requestRobotStatus()
            reloadDeviceData()
            viewModel.setEnterForPreview(true)
            val deviceForRobot = viewModel.getDeviceForRobot()
            isShareFromOthers = deviceForRobot?.isShareFromOthers ?: false
            updateCleanProgressUI()
        }
        viewModel.reqConnectRobot()
    }

    /**
     * Restarts state listening in addition to reloading the device list and map, which is needed
     * after a reconnect because onPause may have stopped listening.
     */
    private fun reloadDeviceData() {
        viewModel.reqGetDeviceList()
        viewModel.startStateListening()
        mapFragment?.requestMapRefresh()
    }

    fun refreshRobotState() {
        runAfterConnect {
            viewModel.reqRobotStatus()
            mapFragment?.reloadMap()
        }
    }

    fun reloadMap() {
        runAfterConnect {
            mapFragment?.reloadMap()
            viewModel.reqReloadMap()
        }
    }

    /**
     * Passes updateText as false so only the popup's dismiss listener changes the control-bar
     * icon. Dismissing before updateCleaningMode runs that listener with the new cleaningMode.
     */
    fun selectCleaningMode(mode: Int, popupWindow: PopupWindow) {
        cleaningMode = RobotCleaningModeBean(mode)
        popupWindow.dismiss()
        updateCleaningMode(cleaningMode, false)
    }

    /**
     * Tapping the tip or outside it dismisses it. It is anchored under the breakpoint anchor view.
     */
    private fun showBreakpointCleanGuidePopup() {
        val popupWindow = PopupWindow(LayoutInflater.from(this).inflate(RobotLayouts.popup_tips, null), -2, -2, true)
        val contentView = popupWindow.contentView
        contentView.findViewById<ImageView>(RobotIds.tips_iv)
            .setBackgroundResource(RobotDrawables.bg_breakpoint_clean_tips)
        contentView.setOnClickListener {
            popupWindow.dismiss()
        }
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.showAsDropDown(binding.breakpointAnchor)
    }

    /**
     * Shown once per device and never for shared devices. The preference is written before
     * showing, so even a tip that never appears counts as shown.
     */
    fun showPreviewEntrancePopup() {
        if (!SPUtils.getBoolean(
                BaseApplication.getInstance(),
                String.format("deviceID%s_robot_preview_entrance_popup_window", viewModel.deviceId),
                false
            ) && !isShareFromOthers
        ) {
            SPUtils.putBoolean(
                BaseApplication.getInstance(),
                String.format("deviceID%s_robot_preview_entrance_popup_window", viewModel.deviceId),
                true
            )
            isPreviewEntrancePopupShowing = true
            val popupWindow =
                PopupWindow(LayoutInflater.from(this).inflate(RobotLayouts.popup_tips, null), -2, -2, true)
            val contentView = popupWindow.contentView
            contentView.findViewById<ImageView>(RobotIds.tips_iv)
                .setBackgroundResource(RobotDrawables.bg_preview_entrance_tips)
            contentView.setOnClickListener {
                popupWindow.dismiss()
            }
            popupWindow.setOnDismissListener {
                isPreviewEntrancePopupShowing = false
            }
            popupWindow.isTouchable = true
            popupWindow.isOutsideTouchable = true
            // Posting to the anchor waits until it has been laid out, so the drop-down is
            // positioned against real bounds.
            binding.previewEntranceAnchor.post {
                popupWindow.showAsDropDown(binding.previewEntranceAnchor)
            }
        }
    }

    private fun showMapNotReadyDialog() {
        val dialog = TipsDialog.newInstance(getString(RobotStrings.robot_map_not_ready_tips), null, true, false)
        dialog.setTitleTextStyle(Typeface.DEFAULT)
        dialog.addButton(2, getString(RobotStrings.common_confirm)).setOnClickListener { _, tipsDialog ->
            tipsDialog.dismiss()
        }
        dialog.show(supportFragmentManager, getClassName())
    }

    /**
     * During fast mapping, ending asks the user first. Otherwise stop (mode 6) is sent directly.
     */
    fun endCleaning() {
        if (basicState.isFastMap) {
            showFastMapEndDialog()
        } else {
            viewModel.applyCleaningMode(RobotCleaningModeBean(6))
        }
    }

    /**
     * Result-specific handling runs only for result code 1. After that, every return except the
     * settings deletion or reboot path rereads map, basic state, mode, config, device and
     * multi-map settings from the view model.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1) {
            when (requestCode) {
                3203 -> {
                    // After the device was deleted or rebooted in settings, this screen passes a
                    // refresh request back to its own caller and finishes, skipping the refresh
                    // below.
                    if (data?.getBooleanExtra("setting_delete_success", false) == true ||
                        data?.getBooleanExtra("setting_reboot_success", false) == true
                    ) {
                        val resultIntent = Intent()
                        resultIntent.putExtra("setting_need_refresh", true)
                        setResult(1, resultIntent)
                        finish()
                        return
                    }
                }

                3212 -> {
                    // The flag is consumed by the next onMapUpdated to suppress the fast-map
                    // guide.
                    aboutToCreateMap =
                        data?.getBooleanExtra("extra_robot_map_manage_about_to_create_map", false) == true
                }

                3205 -> {
                    if (data?.getBooleanExtra("extra_robot_map_cover_success", false) == true) {
                        mapExceedDialog?.dismiss()
                        mapExceedDialog = null
                    }
                }

                3206 -> {
                    needShowCustomCleanToast = true
                    hasCustomCleanPreference = true
                    mapFragment?.requestMapRefresh()
                }

                3207 -> {
                    needShowCustomCleanToast = true
                    // The order flag depends on the actual list, so an emptied order leaves it
                    // false.
                    hasCustomCleanOrder = viewModel.getCustomCleanOrderList().isNotEmpty()
                    mapFragment?.requestMapRefresh()
                }
            }
        }
        viewModel.updateCurrentMapInfo()
        viewModel.updateBasicState(viewModel.deviceId)
        refreshBasicState()
        viewModel.updateCleaningMode()
        cleaningMode = viewModel.getCleaningMode()
        updateCleaningMode(cleaningMode)
        viewModel.updateCleanConfig()
        refreshCleanSettingTab()
        viewModel.updateDeviceSetting()
        viewModel.updateMultiMapSetting()
        // Returns with request code 601 keep the current push message; all others reset it to an
        // empty RobotPushMsgBean.
        if (requestCode != 601) {
            viewModel.updatePushMsg(RobotPushMsgBean())
        }
        viewModel.updateBannerInfo()
        val deviceName = viewModel.getDeviceForRobot()?.deviceName
        if (deviceName != null) {
            binding.titleBar.updateCenterText(deviceName)
        }
    }

    /**
     * When recoverAndFinish returns true, super.onCreate is skipped entirely and the flag is
     * handed to onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        createIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (createIntercepted) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * When restoreActivity returns true, super.onDestroy and the banner and spinner cleanup are
     * skipped.
     */
    override fun onDestroy() {
        if (AppRecoveryUtils.restoreActivity(this, createIntercepted)) {
            return
        }
        super.onDestroy()
        bannerHelper.cancelAnimations()
        updateLoadingState(binding.loadingIv, false)
    }

    /**
     * The banner position, device identifiers and current map ID are passed to the push message
     * manager, which handles the navigation.
     */
    override fun onItemClick(i: Int) {
        PushMessageManager.jumpToDetail(
            i,
            this,
            viewModel.deviceId,
            viewModel.getListType(),
            viewModel.channelId,
            currentMap.mapID
        )
    }

    override fun onItemDelete(msgId: Int) {
        PushMessageManager.clearAlarmMsg(msgId)
    }

    /**
     * setIntent comes before initIntentData so the new extras, including a new preview finish
     * reason for the next revert, are the ones read.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        initIntentData()
        viewModel.updateCurrentMapInfo()
        viewModel.updateBasicState(viewModel.deviceId)
        refreshBasicState()
        viewModel.updateCleaningMode()
        cleaningMode = viewModel.getCleaningMode()
        updateCleaningMode(cleaningMode)
        viewModel.updateCleanConfig()
        refreshCleanSettingTab()
        viewModel.updateDeviceSetting()
        viewModel.updateMultiMapSetting()
    }

    /**
     * State listening stops while paused, and both snapshots are reset so stale state is not
     * compared after resuming.
     */
    override fun onPause() {
        super.onPause()
        viewModel.stopStateListening()
        preBasicState = RobotBasicStateBean()
        basicState = RobotBasicStateBean()
    }

    /**
     * Listening starts before super.onResume. Both snapshots are loaded from the same view model
     * state, so no finished-to-running edge is seen on resume. A device that needs a connection
     * but lacks one reconnects; otherwise the device list, state and preview status are refreshed
     * as needed.
     */
    override fun onResume() {
        viewModel.startStateListening()
        super.onResume()
        preBasicState = viewModel.getCurrentRobotCleaningState()
        basicState = viewModel.getCurrentRobotCleaningState()
        if (viewModel.needRobotConnection() && !viewModel.isRobotConnected()) {
            reconnect()
        } else {
            if (!viewModel.isRobotConnected()) {
                viewModel.reqGetDeviceList()
            }
            // Skips refreshing while the view model still waits for a state update, leaving the
            // next onBasicStateChanged to refresh.
            if (!viewModel.isWaitingStateUpdate()) {
                refreshBasicState()
            }
            if (viewModel.isCanUsePreview()) {
                viewModel.reqPreviewStatus()
            }
        }
        revert()
    }

    fun launchBaseStationActivity() {
        RobotBaseStationActivity.start(
            this,
            viewModel.deviceId,
            viewModel.channelId,
            viewModel.getListType()
        )
    }

    /**
     * Only area mode tracks selection: the badge is updated and the mode bean is sent to the
     * fragment again.
     */
    override fun onSelectedAreaChanged() {
        if (cleaningMode.mode == 1) {
            updateSelectedAreaCount()
            mapFragment?.applyCleaningMode(cleaningMode)
        }
    }

    override fun onRefresh() {
        viewModel.reqMapInfo()
    }

    /**
     * With a map ID of -2 or lower and no maps, the edit menu becomes a create-map confirmation,
     * offered only while idle. Otherwise the edit menu opens, and its set-area, forbid-wall and
     * manage entries each apply their own state checks.
     */
    fun showMoreMenuDialog() {
        val mapId = currentMap.mapID
        val mapNum = currentMap.mapNum
        if (mapId <= -2 && mapNum == 0) {
            if (basicState.isCleanFinish) {
                ConfirmCreatePopupWindow(this, object : ConfirmCreatePopupWindow.OnDismissCallback {
                    override fun onDismiss() {}
                }, object : ConfirmCreatePopupWindow.OnConfirmCallback {
                    override fun onConfirm() {
                        tryCreateMap()
                    }
                }).showAtLocation(binding.mapEditBtn, 80, 0, 0)
            } else {
                showToast(getString(RobotStrings.robot_edit_map_cleaning_warning))
            }
            return
        }
        val popupWindow: BaseActionSheetPopupWindow = EditOptionPopup(
            this,
            mapId != -2,
            true,
            object : EditOptionPopup.DismissCallback {
                override fun onDismiss() {}
            },
            object : EditOptionPopup.EditOptionListener {
                override fun onOptionSetClick() {
                    if (!basicState.isCleanFinish) {
                        showToast(
                            getString(
                                if (basicState.isFastMap) {
                                    RobotStrings.robot_operate_warning_for_fast_map
                                } else {
                                    RobotStrings.robot_operate_warning
                                }
                            )
                        )
                    } else if (mapId == -1) {
                        showMapIncompleteDialog(getString(RobotStrings.robot_map_incomplete_edit_map_title))
                    } else {
                        RobotMapEditSetAreaActivity.start(this@RobotMapHomeActivity, viewModel.deviceId, mapId)
                    }
                }

                override fun onForbidAndWallClick() {
                    // mainState 0 pauses first unless the mode is 3, which is blocked. mainState 2
                    // sends reqRecharge(1). States 6 and 8 are blocked. Every state not blocked
                    // here opens the forbid and wall editor afterwards.
                    when (basicState.mainState) {
                        0 -> {
                            if (viewModel.getCleaningMode().mode == 3) {
                                showToast(getString(RobotStrings.robot_operating_warning))
                                return
                            }
                            pauseCleaning()
                        }

                        2 -> viewModel.reqRecharge(1)

                        6, 8 -> {
                            showToast(getString(RobotStrings.robot_operating_warning))
                            return
                        }
                    }
                    RobotMapEditSetForbidAndWallActivity.start(
                        this@RobotMapHomeActivity,
                        viewModel.deviceId,
                        mapId
                    )
                }

                override fun onOptionManageClick() {
                    RobotMapManageActivity.start(this@RobotMapHomeActivity, viewModel.deviceId)
                }
            })
        popupWindow.showAtLocation(binding.mapEditBtn, 80, 0, 0)
    }

    fun launchRobotMoreFunctionActivity() {
        RobotMapMoreFunctionActivity.launch(
            this,
            viewModel.deviceId,
            viewModel.channelId,
            viewModel.getListType()
        )
    }

    /**
     * Rereads the changed custom list from the view model and updates the popup's state texts. A
     * toast requested by a 3206 or 3207 result is shown once, worded by whether any custom data
     * remains.
     */
    override fun onCustomCleanInfoChanged(isPreference: Boolean) {
        if (isPreference) {
            hasCustomCleanPreference = viewModel.getAreaCleaningInfoList().isNotEmpty()
            updateCleanParametersWarning(1)
        } else {
            hasCustomCleanOrder = viewModel.getCustomCleanOrderList().isNotEmpty()
        }
        cleanParameterPopup?.updateStateTexts(hasCustomCleanPreference, hasCustomCleanOrder)
        if (needShowCustomCleanToast) {
            needShowCustomCleanToast = false
            showToast(
                getString(
                    if (!hasCustomCleanPreference && !hasCustomCleanOrder) {
                        RobotStrings.robot_locate_and_clean_toast
                    } else {
                        RobotStrings.robot_clean_fixed_point_toast
                    }
                )
            )
        }
    }

    /**
     * Dust collection is checked before mop washing. A busy station shows a toast and returns
     * true, so callers can return right away.
     */
    fun isBaseStationBusy(): Boolean {
        return if (basicState.collectDustState != 0) {
            showToast(getString(RobotStrings.robot_sweep_end))
            true
        } else if (basicState.washMopState == 0) {
            false
        } else {
            showToast(getString(RobotStrings.robot_wash_end))
            true
        }
    }

    /**
     * The dialog callback only starts fast mapping while idle. Setting fastMapTriggered stops
     * onMapUpdated from asking for the fast-map guide for the resulting empty map.
     */
    fun showFastMapStartDialog() {
        RobotDialogHelper.showFastMapSuggestionsDialog(this, supportFragmentManager) {
            if (basicState.isCleanFinish) {
                // Fast mapping starts only when the robot is idle. Mode 4 is sent with newMap
                // set.
                cleaningMode = RobotCleaningModeBean(4, newMap = true)
                viewModel.applyCleaningMode(cleaningMode)
                fastMapTriggered = true
            }
        }
    }

    fun launchRobotWirelessActivity() {
        val deviceForRobot = viewModel.getDeviceForRobot()
        if (deviceForRobot != null) {
            ServiceLocator.getDeviceAddRouter()
                .startDeviceAddOfflineHelpActivity(this, viewModel.getListType(), deviceForRobot.deviceID)
        }
    }

    override fun onMapItemSelected(index: Int) {
        viewModel.reqSelectMapItem(index)
    }

    /**
     * Runs the action only when the current map ID is 0. Otherwise it shows the map-not-saved
     * toast and runs the optional fallback.
     */
    fun runOnMapReady(action: () -> Unit, fallback: (() -> Unit)? = null) {
        if (currentMap.mapID == 0) {
            action()
        } else {
            showToast(getString(RobotStrings.robot_map_not_saved_tips))
            fallback?.invoke()
        }
    }

    /**
     * The guide replaces this screen: the activity is finished right after the launch.
     */
    fun launchRobotFastMapGuideActivity() {
        RobotFastMapGuideActivity.start(
            this,
            viewModel.deviceId,
            viewModel.channelId,
            viewModel.getListType()
        )
        finish()
    }

    /**
     * Does nothing when the device is unknown.
     */
    fun checkDeviceAccess() {
        val deviceForRobot = viewModel.getDeviceForRobot() ?: return
        openRobotVideo(this, deviceForRobot)
    }

    /**
     * Button 1 sends mode 4 without newMap and stores it as cleaningMode. Button 2 sends stop
     * (mode 6). Both buttons dismiss first.
     */
    fun showFastMapEndDialog() {
        val dialog = TipsDialog.newInstance(getString(RobotStrings.robot_fast_map_end_title), null, false, false)
        dialog.setTitleTextStyle(Typeface.DEFAULT)
        dialog.addButton(1, getString(RobotStrings.robot_clean_mode_normal), RobotColors.dialog_button_primary)
            .addButton(2, getString(RobotStrings.robot_fast_map_end_confirm), RobotColors.dialog_button_warning)
            .setOnClickListener { which, tipsDialog ->
                tipsDialog.dismiss()
                when (which) {
                    1 -> {
                        cleaningMode = RobotCleaningModeBean(4)
                        viewModel.applyCleaningMode(cleaningMode)
                    }

                    2 -> viewModel.applyCleaningMode(RobotCleaningModeBean(6))
                }
            }
        dialog.show(supportFragmentManager, getClassName())
    }

    fun launchRobotSettingBaseStation() {
        RobotSettingBaseActivity.start(
            this,
            viewModel.deviceId,
            viewModel.channelId,
            viewModel.getListType(),
            8,
            null
        )
    }

    /**
     * The tip is scheduled when it was never shown for this device, a positive map ID is current,
     * and the preview tip is not on screen. It appears now if the map is shown, otherwise when
     * updateMapUI reaches SHOW.
     */
    fun showRobotSetForbidAreaPopupWindow() {
        val popupShown = SPUtils.getBoolean(
            BaseApplication.getInstance(),
            String.format("deviceID%s_robot_set_forbid_area_popup_window", viewModel.deviceId),
            false
        )
        needShowForbidAreaPopup = !popupShown && currentMap.mapID > 0 && !isPreviewEntrancePopupShowing
        if (needShowForbidAreaPopup && mapUIState == MapUIState.SHOW) {
            showClearForbidAndWallFirstHintPopupWindow()
        }
    }

    /**
     * Decides the next map UI state from an optional requested state and from the robot. LOAD_FAIL
     * is only left through a LOADING or OFFLINE request. OFFLINE is only left through a LOADING
     * request or an untargeted call.
     */
    fun tryUpdateMapUI(targetState: MapUIState? = null) {
        TPLog.d(getClassName(), "tryUpdateMapUI $targetState cur $mapUIState")
        if (targetState != null) {
            val curState = mapUIState
            // Example: while OFFLINE, a SHOW request is ignored, but LOADING passes. A request
            // equal to the current state is always ignored.
            if ((curState == MapUIState.OFFLINE && targetState != MapUIState.LOADING) || targetState == curState) {
                return
            }
        }
        // Virtually offline means the connection LiveData reports false while a robot connection
        // is needed. Really offline means the device is not online and there is no local
        // connection.
        val virtualOffline = viewModel.getRobotConnectState().value == false && viewModel.needRobotConnection()
        val deviceForRobot = viewModel.getDeviceForRobot()
        val realOffline = deviceForRobot?.isOnline != true && !viewModel.isLocalConnected()
        // Online, and not already LOAD_FAIL, the robot decides in priority order: base upgrade,
        // switched off, empty map, map READY, or CONFIG_READY while a map is being built during
        // cleaning. If none apply, the robot expresses no preference (null).
        val stateByRobot: MapUIState? = if (!virtualOffline && !realOffline) {
            if (mapUIState != MapUIState.LOAD_FAIL) {
                if (basicState.isChargeBaseUpgrade) {
                    MapUIState.UPGRADE
                } else if (!basicState.isMechanicalSwitchOn) {
                    MapUIState.SHUTDOWN
                } else if (isMapEmpty()) {
                    MapUIState.EMPTY
                } else if (mapFragment?.getRobotMapStatus() == MapEvent.READY) {
                    MapUIState.SHOW
                } else if (mapFragment?.getRobotMapStatus() == MapEvent.CONFIG_READY && currentMap.mapID == -2 &&
                    !basicState.isCleanFinish
                ) {
                    MapUIState.SHOW
                } else {
                    null
                }
            } else {
                MapUIState.LOAD_FAIL
            }
        } else {
            MapUIState.OFFLINE
        }
        TPLog.d(
            getClassName(),
            "curMapUIStateByRobotState $stateByRobot virtualOffline $virtualOffline realOffline $realOffline"
        )
        // LOADING and OFFLINE requests always win. LOAD_FAIL yields only to OFFLINE. Other
        // requests, or none, follow the robot's state when it has one. Example: a SHOW request
        // while the robot is switched off becomes SHUTDOWN.
        val nextState = when (targetState) {
            MapUIState.LOADING, MapUIState.OFFLINE -> targetState
            MapUIState.LOAD_FAIL -> if (stateByRobot == MapUIState.OFFLINE) stateByRobot else targetState
            else -> stateByRobot ?: targetState
        }
        TPLog.d(getClassName(), "nextMapUIState $nextState")
        if (nextState != null && nextState != mapUIState) {
            updateMapUI(nextState)
        }
        TPLog.d(getClassName(), "tryUpdateMapUI end")
    }

    /**
     * Scheduled only if the per-device hint was never shown. It appears now if the map is shown,
     * otherwise updateMapUI shows it on SHOW.
     */
    fun showRobotBreakpointCleanDialog() {
        needShowBreakpointCleanDialog = !SPUtils.getBoolean(
            BaseApplication.getInstance(),
            String.format("deviceID%s_robot_breakpoint_clean_dialog", viewModel.deviceId),
            false
        )
        if (needShowBreakpointCleanDialog && mapUIState == MapUIState.SHOW) {
            showBreakpointCleanHint()
        }
    }

    /**
     * Clears the deferred flag and records the per-device preference before showing, so the tip
     * appears once per device. Tapping the tip or outside it dismisses it.
     */
    fun showClearForbidAndWallFirstHintPopupWindow() {
        needShowForbidAreaPopup = false
        SPUtils.putBoolean(
            BaseApplication.getInstance(),
            String.format("deviceID%s_robot_set_forbid_area_popup_window", viewModel.deviceId),
            true
        )
        val popupWindow = PopupWindow(LayoutInflater.from(this).inflate(RobotLayouts.popup_tips, null), -2, -2, true)
        val contentView = popupWindow.contentView
        contentView.findViewById<ImageView>(RobotIds.tips_iv).setBackgroundResource(RobotDrawables.bg_forbid_area_tips)
        contentView.setOnClickListener {
            popupWindow.dismiss()
        }
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.showAsDropDown(binding.forbidAreaAnchor)
    }

    /**
     * Sends the stored cleaningMode again, which is the last mode chosen or sent, not a dedicated
     * resume command.
     */
    fun resumeCleaning() {
        viewModel.applyCleaningMode(cleaningMode)
    }

    /**
     * Area mode installs a selection listener on the fragment and shows the count badge. Marquee
     * and whole modes remove the listener and hide the badge. updateIcon controls only the
     * control-bar icon and text.
     */
    fun updateMode(bean: RobotCleaningModeBean, updateIcon: Boolean) {
        val controlBar = binding.cleanControlBar
        when (bean.mode) {
            1 -> {
                if (updateIcon) {
                    controlBar.cleanModeIv.setImageResource(RobotDrawables.icon_mode_area)
                    controlBar.cleanModeTv.setText(RobotStrings.robot_clean_mode_area)
                }
                val fragment = mapFragment
                if (fragment != null) {
                    fragment.setAreaSelectListener(object : RobotMapManageView.SelectListener {
                        override fun onSelect(select: (Int) -> Unit) {
                            // The listener passes Int.MAX_VALUE to the selector it receives, then
                            // refreshes the badge count.
                            select(Int.MAX_VALUE)
                            updateSelectedAreaCount()
                        }
                    })
                } else {
                    controlBar.selectedAreaCountTv.visibility = View.GONE
                }
                updateSelectedAreaCount()
            }

            2 -> {
                if (updateIcon) {
                    controlBar.cleanModeIv.setImageResource(RobotDrawables.icon_mode_marquee)
                    controlBar.cleanModeTv.setText(RobotStrings.robot_clean_mode_marquee)
                }
                mapFragment?.setAreaSelectListener(null)
                controlBar.selectedAreaCountTv.visibility = View.GONE
            }

            else -> {
                if (updateIcon) {
                    controlBar.cleanModeIv.setImageResource(RobotDrawables.icon_mode_whole)
                    controlBar.cleanModeTv.setText(RobotStrings.robot_clean_mode_whole)
                }
                mapFragment?.setAreaSelectListener(null)
                controlBar.selectedAreaCountTv.visibility = View.GONE
            }
        }
    }

    fun onEmptyMapStartClean() {
        showEmptyMapCleanDialog()
    }

    /**
     * The home clean (mode 0 with newMap) is only sent while idle, and fastMapTriggered suppresses
     * the fast-map guide for the map it builds.
     */
    fun showEmptyMapCleanDialog() {
        RobotDialogHelper.showHomeCleanDialog(this, supportFragmentManager) {
            if (basicState.isCleanFinish) {
                viewModel.applyCleaningMode(RobotCleaningModeBean(0, newMap = true))
                fastMapTriggered = true
            }
        }
    }

    /**
     * Outside SHOW and EMPTY both panels are hidden. When idle, the control bar is shown. While
     * cleaning, the progress panel shows pause or resume, and its end and settings controls depend
     * on fast mapping or mode 3.
     */
    fun updateBottomPanel(state: RobotBasicStateBean) {
        val uiState = mapUIState
        if (uiState != MapUIState.SHOW && uiState != MapUIState.EMPTY) {
            TPViewUtils.setVisibility(View.INVISIBLE, binding.cleanControlBar.root)
            TPViewUtils.setVisibility(View.GONE, binding.cleaningProgressLayout.root)
        } else if (state.isCleanFinish) {
            TPViewUtils.setVisibility(View.VISIBLE, binding.cleanControlBar.root)
            TPViewUtils.setVisibility(View.GONE, binding.cleaningProgressLayout.root, binding.progressCleanSettingBtn)
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, binding.cleaningProgressLayout.root)
            TPViewUtils.setVisibility(View.GONE, binding.cleanControlBar.root)
            val progressLayout = binding.cleaningProgressLayout
            if (state.isMainStateCleaning) {
                TPViewUtils.setVisibility(View.VISIBLE, progressLayout.pauseBtn)
                TPViewUtils.setVisibility(View.GONE, progressLayout.resumeBtn)
            } else {
                TPViewUtils.setVisibility(View.VISIBLE, progressLayout.resumeBtn)
                TPViewUtils.setVisibility(View.GONE, progressLayout.pauseBtn)
            }
            if (state.isFastMap) {
                TPViewUtils.setVisibility(View.VISIBLE, progressLayout.endCleanBtn)
                TPViewUtils.setVisibility(
                    View.GONE,
                    progressLayout.endSpotCleanBtn,
                    binding.progressCleanSettingBtn,
                    progressLayout.cleanSettingDivider
                )
                progressLayout.endCleanTv.text = getString(RobotStrings.robot_set_drawmap_floorlimit_text)
                progressLayout.pauseTv.text = getString(RobotStrings.robot_fast_clean_pause_text)
                progressLayout.resumeTv.text = getString(RobotStrings.robot_clean_mode_normal)
            } else if (cleaningMode.mode == 3) {
                TPViewUtils.setVisibility(
                    View.VISIBLE,
                    progressLayout.endSpotCleanBtn,
                    binding.progressCleanSettingBtn,
                    progressLayout.cleanSettingDivider
                )
                TPViewUtils.setVisibility(
                    View.GONE,
                    progressLayout.endCleanBtn,
                    progressLayout.pauseBtn,
                    progressLayout.resumeBtn
                )
            } else {
                TPViewUtils.setVisibility(
                    View.VISIBLE,
                    progressLayout.endCleanBtn,
                    binding.progressCleanSettingBtn,
                    progressLayout.cleanSettingDivider
                )
                TPViewUtils.setVisibility(View.GONE, progressLayout.endSpotCleanBtn)
                progressLayout.endCleanTv.text = getString(RobotStrings.robot_map_div)
                progressLayout.pauseTv.text = getString(RobotStrings.robot_room_clean_pause_text)
                progressLayout.resumeTv.text = getString(RobotStrings.robot_room_clean_start_text)
            }
        }
    }

    /**
     * Example: 100 uses the full icon, 76..99 the 90 icon, 51..75 the 70 icon, 21..50 the 50 icon,
     * 11..20 the 20 icon, 1..10 the 10 icon, and 0 the empty icon. Each has a charging variant.
     * Values outside 0..100 return 0, and updateBasicStateText then shows text without an icon.
     */
    fun getBatteryIcon(onCharge: Boolean, batteryLevel: Int): Int {
        return when {
            batteryLevel == 100 -> if (onCharge) RobotDrawables.battery_charging_100 else RobotDrawables.battery_100
            batteryLevel in 76..100 -> if (onCharge) RobotDrawables.battery_charging_90 else RobotDrawables.battery_90
            batteryLevel in 51..75 -> if (onCharge) RobotDrawables.battery_charging_70 else RobotDrawables.battery_70
            batteryLevel in 21..50 -> if (onCharge) RobotDrawables.battery_charging_50 else RobotDrawables.battery_50
            batteryLevel in 11..20 -> if (onCharge) RobotDrawables.battery_charging_20 else RobotDrawables.battery_20
            batteryLevel in 1..10 -> if (onCharge) RobotDrawables.battery_charging_10 else RobotDrawables.battery_10
            batteryLevel == 0 -> if (onCharge) RobotDrawables.battery_charging_0 else RobotDrawables.battery_0
            else -> 0
        }
    }

    /**
     * A message ID already on screen is skipped. The ID is released when the acknowledge button is
     * tapped, so the same message can appear again later.
     */
    fun showPushMsgDialog(msgBean: RobotPushMsgBean) {
        if (!shownPushMsgIds.contains(msgBean.msgID)) {
            shownPushMsgIds.add(msgBean.msgID)
            val dialog = TipsDialog.newInstance(msgBean.msgTitle, msgBean.msgContent, true, false)
            dialog.setTitleTextStyle(Typeface.DEFAULT)
            dialog.addButton(2, getString(RobotStrings.common_i_know))
                .setOnClickListener { _, tipsDialog ->
                    tipsDialog.dismiss()
                    shownPushMsgIds.remove(msgBean.msgID)
                }
                .show(supportFragmentManager, getClassName())
        }
    }

    /**
     * Only acts in SHOW or EMPTY; in other states the button keeps its last visibility. It is
     * visible when the robot is neither charging nor cleaning, and mainState 2 switches its text
     * and icon to the stop variant.
     */
    fun updateLocationOnlyBtnUI(state: RobotBasicStateBean) {
        val uiState = mapUIState
        if (uiState == MapUIState.SHOW || uiState == MapUIState.EMPTY) {
            val isShow = !state.isOnCharge && !state.isMainStateCleaning
            if (isShow) {
                binding.rechargeLayout.visibility = View.VISIBLE
                if (state.mainState == 2) {
                    binding.rechargeTv.text = getString(RobotStrings.robot_stop_remote_control)
                    binding.rechargeIv.setImageResource(RobotDrawables.icon_stop_recharge)
                } else {
                    binding.rechargeTv.text = getString(RobotStrings.robot_clean_anywhere)
                    binding.rechargeIv.setImageResource(RobotDrawables.icon_recharge)
                }
            } else {
                binding.rechargeLayout.visibility = View.GONE
            }
        }
    }

    /**
     * An empty map means map ID -2 while idle. During a fast-map run the same ID is not treated as
     * empty, so tryUpdateMapUI can show the map being built.
     */
    fun isMapEmpty(): Boolean {
        return currentMap.mapID == -2 && basicState.isCleanFinish
    }

    /**
     * Tab 1 always shows the custom method. Otherwise clean method 0 is sweep, 1 mop and 3
     * sweep-then-mop, and any other value, including 2, is sweep-and-mop. Both the control bar and
     * the progress-panel views are updated.
     */
    fun updateCleanMethodUI(tab: Int) {
        val iconRes: Int
        val textRes: Int
        if (tab == 1) {
            iconRes = RobotDrawables.icon_clean_method_custom
            textRes = RobotStrings.robot_clean_method_custom
        } else if (globalCleaningConfig.cleanMethod == 0) {
            iconRes = RobotDrawables.icon_clean_method_sweep
            textRes = RobotStrings.robot_clean_method_sweep
        } else if (globalCleaningConfig.cleanMethod == 1) {
            iconRes = RobotDrawables.icon_clean_method_mop
            textRes = RobotStrings.robot_clean_method_mop
        } else if (globalCleaningConfig.cleanMethod == 3) {
            iconRes = RobotDrawables.icon_clean_method_sweep_then_mop
            textRes = RobotStrings.robot_clean_method_sweep_then_mop
        } else {
            iconRes = RobotDrawables.icon_clean_method_sweep_and_mop
            textRes = RobotStrings.robot_clean_method_sweep_and_mop
        }
        binding.cleanControlBar.cleanMethodIv.setImageResource(iconRes)
        binding.cleanControlBar.cleanMethodTv.text = getString(textRes)
        binding.cleanMethodIv.setImageResource(iconRes)
        binding.cleanMethodTv.text = getString(textRes)
    }
}
