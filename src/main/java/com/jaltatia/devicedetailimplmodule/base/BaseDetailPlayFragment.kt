/*
 * Base fragment for a device detail tab that hosts a video cell and the overlays around it. It
 * looks up activity-scoped view models on first use and caches them, and startObserve collects
 * their flows for the view's lifetime, turning drag, fish, stitch, camera-switch and cell events
 * into calls to overridable hooks such as onExitRequested, onDetailReset and onRefreshRequested.
 * Subclasses supply the views (video container, toolbar, floating layouts, capture preview,
 * smart-search layout) by overriding getters that return null here, and most features are skipped
 * when their view is missing. The container height is recomputed from a display ratio after a
 * post, while a capture preview hides itself after two seconds and saves the pending capture with
 * a toast; mainHandler, floatingWindowLayout and pendingCaptureInfo are the state these paths
 * share.
 */
package com.jaltatia.devicedetailimplmodule.base

import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import base.BaseDevicePlayViewModel
import base.DevicePlayEvent
import base.TorbeTixDisplayConfigure
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.devicedetailexportmodule.fish.DeviceFishFragment
import com.jaltatia.devicedetailimplmodule.detail.DeviceDetailActivity
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpalbumexportmodule.ui.SaveCaptureDialog
import com.jaltatia.tpalbumexportmodule.ui.TorbeTixCapturePreviewLayout
import com.jaltatia.tpbridge.utils.finishActivitiesAbovePage
import com.jaltatia.tpbridge.utils.hasPage
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CapturePreviewInfo
import com.jaltatia.tplibcomm.bean.VideoOptimizePageIndicator
import com.jaltatia.tplibcomm.bean.VideoOptimizeSwitchType
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.uifoundation.animation.ScreenEdge
import com.jaltatia.uifoundation.animation.TPAnimationUtils
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import app.command.DragEvent2
import app.command.PresetState
import app.command.DeviceCameraSwitchExportViewModel
import app.command.DeviceDetailExportViewModel
import app.command.DisplayEvent
import app.devicedetail.PlaybackManager2
import app.devicedetail.ResourceIds
import app.devicedetail.RouterServices
import detailtab.DeviceDetailTab
import app.video.event.DisplayMode2
import app.video.event.PlayKeyViewModelFactory
import app.video.event.PlayerEvent
import app.video.event.UiEvent
import app.video.event.TorbeTixExportViewModel
import app.video.event.PlayMode
import app.video.event.TorbeTixConfig
import app.video.event.TorbeTixDevicesInfo
import app.video.event.TorbeTixPlayInfo
import com.alibaba.android.arouter.launcher.ARouter
import app.alsalix.DevicePreviewFishViewModel
import app.alsalix.DisplayModeEvent
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import app.devicehelper.BridgeNavigator
import devicedetail.preview.ImageStitchEvent
import devicedetail.preview.ImageStitchExportViewModel
import java.util.ArrayList
import java.util.HashSet

