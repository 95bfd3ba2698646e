/*
 * Base screen that sizes the device video cell, drives pan/tilt through a joystick, runs zoom
 * buttons and a cloud speed setting, and hosts either a motor or a preset preview fragment inside
 * the motor panel container. Subclasses supply the concrete views through the open getters and
 * implement updateLayoutForOrientation. Any getter may return null, and each step that uses that
 * view is then skipped. Joystick and button input goes to viewModel, and its LiveData results come
 * back through observeViewModel to update the cell view, buttons and toasts.
 * viewModel.motorModeValue records which panel is shown (NORMAL, MOTOR_SHOW or PRESET_SHOW) so
 * that onConfigurationChanged can restore it in portrait. Adding a preset runs through
 * PresetAddDialog, a snapshot from playerViewModel and viewModel.addPreset, with the orientation
 * listener off until the result arrives.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.dialog.PresetAddDialog
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.button.TouchButton
import com.jaltatia.uifoundation.view.JoyStick
import com.jaltatia.util.TPViewUtils
import com.jaltatia.util.flow.SingleConsumeEvent
import ui.joystick.ControlListener
import app.device.JoyStickListener as MotorPanelListener
import app.device.DeviceInfo2 as DeviceInfo
import app.device.DeviceViewDelegate
import ui.joystick.JoyStickListener
import devicesetting.R
import app.res.ServiceLocator
import app.command.DevicePreviewMotorExportViewModel
import app.command.DevicePreviewPresetExportViewModel
import app.command.PlayerCommand as MotorExportEvent
import app.command.MotorListenerHolder
import app.command.SettingCommand as PresetExportEvent
import app.devicesetting.viewmodel.BaseMotorRegionViewModel
import app.devicesetting.viewmodel.MotorMode

/**
 * The class is its own listener for the joystick, the left and right touch buttons, the hosted
 * preview fragments and global layout of the motor panel, so each registration passes this. The
 * panel's layout listener is taken off again in resetPanelToNormal, release and onDestroy.
 */
