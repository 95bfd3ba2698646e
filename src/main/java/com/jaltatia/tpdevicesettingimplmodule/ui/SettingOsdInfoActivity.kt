/*
 * Shows a live preview of one device channel above a settings fragment for on-screen display text,
 * and opens a label editor when the preview or its header is tapped. The launch helpers pack
 * device id, list type and channel id into an Intent, and initData reads them back. initData then
 * looks up the device and asks the view model to set up the player. initViews sizes the video
 * container, puts a TorbeTixView in it and mounts a SettingOsdInfoFragment tagged with
 * getClassName(). LiveData from the view model feeds the TorbeTixView its video view, play status
 * and password results, while lifecycle hooks and channel switches stop the preview, background
 * the player and later restart it.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.SparseArray
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.media.common.TPTextureVideoView
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.text.string.toLongSafe
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingexportmodule.manager.DeviceWakeUpActivity
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.uifoundation.view.DragableLocator
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import app.devicehelper.AppRecoveryUtils
import app.devicehelper.UiHelper
import devicecallback.DeviceOperationCallback
import devicesetting.DeviceSettingManagerImpl
import ui.binding2.ChannelTabSettingBinding
import settingres.R
import tracelog.MethodTrace
import app.dialog.PlayerForSettingViewModel

/**
 * The route also makes the screen reachable through ARouter, and initData accepts the ids as
 * string extras as well as typed ones.
 */
