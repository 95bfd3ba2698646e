/*
 * Hosts one video play page: it picks and scopes the cell view model from the serialized play info
 * argument, inflates VideoCellBinding, and wires a pager of video cells to mini-video, sub-video,
 * area-select and, when capture is supported, capture components. Components register into a
 * class-keyed map, and hasCell-filtered loops over it restart, release or stop loading on the
 * cells. Collector objects consume flows from the cell view model, the shared wake-up model, the
 * activity-level export controller and the speaker model, and call back through the companion
 * accessors to open dialogs or read state. Picture-in-picture collectors run in the view model
 * scope until cancelPipJobs stops them.
 */
package com.jaltatia.videoplayimplmodule

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpalbumexportmodule.ui.SaveCaptureDialog
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudEventListItemBean
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog
import com.jaltatia.tplibcomm.ui.dialog.GunBallDeviceCalibDialog
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.uicomponent.component.IComponentLifecycle
import com.jaltatia.uicomponent.component.IComponentRegister
import com.jaltatia.uifoundation.dialog.PicEditTextDialog
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.dialog.showByManager
import com.jaltatia.uifoundation.viewpager.VideoPager
import com.jaltatia.uifoundation.viewpager.ViewPager
import com.jaltatia.videoplayimplmodule.base.BaseTorbeTixVideoComponent
import com.jaltatia.videoplayimplmodule.capture.TorbeTixCaptureComponent
import com.jaltatia.videoplayimplmodule.subvideo.MiniVideoViewComponent
import com.jaltatia.videoplayimplmodule.subvideo.ObvaZoSubVideoComponent
import com.jaltatia.videoplayimplmodule.subvideo.TorbeTixAreaSelectComponent
import com.jaltatia.videoplayimplmodule.video.TorbeTixComponent
import app.capture.TorbeTixCaptureViewModel as CaptureViewModel
import databinding.VideoCellBinding
import videoplay.VideoCellViewModel
import app.devicehelper.AppUtils
import app.devicehelper.DoorbellType
import multisensor.CloudStoragePlayer
import multisensor.MultiWindowPlayer
import multisensor.PreviewSyncMediaPlayerTorbeTixViewModel
import detailtab.DeviceDetailTab
import tracelog.MethodTrace
import app.torbetix.BaseTorbeTixViewModel
import app.torbetix.VideoPlayAction
import app.torbetix.WindowEventListener
import app.video.event.PlayKeyViewModelFactory as ExportViewModelFactory
import app.video.event.PlayMode
import app.video.event.UiEvent
import app.video.event.TorbeTixExportViewModel
import app.video.event.TorbeTixPlayInfo
import app.playback.PlaybackViewModelFactory as CellViewModelFactory
import videoplay.IncludeBindingTwo
import app.playback.MediaPlayerTorbeTixViewModel
import app.playback.PlaybackWindowControllerTorbeTixViewModel as PlaybackWindowController
import app.playback.PreviewWindowController
import com.jaltatia.ipc.R
import app.playback.ServiceLocator
import app.playback.TorbeTixPlayerStatus
import app.playback.TorbeTixSpeakerViewModel
import videoplayer.wakeup.WakeupViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Routed page for one playback or preview surface; it also acts as the component registry for its
 * own views and receives pager page callbacks through IncludeBindingTwo.PageCallback.
 */
@Route(path = "/VideoPlay/TorbeTixFragment")
class TorbeTixFragment : BaseVMFragment<BaseTorbeTixViewModel, VideoCellBinding>(), IComponentRegister, IncludeBindingTwo.PageCallback {

    /**
     * Start of the current statistics interval in epoch milliseconds; -1 means no interval is
     * running, and reportRecordStats then returns without reporting.
     */
    var lastStatsTime: Long = -1

    /**
     * Registered components grouped by their runtime class; the LinkedHashMap keeps classes in
     * first-registration order, so flattened walks visit groups in that order.
     */
    val componentsByType: MutableMap<Class<*>, MutableList<IComponentLifecycle>>
            by lazy { LinkedHashMap<Class<*>, MutableList<IComponentLifecycle>>() }

    /**
     * Scoped to the activity when attached, so other fragments of the same activity get this same
     * wake-up model; falls back to fragment scope when detached at first access.
     */
    val sharedViewModel by lazy {
        MethodTrace.enter(7369)
        ViewModelProvider(activity ?: this).get(WakeupViewModel::class.java).also {
            MethodTrace.exit(7369)
        }
    }
    /**
     * Fragment-scoped, so each page instance gets its own device-info model even when the cell
     * view model is shared at activity level.
     */
    val deviceInfoViewModel by lazy {
        MethodTrace.enter(4998)
        ViewModelProvider(this).get(VideoCellViewModel::class.java).also {
            MethodTrace.exit(4998)
        }
    }
    /**
     * Fragment-scoped capture model; its preview, message, auto-save and completion LiveData are
     * observed in startCapturePreviewObserve.
     */
    val captureViewModel by lazy {
        MethodTrace.enter(4931)
        ViewModelProvider(this).get(CaptureViewModel::class.java).also {
            MethodTrace.exit(4931)
        }
    }
    /**
     * Nullable on purpose: every use goes through ?. so capture-less devices skip capture
     * registration, hidePreview and the companion accessor; being lazy, the support check runs
     * once and is not re-evaluated later.
     */
    val captureComponent by lazy {
        MethodTrace.enter(4908)
        // 只有支持设备抓图时才初始化
        (if (viewModel.getCaptureConfig().isSupportCapture()) {
            // binding is read at first access; initView touches this after the view is inflated,
            // so the layout is normally present there.
            TorbeTixCaptureComponent(
                binding?.captureLayout, captureViewModel
            )
        } else null).also {
            MethodTrace.exit(4908)
        }
    }
    /**
     * Created on first access in initView and handed to collectors through
     * fetchMiniVideoComponent.
     */
    val miniVideoComponent by lazy {
        MethodTrace.enter(5077)
        MiniVideoViewComponent(binding?.miniVideoLayout, viewModel).also {
            MethodTrace.exit(5077)
        }
    }
    /**
     * Sub-video component that needs all three models; collectNonSubComponents leaves it out for
     * landscape walks.
     */
    val obvaZoComponent by lazy {
        MethodTrace.enter(7313)
        ObvaZoSubVideoComponent(binding?.obvaZoLayout, viewModel, deviceInfoViewModel, sharedViewModel).also {
            MethodTrace.exit(7313)
        }
    }
    /**
     * Also consulted by the pager's touch interceptor: a touch inside its area keeps the pager
     * from swiping.
     */
    val areaSelectComponent by lazy {
        MethodTrace.enter(4897)
        TorbeTixAreaSelectComponent(binding?.areaSelectLayout, viewModel).also {
            MethodTrace.exit(4897)
        }
    }
    /**
     * Exists only in PREVIEW mode; in every other mode it is null and the speaker observation,
     * reset and network refresh all become no-ops. The mode is read once, at first access.
     */
    val speakerViewModel by lazy {
        MethodTrace.enter(5564)
        (if (viewModel.getPlayMode() == PlayMode.PREVIEW) ViewModelProvider(activity ?: this)
            .get(TorbeTixSpeakerViewModel::class.java) else null).also {
            MethodTrace.exit(5564)
        }
    }
    /**
     * The landscape flag is captured once, at adapter creation; later orientation changes are not
     * passed to this adapter instance.
     */
    val pagerAdapter by lazy {
        MethodTrace.enter(7354)
        IncludeBindingTwo(this, viewModel, deviceInfoViewModel, sharedViewModel, isLandscape()).also {
            MethodTrace.exit(7354)
        }
    }
    /**
     * Resolved on first read and cached in the backing field; while the fragment has no activity
     * it returns null and stays unresolved, so the next read tries again.
     */
    var playerController: TorbeTixExportViewModel? = null
        get() {
            MethodTrace.enter(7533)
            // With a source key the controller is fetched by that key through a keyed factory, so
            // pages sharing a source key share one controller in the activity; without one the
            // default instance is used.
            if (field == null) {
                field = activity?.let {
                    viewModel.getPlayInfo().getSourceKey()
                        ?.let { key ->
                            ViewModelProvider(it, ExportViewModelFactory(key)).get(
                                key, TorbeTixExportViewModel::class.java
                            )
                        }
                        ?: ViewModelProvider(it).get(TorbeTixExportViewModel::class.java)
                }
            }
            MethodTrace.exit(7533)
            return field
        }