abstract class BaseMotorRegionActivity<VM : BaseMotorRegionViewModel, VB : ViewBinding> :
    BaseSettingDetectionRegionActivity<VM, VB>(), DeviceViewDelegate, JoyStickListener,
    JoyStick.DirectionEventListener, TouchButton.OnUpdateButtonStatus, MotorPanelListener, ControlListener,
    ViewTreeObserver.OnGlobalLayoutListener {
    private var presetViewModel: DevicePreviewPresetExportViewModel? = null
    private var motorViewModel: DevicePreviewMotorExportViewModel? = null
    private var fromPetRegion = false

    /**
     * Each view getter defaults to null. A subclass overrides those its layout has, and every
     * caller here uses safe calls, so a null view simply skips that step.
     */
    open fun getZoomInButton(): View? = null

    open fun getZoomOutButton(): View? = null

    open fun getCloudSpeedLayout(): ViewGroup? = null

    open fun getUpButtonView(): View? = null

    open fun getJoyStick(): JoyStick? = null

    open fun getSpeedTextView(): TextView? = null

    open fun getPresetCountView(): TextView? = null

    open fun getLeftArrowView(): View? = null

    open fun getRightArrowView(): View? = null

    open fun getPanelContainer(): View? = null

    open fun getRotateButtonView(): View? = null

    open fun getMotorPanelView(): ViewGroup? = null

    open fun getLeftButton(): TouchButton? = null

    open fun getRightButton(): TouchButton? = null

    open fun getZoomLayout(): ConstraintLayout? = null

    open fun getPresetPanelToggle(): View? = null

    open fun getPresetButtonView(): View? = null

    open fun getShiftTargetView(): View? = null

    abstract fun updateLayoutForOrientation()

    /**
     * Looked up by tag on every read, so it is null whenever the dialog is not currently added.
     * startPlayback shows the dialog under this same tag.
     */
    val presetAddDialog: PresetAddDialog?
        get() = supportFragmentManager.findFragmentByTag(PresetAddDialog.TAG) as? PresetAddDialog

    /**
     * Created on first use through ViewModelProvider with this activity as owner, so later calls
     * and a recreated activity get the same instance. The field only saves the repeated lookup.
     */
    fun getMotorViewModel(): DevicePreviewMotorExportViewModel {
        if (motorViewModel == null) {
            motorViewModel = ViewModelProvider(this).get(
                DevicePreviewMotorExportViewModel::class.java
            )
        }
        return motorViewModel!!
    }

    /**
     * Same lazy lookup as getMotorViewModel, for the preset side.
     */
    fun getPresetViewModel(): DevicePreviewPresetExportViewModel {
        if (presetViewModel == null) {
            presetViewModel = ViewModelProvider(this).get(
                DevicePreviewPresetExportViewModel::class.java
            )
        }
        return presetViewModel!!
    }

    /**
     * Tags must match those passed to replace in showMotorPreview and showPresetPreview. The
     * snapshot routing in observeViewModel uses these lookups to decide which fragment gets the
     * URI.
     */
    fun getMotorPreviewFragment(): Fragment? {
        return supportFragmentManager.findFragmentByTag("previewMotorFragmentTag")
    }

    fun getPresetPreviewFragment(): Fragment? {
        return supportFragmentManager.findFragmentByTag("previewPresetFragmentTag")
    }

    /**
     * Answers with isChannelReady, the same flag onChannelStatusChanged uses to enable the panel
     * toggle, up button and speed text.
     */
    override fun isPressed(): Boolean {
        return isChannelReady
    }

    /**
     * Stores the progress in zoomState, which previewState hands back. Progress 0 shows the zoom
     * layout and any other value hides it; for example, seekTo(3) hides it.
     */
    override fun seekTo(progress: Int) {
        zoomState = progress
        // 同时处理UI显示
        TPViewUtils.setVisibility(
            if (progress == 0) View.VISIBLE else View.GONE,
            getZoomLayout()
        )
    }

    /**
     * This answer and most of the following properties are fixed values. previewState,
     * playbackState, volume, deviceInfo and isPressed are the ones that depend on state.
     */
    override fun isEnabled(): Boolean {
        return true
    }

    /**
     * The speed is kept in currentDirection and read back through playbackState. Until the first
     * call it stays -1.
     */
    override fun setPlaybackSpeed(speed: Int) {
        currentDirection = speed
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override val isLoading: Boolean
        get() = false

    /**
     * Fetched anew from the service locator on every read, keyed by the view model's deviceId,
     * subIndex and channelIndex.
     */
    override val deviceInfo: DeviceInfo
        get() = ServiceLocator.getDeviceInfoServiceForPlay().getPlaybackTimeline(
            viewModel.deviceId, viewModel.subIndex, viewModel.channelIndex
        )

    override val previewState: Int
        get() = zoomState

    override val isPreviewing: Boolean
        get() = true

    override val playbackState: Int
        get() = currentDirection

    /** The cloud (PTZ) speed, which the motor panel reads as its speed. */
    override val volume: Int
        get() = viewModel.cloudSpeed

    override fun isActive(): Boolean {
        return false
    }

    override val isPaused: Boolean
        get() = false

    override val isRecording: Boolean
        get() = false

    /** The preview panels call cancel after their add-preset dialog: the snapshot for it. */
    override fun cancel() {
        playerViewModel?.takeSnapshot()
    }

    override val isMuted: Boolean
        get() = true

    override val isSnapshotEnabled: Boolean
        get() = false

    override val isConnected: Boolean
        get() = false

    override fun pausePlayback() {}

    /**
     * Both map onto panel switches: stopPreview goes through reset to the preset preview, and
     * releaseResources goes through release to the motor preview.
     */
    override fun stopPreview() = reset()

    override fun releaseResources() = release()

    /**
     * Starts the add-preset flow by showing the dialog first and then requesting a snapshot. The
     * snapshot URL arrives later through the status LiveData in observeViewModel, which stores it
     * on the dialog found by tag.
     */
    override fun startPlayback() {
        val fragment = PresetAddDialog.newInstance(
            getString(R.string.preset_add_title), viewModel.devId,
            0, viewModel.channelIndex, viewModel.subIndex, resources.getString(R.string.dialog_preset_name),
            viewModel.getSetting().isSupportFishEye,
            viewModel.getSetting().isSupportCorridor
        ).setOnConfirmClickListener { view ->
            if (view is PresetAddDialog) {
                // On confirm, a missing snapshotUri means no snapshot has been stored yet, so a
                // toast is shown and nothing is saved.
                view.snapshotUri?.let { snapshotUrl ->
                    savePreset(view.editedName, snapshotUrl)
                } ?: showToast(getString(R.string.snapshot_failed))
            }
        }
        fragment.show(supportFragmentManager, PresetAddDialog.TAG)

        playerViewModel?.takeSnapshot()
    }

    override fun isReady(): Boolean {
        return false
    }

    /**
     * start hides the panel container and returns to NORMAL mode, while reset swaps the preset
     * preview into the panel.
     */
    override fun start() {
        resetPanelToNormal()
    }

    override fun reset() {
        showPresetPreview()
    }

    /**
     * Caps the motor panel's height to what is left under the video: screen height minus originX
     * (the video height set by onPrepareCellView) minus bottomMargin. With a 2340 px screen,
     * originX 611 and bottomMargin 210 px, the cap is 1519 px. It reads originX as it stands at
     * the time of the call.
     */
    fun updateMotorPanelLayout() {
        getMotorPanelView()?.let { motorPanelView ->
            val layoutParams =
                motorPanelView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.matchConstraintMaxHeight = TPScreenUtils.getScreenSize(this)[1] - originX - bottomMargin
            motorPanelView.layoutParams = layoutParams
        }
    }

    /**
     * Sizes the video container from the real screen size and getDisplayRatio. originX ends up as
     * the container height and originY as its width, and both stay in the fields for
     * updateMotorPanelLayout.
     */
    override fun onPrepareCellView() {
        val videoRatio = getDisplayRatio()
        container?.let { videoContainer ->
            val layoutParams =
                videoContainer.layoutParams as ConstraintLayout.LayoutParams
            val realScreenSize = TPScreenUtils.getRealScreenSize(this)
            val screenWidth = realScreenSize[0]
            val screenHeight = realScreenSize[1]
            if (isLandscape2()) {
                // In landscape the height is the screen height less topBarHeight, and the width
                // follows from it. Example with a 1080 px height, topBarHeight 237 px,
                // cellMarginPx 10 and ratio 0.5625: originX is 843 and originY is 833 / 0.5625 +
                // 10, truncated to 1490.
                originX = screenHeight - topBarHeight
                originY = ((originX - BaseSettingDetectionRegionActivity.cellMarginPx) / videoRatio +
                        BaseSettingDetectionRegionActivity.cellMarginPx).toInt()
                // 横屏时按剩余空间限制视频宽度
                if (originY > screenWidth - maxPanelWidth - rightMargin) {
                    // If that width would overrun the room left beside the panel (screen width
                    // minus maxPanelWidth and rightMargin, 2340 - 558 - 120 = 1662 px in the
                    // example), the width is clamped to it and the height is recomputed from the
                    // ratio. 1490 fits, so no clamp happens there.
                    originY = screenWidth - maxPanelWidth - rightMargin
                    originX = ((originY - BaseSettingDetectionRegionActivity.cellMarginPx) * videoRatio +
                            BaseSettingDetectionRegionActivity.cellMarginPx).toInt()
                }
            } else {
                // In portrait the video fills the whole screen width and its height follows from
                // videoRatio. Its left and right are then tied to the parent.
                originY = screenWidth
                // Portrait example: a 1080 px width with cellMarginPx 10 and ratio 0.5625 gives
                // 1070 * 0.5625 + 10 = 611.875, truncated to 611.
                originX = ((originY - BaseSettingDetectionRegionActivity.cellMarginPx) * videoRatio +
                        BaseSettingDetectionRegionActivity.cellMarginPx).toInt()
                layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            }
            layoutParams.width = originY
            layoutParams.height = originX
            videoContainer.layoutParams = layoutParams
        }
    }

    /**
     * Checks the rotate button, the preset panel toggle, the preset button and then the zoom
     * buttons, returning on the first match. Any other view falls through to the parent's onClick.
     * The rotate button forces landscape, the toggle opens the motor panel, the preset button
     * closes the panel, and the zoom in and out buttons force portrait.
     */
    override fun onClick(v: View) {
        val id = v.id
        getRotateButtonView()?.also {
            if (id == it.id) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                return
            }
        }
        getPresetPanelToggle()?.also {
            if (id == it.id) {
                showMotorPanel()
                return
            }
        }
        getPresetButtonView()?.also {
            if (id == it.id) {
                resetPanelToNormal()
                return
            }
        }
        if (getZoomInButton()?.id == id || getZoomOutButton()?.id == id) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return
        }
        super.onClick(v)
    }

    /**
     * Undoes what showing a panel set up: the layout listener comes off, the shifted view returns
     * to its place and the container is hidden. The motor panel view's own visibility is left as
     * is; showMotorPanel and showPresetPanel set both visible again.
     */
    fun resetPanelToNormal() {
        getMotorPanelView()?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        getShiftTargetView()?.translationY = 0f
        TPViewUtils.setVisibility(View.GONE, getPanelContainer())
        viewModel.motorModeValue = MotorMode.NORMAL
    }

    /**
     * Swaps in the fragment first, then makes the container and the panel visible. showPresetPanel
     * does the same for presets.
     */
    fun showMotorPanel() {
        showMotorPreview()
        TPViewUtils.setVisibility(View.VISIBLE, getPanelContainer(), getMotorPanelView())
    }

    fun showPresetPanel() {
        showPresetPreview()
        TPViewUtils.setVisibility(View.VISIBLE, getPanelContainer(), getMotorPanelView())
    }

    /**
     * Requests the cloud speed and PTZ settings once the parent's initData has run.
     */
    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        viewModel.loadCloudSpeed()
        viewModel.updatePtzSettings()
    }

    /**
     * Zoom and cloud speed controls appear only when the device setting reports support for them.
     * The enabled states applied here also follow later channel changes through
     * onChannelStatusChanged.
     */
    override fun initViews(bundle: Bundle?) {
        super.initViews(bundle)

        TPViewUtils.setVisibility(
            if (viewModel.getSetting().isSupportZoom()) View.VISIBLE else View.GONE,
            getZoomLayout()
        )
        TPViewUtils.setVisibility(
            if (viewModel.getSetting().isSupportSetCloudSpeed()) View.VISIBLE else View.GONE,
            getCloudSpeedLayout()
        )
        // The view from getPresetCountView displays the cloud speed number, and updateCloudSpeed
        // keeps it current.
        TPViewUtils.setText(getPresetCountView(), viewModel.cloudSpeed.toString())
        updateMotorPanelLayout()
        onChannelStatusChanged()
    }

    override fun onChannelStatusChanged() {
        TPViewUtils.setEnabled(
            isChannelReady,
            getPresetPanelToggle(), getUpButtonView(), getSpeedTextView()
        )
    }


    /**
     * The joystick is set up only in landscape; in portrait only the two touch buttons get this
     * activity as callback. A single-pan device gets mode 1, otherwise a single-tilt device gets
     * mode 2, otherwise mode 0, so pan wins when both flags are set.
     */
    fun setupJoyStickAndButtons() {
        if (isLandscape2()) {
            getJoyStick()?.also {
                if (viewModel.getSetting().isDeviceSinglePanRangeDirect()) {
                    it.setJoyStickOptMode(1)
                } else if (viewModel.getSetting().isDeviceSingleTiltRangDirect()) {
                    it.setJoyStickOptMode(2)
                } else {
                    it.setJoyStickOptMode(0)
                }
                it.setIDirectionEventListener(this)
            }
        }
        getLeftButton()?.setCallback(this)
        getRightButton()?.setCallback(this)
    }


    /**
     * Replaces the motor preview fragment in the motor panel with a new one built through ARouter,
     * then registers for the panel's global layout and hands the motor view model this activity as
     * listener. Returns at once, with mode and listener unchanged, when there is no preset panel
     * toggle view. Without a motor panel view it still sets the listener and MOTOR_SHOW.
     */
    fun showMotorPreview() {
        // 1. 校验必要view不为空
        if (getPresetPanelToggle() == null) {
            return
        }
        getMotorPanelView()?.let { container ->
            supportFragmentManager.beginTransaction().apply {
                // 移除旧的Fragment
                getMotorPreviewFragment()?.let { remove(it) }
                // 创建并添加新Fragment
                val fragment =
                    ARouter.getInstance().build("/DeviceDetail/DevicePreviewMotorFragment")
                        .withString("extra_device_id", viewModel.deviceId)
                        .withInt("extra_channel_id", viewModel.subIndex)
                        .withInt("extra_list_type", viewModel.channelIndex)
                        .withBoolean("extra_is_from_pet_region", isFromPetRegion())
                        .navigation() as? Fragment
                fragment?.let {
                    // replace drops any fragment already in the container, so the two preview
                    // fragments do not share it. If navigation yields no Fragment, only the
                    // earlier motor fragment is removed.
                    replace(container.id, it, "previewMotorFragmentTag")
                }
                commit()

                // 注册监听器
                container.viewTreeObserver.removeOnGlobalLayoutListener(this@BaseMotorRegionActivity)
                // Removing before adding keeps the activity registered once, however often the
                // preview is shown.
                container.viewTreeObserver.addOnGlobalLayoutListener(this@BaseMotorRegionActivity)
            }

        }
        // 3. 设置监听器
        getMotorViewModel().setMotorListener(
            SingleConsumeEvent(
                MotorListenerHolder(this@BaseMotorRegionActivity)
            )
        )
        viewModel.motorModeValue = MotorMode.MOTOR_SHOW
    }

    /**
     * Mirror of showMotorPreview for presets, with two differences. The fragment is keyed by the
     * device MAC instead of the device id, and the preset view model gets this activity through a
     * SetListenerForSetting event before PRESET_SHOW is recorded.
     */
    fun showPresetPreview() {
        // 1. 校验必要view不为空
        if (getPresetPanelToggle() == null) {
            return
        }
        getMotorPanelView()?.let { container ->
            // 3. 开始Fragment事务
            supportFragmentManager.beginTransaction().apply {
                // 移除旧的Fragment
                getPresetPreviewFragment()?.let { remove(it) }
                // 创建并添加新Fragment
                val fragment =
                    ARouter.getInstance().build("/DeviceDetail/DevicePreviewPresetFragment")
                        .withString(
                            "extra_device_mac",
                            viewModel.getSetting().getMac()
                        )
                        .withInt("extra_channel_id", viewModel.subIndex)
                        .withInt("extra_list_type", viewModel.channelIndex)
                        .withBoolean("extra_is_from_pet_region", isFromPetRegion())
                        .navigation() as? Fragment
                fragment?.let {
                    replace(container.id, it, "previewPresetFragmentTag")
                }
                commit()

                // 注册监听器
                container.viewTreeObserver.removeOnGlobalLayoutListener(this@BaseMotorRegionActivity)
                container.viewTreeObserver.addOnGlobalLayoutListener(this@BaseMotorRegionActivity)
            }

        }

        // 5. 设置监听器
        getPresetViewModel().sendEventToPreset(
            PresetExportEvent.SetListenerForSetting(
                this@BaseMotorRegionActivity
            )
        )
        viewModel.motorModeValue = MotorMode.PRESET_SHOW
    }


    /**
     * Wires the view model's results back to the UI. Every observer uses this activity as
     * lifecycle owner, so they stop when it is destroyed.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.requestResult.observe(this) { resultData ->
            cellView?.also { cellView ->
                resultData.second?.direction?.let {
                    // Result codes -64304 and 0 both show the direction on the cell view: the
                    // first as active with the joystick highlighted, the second without. Any other
                    // code becomes an error toast. Nothing happens when there is no cell view or
                    // no direction.
                    when (resultData.first) {
                        -64304 -> {
                            cellView.showMotorView(it, true)
                            setJoyStickHighlight(true)
                        }

                        0 -> {
                            cellView.showMotorView(it, false)
                            setJoyStickHighlight(false)
                        }

                        else -> {
                            showToast(TPNetworkContext.getErrorMessage(resultData.first))
                        }
                    }
                }
            }
        }

        viewModel.zoomStatus.observe(this) { status ->
            onZoomResult(status.first, status.second)
        }

        // Pairs with savePreset, which turned the orientation listener off. It is switched back on
        // 200 ms after any result, success or not, and onDestroy clears the pending post.
        viewModel.presetAddResult.observe(this) { result ->
            if (result == 0) {
                ServiceLocator.getPlayService().attachFragment(getMotorPreviewFragment())
            }

            mainHandler.postDelayed({
                orientationListener?.enable()
            }, 200)
        }

        // On success (0) the play service gets the motor preview fragment, which is null if
        // presets are showing.
        viewModel.presetListResult.observe(this) { result ->
            if (result == 0) {// 成功回调
                ServiceLocator.getPlayService().attachFragment(getMotorPreviewFragment())
            }
        }

        playerViewModel?.getStatusLiveData()?.observe(
            this
        ) {
            // Only a status change with the 4 bit set and snapshotExtraInfo 3 counts here. Its URL
            // goes to the open add-preset dialog, if any, and to the motor preview fragment when
            // present, otherwise to the preset one.
            if (it.statusChangeModule and 4 > 0) {
                if (it.snapshotExtraInfo == 3L) {
                    val snapshotUrl = it.snapshotUrl
                    presetAddDialog?.snapshotUri = snapshotUrl
                    if (getMotorPreviewFragment() != null) {
                        getMotorViewModel().sendEventToMotor(
                            MotorExportEvent.SetSnapshotUri(snapshotUrl)
                        )
                    } else if (getPresetPreviewFragment() != null) {
                        getPresetViewModel().sendEventToPreset(
                            PresetExportEvent.SetSnapshotUri(snapshotUrl)
                        )
                    }
                }
            }
        }
    }

    /**
     * Joystick callbacks: direction changes are drawn on the cell view, and presses map to view
     * model calls. A long press starts motion and its release ends it; a short press stops motion
     * and its release schedules a stop.
     */
    override fun onDirectionChanged(direction: JoyStick.Direction, isLongPress: Boolean) {
        cellView?.showMotorView(direction, isLongPress)
    }

    override fun onShortPress(direction: JoyStick.Direction) {
        viewModel.stopMotion(direction)
    }

    override fun onLongPress(direction: JoyStick.Direction) {
        viewModel.startMotion(direction)
    }

    override fun onShortPressUp(direction: JoyStick.Direction) {
        viewModel.scheduleStop(direction)
    }

    override fun onLongPressUp(direction: JoyStick.Direction) {
        viewModel.releaseMotion(direction)
    }

    /**
     * Releasing either zoom button sets isPressingButton and restores both normal images, which
     * makes the next onZoomResult cancel instead of continuing.
     */
    override fun onReleaseButton(v: View) {
        if (v.getId() == getLeftButton()?.id || v.getId() == getRightButton()?.id) {
            isPressingButton = true
            getLeftButton()?.setImageResource(R.drawable.left_button_normal)
            getRightButton()?.setImageResource(R.drawable.right_button_normal)
        }
    }


    /**
     * Touching the left button zooms with 1 and the right with -1. Clearing isPressingButton lets
     * onZoomResult keep re-issuing the zoom while the button is held.
     */
    override fun onTouchButton(v: View) {
        val viewId = v.id
        getLeftButton()?.also {
            if (viewId == it.id) {
                isPressingButton = false
                viewModel.startZoom(1)
                return
            }
        }
        getRightButton()?.also {
            if (viewId == it.id) {
                isPressingButton = false
                viewModel.startZoom(-1)
                return
            }
        }
    }

    /**
     * Disables the button in the direction that hit its limit. With code -64304 and isZoomIn true
     * the left button goes off and the right stays on, and the reverse happens when isZoomIn is
     * false. Any other code enables both.
     */
    fun onZoomResult(errorCode: Int, isZoomIn: Boolean) {
        // 更新按钮状态
        TPViewUtils.setEnabled(
            errorCode != -64304 || !isZoomIn,
            getLeftButton()
        )
        TPViewUtils.setEnabled(
            errorCode != -64304 || isZoomIn,
            getRightButton()
        )

        // -64304 shows a max or min toast and -64303 shows the network error text. Every other
        // code either cancels (after release) or repeats the zoom. Example while holding left:
        // result 0 with isZoomIn true calls startZoom(1) again until onReleaseButton sets the
        // flag.
        when {
            errorCode == -64304 -> showToast(getString(if (isZoomIn) R.string.preview_zoom_is_max else R.string.preview_zoom_is_min))
            errorCode == -64303 -> showToast(TPNetworkContext.getErrorMessage(errorCode))
            else -> if (isPressingButton) viewModel.cancelZoomRequests() else viewModel.startZoom(
                if (isZoomIn) 1 else -1
            )
        }
    }

    /**
     * In landscape the joystick background shows the highlight; in portrait the play service
     * toggles the motor preview fragment's visibility instead.
     */
    fun setJoyStickHighlight(show: Boolean) {
        if (isLandscape2()) {
            getJoyStick()?.showDirectionViewBg(show)
        } else {
            ServiceLocator.getPlayService().setFragmentVisible(getMotorPreviewFragment(), show)
        }
    }

    override fun saveRegions() {
        onPresetAddClicked()
    }

    /**
     * With room for more presets and an empty list, a tips dialog is shown. Otherwise the list is
     * requested, and presetListResult handles the reply.
     */
    fun onPresetAddClicked() {
        if (!viewModel.isPresetCountFull() && viewModel.presetList.isEmpty()) {
            showEmptyAreaTipsDialog()
        } else {
            viewModel.requestPresetList()
        }
    }

    /**
     * Turns orientation changes off while saving, and presetAddResult re-enables them. A visible
     * dialog is marked as name-edited before being dismissed, then the preset is added.
     */
    fun savePreset(name: String, snapshotUri: String) {
        orientationListener?.disable()
        presetAddDialog?.also { presetAddDialog ->
            if (presetAddDialog.isVisible) {
                presetAddDialog.setNameEdited(true)
                presetAddDialog.dismiss()
            }
        }
        viewModel.addPreset(name, snapshotUri)
    }

    /**
     * The right arrow is enabled below 7 and the left above 1, so at 7 only left works, at 1 only
     * right, and at 4 both. The shown number is refreshed from viewModel.cloudSpeed after the
     * adjustment.
     */
    fun updateCloudSpeed(addOrMinus: Boolean) {
        viewModel.adjustCloudSpeed(addOrMinus)
        TPViewUtils.setEnabled(viewModel.cloudSpeed < 7, getRightArrowView())
        TPViewUtils.setEnabled(viewModel.cloudSpeed > 1, getLeftArrowView())
        TPViewUtils.setText(getPresetCountView(), viewModel.cloudSpeed.toString())
    }

    /**
     * Each call returns a new decoration instance.
     */
    fun createItemDecoration(): RecyclerView.ItemDecoration {
        return SpacingItemDecoration()
    }


    /**
     * Pixel sizes converted once from dp with the application instance when the class is first
     * used. At a density of 3 they are 210, 237, 120 and 558 px.
     */
    companion object {
        private val bottomMargin =
            TPScreenUtils.dp2px(70, BaseApplication.getInstance())
        private val topBarHeight =
            TPScreenUtils.dp2px(79, BaseApplication.getInstance())
        private val rightMargin =
            TPScreenUtils.dp2px(40, BaseApplication.getInstance())
        private val maxPanelWidth =
            TPScreenUtils.dp2px(186, BaseApplication.getInstance())
    }

    open fun isFromPetRegion(): Boolean {
        return fromPetRegion
    }

    /**
     * onResume and onPause name BaseSettingDetectionRegionActivity explicitly as the supertype
     * whose implementation runs.
     */
    public override fun onResume() {
        super<BaseSettingDetectionRegionActivity>.onResume()
    }

    public override fun onPause() {
        super<BaseSettingDetectionRegionActivity>.onPause()
    }

    /**
     * Clears pending main-handler posts, such as the delayed orientation re-enable, and the layout
     * listener after the parent's teardown.
     */
    public override fun onDestroy() {
        super<BaseSettingDetectionRegionActivity>.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
        getMotorPanelView()?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }

    /**
     * Final, so subclasses react through updateLayoutForOrientation, which runs before the
     * parent's handling along with a cloud speed reload. In portrait the panel recorded in
     * motorModeValue is shown again; in landscape or NORMAL mode nothing is restored.
     */
    final override fun onConfigurationChanged(newConfig: Configuration) {
        updateLayoutForOrientation()
        viewModel.loadCloudSpeed()

        super.onConfigurationChanged(newConfig)
        if (!isLandscape2()) {
            when (viewModel.motorModeValue) {
                MotorMode.MOTOR_SHOW -> showMotorPanel()
                MotorMode.PRESET_SHOW -> showPresetPanel()
                else -> run {}
            }
        }
    }

    /**
     * Clears the upward shift and the layout listener, then shows the motor preview, which
     * registers the listener again.
     */
    override fun release() {
        getMotorPanelView()?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        getShiftTargetView()?.translationY = 0f
        showMotorPreview()
    }

    /**
     * Posting defers the measurement until after the current layout pass. If the panel's top in
     * window coordinates is above the shift target's bottom, the target moves up by the gap; for
     * example, top 900 and bottom 1000 give translationY -100. Otherwise it returns to 0.
     */
    override fun onGlobalLayout() {
        getMotorPanelView()?.run {
            post {
                val location = IntArray(2)
                getLocationInWindow(location)
                val motorPanelTop = location[1]
                getShiftTargetView()?.also { shiftTargetView ->
                    if (motorPanelTop < shiftTargetView.bottom) {
                        // 面板需要上移
                        getShiftTargetView()?.translationY =
                            (motorPanelTop - shiftTargetView.bottom).toFloat()
                    } else {
                        // 恢复初始位置
                        getShiftTargetView()?.translationY = 0f
                    }
                }
            }
        }
    }

    /**
     * Set true when a zoom button is released and false when one is touched. onZoomResult reads it
     * to stop or repeat zooming.
     */
    private var isPressingButton = false
    /**
     * zoomState and currentDirection only hold what seekTo and setPlaybackSpeed hand in, for
     * previewState and playbackState.
     */
    private var zoomState = 0
    private var currentDirection: Int = -1

    /**
     * 用于设置RecyclerView的间距
     */
    class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * Eight dp of left spacing for every item except the one at adapter position 0, and none
         * on the right; items 0, 1 and 2 get 0, 8 dp and 8 dp.
         */
        private val spacing = TPScreenUtils.dp2px(8)
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            outRect.left = if (parent.getChildAdapterPosition(view) != 0) spacing else 0
            outRect.right = 0
        }
    }
}