abstract class BaseDetailPlayFragment<VM : BaseDevicePlayViewModel, VB : ViewBinding> : BaseVMFragment<VM, VB>() {
    /**
     * Backs isRatioAdjustable; when true, applyTorbeTixRatio takes its size from
     * getVideoWidthForRatio instead of the screen-width computation.
     */
    private var ratioAdjustable: Boolean = false
    /**
     * setFloatingLayoutHidden always calls onFloatingLayoutChanged, even when the value does not
     * change.
     */
    private var floatingLayoutHidden: Boolean = false
    /**
     * Each cached view model stays null while the fragment has no activity, so the lookup is
     * retried on the next getter call.
     */
    private var actionViewModel: TorbeTixExportViewModel? = null
    private var detailViewModel: DeviceDetailExportViewModel? = null
    private var fishViewModel: DevicePreviewFishViewModel? = null
    private var fileViewModel: ImageStitchExportViewModel? = null
    private var cameraSwitchViewModel: DeviceCameraSwitchExportViewModel? = null
    /**
     * Default ratio applied by refreshLayout; its additional margin is carried into every
     * updateTorbeTixRatio call.
     */
    val displayConfig: TorbeTixDisplayConfigure = TorbeTixDisplayConfigure(0.5625f)
    private var toolbarView: View? = null
    /**
     * The floating layout currently opened by showFloatingLayout; null means none is open, and the
     * hide methods clear it.
     */
    private var floatingWindowLayout: View? = null
    /**
     * A capture (isVideo flag, index file url, preview list) that has been shown but not yet
     * saved; showPendingCaptureToast saves it at most once and clears it, and the save dialog path
     * clears it without saving.
     */
    private var pendingCaptureInfo: Triple<Boolean, String, ArrayList<CapturePreviewInfo>>? = null
    /**
     * Bound to the main looper so hideLayoutTask runs on the UI thread; onDestroyView removes
     * everything posted to it.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    // Hides the capture preview after it has been shown for a while
    private val hideLayoutTask: Runnable = Runnable { hideToolbarLayout() }

    /**
     * ViewModelProvider(activity) returns the same instance to every fragment of that activity, so
     * this and the other lazy getters share state with sibling fragments; they return null before
     * attach.
     */
    public fun getCameraSwitchViewModel(): DeviceCameraSwitchExportViewModel? {
        var viewModel = cameraSwitchViewModel
        if (viewModel == null) {
            viewModel = activity?.let {
                ViewModelProvider(it).get(DeviceCameraSwitchExportViewModel::class.java)
            }
            cameraSwitchViewModel = viewModel
        }
        return viewModel
    }

    public fun getFishViewModel(): DevicePreviewFishViewModel? {
        var viewModel = fishViewModel
        if (viewModel == null) {
            viewModel = activity?.let {
                ViewModelProvider(it).get(DevicePreviewFishViewModel::class.java)
            }
            fishViewModel = viewModel
        }
        return viewModel
    }

    public fun getFileViewModel(): ImageStitchExportViewModel? {
        var viewModel = fileViewModel
        if (viewModel == null) {
            viewModel = activity?.let {
                ViewModelProvider(it).get(ImageStitchExportViewModel::class.java)
            }
            fileViewModel = viewModel
        }
        return viewModel
    }

    public fun getDetailViewModel(): DeviceDetailExportViewModel? {
        var viewModel = detailViewModel
        if (viewModel == null) {
            viewModel = activity?.let {
                ViewModelProvider(it).get(DeviceDetailExportViewModel::class.java)
            }
            detailViewModel = viewModel
        }
        return viewModel
    }

    public fun getActionViewModel(): TorbeTixExportViewModel? {
        return getOrCreateActionViewModel()
    }

    /**
     * The two-argument get keys the instance by the play mode name, so tabs with different play
     * modes hold separate instances in one activity store; the factory receives the same name.
     */
    public open fun getOrCreateActionViewModel(): TorbeTixExportViewModel? {
        var viewModel = actionViewModel
        if (viewModel == null) {
            viewModel = activity?.let {
                val playModeName = getPlayModeName()
                ViewModelProvider(it, PlayKeyViewModelFactory(playModeName)).get(playModeName, TorbeTixExportViewModel::class.java)
            }
            actionViewModel = viewModel
        }
        return viewModel
    }

    /**
     * startObserve collects cellEvents from each entry; overriding this adds more collectors, and
     * a null entry is skipped by the safe calls.
     */
    public open fun getActionViewModels(): HashSet<TorbeTixExportViewModel?> {
        return hashSetOf(getActionViewModel())
    }

    /**
     * Returning null here means showCapturePreview skips the preview part and hideToolbarLayout
     * does nothing.
     */
    public open fun getCapturePreviewLayout(): TorbeTixCapturePreviewLayout? {
        return null
    }

    public open fun getFloatingLayout(type: Int): View? {
        return null
    }

    public open fun getToolbarView(): View? {
        return toolbarView
    }

    public fun getFloatingWindowLayout(): View? {
        return floatingWindowLayout
    }

    /**
     * Upper bound in applyTorbeTixRatio; with the default 0, any non-zero, non-adjustable ratio
     * yields a computed size of at least 0 and is capped to 0 before the margin is added.
     */
    public open fun getMaxVideoWidth(): Int {
        return 0
    }