    /**
     * Collects video actions into the picture-in-picture cell view; it lives in the view model
     * scope, so it outlives the fragment view until cancelPipJobs.
     */
    var pipCollectJob: Job? = null
    /**
     * Collects controller events for the picture-in-picture state, with the same lifetime rules as
     * pipCollectJob.
     */
    var pipStateJob: Job? = null

    /**
     * Created once by showGunBallCalibDialog and reused on later calls with the same callbacks.
     */
    var calibDialog: GunBallDeviceCalibDialog? = null

    /**
     * Last valid recording length taken from a player status; kept unchanged when a status carries
     * no valid duration.
     */
    var recordDuration = 0

    /**
     * Static bridges so collector classes holding the fragment can reach its private state and
     * dialog methods without extra references.
     */
    companion object {
        /**
         * Log tag for TPLog calls in this page, taken from the simple class name.
         */
        val TAG: String = TorbeTixFragment::class.java.simpleName

        // What the page's collectors and component actions reach of it

        fun fetchCellViewModel(fragment: TorbeTixFragment): BaseTorbeTixViewModel = fragment.viewModel

        /**
         * May return null while the fragment is detached; callers must handle that.
         */
        fun fetchPlayerController(fragment: TorbeTixFragment): TorbeTixExportViewModel? = fragment.playerController

        /**
         * Null when the device does not support capture.
         */
        fun fetchCaptureComponent(fragment: TorbeTixFragment): TorbeTixCaptureComponent? = fragment.captureComponent

        fun fetchMiniVideoComponent(fragment: TorbeTixFragment): MiniVideoViewComponent = fragment.miniVideoComponent

        /**
         * Returns the last value updateRecordStatus stored, or 0 if none has been stored yet.
         */
        fun fetchRecordDuration(fragment: TorbeTixFragment): Int = fragment.recordDuration

        fun invokeShowPasswordDialog(fragment: TorbeTixFragment, cellIndex: Int) = fragment.showPasswordDialog(cellIndex)

        fun invokeShowAuthError(fragment: TorbeTixFragment, cellIndex: Int) = fragment.mediaAuthErrorDialog(cellIndex)

        fun invokeShowVoiceCallFailed(fragment: TorbeTixFragment) = fragment.voiceCallFailedDialog()

        fun invokeShowWakeUpHelp(fragment: TorbeTixFragment) = fragment.wakeUpFailDialog()

        fun invokeShowDoorbellDialog(fragment: TorbeTixFragment, cellIndex: Int) = fragment.offlineWakeUpDialog(cellIndex)

        fun invokeShowAddDevice(fragment: TorbeTixFragment) = fragment.addDeviceDialog()

        fun invokeShowLinkageRemoved(fragment: TorbeTixFragment) = fragment.linkedSpeakerRemoveDialog()

        fun invokeShowRemindCalib(fragment: TorbeTixFragment, cellIndex: Int) = fragment.remindCalibDialog(cellIndex)

        fun invokeShowGunBallCalib(fragment: TorbeTixFragment) = fragment.showGunBallCalibDialog()

        fun invokeShowCalibAdjust(fragment: TorbeTixFragment) = fragment.adjustCalibDialog()

        fun invokeShowCalibFailed(fragment: TorbeTixFragment) = fragment.calibFailedDialog()

        fun invokeShowShareExpired(fragment: TorbeTixFragment) = fragment.shareExpiredDialog()

        fun invokeShowCellularRemind(fragment: TorbeTixFragment) = fragment.cellularRemindDialog()

        /** The picture-in-picture window ended: its collectors stop. */
        fun invokeStopPip(fragment: TorbeTixFragment) = fragment.cancelPipJobs()
    }

    /**
     * Instance form of the companion accessor, returning the view model created by initVM.
     */
    fun fetchCellViewModel(): BaseTorbeTixViewModel = viewModel

    /**
     * Chooses the concrete cell view model class from the play info and returns a shared instance
     * keyed by mode, class and source key.
     */
    fun createCellViewModel(): BaseTorbeTixViewModel {
        MethodTrace.enter(7633)
        // Reads the argument with a safe cast, so a value of another type yields null just like a
        // missing one.
        val loadState: TorbeTixPlayInfo? = arguments?.getSerializable("video_play_info") as? TorbeTixPlayInfo
        // A missing or mistyped "video_play_info" argument falls back to a default
        // TorbeTixPlayInfo instead of failing, so the fragment always gets a view model.
        val playInfo = loadState ?: TorbeTixPlayInfo()
        // Multi-sensor configs win over multi-window ones. Example: a multi-sensor PREVIEW without
        // sync play gets MultiWindowPlayer; a non-multi-sensor multi-window PLAYBACK gets
        // PlaybackWindowController; anything else gets MediaPlayerTorbeTixViewModel.
        val clazz = when {
            playInfo.getPlayConfig().isMultiSensor() -> {
                if (playInfo.getPlayMode() == PlayMode.PREVIEW) {
                    if (playInfo.getPlayConfig().isSyncPlay()) {
                        PreviewSyncMediaPlayerTorbeTixViewModel::class.java
                    } else {
                        MultiWindowPlayer::class.java
                    }
                } else {
                    CloudStoragePlayer::class.java
                }
            }

            playInfo.isMultiWindow() -> {
                if (playInfo.getPlayMode() == PlayMode.PREVIEW) {
                    PreviewWindowController::class.java
                } else {
                    PlaybackWindowController::class.java
                }
            }
            else -> {
                MediaPlayerTorbeTixViewModel::class.java
            }
        }

        // Example: PREVIEW mode, not message playback, class MultiWindowPlayer and source key K
        // give "PREVIEW:multisensor.MultiWindowPlayer_K"; message playback replaces the mode name
        // with "message_playback_key" whatever the mode is.
        val key = buildString {
            append(
                if (playInfo.getPlayConfig().isMessagePlayback()) "message_playback_key" else playInfo.getPlayMode().name
            )
            append(':')
            append(clazz.canonicalName)
            append(playInfo.getSourceKey()?.let { "_$it" })
        }
        // The same key returns the same instance across fragments of the activity, and setPlayInfo
        // runs every time, so a reused instance gets this fragment's play info written over the
        // old one.
        return ViewModelProvider(
            activity ?: this, CellViewModelFactory(key)
        ).get(key, clazz).also { viewModel ->
            viewModel.setPlayInfo(playInfo)
            MethodTrace.exit(7633)
        }
    }

