/*
 * Drives the zoom and focus controls shown over a device preview. It turns seek-bar drags and held
 * zoom buttons into calls on the fragment's view model, then shows the results back in the UI.
 * newInstance writes the arguments, and initData reads them. initView then wires the buttons,
 * hides or disables the bars, and lays them out once the root view has been measured. startObserve
 * keeps the bars in step with LiveData from the view model and with flows from two activity-level
 * view models. The last reported zoom limits are held in zoomInEnabled and zoomOutEnabled, so
 * re-enabling the controls brings back any limit that was reached earlier.
 */
package com.jaltatia.devicedetailimplmodule.preview.motor

import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.jaltatia.constant.NetworkConnectedStatus
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.button.TouchButton
import com.jaltatia.uifoundation.view.seekbar.MultipleZoomSeekBarV2
import com.jaltatia.util.TPViewUtils
import app.ui.binding4.PreviewLayoutBinding
import res.DrawableIds
import res.LayoutIds
import app.devicedetail.PlaybackManager2 as PlaybackManager
import app.devicedetail.ResourceIds
import kotlinx.coroutines.launch
import devicepreview.cruise.DevicePreviewMotorManager
import app.motor.MotorControlMode
import app.command.DevicePreviewMotorExportViewModel
import app.command.PlayerCommand
import devicedetail.preview.motor.DevicePreviewMotorViewModel as DevicePreviewZoomFocusViewModel
import devicedetail.preview.motor.ZoomLayoutPosition
import tracelog.MethodTrace
import app.video.event.PlayKeyViewModelFactory
import app.video.event.PlayerEvent
import app.video.event.UiEvent
import app.video.event.TorbeTixExportViewModel

/**
 * Preview controls for motor focusing and zoom multiple.
 */