    public open fun getSecondaryFragment(): Pair<String, Fragment>? {
        return null
    }

    public open fun getSmartSearchLayout(): ConstraintLayout? {
        return null
    }

    public open fun getVideoContainer(): View? {
        return null
    }

    /**
     * Puts the tab's video cell (the video play module's "/VideoPlay/TorbeTixFragment") into getVideoContainer(),
     * once: after a recreation the fragment manager brings it back. The cell plays the page's device in playMode;
     * its play key is this tab's play mode name, which keys the action view model both share.
     */
    public fun showVideoCell(playMode: PlayMode) {
        val container = getVideoContainer() ?: return
        if (getChildFragmentManager().findFragmentById(container.getId()) != null) return
        // Sync play needs both multi-sensor flags on the device; stitch additionally needs the
        // stitch flag of the shared PlaybackManager2 video config.
        val syncPlay = viewModel.getDeviceDetail().let { it.isSupportMultiSensor() && it.isSupportMultiSensorSyncPlay() }
        val playInfo = TorbeTixPlayInfo(
            playMode, TorbeTixDevicesInfo(viewModel.getDeviceId(), viewModel.getChannelId(), viewModel.getStreamType()),
            PlaybackManager2.isMultiPreview(), PlaybackManager2.getViewMode(), getPlayModeName(),
            TorbeTixConfig(isMultiSensorSyncPlay = syncPlay, isMultiSensorSyncStitch = syncPlay && PlaybackManager2.getVideoConfig().isSupportMultiSensorStitch())
        )
        // navigation() returns an untyped result; if it is not a Fragment nothing is added.
        val cell = ARouter.getInstance().build("/VideoPlay/TorbeTixFragment").withSerializable("video_play_info", playInfo)
            .navigation() as? Fragment ?: return
        getChildFragmentManager().beginTransaction().replace(container.getId(), cell).commit()
    }

    /**
     * Used by applyTorbeTixRatio when the ratio is 0 or the ratio is adjustable.
     */
    public open fun getVideoWidthForRatio(videoDisplayRatio: Float?): Int {
        return 0
    }

    public open fun onPreparePlay() {
    }

    public open fun onFragmentHidden() {
    }

    /**
     * Called from onResume and from onHiddenChanged(false), so onRefresh runs on both paths.
     */
    public open fun onFragmentShown() {
        onRefresh()
    }

    public open fun onRefresh() {
    }

    public open fun onDetailReset() {
    }

    public open fun onLayoutRefreshed() {
    }

    public open fun onFloatingLayoutChanged() {
    }

    public open fun onTorbeTixResized() {
    }

    public open fun onRatioChanged(videoDisplayRatio: Float?) {
    }

    /**
     * The enum constant's name keys the action view model, the video cell's play info and the fish
     * fragment's device id.
     */
    public open fun getPlayModeName(): String {
        return getPlayMode().name
    }

    public abstract fun getPlayMode(): DeviceDetailTab

    public open fun onRefreshRequested() {
        onRefresh()
    }

    /**
     * Reached on drag start, fish Idle, stitch Idle and a camera-switch PresetState.Unspecified.
     */
    public open fun onExitRequested() {
        hideToolbarFloatingWindowLayout()
    }

    /**
     * Reapplies the default displayConfig ratio; startObserve calls it after a portrait drag end.
     */
    public open fun refreshLayout() {
        updateTorbeTixRatio(displayConfig.videoDisplayRatio)
    }

    public open fun isRatioAdjustable(): Boolean {
        return ratioAdjustable
    }

    public fun isFloatingLayoutHidden(): Boolean {
        return floatingLayoutHidden
    }

    public fun setFloatingLayoutHidden(hidden: Boolean) {
        floatingLayoutHidden = hidden
        onFloatingLayoutChanged()
    }

    public open fun isCaptureSupported(): Boolean {
        return false
    }

    public open fun hasFloatingCapture(): Boolean {
        return false
    }

    /**
     * True only when the detail view model exists, its selected tab equals this tab's index and
     * loadingFinished is true; any missing value gives false.
     */
    public open fun isVideoOptimizeEnabled(): Boolean {
        val selectedTab = getDetailViewModel()?.selectedTab
        val isSelected = if (selectedTab != null) selectedTab.value == getPlayMode().index else false
        val loadingFinished = getDetailViewModel()?.loadingFinished?.value == true
        return isSelected && loadingFinished
    }