@Route(path = "/DeviceSetting/SettingOsdInfoActivity")
class SettingOsdInfoActivity : DeviceWakeUpActivity<PlayerForSettingViewModel, ChannelTabSettingBinding>(),
    TorbeTixView.CellViewCallback, DeviceOperationCallback, SettingChannelTabSelectView.ChannelSelectListener {
    companion object {
        private val TAG = SettingOsdInfoActivity::class.java.simpleName

        /**
         * Starts for result with request code 411, and forwards the optional bundle under
         * setting_device_bundle, where initData looks for the export-from-edit flag and the tester
         * list.
         */
        fun startActivity(activity: Activity, deviceId: Long, listType: Int, channelId: Int, bundle: Bundle? = null) {
            MethodTrace.methodEnter(102534)
            Intent(activity, SettingOsdInfoActivity::class.java).also {
                it.putExtra("extra_device_id", deviceId)
                it.putExtra("extra_list_type", listType)
                it.putExtra("extra_channel_id", channelId)
                it.putExtra("setting_device_bundle", bundle)
                activity.startActivityForResult(it, 411)
            }
            MethodTrace.methodExit(102534)
        }

        /**
         * Puts the same three extras but no settings bundle, so exportFromEdit stays false.
         * Starting through the fragment routes the result to that fragment.
         */
        @JvmStatic
        fun startFromFragment(
            fragment: Fragment,
            activity: Activity,
            deviceId: Long,
            listType: Int,
            channelId: Int
        ) {
            MethodTrace.methodEnter(102536)
            Intent(activity, SettingOsdInfoActivity::class.java).also {
                it.putExtra("extra_device_id", deviceId)
                it.putExtra("extra_list_type", listType)
                it.putExtra("extra_channel_id", channelId)
                fragment.startActivityForResult(it, 411)
            }
            MethodTrace.methodExit(102536)
        }

        /**
         * 16 dp in pixels, taken once from the application context and subtracted from each side
         * of the screen width in updateVideoLayout; at density 3 it is 48 px.
         */
        private val cellMargin = TPScreenUtils.dp2px(16, BaseApplication.instance)
    }

    /**
     * Hosts the video view; it is created in initViews and receives the view model's video view
     * once one is emitted.
     */
    private var torbeTix: TorbeTixView? = null
    /**
     * Assigned only by updateVideoLayout, so it stays null until that has run.
     */
    private var videoContainer: FrameLayout? = null
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0

    private var orientationListener: TPScreenUtils.OrientationListener? = null
    private var texture: TPTextureVideoView? = null
    /**
     * Set from each status update: true only when channelStatus is 2 and false otherwise.
     */
    private var isVideoPlaying: Boolean = false
    private var device: DeviceForSetting? = null
    /**
     * True from onChannelSelected until the next video view arrives; while it is true, status 6
     * updates are not passed on to torbeTix.
     */
    private var channelChanging = false
    var exportFromEdit = false
        private set
    /**
     * Holds one flag per active channel, matched by index; it is read from the settings bundle
     * only when exportFromEdit is true.
     */
    var testerIpcList: ArrayList<Int>? = null
        private set
    private var selectedChannels = arrayListOf<ChannelForSetting>()
    /**
     * The last auth flag from onAuth, reused when a failed password result shows the error dialog.
     */
    private var authIndex = 0
    /**
     * Records whether recoverAndFinish took over onCreate; onDestroy passes it to restoreActivity.
     */
    private var isIntercepted = false
    /**
     * These stay -1 until initData fills them; channelId also changes with each tab selection.
     */
    var deviceId = -1L
        private set
    var channelId = -1
        private set
    var listType = -1
        private set
    /**
     * Fragments are keyed by channel id. initViews stores the first one, and onChannelSelected
     * reads from this cache.
     */
    private val fragmentCache = SparseArray<SettingOsdInfoFragment>()

    override fun createBinding(): ChannelTabSettingBinding {
        MethodTrace.methodEnter(102539)
        val binding = ChannelTabSettingBinding.inflateDefault(layoutInflater)
        MethodTrace.methodExit(102539)
        return binding
    }

    override fun fitsSystemWindows() = true

    /**
     * When recoverAndFinish returns true, super.onCreate is skipped entirely and only the flag is
     * recorded.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.methodEnter(102580)
        if (AppRecoveryUtils.recoverAndFinish(this)) {
            isIntercepted = true
            MethodTrace.methodExit(102580)
            return
        } else {
            isIntercepted = false
        }

        super.onCreate(savedInstanceState)

        MethodTrace.methodExit(102580)
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.methodEnter(102545)

        // Each id is read as a typed extra first. If that yields -1, the string extra under the
        // same key is parsed, and -1 is the result when neither is present. Example: a string "5"
        // misses getLongExtra and then parses to 5.
        deviceId = intent.getLongExtra("extra_device_id", -1)
            .takeIf { it != -1L }
            ?: intent.getStringExtra("extra_device_id")?.toLongSafe() ?: -1L
        channelId = intent.getIntExtra("extra_channel_id", -1)
            .takeIf { it != -1 }
            ?: intent.getStringExtra("extra_channel_id")?.toIntSafe() ?: -1
        listType = intent.getIntExtra("extra_list_type", -1)
            .takeIf { it != -1 }
            ?: intent.getStringExtra("extra_list_type")?.toIntSafe() ?: -1

        // with on a nullable bundle, so a missing bundle leaves exportFromEdit false.
        with(intent.getBundleExtra("setting_device_bundle")) {
            exportFromEdit = this?.getBoolean("extra_export_from_edit") ?: false
            if (exportFromEdit) {
                testerIpcList = this?.getIntegerArrayList("extra_tester_ipc_list")
                // This needs deviceId and listType set above, and testerIpcList set just before
                // it, because it filters the device's channel list with them.
                updateSelectedChannels()
                if (selectedChannels.isNotEmpty())
                    // In export-from-edit mode the first selected channel replaces the channel id
                    // passed in the Intent.
                    channelId = selectedChannels[0].getChannelID()
            }
        }

        // The lookup uses the final channelId, which may have been replaced above. The player is
        // set up below only when a device is found.
        device = DeviceSettingManagerImpl.findDeviceForSetting(deviceId, listType, channelId)
        isVideoPlaying = false

        orientationListener = TPScreenUtils.OrientationListener(this).also { it.enable() }

        device?.let { viewModel?.initPlayer(this, it, channelId, listType) }
        orientationListener?.disable()

        MethodTrace.methodExit(102545)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.methodEnter(102548)

        // Channel tabs are bound only for multi-sensor strict devices, with the current channel
        // preselected.
        if (device?.isMultiSensorStrictIPC() == true) {
            binding.channelTabs.apply {
                device?.let { bindDevice(it, channelId, ArrayList(device?.getChannelIdList() ?: emptyList())) }
                setListener(this@SettingOsdInfoActivity)
            }
        }
        // The divider is hidden while the channel tabs are visible, and the check runs after the
        // tabs may have been bound.
        binding.titleBar.updateLeftImage {
            finish()
        }.updateCenterText(getString(R.string.setting_multi_sensor_osd))
            .updateDividerVisibility(if (binding.channelTabs.visibility == View.VISIBLE) View.GONE else View.VISIBLE)

        // The third argument is 0, and the activity is passed as the cell callback for every event
        // routed below.
        torbeTix = TorbeTixView(this, true, 0, this).also {
            it.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            it.setIsCellViewHasMargin(false)
        }
        // This must run before addView, because it assigns videoContainer; otherwise the container
        // is null and the view is never added.
        updateVideoLayout()
        // Inserting at index 0 keeps the TorbeTixView beneath any children the container already
        // has.
        torbeTix?.let { videoContainer?.addView(it, 0, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)) }

        binding.contentLayout.setOnClickListener {
            openLabelEdit()
        }

        // The tag from getClassName() is how getCurrentFragment finds the fragment later. The
        // fragment is cached under the channel id resolved in initData.
        val initialFragment = SettingOsdInfoFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, initialFragment, getClassName())
            .commit()
        fragmentCache.put(channelId, initialFragment)

        binding.refreshLayout.setColorSchemeResources(R.color.setting_progress_color)
        // Pull-to-refresh turns off editing in the current fragment, and reqData turns it back on.
        binding.refreshLayout.setOnRefreshListener {
            getCurrentFragment()?.disableEditing()
        }

        // For low-power devices with a non-empty OSD hint, the hint is shown in the included
        // header.
        device?.let { lowPowerDevice ->
            if (lowPowerDevice.isLowPowerIPC()) {
                lowPowerDevice.getLowPowerCapability()?.getOSDHintStr()?.let {
                    if (it.isNotEmpty()) {
                        binding.includedHeader.apply {
                            TPViewUtils.setText(labelText, it)
                            TPViewUtils.setVisibility(View.VISIBLE, contentLayout)
                        }
                    }
                }
            }
        }

        MethodTrace.methodExit(102548)
    }

    override fun observeViewModel() {
        MethodTrace.methodEnter(102549)

        super.observeViewModel()

        // A new video view ends the channel change started in onChannelSelected.
        viewModel?.getVideoViewLiveData()?.observe(
            this, { view: TPTextureGLRenderView ->
                this.texture = view
                torbeTix?.setVideoView(view)
                channelChanging = false
            })

        // During a channel switch, a status of 6 while the player is not stopped only clears
        // isVideoPlaying and returns. torbeTix never sees that status.
        viewModel?.getStatusLiveData()?.observe(
            this, observer@{ status: IPCAppBaseConstants.PlayerAllStatus ->
                if (channelChanging && status.channelStatus == 6
                    && viewModel?.isPlayerStopped() == false
                ) {
                    if (isVideoPlaying) {
                        isVideoPlaying = false
                    }
                    return@observer
                }
                torbeTix?.updateStatus(false, true, status)
                if (status.channelStatus == 2) {
                    if (!isVideoPlaying)
                        isVideoPlaying = true
                } else {
                    if (isVideoPlaying)
                        isVideoPlaying = false
                }
            })

        // Success restarts playback. Failure reopens the error dialog with the auth flag from the
        // last onAuth call.
        viewModel?.getPasswordResultLiveData()?.observe(
            this, { isSuccess ->
                if (isSuccess) {
                    viewModel?.restartPlayIfStopped()
                } else {
                    device?.let {
                        showPasswordErrorDialog(
                            this,
                            it,
                            listType,
                            authIndex
                        )
                    }
                }
            })

        MethodTrace.methodExit(102549)
    }

    override fun isLightStatusBar() = true

    /**
     * The selected tab position is used directly as the channel id, and the device is looked up
     * again for it.
     */
    override fun onChannelSelected(position: Int) {
        MethodTrace.methodEnter(102568)

        channelId = position
        device = DeviceSettingManagerImpl.findDeviceForSetting(deviceId, listType, position)

        // The old stream is stopped and backgrounded before initPlayer runs for the new channel,
        // and it is restarted and foregrounded at the end.
        viewModel?.apply {
            if (!isPlayerStopped()) stopPreview()
            setInBackground(true)
        }

        device?.let {
            viewModel?.initPlayer(this, it, channelId, listType)
        }

        // This is set after initPlayer, so the next video view emission clears it.
        channelChanging = true

        // A cached fragment for this position is reused; otherwise a new one is built. Either way
        // it gets the same tag, so getCurrentFragment returns it.
        val fragment = fragmentCache[position] ?: SettingOsdInfoFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, fragment, getClassName())
            .commit()

        // The container is resized because the newly found device can give a different ratio in
        // getVideoRatio.
        updateVideoLayout()
        viewModel?.restartPlayIfStopped()
        viewModel?.setInBackground(false)

        MethodTrace.methodExit(102568)
    }

    /**
     * This pairs with the refresh listener by restarting playback and re-enabling editing in the
     * current fragment.
     */
    override fun reqData() {
        MethodTrace.methodEnter(102550)
        viewModel?.restartPlayIfStopped()
        getCurrentFragment()?.enableEditing()
        MethodTrace.methodExit(102550)
    }

    override fun buySdcard() {}

    override fun goSdcardStatus() {}

    /**
     * The outcome arrives later through getPasswordResultLiveData, observed in observeViewModel.
     */
    override fun devReqAuthenticatePwd(password: String) {
        MethodTrace.methodEnter(102555)
        viewModel.authenticatePassword(password)
        MethodTrace.methodExit(102555)
    }

    /**
     * Progress below 96 shows the waking-up text, and 96 or more shows the almost-done text; for
     * example, 95 gives waking-up and 96 gives almost-done.
     */
    override fun getCustomProgressText(progress: Int): String {
        MethodTrace.methodEnter(102562)
        val text = getString(if (progress < 96) R.string.device_waking_up_progress else R.string.device_wake_up_almost_done)
        MethodTrace.methodExit(102562)
        return text
    }

    override fun gotoDoorbellHostOfflineHelp() {}

    override fun gotoEnableCloudStorage() {}

    override fun gotoFlowCardRecharge(supplierType: String) {
        MethodTrace.methodEnter(102563)
        MethodTrace.methodExit(102563)
    }

    override fun gotoLensMaskSchedule() {}

    override fun gotoOfflineHelp() {}

    override fun gotoSetPassword() {}

    override fun gotoBuyFlow() {}

    override fun shouldShowRecordTime(cellView: TorbeTixView?) = false

    override fun getInfoPosition(): Int {
        return 0
    }

    override fun updateLensMaskInfo(cellView: TorbeTixView?) {}

    override fun shouldShowMute() = false

    override fun onAttachCoverBitmap(cellView: TorbeTixView?): Bitmap? {
        return null
    }

    /**
     * The flag is stored before the dialog opens, so a later failure dialog reuses the same value.
     */
    override fun onAuth(cellView: TorbeTixView?, authFlag: Int) {
        MethodTrace.methodEnter(102561)
        device?.let {
            authIndex = authFlag
            showInputPwdDialog(this, it, listType, authFlag)
        }
        MethodTrace.methodExit(102561)
    }

    /**
     * A tap on the video opens the editor only while contentLayout is enabled, which
     * setControlsEnabled controls.
     */
    override fun onClick(cellView: TorbeTixView?, e: MotionEvent) {
        MethodTrace.methodEnter(102554)
        if (binding.contentLayout.isEnabled)
            openLabelEdit()
        MethodTrace.methodExit(102554)
    }

    override fun onClickAddVideo(cellView: TorbeTixView?) {}

    override fun onClickPlay(cellView: TorbeTixView?) {}

    override fun onDestroy() {
        MethodTrace.methodEnter(102542)

        // When restoreActivity returns true, the method returns before super.onDestroy, the
        // orientation listener and the player release.
        if (AppRecoveryUtils.restoreActivity(this, isIntercepted)) {
            MethodTrace.methodExit(102542)
            return
        }

        super.onDestroy()

        orientationListener?.disable()
        viewModel?.releasePlayer()

        MethodTrace.methodExit(102542)
    }

    override fun onDeviceOffline(cellView: TorbeTixView?, offlineType: Int) {
        MethodTrace.methodEnter(102557)
        // The first argument is true only when listType is 1.
        cellView?.showLoadFailed(listType == 1, device?.isNVR ?: false)
        MethodTrace.methodExit(102557)
    }

    override fun onDoubleClick(cellView: TorbeTixView?, eventX: Int, eventY: Int) {}

    override fun onGetCoverMarginTop(cellView: TorbeTixView?) = 0

    override fun onGetCoverRatio(cellView: TorbeTixView?): String? {
        return null
    }

    override fun onDoubleTouch(
        cellView: TorbeTixView?,
        dragStatus: Int,
        x0Percent: Int,
        y0Percent: Int,
        x1Percent: Int,
        y1Percent: Int
    ) {
    }

    override fun onDown(cellView: TorbeTixView?) {}

    override fun onDrag(cellView: TorbeTixView?, event: DragEvent?) = false

    override fun onFocusChange(cellView: TorbeTixView?, hasFocus: Boolean) {}

    override fun onGetIfAlwaysSendActionDown(cellView: TorbeTixView?) = false

    override fun onGetIfShowAddWhenNotOccupy() = false

    override fun onGetIsForeground(cellView: TorbeTixView?) = true

    override fun onGetNoStreamResource(cellView: TorbeTixView?): Int {
        return 0
    }

    override fun onGetPreviewMainRatio(cellView: TorbeTixView?): Float {
        MethodTrace.methodEnter(102565)
        // Gives 0 when no device was found.
        val ratio = device?.playerHeightWidthRatio ?: 0f
        MethodTrace.methodExit(102565)
        return ratio
    }

    /**
     * Returns 1 or 0. A corridor device gives 1 when its mapped image type is 0 or 1. Any device
     * also gives 1 in portrait when fisheye is unsupported. All other cases give 0. Example: a
     * non-corridor, non-fisheye device gives 1 in portrait and 0 in landscape. A null device makes
     * the fisheye test false.
     */
    override fun onGetScaleMode(cellView: TorbeTixView?): Int {
        MethodTrace.methodEnter(102560)
        val scaleMode = if (device?.isSupportCorridor == true) {
            val imageType = device?.let {
                UiHelper.mapStatusCode(it.getImageSwitchFlipType(), it.getImageSwitchRotateType())
            }
            if (imageType == 1 || imageType == 0 ||
                !TPScreenUtils.isLandscape(this) && device?.isSupportFishEye == false
            ) {
                1
            } else {
                0
            }
        } else {
            if (!TPScreenUtils.isLandscape(this) && device?.isSupportFishEye == false) {
                1
            } else {
                0
            }
        }
        MethodTrace.methodExit(102560)
        return scaleMode
    }

    override fun onGetVideoDisplayRatio(cellView: TorbeTixView?): Float {
        MethodTrace.methodEnter(102564)
        // Corridor devices always use 9/16 (0.5625). Otherwise, portrait without fisheye uses 9/32
        // (0.28125) for dual stitch or 9/16, and every other case returns 0.
        val ratio = if (device?.isSupportCorridor == true) {
            9 / 16f
        } else {
            if (!TPScreenUtils.isLandscape(this) && device?.isSupportFishEye == false) {
                if (device?.isSupportDualStitch == true) (9 / 32f) else 9 / 16f
            } else {
                0f
            }
        }
        MethodTrace.methodExit(102564)
        return ratio
    }

    override fun onGetVideoVerticalOffset(cellView: TorbeTixView?) = 0

    override fun onLocatorTouchDown(cellView: TorbeTixView?, locator: DragableLocator?, eventX: Float, eventY: Float) {}

    override fun onLocatorTouchUp(cellView: TorbeTixView?, locator: DragableLocator?, eventX: Float, eventY: Float) {}

    override fun onLongClick(cellView: TorbeTixView?) {}

    override fun onLongClickUp(cellView: TorbeTixView?) {}

    override fun onPause() {
        MethodTrace.methodEnter(102540)
        super.onPause()

        // Playback stops and the player is marked as backgrounded, and onResume reverses both
        // steps.
        viewModel?.apply {
            if (!isPlayerStopped()) stopPreview()
            setInBackground(true)
        }
        MethodTrace.methodExit(102540)
    }

    override fun onPlayByCellular(cellView: TorbeTixView?) {
        MethodTrace.methodEnter(102558)
        viewModel?.enableCellularPlay()
        MethodTrace.methodExit(102558)
    }

    override fun onResume() {
        MethodTrace.methodEnter(102541)
        super.onResume()
        viewModel?.restartPlayIfStopped()
        viewModel?.setInBackground(false)
        MethodTrace.methodExit(102541)
    }

    override fun onRetryClicked(cellView: TorbeTixView?) {
        MethodTrace.methodEnter(102556)
        viewModel?.startPreview()
        MethodTrace.methodExit(102556)
    }

    override fun onShowBlueTooth(cellView: TorbeTixView?) {}

    override fun onShowLocator(
        cellView: TorbeTixView?,
        x: Float,
        y: Float,
        scaleSquareWidth: Float,
        scaleSquareHeight: Float
    ) {
    }

    override fun onShowNoSdcardLayout(cellView: TorbeTixView?) {}

    /**
     * Only fisheye devices get a time text, and only once the play time is positive. The week word
     * from common_week is swapped for common_week_alias in the formatted string.
     */
    override fun onShowOsd(cellView: TorbeTixView?) {
        MethodTrace.methodEnter(102559)
        if (device?.isSupportFishEye == true) {
            // A null status returns early, and the trace exit is called there as well.
            val status = viewModel?.getPlayerStatus() ?: run {
                MethodTrace.methodExit(102559)
                return
            }
            if (status.playTime > 0) {
                val osdTime = TPTimeUtils.getTimeStringWithTimeZone(
                    getString(R.string.str_osd_panaroma_app_time),
                    status.playTime
                )
                cellView?.setTimeText(
                    osdTime.replace(
                        resources.getString(R.string.common_week),
                        resources.getString(R.string.common_week_alias)
                    )
                )
            }
        }
        MethodTrace.methodExit(102559)
    }

    override fun onShowWakeUpHelp() {}

    override fun onSingleTouch(cellView: TorbeTixView?, key: Int, xPercent: Int, yPercent: Int) {}

    override fun onWakeUpClick(cellView: TorbeTixView?) {}

    override fun onWakeUpFail() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.methodEnter(102543)
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is also handed to the current fragment after the base class has handled it.
        getCurrentFragment()?.onActivityResult(requestCode, resultCode, data)
        MethodTrace.methodExit(102543)
    }

    override fun getNavigationBarColor() = R.color.common_bg

    override fun createViewModel(): PlayerForSettingViewModel {
        MethodTrace.methodEnter(102544)
        val model = ViewModelProvider(this).get(PlayerForSettingViewModel::class.java)
        // The model is stored in viewModel before it is returned, so the observers and callbacks
        // can use it.
        viewModel = model
        MethodTrace.methodExit(102544)
        return model
    }

    private fun openLabelEdit() {
        MethodTrace.methodEnter(102567)
        val bundle = Bundle()
        // The tester list and export flag are forwarded only in export-from-edit mode, so the
        // editor works on the same channel selection.
        if (exportFromEdit) {
            bundle.putIntegerArrayList("extra_tester_ipc_list", testerIpcList)
            bundle.putBoolean("extra_export_from_edit", true)
        }
        SettingOsdLabelLocationTextViewEditActivity.startActivity(this, deviceId, listType, channelId, bundle)
        MethodTrace.methodExit(102567)
    }

    private fun getCurrentFragment(): SettingOsdInfoFragment? {
        MethodTrace.methodEnter(102551)
        // Finds the fragment by tag. It is null until the first fragment transaction has executed,
        // since commit runs asynchronously.
        val fragment = supportFragmentManager.findFragmentByTag(getClassName()) as? SettingOsdInfoFragment
        MethodTrace.methodExit(102551)
        return fragment
    }

    /**
     * Lets callers drive the pull-to-refresh spinner.
     */
    fun setRefreshing(refreshing: Boolean) {
        MethodTrace.methodEnter(102552)
        binding.refreshLayout.setRefreshing(refreshing)
        MethodTrace.methodExit(102552)
    }

    private fun updateVideoLayout() {
        MethodTrace.methodEnter(102566)
        videoContainer = findViewById(R.id.video)
        (videoContainer?.layoutParams as? RelativeLayout.LayoutParams)?.let {
            // Width is the real screen width minus 16 dp on each side, and height is that width
            // times getVideoRatio. Example: a 1080 px screen at density 3 gives 1080 − 96 = 984
            // wide, and 9/16 gives 553 high.
            videoWidth = TPScreenUtils.getRealScreenSize(this)[0] - cellMargin * 2
            videoHeight = (videoWidth * getVideoRatio()).toInt()
            it.width = videoWidth
            it.height = videoHeight
            videoContainer?.layoutParams = it
        }
        MethodTrace.methodExit(102566)
    }

    private fun getVideoRatio(): Double {
        MethodTrace.methodEnter(102547)
        // The fisheye check comes first, giving a square 1.0. Dual stitch gives 0.28125, and
        // anything else, including no device, gives 0.5625.
        val ratio =  if (device?.isSupportFishEye == true) (1 / 1.0) else if (device?.isSupportDualStitch == true) (9 / 32.0) else 9 / 16.0
        MethodTrace.methodExit(102547)
        return ratio
    }

    /**
     * Disabling contentLayout also blocks the video tap in onClick.
     */
    fun setControlsEnabled(enable: Boolean) {
        MethodTrace.methodEnter(102553)
        binding.settingItem.setEnable(enable)
        binding.contentLayout.isEnabled = enable
        MethodTrace.methodExit(102553)
    }

    private fun updateSelectedChannels() {
        MethodTrace.methodEnter(102546)
        // The list is rebuilt from scratch each call, so repeated calls leave no duplicates.
        selectedChannels.clear()
        val channels = arrayListOf<ChannelForSetting>()
        // Only active channels are kept, in list order. Their positions must line up with
        // testerIpcList.
        DeviceSettingManagerImpl.getDeviceSetting(deviceId, listType).getChannelList().forEach {
            if (it.isActive())
                channels.add(it)
        }
        // only channels flagged with 1 in the tester list are selectable
        channels.forEachIndexed { index, channel ->
            val midFlag = testerIpcList?.get(index) ?: 0
            // Example: active channels [A, B, C] with flags [0, 1, 1] select [B, C]. A null tester
            // list selects none.
            if (midFlag == 1)
                selectedChannels.add(channel)
        }
        MethodTrace.methodExit(102546)
    }
}