class DevicePreviewZoomFocusFragment : BaseVMFragment<DevicePreviewZoomFocusViewModel, PreviewLayoutBinding>(),
    TouchButton.OnUpdateButtonStatus,
    MultipleZoomSeekBarV2.ResponseOnTouch {

    /**
     * Margins used only by applyZoomLayoutPosition in landscape. The toolbar margin lifts the bar
     * above a visible toolbar, and the other two keep it 24dp from the bottom and end edges. dp2px
     * runs once, when the fragment is constructed.
     */
    private val defaultBottomMarginPx = TPScreenUtils.dp2px(24)
    private val toolbarBottomMarginPx = TPScreenUtils.dp2px(68)
    private val endMarginPx = TPScreenUtils.dp2px(24)

    /**
     * Becomes true when a zoom button is released and false when one is pressed. handleZoomResult
     * reads it to choose between sending another zoom step and clearing the rocker command.
     */
    private var rockerPressed = false
    /**
     * Invoked once, inside the block posted in initView, before the seek-bar constraints are
     * adjusted. It therefore runs after the first layout pass.
     */
    private var postLayoutAction: (() -> Unit)? = null
    /**
     * Must be set before the first call to getFocusStateViewModel. After that call the resolved
     * view model is cached, and a later key has no effect.
     */
    private var storeKey: String? = null
    private var focusStateViewModel: TorbeTixExportViewModel? = null
    private var previewViewModel: DevicePreviewMotorExportViewModel? = null

    /**
     * Returns the cached instance, or resolves it once. With a store key it comes from the
     * activity's store under that key, through PlayKeyViewModelFactory, so every component using
     * the same key gets the same instance. Without a key it is scoped to this fragment. While
     * detached with nothing cached it returns null and caches nothing, so a later call tries
     * again.
     */
    private fun getFocusStateViewModel(): TorbeTixExportViewModel? {
        MethodTrace.begin(61795)
        val viewModel = focusStateViewModel ?: activity?.let { activityRef ->
            storeKey?.let { key ->
                ViewModelProvider(activityRef, PlayKeyViewModelFactory(key))
                    .get(key, TorbeTixExportViewModel::class.java)
            } ?: ViewModelProvider(this)
                .get(TorbeTixExportViewModel::class.java)
        }.also {
            focusStateViewModel = it
        }
        MethodTrace.end(61795)
        return viewModel
    }

    /**
     * Resolves the activity-scoped motor view model once per fragment instance. On that first
     * resolution it writes the current playback channel into motorPosition. It also installs a
     * cleanup callback that clears the motor manager's state for that position, replacing whatever
     * another user of the shared instance set. Returns null, uncached, while detached.
     */
    private fun getPreviewViewModel(): DevicePreviewMotorExportViewModel? {
        MethodTrace.begin(61802)
        val viewModel = previewViewModel ?: activity?.let { activityRef ->
            ViewModelProvider(activityRef).get(DevicePreviewMotorExportViewModel::class.java).also { vm ->
                vm.motorPosition = PlaybackManager.getCurrentChannel()
                vm.cleanupCallback = {
                    DevicePreviewMotorManager.clearOnSessionChange(vm.motorPosition)
                }
            }
        }.also {
            previewViewModel = it
        }
        MethodTrace.end(61802)
        return viewModel
    }

    /**
     * Falls back to the application context when there is no activity, so callbacks that arrive
     * after detachment can still read the orientation.
     */
    private val isLandscape: Boolean
        get() {
            MethodTrace.begin(61782)
            val context: ContextWrapper = activity ?: BaseApplication.getAppContext()
            val landscape = TPScreenUtils.isLandscape(context)
            MethodTrace.end(61782)
            return landscape
        }

    /**
     * Last limits applied by handleZoomResult. Both start true, and resetZoomButtons sets both
     * back to true on StopPlayback.
     */
    private var zoomInEnabled = true
    private var zoomOutEnabled = true

    /**
     * Looked up inside focusingBar in initView, and stay null when the binding has no such bar.
     */
    private var zoomInButton: TouchButton? = null
    private var zoomOutButton: TouchButton? = null

    /**
     * Read from the arguments in initData. It is 0f when newInstance got no ratio, and
     * setupZoomSeekbar treats 0f as no preselected scale.
     */
    private var selectedAreaRatio: Float? = null
    /**
     * Last position applied by applyZoomLayoutPosition. Starting as UNSET means the first
     * landscape call always writes the layout params.
     */
    private var zoomPosition = ZoomLayoutPosition.UNSET

    override fun initVB(inflater: LayoutInflater, viewGroup: ViewGroup?): PreviewLayoutBinding {
        MethodTrace.begin(61830)
        // Inflates with the fragment's own layoutInflater, not the inflater parameter, and does
        // not attach the view to viewGroup.
        val binding = PreviewLayoutBinding.inflate(layoutInflater, viewGroup, false)
        MethodTrace.end(61830)
        return binding
    }

    override fun initVM(): DevicePreviewZoomFocusViewModel {
        MethodTrace.begin(61834)
        // Scoped to this fragment, so each fragment instance has its own zoom state.
        val viewModel = ViewModelProvider(this)
            .get(DevicePreviewZoomFocusViewModel::class.java)
        MethodTrace.end(61834)
        return viewModel
    }

    private fun isPreviewActive(): Boolean {
        MethodTrace.begin(61805)
        // Returns the zoom-available flag stored through setObvaZoOn, not any player state.
        val active = viewModel.isZoomAvailable()
        MethodTrace.end(61805)
        return active
    }

    fun setPostLayoutAction(action: () -> Unit) {
        postLayoutAction = action
    }

    fun setObvaZoOn(on: Boolean) {
        MethodTrace.begin(61806)
        viewModel.setZoomAvailable(on)
        MethodTrace.end(61806)
    }

    fun setStoreKey(key: String?) {
        storeKey = key
    }

    /**
     * In portrait the root and every child are switched together, and disabled content is dimmed
     * to 0.2. In landscape only the two bars change, only when zoom control is available, and they
     * dim to 0.5. When enabling, updateButtonEnabled runs after the blanket enable, so a zoom
     * button turned off by a reached limit is switched off again.
     */
    private fun updateSeekbarEnabled(enable: Boolean) {
        MethodTrace.begin(62007)
        val binding = binding ?: run {
            MethodTrace.end(62007)
            return
        }

        if (!isLandscape) {
            TPViewUtils.setEnabled(enable, binding.root)
            TPViewUtils.setChildViewEnabled(enable, binding.root)
            if (enable) {
                updateButtonEnabled()
                TPViewUtils.setAlpha(1.0f, binding.contentLayout)
            } else {
                TPViewUtils.setAlpha(0.2f, binding.contentLayout)
            }
        } else if (viewModel.isZoomControlAvailable()) {
            TPViewUtils.setEnabled(enable, binding.focusingBar, binding.zoomSeekBar)
            if (enable) {
                updateButtonEnabled()
                TPViewUtils.setAlpha(1.0f, binding.focusingBar, binding.zoomSeekBar)
            } else {
                TPViewUtils.setAlpha(0.5f, binding.focusingBar, binding.zoomSeekBar)
            }
        }
        MethodTrace.end(62007)
    }

    /**
     * Always records the flag. The local multiples are rebuilt only when the device controls
     * neither focus nor zoom, and the bars are refreshed first. The seek bar is wired to this
     * fragment's touch callbacks only when the flag is on.
     */
    fun setupZoomSeekbar(isObvaZoOn: Boolean, ratio: Float?) {
        MethodTrace.begin(61939)
        setObvaZoOn(isObvaZoOn)

        // local zoom multiples are only used when the device controls neither focusing nor zoom
        val isControlledByDevice = viewModel.isZoomSupported() || viewModel.isSwitchZoomSupported()
        if (!isControlledByDevice) {
            updateVisibility()
            if (isObvaZoOn) {
                // default zoom multiples: 1x to 5x
                val defaultZoomMultipleNum = 5
                // Indices 0 to 3 map to 1f to 4f and the last index maps to 5f, giving [1, 2, 3,
                // 4, 5].
                val defaultZoomValueList = (0 until defaultZoomMultipleNum).map { index ->
                    if (index < defaultZoomMultipleNum - 1) {
                        index + 1f
                    } else {
                        5f
                    }
                }
                binding?.zoomSeekBar?.let { seekBar ->
                    seekBar.init(defaultZoomValueList)
                    ratio?.let { size ->
                        if (size != 0f) {
                            // The checked multiple is the reciprocal of ratio: 0.25 checks 4x and
                            // 0.5 checks 2x. A null or 0 ratio leaves the bar's own default and
                            // avoids dividing by zero.
                            seekBar.setCheckedZoomScale(1f / size)
                        }
                    }
                    seekBar.responseOnTouch = this
                }
            }
            updateFocusingLayout()
        }
        MethodTrace.end(61939)
    }

    /**
     * Rebuilds the seek bar from the range and multiple that DevicePreviewMotorManager holds for
     * the device. It then passes the same multiple to the player as a scale hint. It does nothing
     * until the manager holds a zoom bean. It runs after zoomLevel updates, after a zero
     * zoomMultiple, and on ResumePlayback.
     */
    fun applyDeviceZoomBean() {
        MethodTrace.begin(61891)
        val deviceZoomBean = DevicePreviewMotorManager.zoomBean ?: run {
            MethodTrace.end(61891)
            return
        }
        binding?.zoomSeekBar?.let { seekBar ->
            seekBar.init(deviceZoomBean.zoomMultipleRangeList)
            seekBar.setCheckedZoomScale(deviceZoomBean.zoomMultiple)
            seekBar.responseOnTouch = this
        }
        getFocusStateViewModel()?.sendEventToTorbeTix(PlayerEvent.UpdateZoomScaleHint(zoomScale = deviceZoomBean.zoomMultiple))
        MethodTrace.end(61891)
    }

    /**
     * Changes only one bar, or hides both. The zoom seek bar is picked when switch zoom is
     * supported or local zoom is on without device zoom. Otherwise the focusing bar is picked when
     * device zoom is supported. The picked bar shows only while the player reports active, and a
     * missing focus-state view model counts as inactive.
     */
    fun updateVisibility() {
        MethodTrace.begin(62046)
        val isPlayerReady = getFocusStateViewModel()?.isPlayerActive() ?: false
        val zoomAvailable = viewModel.isSwitchZoomSupported() || (isPreviewActive() && !viewModel.isZoomSupported())
        val visible = if (isPlayerReady) View.VISIBLE else View.GONE
        if (zoomAvailable) {
            TPViewUtils.setVisibility(visible, binding?.zoomSeekBar)
        } else if (viewModel.isZoomSupported()) {
            TPViewUtils.setVisibility(visible, binding?.focusingBar)
        } else {
            TPViewUtils.setVisibility(View.GONE, binding?.focusingBar, binding?.zoomSeekBar)
        }
        MethodTrace.end(62046)
    }

    /**
     * For -64304 on zoom in, zoomInEnabled becomes false and zoomOutEnabled true; on zoom out it
     * is the reverse. Any other code re-enables both buttons.
     */
    private fun handleZoomResult(responseCode: Int, isZoomInAction: Boolean) {
        MethodTrace.begin(61908)
        // -64304: no further zoom in this direction, disable the matching button
        zoomInEnabled = responseCode != -64304 || !isZoomInAction
        zoomOutEnabled = responseCode != -64304 || isZoomInAction
        updateButtonEnabled()

        // Cases are checked in order, so a limit or a -64303 error ends the cycle even while a
        // button is held. Otherwise, a button that is still held sends the next step in the same
        // direction. Zooming therefore repeats until release, a limit or an error.
        when {
            responseCode == -64304 -> showToast(
                getString(
                    if (isZoomInAction) {
                        ResourceIds.zoomInLimitTip
                    } else {
                        ResourceIds.zoomOutLimitTip
                    }
                )
            )

            responseCode == -64303 -> showToast(
                TPNetworkContext.getErrorMessage(
                    responseCode
                )
            )
            // if is rocker mode, clear the rocker command after release button
            rockerPressed -> viewModel.clearDeviceCache(MotorControlMode.MOTOR_ROCKER_MODE)
            else -> viewModel.setZoomSwitch(if (isZoomInAction) 1 else -1)
        }
        MethodTrace.end(61908)
    }

    /**
     * Keys match those written by newInstance. getFloat returns 0f for a missing ratio key. The
     * device is set before the zoom flag, which later steps read.
     */
    override fun initData(bundle: Bundle?) {
        MethodTrace.begin(61867)
        arguments?.let {
            val deviceId = it.getString("extra_device_id").orEmpty()
            val channelId = it.getInt("extra_channel_id", -1)
            val listType = it.getInt("extra_list_type", -1)
            viewModel.setDevice(deviceId, channelId, listType)
            setObvaZoOn(it.getBoolean("extra_is_super_definition_on", false))
            selectedAreaRatio = it.getFloat("extra_selected_area_ratio")
        }
        MethodTrace.end(61867)
    }

    /**
     * Order matters. It wires the buttons, stops any running zoom multiple on switch-zoom devices,
     * and sets visibility. The controls then start disabled until an UpdateMotorEnable event
     * arrives. Finally it builds the seek bar from the flag and ratio read in initData.
     */
    override fun initView(bundle: Bundle?) {
        MethodTrace.begin(61858)
        binding?.focusingBar?.let {
            zoomInButton = it.findViewById(LayoutIds.motorZoomIn)
            zoomOutButton = it.findViewById(LayoutIds.motorZoomOut)
            zoomInButton?.setCallback(this)
            zoomOutButton?.setCallback(this)
        }
        if (viewModel.isSwitchZoomSupported()) {
            viewModel.stopZoomMultiple()
        }
        updateVisibility()
        updateSeekbarEnabled(false)
        setupZoomSeekbar(isPreviewActive(), selectedAreaRatio)
        // Posted so it runs after the views have been measured and laid out.
        binding?.root?.post {
            postLayoutAction?.invoke()
            updateSeekbarLayoutParams()
        }
        if (isLandscape) {
            TPViewUtils.setBackgroundResource(binding?.zoomSeekBar, DrawableIds.zoomSeekbarLandscapeBackground)
        }
        MethodTrace.end(61858)
    }

    /**
     * Applies only in portrait and only while zoom is available. Without device control, the zoom
     * seek bar sits on the guideline with the small margin. With device zoom, the focusing bar is
     * constrained between the guideline and the parent bottom. With switch zoom, the seek bar is
     * pinned to the parent bottom with the large margin. Both device cases may apply at once.
     */
    private fun updateSeekbarLayoutParams() {
        MethodTrace.begin(62033)
        if (isLandscape) {
            MethodTrace.end(62033)
            return
        }
        if (!viewModel.isZoomAvailable()) {
            MethodTrace.end(62033)
            return
        }
        val isZoomControlActive = viewModel.isZoomSupported() || viewModel.isSwitchZoomSupported()
        binding?.let {
            if (!isZoomControlActive) {
                it.zoomSeekBar.layoutParams =
                    (it.zoomSeekBar.layoutParams as ConstraintLayout.LayoutParams).apply {
                        bottomToBottom = it.guideline.id
                        bottomMargin = smallBottomMargin
                    }
            } else {
                if (viewModel.isZoomSupported()) {
                    it.focusingBar.layoutParams =
                        (it.focusingBar.layoutParams as ConstraintLayout.LayoutParams).apply {
                            topToTop = it.guideline.id
                            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        }
                }
                if (viewModel.isSwitchZoomSupported()) {
                    it.zoomSeekBar.layoutParams =
                        (it.zoomSeekBar.layoutParams as ConstraintLayout.LayoutParams).apply {
                            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                            bottomMargin = largeBottomMargin
                        }
                }
            }
        }
        MethodTrace.end(62033)
    }

    /**
     * Applies only in landscape, on devices without motor support. For example, with a 2400px
     * screen, floatingButtonRight 2200 and a 300px-wide bar, 200 < 300, so the bar moves to
     * TOOLBAR_TOP (toolbar showing) or MIDDLE_BOTTOM. At 2000, 400 ≥ 300 gives RIGHT_BOTTOM.
     * Params change only when the position changes.
     */
    fun applyZoomLayoutPosition(isToolbarShowing: Boolean, floatingButtonRight: Int) {
        MethodTrace.begin(61977)
        if (!isLandscape || viewModel.isMotorSupported()) {
            MethodTrace.end(61977)
            return
        }
        val focusingBar = when {
            viewModel.isSwitchZoomSupported() || isPreviewActive() -> binding?.zoomSeekBar
            viewModel.isZoomSupported() -> binding?.focusingBar
            else -> null
        } ?: run {
            MethodTrace.end(61977)
            return
        }
        val screenWidth = TPScreenUtils.getScreenSize(context)[0]
        val position = when {
            screenWidth - floatingButtonRight < focusingBar.width -> {
                if (isToolbarShowing) ZoomLayoutPosition.TOOLBAR_TOP else ZoomLayoutPosition.MIDDLE_BOTTOM
            }

            else -> ZoomLayoutPosition.RIGHT_BOTTOM
        }
        if (zoomPosition != position) {
            zoomPosition = position
            // RIGHT_BOTTOM anchors only the end edge, with a 24dp margin. The other positions
            // constrain both parent edges, which centers the bar horizontally. TOOLBAR_TOP uses
            // the 68dp bottom margin.
            focusingBar.layoutParams = (focusingBar.layoutParams as ConstraintLayout.LayoutParams).apply {
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                if (zoomPosition == ZoomLayoutPosition.RIGHT_BOTTOM) {
                    startToStart = ConstraintLayout.LayoutParams.UNSET
                    marginEnd = endMarginPx
                } else {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    marginEnd = 0
                }
                bottomMargin = if (zoomPosition == ZoomLayoutPosition.TOOLBAR_TOP) {
                    toolbarBottomMarginPx
                } else {
                    defaultBottomMarginPx
                }
            }
        }
        MethodTrace.end(61977)
    }

    /**
     * Applies only in portrait. The content layout shows whenever any zoom mode is in use, and the
     * seek-bar constraints are then re-applied to match.
     */
    private fun updateFocusingLayout() {
        MethodTrace.begin(61946)
        if (!isLandscape) {
            binding?.let {
                val showSplitStyle = viewModel.isSwitchZoomSupported() ||
                    viewModel.isZoomSupported() ||
                    isPreviewActive()
                it.contentLayout.visibility = if (showSplitStyle) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            updateSeekbarLayoutParams()
        }
        MethodTrace.end(61946)
    }

    /**
     * Pushes the stored limit flags onto the buttons. It runs after every limit change and after
     * any blanket enable that could have overwritten them.
     */
    private fun updateButtonEnabled() {
        MethodTrace.begin(61913)
        TPViewUtils.setEnabled(zoomInEnabled, zoomInButton)
        TPViewUtils.setEnabled(zoomOutEnabled, zoomOutButton)
        MethodTrace.end(61913)
    }

    /**
     * When the motor manager holds nothing at pause time, calls setDevice again with the view
     * model's current ids.
     */
    private fun reloadPreviewIfNeeded() {
        MethodTrace.begin(61981)
        if (DevicePreviewMotorManager.isEmpty()) {
            viewModel.setDevice(viewModel.deviceId, viewModel.channelId, viewModel.streamType)
        }
        MethodTrace.end(61981)
    }

    /**
     * Clears both limits on StopPlayback, so the next session starts with both buttons enabled.
     */
    private fun resetZoomButtons() {
        MethodTrace.begin(61893)
        zoomInEnabled = true
        zoomOutEnabled = true
        updateButtonEnabled()
        MethodTrace.end(61893)
    }

    /**
     * Only the two zoom buttons set the flag. After that, the next handleZoomResult clears the
     * rocker command instead of sending another step.
     */
    override fun onReleaseButton(v: View) {
        MethodTrace.begin(61827)
        if (v.id == LayoutIds.motorZoomIn || v.id == LayoutIds.motorZoomOut) {
            rockerPressed = true
        }
        MethodTrace.end(61827)
    }

    /**
     * A press clears the release flag and sends the first step: 1 for zoom in, -1 for zoom out.
     * Further steps come from handleZoomResult while the button stays held.
     */
    override fun onTouchButton(v: View) {
        MethodTrace.begin(61822)
        when (v.id) {
            LayoutIds.motorZoomIn -> {
                rockerPressed = false
                viewModel.setZoomSwitch(1)
            }

            LayoutIds.motorZoomOut -> {
                rockerPressed = false
                viewModel.setZoomSwitch(-1)
            }
        }
        MethodTrace.end(61822)
    }

    /**
     * At the end of a drag, the player's scale hint is hidden and the scale is set with true.
     * onTouchShow sends false with each intermediate value.
     */
    override fun onTouchFinish(value: Float) {
        MethodTrace.begin(61815)
        getFocusStateViewModel()?.sendEventToTorbeTix(PlayerEvent.UpdateZoomScaleHint(false))
        viewModel.setZoomScale(value, true)
        MethodTrace.end(61815)
    }

    override fun onTouchShow(value: Float) {
        MethodTrace.begin(61808)
        // While dragging, shows the hint with the current value and sets the scale with false.
        getFocusStateViewModel()?.sendEventToTorbeTix(PlayerEvent.UpdateZoomScaleHint(true, value))
        viewModel.setZoomScale(value, false)
        MethodTrace.end(61808)
    }

    /**
     * All observers are bound to viewLifecycleOwner. Each flow is collected only while the view is
     * at least STARTED (the flowWithLifecycle default), and collection restarts when it returns to
     * that state.
     */
    override fun startObserve() {
        MethodTrace.begin(61881)
        super.startObserve()
        // A -64303 value shows the network error message. Every emission, whether an error or not,
        // resyncs the seek bar from the device's zoom bean.
        viewModel.zoomLevel.observe(viewLifecycleOwner) {
            it?.also { errorCode ->
                if (errorCode == -64303) {
                    showToast(TPNetworkContext.getErrorMessage(errorCode))
                }
            }
            applyDeviceZoomBean()
        }
        viewModel.zoomScale.observe(viewLifecycleOwner) {
            // Forwards each chosen multiple to the player, which keeps the player's scale in step
            // with the seek bar.
            getFocusStateViewModel()?.sendEventToTorbeTix(PlayerEvent.SwitchZoomMultiple(it))
        }
        // Observed with viewLifecycleOwner, so this observer is removed when the view is destroyed.
        viewModel.zoomSwitchResult.observe(viewLifecycleOwner) {
            handleZoomResult(it.first, it.second)
        }
        // 0 is treated as success and resyncs from the device. Any other value is shown as an
        // error message, but only for devices that are not shared and only while the network is
        // available.
        viewModel.zoomMultiple.observe(viewLifecycleOwner) {
            when (it) {
                0 -> applyDeviceZoomBean()
                else -> {
                    if (!viewModel.deviceDetail.isSharedDevice()) {
                        val networkStatus = BaseApplication.getAppContext().getNetworkStatus()
                        if (networkStatus == NetworkConnectedStatus.AVAILABLE_NETWORK ||
                            networkStatus == NetworkConnectedStatus.AVAILABLE_WIFI
                        ) {
                            showToast(TPNetworkContext.getErrorMessage(it))
                        }
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Moves the seek bar's check mark when the player reports a new digital zoom scale, so
            // both sides show the same multiple.
            getFocusStateViewModel()?.cellEvents?.flowWithLifecycle(viewLifecycleOwner.lifecycle)?.collect { event ->
                (event as? UiEvent.UpdateObvaZoDigitalZoomScale)?.let { updateEvent ->
                    binding?.zoomSeekBar?.setCheckedZoomScale(updateEvent.scale)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Re-runs updateVisibility on each player status event, so the bar appears or hides as
            // the player becomes active or inactive.
            getFocusStateViewModel()?.playerStatusEvents?.flowWithLifecycle(viewLifecycleOwner.lifecycle)?.collect {
                updateVisibility()
            }
        }
        // motor bus events
        viewLifecycleOwner.lifecycleScope.launch {
            // Dispatches motor events from the shared activity view model. If the fragment is
            // detached when this starts, the view model is null and nothing is collected.
            getPreviewViewModel()?.motorEventsFlow?.flowWithLifecycle(viewLifecycleOwner.lifecycle)?.collect { event ->
                when (event) {
                    is PlayerCommand.UpdateMotorEnable -> updateSeekbarEnabled(event.enable)
                    is PlayerCommand.UpdateObvaZoZoom -> {
                        setupZoomSeekbar(event.isObvaZoOn, event.selectedAreaRatio)
                    }

                    is PlayerCommand.UpdateFocusBarPosition -> applyZoomLayoutPosition(event.isToolbarShow, event.toolbarRight)
                    is PlayerCommand.PausePlayback -> reloadPreviewIfNeeded()
                    is PlayerCommand.ResumePlayback -> applyDeviceZoomBean()
                    is PlayerCommand.StopPlayback -> resetZoomButtons()
                    else -> Unit
                }
            }
        }
        MethodTrace.end(61881)
    }

    companion object {
        private val TAG = DevicePreviewZoomFocusFragment::class.java.simpleName
        /**
         * Bottom margins used by updateSeekbarLayoutParams: small for local zoom above the
         * guideline, large for switch zoom at the parent bottom.
         */
        private val smallBottomMargin = TPScreenUtils.dp2px(8)
        private val largeBottomMargin = TPScreenUtils.dp2px(50)

        /**
         * A null ratio is not written, so initData reads 0f and no scale is preselected.
         */
        fun newInstance(
            deviceID: String,
            channelId: Int,
            type: Int,
            isObvaZoOn: Boolean,
            ratio: Float?,
        ): DevicePreviewZoomFocusFragment {
            MethodTrace.begin(61598)
            val fragment = DevicePreviewZoomFocusFragment()
            val bundle = Bundle()
            bundle.putString("extra_device_id", deviceID)
            bundle.putInt("extra_channel_id", channelId)
            bundle.putInt("extra_list_type", type)
            bundle.putBoolean("extra_is_super_definition_on", isObvaZoOn)
            ratio?.let {
                bundle.putFloat("extra_selected_area_ratio", it)
            }
            fragment.arguments = bundle
            MethodTrace.end(61598)
            return fragment
        }
    }
}