    /**
     * Removing first restarts the two-second countdown, so a new capture pushes the hide back
     * instead of queueing a second task.
     */
    private fun scheduleAutoHide() {
        mainHandler.removeCallbacks(hideLayoutTask)
        mainHandler.postDelayed(hideLayoutTask, 2000L)
    }

    /**
     * Acts only while the preview layout is visible (0); it then hides preview and smart-search
     * layouts, saves the pending capture and asks the detail page to show its UI.
     */
    private fun hideToolbarLayout() {
        val captureLayout = getCapturePreviewLayout()
        if (captureLayout == null || captureLayout.getVisibility() != 0) return

        TPViewUtils.setVisibility(8, getCapturePreviewLayout(), getSmartSearchLayout())
        showPendingCaptureToast()
        getDetailViewModel()?.sendEventToDeviceDetail(DisplayEvent.ShowEvent)
    }

    /**
     * pendingCaptureInfo is cleared here so the auto-hide and destroy paths do not save this
     * capture a second time; the dialog receives the list instead.
     */
    private fun showSaveCaptureDialog(isVideo: Boolean, messageRes: Int, indexFileUrl: String, previewList: ArrayList<CapturePreviewInfo>, previewLayout: TorbeTixCapturePreviewLayout) {
        val dialog: SafeStateDialogFragment = SaveCaptureDialog(isVideo, messageRes, indexFileUrl, previewList, getActivity())
        dialog.show(getChildFragmentManager(), "save_capture_dialog")
        previewLayout.getHandler().removeCallbacks(hideLayoutTask)
        previewLayout.setVisibility(8)
        TPViewUtils.setVisibility(8, getSmartSearchLayout())
        pendingCaptureInfo = null
    }

    /**
     * A non-empty smart-search summary means entry is refused and shown in a dialog; otherwise the
     * timer stops, the pending capture is saved and the analysis page opens with every listed
     * device's mac and the first preview url, or an empty string when the list is empty.
     */
    private fun startSmartSearchAnalysis(smartSearchLayout: ConstraintLayout, previewList: ArrayList<CapturePreviewInfo>) {
        val smartSearchSummary = viewModel.getSmartSearchSummary()
        if (!TextUtils.isEmpty(smartSearchSummary)) {
            TipsDialog.newInstance(getString(ResourceIds.smartSearchEnterFailedTitle), smartSearchSummary, false, false)
                .addButton(2, getString(ResourceIds.smartSearchEnterFailedButton))
                .setOnClickListener { _, dialog -> dialog.dismiss() }
                .show(getChildFragmentManager(), "smart_search_enter_failed_dialog")
            return
        }
        smartSearchLayout.getHandler().removeCallbacks(hideLayoutTask)
        showPendingCaptureToast()
        val hasPreserved = hasPage("video-ai-search-target-analysis")
        // When the analysis page already exists, pages above it are finished first and this
        // activity is finished after navigating.
        if (hasPreserved) {
            finishActivitiesAbovePage("video-ai-search-target-analysis", false)
        }
        val deviceIds = ArrayList(RouterServices.getDeviceListService().getDeviceListBeans().map { it.mac })
        val indexFileUrl = previewList.getOrNull(0)?.fileUrl ?: ""
        BridgeNavigator.openVideoAiTargetAnalysis(deviceIds, indexFileUrl, viewModel.getPlayerTitle(), viewModel.getInitialPosition())
        if (hasPreserved) {
            getActivity()?.finish()
        }
    }