    /**
     * Only two request codes are handled; every other result is ignored after the super call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(7809)
        super.onActivityResult(requestCode, resultCode, data)
        // Request 407 counts only with result code 1, while request 1609 reaches onSettingResult
        // whatever the result code is.
        if (requestCode == 407 && resultCode == 1) {
            viewModel.showPlaybackDialog()
        } else if (requestCode == 1609) {
            viewModel.onSettingResult()
        }
        MethodTrace.exit(7809)
    }

    fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): VideoCellBinding {
        MethodTrace.enter(7608)
        return VideoCellBinding.inflate(inflater, container, false).also {
            MethodTrace.exit(7608)
        }
    }

    /**
     * Pushes the orientation into the view model before the speaker refresh, which reads the
     * selected device config.
     */
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(7635)
        viewModel.setLandscape(isLandscape())
        refreshSpeakerNetwork()
        MethodTrace.exit(7635)
    }

    /**
     * The base class stores the returned instance as viewModel; everything else in this page reads
     * it from there.
     */
    override fun initVM(): BaseTorbeTixViewModel {
        MethodTrace.enter(8144)
        return createCellViewModel().also {
            MethodTrace.exit(8144)
        }
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): VideoCellBinding {
        MethodTrace.enter(8142)
        return inflateBinding(inflater, container).also {
            MethodTrace.exit(8142)
        }
    }

    /**
     * The view model sets up its own observation first, then the base class observers run, and
     * only then do this page's collectors subscribe.
     */
    override fun startObserve() {
        MethodTrace.enter(7679)
        viewModel.initObserve()

        super.startObserve()

        startVideoObserve()
        startDeviceInfoObserve()
        startWakeupObserve()
        startCapturePreviewObserve()
        startExportObserve()
        startSpeakerObserve()
        MethodTrace.exit(7679)
    }

    /**
     * Accessing the lazy components here creates them; each registration attaches the component
     * and adds it as a lifecycle observer before the pager is set up.
     */
    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(7641)
        registerComponents(
            miniVideoComponent,
            obvaZoComponent,
            areaSelectComponent
        )

        // Skipped entirely when capture is unsupported, since captureComponent is then null.
        captureComponent?.let {
            registerComponents(it)
        }

        setupPager()
        MethodTrace.exit(7641)
    }

    /**
     * Three cell view model flows, each collected by its own collector; flowWithLifecycle stops
     * collection when the view lifecycle drops below STARTED and restarts it when it comes back.
     */
    fun startVideoObserve() {
        MethodTrace.enter(7684)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getVideoActionFlow().flowWithLifecycle(viewLifecycleOwner.lifecycle).collect(
                VideoStateCollector(this@TorbeTixFragment)
            )
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getVideoEventFlow().flowWithLifecycle(viewLifecycleOwner.lifecycle).collect(
                VideoPlayerCollector(this@TorbeTixFragment)
            )
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getCellActionFlow().flowWithLifecycle(viewLifecycleOwner.lifecycle).collect(
                FragmentEventCollector(this@TorbeTixFragment)
            )
        }
        MethodTrace.exit(7684)
    }

    /**
     * All four observers are bound to the view lifecycle, so they detach in onDestroyView and
     * attach again for a new view.
     */
    fun startDeviceInfoObserve() {
        MethodTrace.enter(7692)
        deviceInfoViewModel.getUiModel()
            .observe(viewLifecycleOwner) { model ->
                MethodTrace.enter(7991)
                // Loading, dismiss and toast can all arrive in one model; they are applied in that
                // order, so a model carrying both a message and the dismiss flag shows and then
                // hides loading.
                model.loadingMessage?.let {
                    showLoading(it)
                }
                if (model.isDismissLoading) {
                    dismissLoading()
                }
                model.toastMessage?.let {
                    showToast(it)
                }
                MethodTrace.exit(7991)
            }

        deviceInfoViewModel.getDeviceSettingEvent()
            .observe(viewLifecycleOwner) { t ->
                MethodTrace.enter(8000)
                // The event value is turned into a device config by the cell view model before
                // launching the long settings screen for that device and channel.
                val device = viewModel.getDeviceConfig(t)
                activity?.let { ServiceLocator.getDeviceSettingService().startActivityLongPlus(it, device.deviceID, device.listType, 66, device.channelID) }
                MethodTrace.exit(8000)
            }

        deviceInfoViewModel.getCellIndexUpdateEvent()
            .observe(viewLifecycleOwner) { pair ->
                MethodTrace.enter(8021)
                // The cache key is mapped to a cell index; an unknown key gives null and the
                // update is dropped.
                val (cacheKey, index) = pair
                val cellIndex = viewModel.getCellIndexByCacheKey(cacheKey)?.toInt()
                cellIndex?.let {
                    viewModel.updateCellIndex(cellIndex, index)
                    // Controller visibility is refreshed only when the updated cell is the one
                    // currently selected.
                    if (cellIndex == viewModel.getCurrentCellIndex()) {
                        this@TorbeTixFragment.playerController?.setPlayerVisible(
                            viewModel.isCellVisible()
                        )
                    }
                }
                MethodTrace.exit(8021)
            }

        deviceInfoViewModel.getCellLoadingStopEvent()
            .observe(viewLifecycleOwner) { cacheKey ->
                MethodTrace.enter(8030)
                // Stops the loading display on every video component whose hasCell accepts the
                // matched index.
                val matchedIndex = viewModel.getCellIndexByCacheKey(cacheKey)?.toInt()
                matchedIndex?.let { cellIndex ->
                    this@TorbeTixFragment.forEachCellComponent(cellIndex) {
                        MethodTrace.enter(6368)
                        it.stopCellLoading(cellIndex)
                        MethodTrace.exit(6368)
                    }
                }
                MethodTrace.exit(8030)
            }
        MethodTrace.exit(7692)
    }

    fun startWakeupObserve() {
        MethodTrace.enter(7693)
        // Collects the activity-shared wake-up status, so wake-up changes made from other pages of
        // the activity reach this one.
        viewLifecycleOwner.lifecycleScope.launch {
            sharedViewModel.wakeupStatusFlow.flowWithLifecycle(viewLifecycleOwner.lifecycle).collect(
                WakeupCollector(this@TorbeTixFragment)
            )
        }
        MethodTrace.exit(7693)
    }

    fun startCapturePreviewObserve() {
        MethodTrace.enter(7701)
        captureViewModel.getPreviewLiveData()
            .observe(viewLifecycleOwner) { t ->
                MethodTrace.enter(8037)
                // Each preview event builds a new save dialog under the fixed tag
                // "save_capture_dialog".
                val capturePreviewDialog =
                    SaveCaptureDialog(t.isVideo, t.videoDuration,
                        t.indexFileUrl, t.previewInfoList, activity)
                capturePreviewDialog.show(childFragmentManager, "save_capture_dialog")
                MethodTrace.exit(8037)
            }
        captureViewModel.getMessageLiveData()
            .observe(viewLifecycleOwner) { msg ->
                MethodTrace.enter(8041)
                showToast(msg)
                MethodTrace.exit(8041)
            }
        captureViewModel.getAutoSaveLiveData()
            .observe(viewLifecycleOwner) { t ->
                MethodTrace.enter(8047)
                // The preview list is built on the IO dispatcher and saved back on the main
                // thread; a null list means nothing is saved. Video captures also pass the handles
                // and index file URL, image captures only the list.
                mainScope.launch(Dispatchers.IO) {
                    viewModel.getCapturePreviewInfoList(t.saveFileUrls, t.handleArray)
                        ?.let { capList ->
                            withContext(Dispatchers.Main) {
                                if (t.isVideo) {
                                    viewModel.saveVideoCapturePreviewInfoList(
                                        capList, t.handleArray, t.indexFileUrl
                                    )
                                } else {
                                    viewModel.saveImageCapturePreviewInfoList(capList)
                                }
                            }
                        }
                }
                MethodTrace.exit(8047)
            }
        captureViewModel.getCompletionLiveData()
            .observe(viewLifecycleOwner) {
                // On completion the capture preview is hidden, when capture exists, and the
                // controller is asked to refresh.
                MethodTrace.enter(8053)
                captureComponent?.hidePreview()
                playerController?.sendEventFromTorbeTix(UiEvent.Refresh)
                MethodTrace.exit(8053)
            }
        MethodTrace.exit(7701)
    }

    /**
     * Subscribes to nine controller flows, each with its own collector; if playerController is
     * null at this point every launched block ends at once and those flows are not collected for
     * this view.
     */
    fun startExportObserve() {
        MethodTrace.enter(7721)

        viewLifecycleOwner.lifecycleScope.launch {
            (playerController)?.torbeTixEvents
                ?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect(PlayerEventCollector(this@TorbeTixFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            (playerController)?.videoCallEventState
                ?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect(SingleStateCollector(this@TorbeTixFragment))
        }
        lifecycleScope.launch {
            (playerController)?.foregroundState
                ?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect(PageOptimizeCollector(this@TorbeTixFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            (playerController)?.stopPlayEvents
                ?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect(ConsumableEventCollector(this@TorbeTixFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {

            (playerController)?.clearPlayParamEvents
                ?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect(RefreshEventCollector(this@TorbeTixFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            (playerController)?.playCloudStorageEvents
                ?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect(CloudStorageEventCollector(this@TorbeTixFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            (playerController)?.playPlaybackEvents
                ?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect(PlaybackEventCollector(this@TorbeTixFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            (playerController)?.msgForPlayEvents
                ?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect(PlayMessageEventCollector(this@TorbeTixFragment))
        }
        lifecycleScope.launch {
            (playerController)?.immersiveState
                ?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect(BooleanStateCollector(this@TorbeTixFragment))
        }
        MethodTrace.exit(7721)
    }

    fun startSpeakerObserve() {
        MethodTrace.enter(7727)
        // Sets up the speaker model's own observers before its UI model and event flow are
        // observed here; all of it is skipped outside PREVIEW.
        speakerViewModel?.initSpeakerObserve()
        speakerViewModel?.getUiModel()?.observe(viewLifecycleOwner) { t ->
            MethodTrace.enter(8062)
            // Same loading, dismiss and toast order as the device-info UI model.
            t.loadingMessage?.let {
                showLoading(it)
            }
            if (t.isDismissLoading) {
                dismissLoading()
            }
            t.toastMessage?.let {
                showToast(it)
            }
            MethodTrace.exit(8062)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            speakerViewModel?.getSpeakerEventFlow()
                ?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect(UiEventCollector(this@TorbeTixFragment))
        }
        MethodTrace.exit(7727)
    }

    /**
     * Does nothing if the binding is gone; otherwise configures looping, the adapter, page
     * listeners and touch interception, then jumps to the initial page.
     */
    fun setupPager() {
        MethodTrace.enter(7657)
        // Loop mode is set before the adapter so the pager knows the page count when the adapter
        // is attached.
        binding?.viewPager?.let { viewPager ->
            if (viewModel.isLoopEnabled()) {
                viewPager.setIsLoop(true, pagerAdapter.getPageCount())
            }
            viewPager.setAdapter(pagerAdapter)
            viewPager.setMeasureType(1)
            viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {
                }

                // Runs the page-switch sequence: device selection, cell restart, play state, page
                // bookkeeping, then dropping player focus and refreshing cell state.
                override fun onPageSelected(position: Int) {
                    MethodTrace.enter(5019)
                    TPLog.d(
                        TAG, "###onPageSelected, position = $position"
                    )
                    // Page selections fired while the window count is being switched are ignored,
                    // so the switch itself does not restart cells or change the selected device.
                    if (viewModel.isSwitchingWindowNum()) {
                        TPLog.d(
                            TAG, "###ignore pageSelected when 1-4 switch"
                        )
                        MethodTrace.exit(5019)
                        return
                    }

                    // selectPage returns true only when the scroll changed the selected device;
                    // only then are the controller and the speaker model told about the new
                    // device.
                    val switchByPageScroll = viewModel.selectPage(position)
                    if (switchByPageScroll) {
                        val deviceConfig = viewModel.getSelectedDeviceConfig()
                        playerController?.sendEventFromTorbeTix(
                            UiEvent.UpdateSelectedDevice(
                                deviceConfig.devID, deviceConfig.channelID, deviceConfig.listType
                            )
                        )
                        refreshSpeakerNetwork()
                    }
                    // Restart runs before the play state refresh, so the refresh sees the newly
                    // restarted cell.
                    syncCellIndex()
                    refreshPlayState()
                    viewModel.onPageChanged()
                    // 设置承载播放器状态为false
                    viewModel.setPlayerFocus(false)
                    viewModel.refreshCellState()
                    MethodTrace.exit(5019)
                }

                // Any state other than 0 counts as scrolling; both cell indices the page maps to
                // (flag true and false) get the same visibility update.
                override fun onPageScrollStateChanged(state: Int) {
                    MethodTrace.enter(5029)
                    binding?.viewPager?.let { viewPager ->
                        val position = viewPager.currentItem
                        val isScrolling = state != 0
                        viewModel.getCellIndexOfPage(
                            position, true
                        )?.let {
                            viewModel.updateCellVisibility(
                                it.toInt(), isScrolling
                            )
                        }
                        viewModel.getCellIndexOfPage(position, false)?.let {
                            viewModel.updateCellVisibility(
                                it.toInt(), isScrolling
                            )
                        }
                    }
                    MethodTrace.exit(5029)
                }
            })

            // Gestures inside the area-select region belong to that component, so the pager
            // reports "not at an edge" and does not intercept them.
            viewPager.setIInterceptTouchListener(object :
                VideoPager.IInterceptTouchListener {
                override fun isCurrentVideoLeftMost(): Boolean {
                    MethodTrace.enter(5052)
                    // No event is passed for edge checks, so the area check here relies on the
                    // component's own touch state.
                    if (areaSelectComponent.isTouchInsideArea(null)) {
                        MethodTrace.exit(5052)
                        return false
                    }
                    return viewModel.isCurrentVideoLeftMost().also {
                        MethodTrace.exit(5052)
                    }
                }

                override fun isCurrentVideoRightMost(): Boolean {
                    MethodTrace.enter(5054)
                    if (areaSelectComponent.isTouchInsideArea(null)) {
                        MethodTrace.exit(5054)
                        return false
                    }
                    return viewModel.isCurrentVideoRightMost().also {
                        MethodTrace.exit(5054)
                    }
                }

                override fun shouldInterceptTouch(event: MotionEvent?): Boolean {
                    MethodTrace.enter(5046)
                    if (areaSelectComponent.isTouchInsideArea(event)) {
                        MethodTrace.exit(5046)
                        return false
                    }
                    return viewModel.shouldInterceptTouch().also {
                        MethodTrace.exit(5046)
                    }
                }

            })

            // The initial page comes from the view model and is set without animation, before the
            // layout listener is added.
            val cellIndex = viewModel.getInitPageIndex()
            viewPager.setCurrentItem(cellIndex, false)

            viewPager.viewTreeObserver.addOnGlobalLayoutListener(PagerLayoutListener(
                viewPager, this
            ))
        }
        MethodTrace.exit(7657)
    }

    /**
     * Components are unregistered after super.onDestroyView; each one stops observing the fragment
     * lifecycle and leaves the map, which is then cleared.
     */
    override fun onDestroyView() {
        MethodTrace.enter(7803)
        super.onDestroyView()
        unregisterAllComponents()
        MethodTrace.exit(7803)
    }

    /**
     * Restarts the current cell on every video component that holds it, for example after a page
     * change.
     */
    fun syncCellIndex() {
        MethodTrace.enter(7861)
        val cellIndex = viewModel.getCurrentCellIndex()
        forEachCellComponent(cellIndex) {
            it.restartCell(cellIndex)
        }
        MethodTrace.exit(7861)
    }

    /**
     * Switches one page left or right, when the view model allows it, through the adapter's
     * next-index rule.
     */
    fun switchPage(isLeft: Boolean) {
        MethodTrace.enter(7873)
        if (viewModel.canSwitchPage()) {
            binding?.let {
                val nextPageIndex = pagerAdapter.getNextPageIndex(it.viewPager.currentItem, isLeft)
                // Out-of-range targets are ignored; example: with 4 pages a computed index of 4 or
                // -1 leaves the current page unchanged.
                if (nextPageIndex in 0 until pagerAdapter.getPageCount()) {
                    // The current cell is recorded as pending only while the page change is
                    // applied, then reset to -1.
                    viewModel.setPendingCell(viewModel.getCurrentCellIndex())
                    it.viewPager.currentItem = nextPageIndex
                    viewModel.setPendingCell(-1)
                }
            }
        }
        MethodTrace.exit(7873)
    }

    /**
     * Shows a one-button tip; button id 2 is the only one added, and clicking it dismisses and
     * returns to the playback dialog.
     */
    fun voiceCallFailedDialog() {
        MethodTrace.enter(7878)
        TipsDialog.newInstance(
            getString(R.string.voice_call_failed_title),
            getString(R.string.voice_call_failed_description),
            true,
            false
        ).addButton(2, getString(R.string.common_i_know))
            .setOnClickListener(object : TipsDialog.OnClickListener {
                override fun onClick(which: Int, dialog: TipsDialog) {
                    MethodTrace.enter(8137)
                    if (which == 2) {
                        dialog.dismiss()
                        viewModel.showPlaybackDialog()
                    }
                    MethodTrace.exit(8137)
                }
            })
            .show(
                childFragmentManager, "voice_call_failed_unsupport_format"
            )
        MethodTrace.exit(7878)
    }

    /**
     * Capture is paused after the base pause handling.
     */
    override fun onMyPause() {
        MethodTrace.enter(7676)
        super.onMyPause()
        captureViewModel.onPause()
        MethodTrace.exit(7676)
    }

    /**
     * Capture resumes after the base resume handling, then the play state is refreshed for the
     * visible cell.
     */
    override fun onMyResume() {
        MethodTrace.enter(7673)
        super.onMyResume()
        captureViewModel.onResume()
        refreshPlayState()
        MethodTrace.exit(7673)
    }

    /**
     * The doorbell kind of the cell's device picks the wake-up tip variant.
     */
    fun offlineWakeUpDialog(cellIndex: Int) {
        MethodTrace.enter(7736)
        val deviceConfig = viewModel.getDeviceConfig(cellIndex)
        val dialogType = if (deviceConfig.isSpyholeDoorbell) {
            DoorbellType.SPYHOLE_DOORBELL
        } else {
            DoorbellType.DRY_DOORBELL
        }
        // The first callback retries the cell, the second only returns to the playback dialog, and
        // the trailing one wakes the device and then returns to the playback dialog.
        AppUtils.showWakeUpTipsByType(
            childFragmentManager, "offline_wake_up_dialog", dialogType,
            {
                MethodTrace.enter(5519)
                viewModel.handleAction(VideoPlayAction.Retry(cellIndex))
                MethodTrace.exit(5519)
            },
            {
                MethodTrace.enter(5529)
                viewModel.showPlaybackDialog()
                MethodTrace.exit(5529)
            }
        ) {
            MethodTrace.enter(5544)
            viewModel.wakeUpDevice(cellIndex)
            viewModel.showPlaybackDialog()
            MethodTrace.exit(5544)
        }
        MethodTrace.exit(7736)
    }

    /**
     * Confirming dismisses the tip, returns to the playback dialog, then sets result code 280001
     * on the activity and finishes it.
     */
    fun shareExpiredDialog() {
        MethodTrace.enter(7792)
        val tipsDialog = TipsDialog.newInstance(
            getString(R.string.share_expired_title),
            "",
            true,
            false
        ).addButton(2, getString(R.string.common_confirm))
            .setOnClickListener(object : TipsDialog.OnClickListener {
                override fun onClick(which: Int, dialog: TipsDialog) {
                    MethodTrace.enter(8095)
                    if (which == 2) {
                        dialog.dismiss()
                        viewModel.showPlaybackDialog()
                        activity?.let {
                            it.setResult(280001)
                            it.finish()
                        }
                    }
                    MethodTrace.exit(8095)
                }
            })
        // Shown only when attached, through the dialog manager helper with the fixed tag.
        activity?.let {
            tipsDialog.showByManager(
                it, childFragmentManager, "share_expired_dialog", false
            )
        }
        MethodTrace.exit(7792)
    }

    /**
     * Any button dismisses, without a which check, and tells the controller that speaker speech is
     * no longer supported.
     */
    fun linkedSpeakerRemoveDialog() {
        MethodTrace.enter(7751)
        TipsDialog.newInstance(
            getString(R.string.speaker_linkage_removed),
            "",
            true,
            false
        ).addButton(2, getString(R.string.common_i_know))
            .setOnClickListener(object : TipsDialog.OnClickListener {
                override fun onClick(which: Int, dialog: TipsDialog) {
                    MethodTrace.enter(8069)
                    dialog.dismiss()
                    viewModel.showPlaybackDialog()
                    playerController?.sendEventFromTorbeTix(UiEvent.UpdateIsSupportSpeakerSpeech(false, true))
                    MethodTrace.exit(8069)
                }
            })
            .show(
                childFragmentManager, "linkage_speaker_removed_dialog"
            )
        MethodTrace.exit(7751)
    }

    /**
     * Asks for the device password of the given cell and authenticates with what the user types.
     */
    fun showPasswordDialog(cellIndex: Int) {
        MethodTrace.enter(7839)
        val dc = viewModel.getDeviceConfig(cellIndex)
        // Devices with media encryption use the media password text unless the password show type
        // is 1; other devices always get the standard input password text.
        val description = if (dc.isDeviceSupportMediaEncrypt) {
            if (viewModel.getPasswordShowType() == 1) {
                getString(R.string.help_center_device_get_input_password_new)
            } else {
                getString(R.string.help_center_device_get_media_enc_password)
            }
        } else {
            getString(R.string.help_center_device_get_input_password_new)
        }
        // The help jump link is shown only when the view model allows it, the device is not
        // another user's, cloud is supported and the list type is 0.
        val passwordDialog = CommonWithPicEditTextDialog.newInstanceWithHelp(
            getString(R.string.help_center_device_get_input_password_title),
            true,
            false,
            4,
            getString(R.string.help_center_device_get_input_password_title),
            description,
            viewModel.isShowPasswordJump()
                    && !dc.isOthers
                    && ServiceLocator.deviceInfoForVideoPlayService.isCloudSupported()
                    && dc.listType == 0
        )
        passwordDialog
            .setOnConfirmClickListener(object : PicEditTextDialog.OnConfirmClickListener {
                // The typed text is sent together with the cell index, so the result applies to
                // the cell that asked for it.
                override fun onConfirmClick(dialog: PicEditTextDialog) {
                    MethodTrace.enter(8111)
                    dialog.dismiss()
                    viewModel.devReqAuthenticate(passwordDialog.editText.text, cellIndex)
                    viewModel.showPlaybackDialog()
                    MethodTrace.exit(8111)
                }
            })
            .setOnCancelClickListener(object : PicEditTextDialog.OnCancelClickListener {
                override fun onCancelClick(dialog: PicEditTextDialog) {
                    MethodTrace.enter(8114)
                    viewModel.showPlaybackDialog()
                    MethodTrace.exit(8114)
                }
            })
            .setOnJumpClickListener(object : PicEditTextDialog.OnJumpClickListener {
                // The jump opens device settings for the cloud device ID and channel; the dialog
                // stays open here.
                override fun onJumpClick(dialog: PicEditTextDialog) {
                    MethodTrace.enter(8121)
                    ServiceLocator.getDeviceSettingService().startFragmentStringInts(
                        this@TorbeTixFragment, dc.cloudDeviceID, dc.channelID, 0
                    )
                    MethodTrace.exit(8121)
                }
            })
        activity?.let {
            passwordDialog.showByManager(
                it,
                childFragmentManager,
                "input_password_dialog",
                false
            )
        }
        MethodTrace.exit(7839)
    }

    /**
     * Every button dismisses; retry (2) retries the cell and skips the playback dialog, while
     * cancel (1) or any other id returns to it.
     */
    fun mediaAuthErrorDialog(cellIndex: Int) {
        MethodTrace.enter(7844)
        TipsDialog.newInstance(
            getString(R.string.media_auth_error),
            null,
            true,
            false
        )
            .addButton(1, getString(R.string.common_cancel))
            .addButton(
                2, getString(R.string.common_retry)
            )
            .setOnClickListener(object : TipsDialog.OnClickListener {
                override fun onClick(which: Int, dialog: TipsDialog) {
                    MethodTrace.enter(8127)
                    dialog.dismiss()
                    if (which == 2) {
                        viewModel.handleAction(VideoPlayAction.Retry(cellIndex))
                    } else {
                        viewModel.showPlaybackDialog()
                    }
                    MethodTrace.exit(8127)
                }
            })
            .show(
                childFragmentManager, "auth_password_error_dialog"
            )
        MethodTrace.exit(7844)
    }

    /**
     * A single OK button dismisses and returns to the playback dialog.
     */
    fun wakeUpFailDialog() {
        MethodTrace.enter(7733)
        TipsDialog.newInstance(
            getString(R.string.device_wake_up_help),
            null,
            true,
            false
        ).addButton(2, getString(R.string.common_ok))
            .setOnClickListener(object : TipsDialog.OnClickListener {
                override fun onClick(which: Int, dialog: TipsDialog) {
                    MethodTrace.enter(8064)
                    dialog.dismiss()
                    viewModel.showPlaybackDialog()
                    MethodTrace.exit(8064)
                }
            })
            .show(
                childFragmentManager, "wake_up_help_dialog"
            )
        MethodTrace.exit(7733)
    }

    /**
     * Replaces any visible add-device dialog under the same tag, so at most one visible copy is
     * left open by this method.
     */
    fun addDeviceDialog() {
        MethodTrace.enter(7745)
        val fragment = childFragmentManager.findFragmentByTag("preview_add_device")
        val dialogFragment = if (fragment is DialogFragment) fragment else null
        if (dialogFragment != null && dialogFragment.isVisible) {
            dialogFragment.dismiss()
        }
        // Already occupied device channels are passed in two parts, first and second of the pair.
        val pair = viewModel.getOccupiedDeviceChannels()
        ServiceLocator.getDeviceListService().createPreviewSelectDeviceDialog(
            pair.first,
            pair.second,
            viewModel.getDefaultListType(),
            viewModel.getPlayInfo().entranceType,
            true
        ).show(childFragmentManager, "preview_add_device")
        MethodTrace.exit(7745)
    }

    /**
     * Builds the calibration dialog on first use only; later calls re-show the same instance.
     */
    fun showGunBallCalibDialog() {
        MethodTrace.enter(7768)
        if (calibDialog == null) {
            calibDialog = GunBallDeviceCalibDialog().apply {
                setCalibCallback(object : GunBallDeviceCalibDialog.CalibCallback {
                    // Cancel on the calibration dialog ends calibration directly in the view
                    // model.
                    override fun onCancel() {
                        MethodTrace.enter(5086)
                        viewModel.finishCalib()
                        MethodTrace.exit(5086)
                    }

                    // Confirm opens a second tip; only its button 2 stops calibration, and any
                    // button dismisses it.
                    override fun onConfirm() {
                        MethodTrace.enter(5092)
                        TipsDialog.newInstance(
                            getString(R.string.device_gun_ball_calibration_cancel_dialog_tip_text),
                            "",
                            true,
                            false
                        ).addButton(1, getString(R.string.common_cancel))
                            .addButton(
                                2,
                                getString(R.string.device_gun_ball_calibration_cancel_dialog_tip_btn),
                                R.color.dialog_button_warning
                            )
                            .setOnClickListener(
                                object : TipsDialog.OnClickListener {
                                    override fun onClick(which: Int, dialog: TipsDialog) {
                                        MethodTrace.enter(5099)
                                        dialog.dismiss()
                                        if (which == 2) {
                                            viewModel.stopCalib()
                                        }
                                        MethodTrace.exit(5099)
                                    }
                                }
                            ).show(
                                childFragmentManager, "cancel_calib_dialog"
                            )
                        MethodTrace.exit(5092)
                    }
                })

                // Dismissal of the calibration dialog is always reported to the view model.
                setDismissCallback(object : GunBallDeviceCalibDialog.DismissCallback {
                    override fun onDismissed() {
                        MethodTrace.enter(5106)
                        viewModel.onCalibDialogDismissed()
                        MethodTrace.exit(5106)
                    }
                })
            }

        }

        activity?.let { activity ->
            calibDialog?.showByManager(activity, childFragmentManager, "calib_working_dialog", false)
        }
        MethodTrace.exit(7768)
    }

    /**
     * Whether the device supports recalibration picks the title and both button labels together.
     */
    fun remindCalibDialog(cellIndex: Int) {
        MethodTrace.enter(7777)
        val deviceConfig = viewModel.getDeviceConfig(cellIndex)
        val title = if (deviceConfig.isDeviceSupportNeedReCalibrate) {
            R.string.device_gun_ball_remain_before_calib
        } else {
            R.string.device_gun_ball_remain_before_calib_old
        }
        val negative = if (deviceConfig.isDeviceSupportNeedReCalibrate) {
            getString(R.string.common_not_now)
        } else {
            getString(R.string.common_cancel)
        }
        val positive = if (deviceConfig.isDeviceSupportNeedReCalibrate) {
            getString(R.string.device_gun_ball_calibration_ignore)
        } else {
            getString(R.string.device_gun_ball_calibration_start)
        }
        TipsDialog.newInstance(
            getString(title), null, false, false
        ).addButton(1, negative)
            .addButton(2, positive)
            .setOnClickListener(object : TipsDialog.OnClickListener {
                // Every click first returns to the playback dialog; button 2 then starts
                // calibration.
                override fun onClick(which: Int, dialog: TipsDialog) {
                    MethodTrace.enter(8073)
                    viewModel.showPlaybackDialog()
                    if (which == 2) {
                        viewModel.startCalibration()
                    }
                    MethodTrace.exit(8073)
                }
            }).show(
                childFragmentManager, "remind_calib_dialog"
            )
        MethodTrace.exit(7777)
    }

    /**
     * Cellular play is allowed only on confirm (2); any button dismisses and returns to the
     * playback dialog.
     */
    fun cellularRemindDialog() {
        MethodTrace.enter(7801)
        val cellularDialog =
            TipsDialog.newInstance(
                getString(R.string.cellular_dialog_title),
                getString(R.string.cellular_dialog_msg),
                false,
                false
            ).addButton(1, getString(R.string.common_cancel))
                .addButton(
                    2,
                    getString(R.string.common_confirm)
                )
                .setOnClickListener(object : TipsDialog.OnClickListener {
                    override fun onClick(which: Int, dialog: TipsDialog) {
                        MethodTrace.enter(8103)
                        dialog.dismiss()
                        viewModel.showPlaybackDialog()
                        if (which == 2) {
                            viewModel.allowCellularPlay()
                        }
                        MethodTrace.exit(8103)
                    }
                })
        activity?.let {
            cellularDialog.showByManager(
                it, childFragmentManager, "cellular_remind_dialog", false
            )
        }
        MethodTrace.exit(7801)
    }

    /**
     * Three buttons: 0 confirms the original calibration status, 1 denies it, and 2 only returns
     * to the playback dialog.
     */
    fun adjustCalibDialog() {
        MethodTrace.enter(7785)
        val dialog = TipsDialog.newInstance(
            getString(R.string.device_gun_ball_original_status),
            "",
            false,
            false
        ).addButton(0, getString(R.string.common_yes), R.color.dialog_button_normal)
            .addButton(1, getString(R.string.device_gun_ball_no), R.color.dialog_button_normal)
            .addButton(2, getString(R.string.common_cancel), R.color.dialog_button_cancel)
        dialog.setOnClickListener(
            object : TipsDialog.OnClickListener {
                override fun onClick(which: Int, dialog: TipsDialog) {
                    MethodTrace.enter(8082)
                    viewModel.showPlaybackDialog()
                    if (which == 0) {
                        viewModel.confirmOriginalCalibStatus()
                    } else if (which == 1) {
                        viewModel.denyOriginalCalibStatus()
                    }
                    MethodTrace.exit(8082)
                }
            }).show(
            childFragmentManager, "adjust_calib_view_dialog"
        )
        MethodTrace.exit(7785)
    }

    /**
     * Retry (2) starts calibration again after returning to the playback dialog; cancel does only
     * the latter.
     */
    fun calibFailedDialog() {
        MethodTrace.enter(7787)
        TipsDialog.newInstance(
            getString(R.string.device_gun_ball_calibration_fail_tip_title),
            "",
            true,
            false
        ).addButton(1, getString(R.string.common_cancel))
            .addButton(
                2,
                getString(R.string.common_retry)
            )
            .setOnClickListener(
                object : TipsDialog.OnClickListener {
                    override fun onClick(which: Int, dialog: TipsDialog) {
                        MethodTrace.enter(8087)
                        viewModel.showPlaybackDialog()
                        if (which == 2) {
                            viewModel.startCalibration()
                        }
                        MethodTrace.exit(8087)
                    }
                }
            )
            .show(
                childFragmentManager, "calib_failed_dialog"
            )
        MethodTrace.exit(7787)
    }

    /**
     * Releases with index -1 on every component whose hasCell accepts -1; in landscape the
     * sub-video component is left out.
     */
    fun forEachSubComponent(isLandscape: Boolean = false) {
        MethodTrace.enter(7913)
        forEachCellComponent(-1, isLandscape) { it.releaseCell(-1) }
        MethodTrace.exit(7913)
    }

    /**
     * Applies the action only to components whose hasCell accepts the index; in landscape the list
     * comes from collectNonSubComponents, otherwise from all registered video components.
     */
    fun forEachCellComponent(
        cellIndex: Int, isLandscape: Boolean = false, action: (BaseTorbeTixVideoComponent) -> Unit
    ) {
        MethodTrace.enter(7852)
        val components: List<BaseTorbeTixVideoComponent> =
            if (isLandscape) collectNonSubComponents() else collectVideoComponents()
        for (component in components) {
            if (component.hasCell(cellIndex)) {
                action(component)
            }
        }
        MethodTrace.exit(7852)
    }

    /**
     * Applies only statuses that are not stopped and are valid; stopped or invalid ones leave
     * recordDuration unchanged.
     */
    fun updateRecordStatus(status: TorbeTixPlayerStatus) {
        MethodTrace.enter(7818)
        if (!status.isStopped() && status.isStatusValid()) {
            // Channel status 0 together with wake-up status 0 shows the interruption toast.
            if (status.getPlayerInfo().channelStatus == 0 && status.getPlayerInfo().wakeUpStatus == 0) {
                showToast(getString(R.string.device_resource_interruption_exception))
            }
            // Record status 1 means recording; the duration is copied, truncated to Int, only when
            // the status marks it valid.
            val isRecording = status.getPlayerInfo().recordStatus == 1
            if (isRecording && status.isRecordDurationValid()) {
                recordDuration = status.getPlayerInfo().recordDuration.toInt()
            }
        }
        MethodTrace.exit(7818)
    }

    /**
     * Reports the time since lastStatsTime as a usage event tagged by tab, orientation and a
     * source-specific ID.
     */
    fun reportRecordStats(isLandscape: Boolean) {
        MethodTrace.enter(7977)
        if (lastStatsTime == -1L) {
            MethodTrace.exit(7977)
            return
        }
        // A message source picks the event tab; otherwise the play mode decides, and any mode
        // other than the three listed returns without reporting or resetting lastStatsTime.
        val deviceTab = if (viewModel.getPlayInfo().getSourceKey() == DeviceDetailTab.MESSAGE.name) {
            getString(R.string.lb_event_msg_device_tab_event)
        } else {
            when (viewModel.getPlayMode()) {
                PlayMode.PREVIEW -> {
                    getString(R.string.lb_event_live_view)
                }

                PlayMode.PLAYBACK -> {
                    getString(R.string.str_lb_event_playback_fullscreen)
                }

                PlayMode.CLOUD_STORAGE -> {
                    getString(R.string.cloud_record)
                }

                else -> {
                    MethodTrace.exit(7977)
                    return
                }
            }
        }
        val currentTime = System.currentTimeMillis()
        // Example: lastStatsTime 10000 and now 12500 give 2500 ms, which is reported; 800 ms is
        // dropped, but lastStatsTime still advances to now in both cases.
        val duration = currentTime - lastStatsTime
        lastStatsTime = currentTime
        // 时长不超过1秒的数据不上报
        if (duration > 1000) {
            val playMode = if (isLandscape) "landscape" else "portrait"
            val params = hashMapOf<String, String>(
                "duration" to duration.toString(),
                "orientation" to playMode,
                "isNewUE" to "true"
            )
            // Message playback adds a non-empty message ID, cloud storage the URL path of the
            // current event, and preview or playback the device ID.
            if (viewModel.getPlayInfo().getSourceKey() == DeviceDetailTab.MESSAGE.name) {
                with(viewModel.getMessageForPlay()?.messageId) {
                    if (!this.isNullOrEmpty()) {
                        params["msgID"] = this
                    }
                }
            } else if (viewModel.getPlayMode() == PlayMode.CLOUD_STORAGE) {
                val eventQuery = viewModel.getEventQuery()
                val event: CloudEventListItemBean? = eventQuery?.getEvent(
                    viewModel.getCloudEventIndexLiveData().value!!.toLong()
                ) as? CloudEventListItemBean
                // Empty base URLs add nothing; otherwise only the path part of the URL goes into
                // "videoPath", without host or query.
                event?.baseUrl?.let { url ->
                    if (url.isEmpty()) return@let
                    Uri.parse(url).path?.let { path ->
                        params["videoPath"] = path
                    }
                }
            } else if (viewModel.getPlayMode() == PlayMode.PREVIEW || viewModel.getPlayMode() == PlayMode.PLAYBACK
            ) {
                viewModel.getSelectedDeviceConfig().run {
                    // List type 0 reports the cloud device ID, any other list type the MAC.
                    val cachedDeviceId = if (listType == 0) {
                        this.cloudDeviceID
                    } else {
                        this.mac
                    }
                    params["devId"] = cachedDeviceId
                }
            }

            // Nothing is recorded while detached, though lastStatsTime has already moved.
            activity?.let {
                DataRecordUtils.recordEvent(
                    deviceTab, it, params
                )
            }
        }
        MethodTrace.exit(7977)
    }

    /**
     * Called when the pager creates a cell component: it is always registered, even during a
     * window-number switch, but restart or release only happens outside such a switch.
     */
    override fun onVideoComponentCreated(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(7666)
        registerComponent(component)
        if (viewModel.isSwitchingWindowNum()) {
            MethodTrace.exit(7666)
            return
        }

        val currentCellIndex = viewModel.getCurrentCellIndex()
        // The component holding the current cell restarts it; any other component releases with
        // -1.
        if (component.hasCell(currentCellIndex)) {
            logDebug("onCreateVideoComponent containersCellIndex: selected: $currentCellIndex")
            component.restartCell(currentCellIndex)
        } else {
            component.releaseCell(-1)
        }
        // The view model gets the new component's cell IDs after the component's cell is restarted
        // or released.
        viewModel.updateCellIds(component.getCellIds())
        MethodTrace.exit(7666)
    }

    override fun onVideoComponentDestroyed(component: BaseTorbeTixVideoComponent) {
        MethodTrace.enter(7669)
        unregisterComponent(component)
        MethodTrace.exit(7669)
    }

    fun logDebug(message: String) {
        MethodTrace.enter(7921)
        TPLog.d(TAG, message)
        MethodTrace.exit(7921)
    }

    /**
     * Forwards a status to every registered component that implements WindowEventListener, unless
     * shouldConsumeStatus claims it.
     */
    fun onPlayerStatusChanged(status: TorbeTixPlayerStatus) {
        MethodTrace.enter(7603)
        if (!shouldConsumeStatus(status)) {
            // All class groups are flattened, so non-video components that implement the listener
            // also receive the status.
            val components = componentsByType.values.flatten()
            for (component in components) {
                val listener = component as? WindowEventListener
                listener?.onWindowEvent(status)
            }
        }
        MethodTrace.exit(7603)
    }

    /**
     * Prepares the view model and resets the speaker, then for each component holding the current
     * cell exports its prepared view to the controller and starts window collectors for it.
     */
    fun refreshComponents() {
        MethodTrace.enter(7885)
        viewModel.prepareRefreshComponents()
        speakerViewModel?.resetSpeaker()
        forEachCellComponent(viewModel.getCurrentCellIndex()) { component ->
            MethodTrace.enter(4984)
            val cellComponent = component.getCellComponent(
                viewModel.getCurrentCellIndex()
            )
            // A null cell component still sends an export event, carrying null, while
            // createWindowComponent is skipped for it.
            playerController?.sendEventFromTorbeTix(UiEvent.ExportCellView(cellComponent?.prepareForReuse()))
            cellComponent?.let {
                createWindowComponent(it)
            }
            MethodTrace.exit(4984)
        }
        MethodTrace.exit(7885)
    }

    /**
     * Old jobs are cancelled first, so only one pair of picture-in-picture collectors exists at a
     * time; each call replaces the pair.
     */
    fun createWindowComponent(videoComponent: TorbeTixComponent) {
        MethodTrace.enter(7890)
        cancelPipJobs()
        // Runs in viewModelScope, not the view lifecycle, so it keeps collecting after the view is
        // destroyed until cancelPipJobs.
        pipCollectJob = viewModel.viewModelScope.launch {
            viewModel.getVideoActionFlow().collect(VideoEventCollector(videoComponent, this@TorbeTixFragment))
        }
        // If playerController is null the job finishes at once without collecting.
        pipStateJob = viewModel.viewModelScope.launch {
            playerController?.torbeTixEvents?.collect(PipStateFlowCollector(this@TorbeTixFragment))
        }
        MethodTrace.exit(7890)
    }

    /**
     * Cancels and clears both jobs; calling it with no jobs running does nothing.
     */
    fun cancelPipJobs() {
        MethodTrace.enter(7900)
        pipCollectJob?.cancel()
        pipCollectJob = null
        pipStateJob?.cancel()
        pipStateJob = null
        MethodTrace.exit(7900)
    }

    /**
     * Returns false for every status, so onPlayerStatusChanged forwards all of them.
     */
    fun shouldConsumeStatus(status: TorbeTixPlayerStatus): Boolean {
        MethodTrace.enter(7582)
        MethodTrace.exit(7582)
        return false
    }

    /**
     * Refreshes the network speaker only for a selected device that supports one, and only in
     * PREVIEW, where speakerViewModel exists.
     */
    fun refreshSpeakerNetwork() {
        MethodTrace.enter(7908)
        viewModel.getSelectedDeviceConfig().run {
            if (isSupportNetworkSpeaker) {
                speakerViewModel?.refreshNetworkSpeaker(devID, channelID, listType)
            }
        }
        MethodTrace.exit(7908)
    }

    fun refreshPlayState() {
        MethodTrace.enter(7660)
        viewModel.refreshPlayState()
        MethodTrace.exit(7660)
    }

    /**
     * Uses the activity when attached, else the application context, so it can be called before
     * attach.
     */
    fun isLandscape(): Boolean {
        MethodTrace.enter(7469)
        val context = activity ?: BaseApplication.appContext
        return TPScreenUtils.isLandscape(context).also {
            MethodTrace.exit(7469)
        }
    }

    /**
     * Groups the component under its runtime class, attaches it, then lets it observe the fragment
     * lifecycle; registering the same instance twice stores it twice.
     */
    override fun registerComponent(component: IComponentLifecycle) {
        MethodTrace.enter(7551)
        val clazz = component::class.java
        componentsByType.getOrPut(clazz) { mutableListOf() }.add(component)
        component.onAttach(this)
        lifecycle.addObserver(component)
        MethodTrace.exit(7551)
    }

    override fun registerComponents(vararg components: IComponentLifecycle) {
        MethodTrace.enter(7559)
        for (component in components) {
            registerComponent(component)
        }
        MethodTrace.exit(7559)
    }

    /**
     * Video components without the sub-video one; used for landscape walks.
     */
    fun collectNonSubComponents(): List<BaseTorbeTixVideoComponent> {
        MethodTrace.enter(7486)
        return collectVideoComponents().filterNot { component ->
            component is ObvaZoSubVideoComponent
        }.also {
            MethodTrace.exit(7486)
        }
    }

    /**
     * Flattens every class group and keeps only video components, in registration order by class
     * group.
     */
    fun collectVideoComponents(): List<BaseTorbeTixVideoComponent> {
        MethodTrace.enter(7481)
        return componentsByType.values.flatten().filterIsInstance<BaseTorbeTixVideoComponent>().also {
            MethodTrace.exit(7481)
        }
    }

    /**
     * flatten builds a new list first, so removals made by unregisterComponent do not disturb this
     * loop; the map is cleared afterwards.
     */
    override fun unregisterAllComponents() {
        MethodTrace.enter(7579)
        componentsByType.values.flatten().forEach(::unregisterComponent)
        componentsByType.clear()
        MethodTrace.exit(7579)
    }

    /**
     * Stops lifecycle observation and removes the instance from its class group; an empty group
     * list stays in the map until unregisterAllComponents clears it.
     */
    override fun unregisterComponent(component: IComponentLifecycle) {
        MethodTrace.enter(7564)
        lifecycle.removeObserver(component)
        componentsByType[component::class.java]?.remove(component)
        MethodTrace.exit(7564)
    }
}