    /**
     * No-op when the shared stitch flag already equals needStitch; otherwise it flips the flag and
     * restarts the detail activity at tab, or PREVIEW when null, passing the playback timestamp
     * only for PLAYBACK and -1 otherwise.
     */
    public fun updateMultiSensorStitch(needStitch: Boolean, tab: DeviceDetailTab?) {
        if (PlaybackManager2.getVideoConfig().isSupportMultiSensorStitch() == needStitch) return
        PlaybackManager2.getVideoConfig().setSupportMultiSensorStitch(needStitch)
        val activity = getActivity()
        if (activity != null) {
            DeviceDetailActivity.startPlaybackAt(activity, PlaybackManager2.getDeviceId(), PlaybackManager2.getChannelId(), PlaybackManager2.getChannelIndex(), PlaybackManager2.getPlaybackKey(), PlaybackManager2.getVideoConfig(), PlaybackManager2.getViewMode(), tab ?: DeviceDetailTab.PREVIEW, if (tab == DeviceDetailTab.PLAYBACK) PlaybackManager2.getPlaybackTimestamp() else -1L)
        }
    }

    /**
     * Pushes the foreground state to the action view model; the switch type falls back to NONE
     * when the detail view model or its value is missing.
     */
    public open fun updateVideoOptimizeView() {
        val isEnabled = isVideoOptimizeEnabled()
        val switchType: VideoOptimizeSwitchType = getDetailViewModel()?.switchType?.value ?: VideoOptimizeSwitchType.NONE
        val pageIndicator: VideoOptimizePageIndicator? = getDetailViewModel()?.pageIndicator?.value
        getActionViewModel()?.notifyTorbeTixIsForeground(isEnabled, switchType, pageIndicator)
    }

    public fun changeVideoOrigin(split: Boolean) {
        getActionViewModel()?.sendEventToTorbeTix(PlayerEvent.SetDisplayMode(if (split) DisplayMode2.ORIGIN_SPLIT else DisplayMode2.ORIGIN))
    }

    /**
     * Hides toolbar, the current floating layout and an optional extra view in one call, then
     * forgets the floating layout.
     */
    public fun hideToolbarFloatingLayoutWithoutAnimation(floatingLayout: View? = null) {
        TPViewUtils.setVisibility(8, getToolbarView(), floatingWindowLayout, floatingLayout)
        floatingWindowLayout = null
    }

    /**
     * The field is cleared before animating, so if showFloatingLayout sets a new layout during the
     * animation, the end callback sees it non-null and leaves the toolbar visible.
     */
    public open fun hideToolbarFloatingWindowLayout(shouldAnimate: Boolean = true) {
        if (floatingWindowLayout == null) return
        if (!shouldAnimate || isLandscape()) {
            hideToolbarFloatingLayoutWithoutAnimation()
            return
        }
        val temp = floatingWindowLayout
        floatingWindowLayout = null
        hideWithAnimation(temp) {
            if (floatingWindowLayout == null) hideToolbarFloatingLayoutWithoutAnimation(temp)
        }
    }

    /**
     * Any previous layout is removed without animation first; portrait slides the new one in from
     * the bottom, landscape shows it at once.
     */
    public fun showFloatingLayout(type: Int) {
        hideToolbarFloatingWindowLayout(false)
        floatingWindowLayout = getFloatingLayout(type)
        if (!isLandscape()) {
            getToolbarView()?.setVisibility(0)
            getDetailViewModel()?.setDragHeaderVisible(true)
            // setDragHeaderVisible(true) is sent both before and after the in-animation.
            startInAnimation(floatingWindowLayout) {
                getDetailViewModel()?.setDragHeaderVisible(true)
            }
        } else {
            TPViewUtils.setVisibility(0, getToolbarView(), floatingWindowLayout)
        }
    }

    /**
     * A previous "fish" fragment is removed in the same transaction, so at most one stays attached
     * under that tag.
     */
    public fun showFishFragment(targetId: Int) {
        val fishFragment = DeviceFishFragment.newInstance(viewModel.getDeviceId(), viewModel.getChannelId(), viewModel.getStreamType(), viewModel.getDeviceDetail().isDoorbellDevice())
        fishFragment.setDeviceId(getPlayModeName())
        getChildFragmentManager().beginTransaction().let { transaction ->
            val existing = getChildFragmentManager().findFragmentByTag("fish")
            if (existing != null) transaction.remove(existing)
            transaction.replace(targetId, fishFragment, "fish")
            transaction.commit()
        }
    }

    /**
     * Only the ratio changes; the margin is taken from the displayConfig field.
     */
    public fun updateTorbeTixRatio(videoDisplayRatio: Float, isLandscapeWindow: Boolean = false, isAddPadding: Boolean = false, animate: Boolean = false) {
        checkUpdateTorbeTixRatio(TorbeTixDisplayConfigure(videoDisplayRatio, displayConfig.getAdditionalMargin()), isLandscapeWindow, isAddPadding, animate)
    }

    public fun checkUpdateTorbeTixRatio(displayConfig: TorbeTixDisplayConfigure, isLandscapeWindow: Boolean = false, isAddPadding: Boolean = false, animate: Boolean = false) {
        // Landscape is skipped; the post defers the work until the container's message queue runs,
        // after pending layout.
        if (isLandscape()) return
        val activity = getActivity() ?: return
        val container = getVideoContainer() ?: return
        container.post { applyTorbeTixRatio(displayConfig, activity, isLandscapeWindow, isAddPadding, animate) }
    }

    /**
     * Example: screen width 1080 and ratio 0.5 give 540; with max 600 it stays 540, with max 500
     * it becomes 500; margin 20 then gives 520, which is set as the container height.
     */
    private fun applyTorbeTixRatio(displayConfig: TorbeTixDisplayConfigure, activity: FragmentActivity, isLandscapeWindow: Boolean, isAddPadding: Boolean, animate: Boolean) {
        val ratio = displayConfig.getVideoDisplayRatio()
        val maxWidth = getMaxVideoWidth()
        val computedWidth = (TPScreenUtils.getScreenSize(activity)[0] * ratio).toInt()
        val calculatedWidth = if (ratio == 0.0f || isRatioAdjustable()) {
            getVideoWidthForRatio(ratio)
        } else if (computedWidth >= maxWidth) {
            maxWidth
        } else {
            computedWidth
        }
        val finalWidth = calculatedWidth + displayConfig.getAdditionalMargin()
        val container = getVideoContainer() ?: return
        val sendRatioUpdate: () -> Unit = {
            getActionViewModel()?.sendEventToTorbeTix(PlayerEvent.NotifyWindowChanged(isLandscapeWindow, isAddPadding))
            onTorbeTixResized()
        }
        // Runs before the layout-params check, so subclasses hear the ratio even when the
        // container's params are not ConstraintLayout params.
        onRatioChanged(ratio)
        val params = container.getLayoutParams() as? ConstraintLayout.LayoutParams ?: return
        // When the height already matches, only the window-changed event is sent;
        // onTorbeTixResized is not called.
        if (params.height != finalWidth) {
            // The ratio and the bottom constraint are cleared so the explicit height set below takes
            // effect.
            params.dimensionRatio = null
            params.bottomToTop = -1
            // When animating, params are applied without the new height and the resize animation
            // receives sendRatioUpdate as its callback.
            if (animate) {
                container.setLayoutParams(params)
                TPAnimationUtils.startResizeHeightAnimation(getVideoContainer(), finalWidth, sendRatioUpdate)
            } else {
                params.height = finalWidth
                container.setLayoutParams(params)
                sendRatioUpdate()
            }
        } else {
            getActionViewModel()?.sendEventToTorbeTix(PlayerEvent.NotifyWindowChanged(isLandscapeWindow, isAddPadding))
        }
    }

    /**
     * INVISIBLE (4) hides the view while keeping its size for the animation; it slides from the
     * right in landscape and the bottom in portrait, then becomes VISIBLE and the callback runs.
     */
    public fun startInAnimation(view: View?, onAnimationEnd: (() -> Unit)? = null) {
        if (view == null) return
        view.setVisibility(4)
        TPAnimationUtils.startShowAnimationFromEdge(view, true, if (isLandscape()) ScreenEdge.RIGHT else ScreenEdge.BOTTOM) {
            view.setVisibility(0)
            onAnimationEnd?.invoke()
        }
    }

    public fun hideWithAnimation(view: View?, onAnimationEnd: () -> Unit) {
        // Views that are not VISIBLE are skipped and onAnimationEnd is not called for them.
        if (view == null || view.getVisibility() != 0) return
        TPAnimationUtils.startShowAnimationFromEdge(view, false, if (isLandscape()) ScreenEdge.RIGHT else ScreenEdge.BOTTOM) {
            view.setVisibility(8)
            onAnimationEnd()
        }
    }

    /**
     * Each view is hidden independently with an empty end callback; null or hidden views are
     * skipped.
     */
    public fun hideViews(vararg views: View?) {
        for (view in views) {
            hideWithAnimation(view) { }
        }
    }

    /**
     * The preview part and the smart-search part are independent; either runs only when its layout
     * is supplied.
     */
    private fun showCapturePreview(isVideo: Boolean, messageRes: Int, indexFileUrl: String, previewList: ArrayList<CapturePreviewInfo>) {
        var isSmartSearchSupported: Boolean
        val previewLayout = getCapturePreviewLayout()
        if (previewLayout != null) {
            // Saves an earlier unsaved capture before this one replaces pendingCaptureInfo, so the
            // earlier one is not lost.
            hideCapturePreviewIfShown()
            previewLayout.setVisibility(0)
            previewLayout.showPreviewList(isVideo, messageRes, previewList)
            previewLayout.setOnClickListener {
                showSaveCaptureDialog(isVideo, messageRes, indexFileUrl, previewList, previewLayout)
            }
            pendingCaptureInfo = Triple(isVideo, indexFileUrl, previewList)
            scheduleAutoHide()
        }
        val smartSearchLayout = getSmartSearchLayout()
        if (smartSearchLayout != null) {
            val device: DeviceForDetail = viewModel.getDeviceDetail()
            if (device.isDevSupportSmartSearchCapability()) {
                // Smart search needs the capability, a list type of 0, a device that is not
                // "others" and not an NVR lacking object-snapshot channels, plus floating capture
                // support and a photo rather than a video.
                if (!(device.isNVR() && !device.hasChannelSupportObjectSnapshotApp()) && device.getListType() == 0 && !device.isOthers()) {
                    if (hasFloatingCapture() && !isVideo) {
                        isSmartSearchSupported = true
                    } else {
                        isSmartSearchSupported = false
                    }
                } else {
                    isSmartSearchSupported = false
                }
            } else {
                isSmartSearchSupported = false
            }
            smartSearchLayout.setVisibility(if (isSmartSearchSupported) 0 else 8)
            if (isSmartSearchSupported) {
                smartSearchLayout.setOnClickListener { startSmartSearchAnalysis(smartSearchLayout, previewList) }
            }
        }
    }

    /**
     * Stops the auto-hide timer and saves any pending capture; it leaves visibility unchanged.
     */
    private fun hideCapturePreviewIfShown() {
        val previewLayout = getCapturePreviewLayout()
        if ((previewLayout != null && previewLayout.getVisibility() == 0) || pendingCaptureInfo != null) {
            mainHandler.removeCallbacks(hideLayoutTask)
            showPendingCaptureToast()
        }
    }

    private fun showPendingCaptureToast() {
        val pendingInfo = pendingCaptureInfo ?: return
        // The capture is cleared even when saving fails, so it is never retried.
        if (RouterServices.getAlbumService().saveCapturePreviews(pendingInfo.first, pendingInfo.second, pendingInfo.third)) {
            showToast(getString(ResourceIds.captureSaveSuccess))
        } else {
            showToast(getString(ResourceIds.captureSaveFailed))
        }
        pendingCaptureInfo = null
    }

    public fun isLandscape(): Boolean {
        val activity = getActivity()
        // Falls back to the application context when the fragment is detached.
        return TPScreenUtils.isLandscape(activity ?: BaseApplication.getInstance())
    }

    /**
     * If the view model is not ready, the action is retried once after a post and dropped if the
     * fragment is no longer added, has no view, or binding is null.
     */
    private fun runWhenViewReady(action: Function0<Unit>) {
        if (isViewModelInitialized()) {
            action.invoke()
        } else {
            binding?.root?.post { invokeIfAdded(action) }
        }
    }

    private fun invokeIfAdded(action: Function0<Unit>) {
        if (!isAdded || getView() == null) return
        action.invoke()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The player is told to dismiss before the configuration is handled.
        getActionViewModel()?.sendEventToTorbeTix(PlayerEvent.Dismiss)
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The pending capture is saved and all handler callbacks are dropped so hideLayoutTask
        // cannot run against a destroyed view.
        viewModel.cancelResetJob()
        hideCapturePreviewIfShown()
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // The super call is deferred too, and the hidden state is forwarded to the video cell in
        // the container so it can follow this tab.
        runWhenViewReady {
            super.onHiddenChanged(hidden)
            if (!hidden) {
                onFragmentShown()
            } else {
                onFragmentHidden()
            }
            val container = getVideoContainer()
            if (container != null) {
                val fragment = getChildFragmentManager().findFragmentById(container.getId())
                fragment?.onHiddenChanged(hidden)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        onFragmentShown()
    }

    override fun startObserve() {
        super.startObserve()

        // Either LiveData change re-evaluates isVideoOptimizeEnabled and pushes the result to the
        // player.
        getDetailViewModel()?.selectedTab?.observe(getViewLifecycleOwner()) { updateVideoOptimizeView() }
        getDetailViewModel()?.loadingFinished?.observe(getViewLifecycleOwner()) { updateVideoOptimizeView() }

        // Every collector runs in the view lifecycle scope with flowWithLifecycle, so it pauses
        // below STARTED and ends when the view is destroyed.
        getViewLifecycleOwner().lifecycleScope.launch {
            getDetailViewModel()?.eventFlow?.flowWithLifecycle(getViewLifecycleOwner().lifecycle)?.collect { event ->
                if (event is DragEvent2.DragStart) {
                    onExitRequested()
                } else if (event is DragEvent2.DragDeleteTorbeTix) {
                    getActionViewModel()?.sendEventToTorbeTix(PlayerEvent.FromDetail(event.cellIndex))
                } else if (event is DragEvent2.DragCancel) {
                    onDetailReset()
                } else if (event is DragEvent2.DragEnd && !isLandscape()) {
                    runWhenViewReady {
                        refreshLayout()
                        onLayoutRefreshed()
                    }
                }
            }
        }

        getViewLifecycleOwner().lifecycleScope.launch {
            getFishViewModel()?.flowMode?.flowWithLifecycle(getViewLifecycleOwner().lifecycle)?.collect { event ->
                if (event is DisplayModeEvent.Idle) {
                    onExitRequested()
                }
            }
        }

        getViewLifecycleOwner().lifecycleScope.launch {
            getFileViewModel()?.events?.flowWithLifecycle(getViewLifecycleOwner().lifecycle)?.collect { event ->
                if (event is ImageStitchEvent.Idle) {
                    onExitRequested()
                } else if (event is ImageStitchEvent.ChangeImageStitchScreen) {
                    updateMultiSensorStitch(event.needStitch, event.deviceDetailTab)
                }
            }
        }

        getViewLifecycleOwner().lifecycleScope.launch {
            getCameraSwitchViewModel()?.eventFlow?.flowWithLifecycle(getViewLifecycleOwner().lifecycle)?.collect { event ->
                if (event == PresetState.Unspecified) {
                    onExitRequested()
                }
            }
        }

        // One collector per action view model: Dismiss asks the detail page to show its UI, and
        // ShowCaptureLayout opens the capture preview.
        for (cellViewModel in getActionViewModels()) {
            getViewLifecycleOwner().lifecycleScope.launch {
                cellViewModel?.cellEvents?.flowWithLifecycle(getViewLifecycleOwner().lifecycle)?.collect { event ->
                    if (event is UiEvent.Dismiss) {
                        getDetailViewModel()?.sendEventToDeviceDetail(DisplayEvent.ShowEvent)
                    } else if (event is UiEvent.ShowCaptureLayout) {
                        showCapturePreview(event.isVideo, event.recordDuration, event.indexFileUrl, event.previewInfoList)
                    }
                }
            }
        }

        getViewLifecycleOwner().lifecycleScope.launch {
            viewModel.getEventFlow().flowWithLifecycle(getViewLifecycleOwner().lifecycle).collect { event ->
                if (event is DevicePlayEvent.ImmersiveReset) {
                    onRefreshRequested()
                }
            }
        }
    }

    companion object
}
