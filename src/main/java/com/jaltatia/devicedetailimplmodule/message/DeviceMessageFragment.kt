/*
 * Shows device messages as playable events in one tab of a device-detail screen, built on
 * BaseEventListPlayFragment. It keeps playback state in the activity-scoped PlaybackTypes view
 * model (viewModel). It reaches the message list through the activity-scoped
 * DeviceMessageExportViewModel returned by getMessageViewModel, and it sends player commands
 * through getActionViewModel().sendEventToTorbeTix. Player status reports pass through
 * transformStatus, because the fragment is registered in PlayerStatusFilterRegistry from initData
 * until onDestroyView. Exporting runs in this order: startDownload, then onExportStateChanged
 * opens or closes the progress dialog, then dismissDownloadDialog turns the orientation listener
 * back on and may resume playback. Most methods wrap their body in a MethodTrace.begin/end pair
 * that uses the same id.
 */
package com.jaltatia.devicedetailimplmodule.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicedetailimplmodule.R
import com.jaltatia.devicedetailimplmodule.base.BaseEventListPlayFragment
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.uifoundation.button.ProgressButton
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.dialog.showByManager
import com.jaltatia.util.TPViewUtils
import com.jaltatia.util.flow.SingleConsumeEvent
import com.jaltatia.videoplayexportmodule.bean.PlayerStatus
import app.command.DeviceMessageExportViewModel
import app.command.PlaybackEvent
import detailtab.DeviceDetailTab
import devicemessage.PlaybackTypes
import device.speaker.PlaybackEventManager
import kotlinx.coroutines.launch
import layoutbinding.LoadState
import app.track2.TrackProxy
import tracelog.MethodTrace
import app.video.event.PlayMode
import app.video.event.PlayerEvent
import app.video.event.PlayerStatusFilter
import app.video.event.PlayerStatusFilterRegistry
import app.video.event.StopPlayEvent
import app.video.event.TorbeTixConfig

/**
 * Implementing PlayerStatusFilter lets the registry route player statuses to transformStatus. The
 * generic arguments bind the view model type (PlaybackTypes) and the view binding type (LoadState)
 * used by the base class.
 */
class DeviceMessageFragment : BaseEventListPlayFragment<PlaybackTypes, LoadState>(), PlayerStatusFilter {
    companion object {

        fun createFragment(): DeviceMessageFragment {
            MethodTrace.begin(32058)
            val fragment = DeviceMessageFragment()
            MethodTrace.end(32058)
            return fragment
        }
    }
    /**
     * This holds the last export progress dialog shown. It is replaced on each showExportDialog
     * call and is never cleared, so dismissDownloadDialog always dismisses whichever dialog was
     * created most recently.
     */
    private var downloadDialog: CustomLayoutDialog? = null
    /**
     * This is assigned only when the export dialog's view holder is bound in bindDownloadDialog.
     * It stays null until then, which is why export completion calls it with ?.
     */
    var progressButton: ProgressButton? = null
    /**
     * Set only in exitFullscreenAndResume when the player is playing. dismissDownloadDialog reads
     * it and clears it, so the playback toggle after an export happens at most once per export.
     */
    private var resumeAfterDialog = false
    /**
     * Captured once from TAG when the fragment is constructed, and returned by getEventListTag.
     */
    private val fragmentTag = this.TAG
    /**
     * Filled lazily by getMessageViewModel. It stays null while the fragment has no activity, and
     * the lookup is tried again on the next call.
     */
    private var messageEventViewModel: DeviceMessageExportViewModel? = null
    /**
     * Rebuilt in initData. It is disabled while the export dialog is showing and when the view is
     * destroyed, and enabled again when the dialog is dismissed.
     */
    private var orientationListener: TPScreenUtils.OrientationListener? = null

    // -- lifecycle --

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): LoadState =
        LoadState.inflate(inflater, container, false)

    /**
     * createViewModel scopes the view model to the activity when one is attached, so other
     * fragments of the same activity get the same instance.
     */
    override fun initVM(): PlaybackTypes {
        MethodTrace.begin(33862)
        val vm = createViewModel()
        MethodTrace.end(33862)
        return vm
    }

    /**
     * The three view-model init calls run before super.initData. The playback resume, observeData
     * and filter registration run after it.
     */
    override fun initData(bundle: Bundle?) {
        MethodTrace.begin(33073)
        val viewModel = viewModel
        viewModel.initPlaybackState()
        viewModel.initMessageList()
        viewModel.initTimeRange()
        super.initData(bundle)
        // The old listener is disabled before it is replaced so it stops reporting. If there is no
        // activity the field becomes null, and the later enable and disable calls do nothing.
        orientationListener?.disable()
        orientationListener = activity?.let { TPScreenUtils.OrientationListener(it) }
        // Playback is resumed here only when PlaybackEventManager.initialized is set. Otherwise
        // viewModel.resumePlayback is not called at this point.
        if (PlaybackEventManager.initialized) {
            viewModel.resumePlayback()
        }
        viewModel.observeData()
        // Registered under getPlayModeName() and removed under the same key in onDestroyView. Changing
        // one key without the other leaves a stale filter in the registry.
        PlayerStatusFilterRegistry.registerFilter(getPlayModeName(), this)
        MethodTrace.end(33073)
    }

    /**
     * Favorite and fullscreen are shown only in landscape when needsSpecialLayout is true. Delete
     * is shown only in landscape when the event list is not empty. The later check for another
     * device's message runs after the first visibility call, so it hides favorite whatever the
     * layout.
     */
    override fun initView(bundle: Bundle?) {
        MethodTrace.begin(33048)
        super.initView(bundle)
        binding?.let { binding ->
            TPViewUtils.setVisibility(
                if (isLandscape() && needsSpecialLayout()) VISIBLE else GONE,
                binding.favoriteButton,
                binding.fullscreenButton
            )
            TPViewUtils.setVisibility(
                if (isLandscape() && !viewModel.isEventListEmpty()) VISIBLE else GONE,
                binding.deleteButton
            )
            if (viewModel.getDeviceInfo().isOtherDevice()) {
                TPViewUtils.setVisibility(GONE, binding.favoriteButton)
            }
            TPViewUtils.setText(binding.titleView, getString(R.string.message_tab_title))
        }
        MethodTrace.end(33048)
    }

    /**
     * Returns a rewritten status for no-stream statuses, for some stop statuses and for some
     * failure statuses. It returns null for everything else, including play statuses, which only
     * reset three view-model flags.
     */
    override fun transformStatus(status: PlayerStatus): PlayerStatus? {
        MethodTrace.begin(33157)
        if (status.isPlayStatus()) {
            viewModel.setStreamStopped(false)
            viewModel.setNeedStopPlay(false)
            viewModel.setPlayPending(false)
        } else {
            // Because && binds tighter than ||, the condition is: timelapse message, or cloud
            // type, or (not cloud, in auto-play-next or sequential mode, and not in playing mode).
            // That whole group is then blocked in single play mode. Example: a local message in
            // auto-play-next mode, not playing, not single mode, with a related video and no
            // cloud-storage check running, starts playCurrentMessage.
            if (status.isNoStreamStatus()) {
                viewModel.setStreamStopped(true)
                val msg = viewModel.getSelectedMessage()
                if (
                    (
                        msg?.isTimelapse == true ||
                            viewModel.isCloudType() ||
                            !viewModel.isCloudType() &&
                            (viewModel.isAutoPlayNextMode() || viewModel.isSequentialPlayMode()) &&
                            !viewModel.isInPlayingMode()
                        ) &&
                    !viewModel.isSinglePlayMode()
                ) {
                    val msgPlay = viewModel.getSelectedMessage()
                    if (msgPlay?.hasRelatedVideo == true &&
                        !viewModel.isCloudStorageChecking() &&
                        !viewModel.hasNoVideo()
                    ) {
                        playCurrentMessage()
                    }
                }
                // Every no-stream status is returned rewritten, whether or not the next message
                // was started. Status, reason and code are kept, and getStatusText() is passed as
                // the fourth argument.
                val newStatus = PlayerStatus(
                    status.status,
                    status.finishReason,
                    status.finishCode,
                    getStatusText()
                )
                MethodTrace.end(33157)
                return newStatus
            }
            // The first matching branch wins. For example, when the video is unsupported the
            // record-plan status is returned even on a no-message day. When no branch matches, and
            // the selected message is null or has a related video, newStatus stays null.
            if (status.isStopStatus()) {
                viewModel.setStreamStopped(true)
                var newStatus: PlayerStatus? = null
                if (viewModel.isVideoUnsupported()) {
                    newStatus = PlayerStatus(
                        status.status,
                        status.finishReason,
                        status.finishCode,
                        showRecordPlan = true
                    )
                } else if (viewModel.isNoMessageDay()) {
                    newStatus = PlayerStatus(
                        4,
                        status.finishReason,
                        status.finishCode,
                        getStatusText()
                    )
                } else if (viewModel.isCloudStorageChecking()) {
                    newStatus = PlayerStatus(
                        status.status,
                        status.finishReason,
                        status.finishCode,
                        showRecordPlan = true
                    )
                } else if ((viewModel.isInPlayingMode() && !viewModel.isCloudType()) ||
                    viewModel.isPlayFinished() ||
                    viewModel.isSytaToBlocked()
                ) {
                    newStatus = PlayerStatus(
                        4,
                        status.finishReason,
                        status.finishCode,
                        getStatusText()
                    )
                } else {
                    val msg = viewModel.getSelectedMessage()
                    // Only a selected message without a related video reaches this point. The
                    // player is told the new status directly, and the record-plan layout is
                    // requested as well.
                    if (msg != null && !msg.hasRelatedVideo) {
                        getActionViewModel()?.sendEventToTorbeTix(
                            PlayerEvent.UpdatePlayStatusManually(PlayerStatus(4))
                        )
                        newStatus = PlayerStatus(
                            status.status,
                            status.finishReason,
                            status.finishCode,
                            showRecordPlan = true
                        )
                    }
                }
                MethodTrace.end(33157)
                return newStatus
            }
            if (status.isFailureStatus()) {
                viewModel.setStreamStopped(true)
                // Only these two values are rewritten. Any other failure falls through to the null
                // return below.
                if (status.finishReason == 13 || status.finishCode == 54) {
                    // The hint status is chosen only when the channel supports device cloud
                    // storage and no cloud service exists. Every other case asks for the
                    // no-storage layout.
                    val newStatus = if (viewModel.getDeviceInfo().isChannelSupportDeviceCloudStorage(viewModel.getChannelId()) &&
                        !viewModel.hasCloudStorageService()
                    ) {
                        PlayerStatus(4, noStreamHintText = getStatusText())
                    } else {
                        PlayerStatus(
                            status.status,
                            status.finishReason,
                            status.finishCode,
                            showNoStorageLayout = true
                        )
                    }
                    MethodTrace.end(33157)
                    return newStatus
                }
            }
        }
        MethodTrace.end(33157)
        return null
    }

    override fun getPlaybackMode(): PlayMode {
        MethodTrace.begin(33450)
        // The play mode follows the view model's cloud flag alone.
        val mode = if (viewModel.isCloudType()) PlayMode.CLOUD_STORAGE else PlayMode.PLAYBACK
        MethodTrace.end(33450)
        return mode
    }

    override fun buildPlaybackParams(): TorbeTixConfig {
        MethodTrace.begin(33399)
        // Starts from the base class's parameters and only adds the message-playback flag on top.
        val config = super.buildPlaybackParams()
        config.isMessagePlayback = true
        MethodTrace.end(33399)
        return config
    }

    override fun getPlayMode(): DeviceDetailTab {
        return DeviceDetailTab.MESSAGE
    }

    /**
     * Builds the event-list fragment through an ARouter route and passes the current playback
     * context as extras. Renaming a key here changes what the routed fragment receives. If
     * navigation does not return a Fragment, the result is null.
     */
    override fun createEventListFragment(refresh: Boolean): Fragment? {
        MethodTrace.begin(33394)
        val postcard = ARouter.getInstance().build("/MessageManager/MessageListV2Fragment")
        postcard.extras.putSerializable("message_device_info", viewModel.getDeviceInfoForMessage())
        postcard.extras.putBoolean("message_event_list_for_play", true)
        postcard.extras.putLong("message_event_list_timestamp", viewModel.getPlaybackTimestamp())
        postcard.extras.putIntArray("message_event_list_type", viewModel.getEventTypeIds())
        postcard.extras.putIntArray("message_event_list_subtype", viewModel.getEventSubTypeIds())
        postcard.extras.putBoolean("message_playing_mode", viewModel.isPlaybackMode())
        postcard.extras.putBoolean("message_is_cloud_type", viewModel.isCloudType())
        postcard.extras.putBoolean("message_is_event_collect", viewModel.isEventCollected())
        postcard.extras.putSerializable("message_selecetd_msg", viewModel.getSelectedMessage())
        postcard.extras.putBoolean("extra_is_auto_play", viewModel.isAutoPlay())
        postcard.extras.putBoolean("message_has_call_play", viewModel.hasCallPlay())
        postcard.extras.putBoolean(
            "message_need_refresh_data",
            if (PlaybackEventManager.initialized || PlaybackEventManager.resetFlag) true else false
        )
        postcard.extras.putBoolean("is_multi_sensor_sync_play", viewModel.isMultiSensorSync())
        postcard.extras.putBoolean(
            "message_has_change_channel_from_other_tab",
            viewModel.hasChannelChanged()
        )
        postcard.extras.putBoolean(
            "message_is_special_sdcard_video",
            viewModel.isSpecialSdCardVideo()
        )
        val navigation = postcard.navigation()
        val fragment = if (navigation is Fragment) navigation else null
        MethodTrace.end(33394)
        return fragment
    }

    override fun getEventListTag(): String {
        return fragmentTag
    }

    /**
     * Landscape is always full screen. In portrait, full screen applies only in playback mode when
     * the selected message is not an SD error message. A null selected message counts as full
     * screen, because null != true.
     */
    override fun isFullScreenMode(): Boolean {
        MethodTrace.begin(33420)
        val fullScreen = if (isLandscape()) true else if (viewModel.isPlaybackMode()) {
            val selectedMessage = viewModel.getSelectedMessage()
            selectedMessage?.isSDErrorMessage != true
        } else false
        MethodTrace.end(33420)
        return fullScreen
    }

    override fun isSeekEnabled(): Boolean {
        MethodTrace.begin(33193)
        val enabled = viewModel.isSeekEnabledNow()
        MethodTrace.end(33193)
        return enabled
    }

    /**
     * Each flow is collected in its own coroutine on the view lifecycle scope. flowWithLifecycle
     * runs collection only while the view lifecycle is at least STARTED, and restarts it when the
     * view returns to that state. The export view model's flows are wired first, through
     * startDeviceMessageExportObserve.
     */
    override fun startObserve() {
        MethodTrace.begin(33285)
        super.startObserve()
        startDeviceMessageExportObserve()
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getPlaybackStateFlow().flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collect(ActionEventCollector(this@DeviceMessageFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getCloudPlayEvents().flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collect(MessageEventCollector(this@DeviceMessageFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getStopPlayEvents().flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collect(ReplyEventCollector(this@DeviceMessageFragment))
        }
        // The selected tab is a LiveData observed with the view owner. Each tab change tells the
        // export view model whether this tab is in the foreground.
        getDetailViewModel()
            ?.selectedTab
            ?.observe(viewLifecycleOwner) { tabIndex -> onPlayTypeChanged(this, tabIndex) }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getUpdateMsgEvents().flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collect(FavoriteEventCollector(this@DeviceMessageFragment))
        }
        MethodTrace.end(33285)
    }

    /**
     * Click tracking and the base class's handling run before the fragment's own buttons are
     * handled. Views that are not listed are ignored. Delete does nothing when no message is
     * selected.
     */
    override fun onClick(view: View) {
        MethodTrace.begin(33342)
        TrackProxy.onViewClicked(view)
        super.onClick(view)
        binding?.let { binding ->
            when (view) {
                binding.playbackTabButton -> {
                    getDetailViewModel2()?.setTabIndex(DeviceDetailTab.PLAYBACK)
                }
                binding.fullscreenButton -> {
                    exitFullscreenAndResume()
                }
                binding.favoriteButton -> {
                    viewModel.toggleFavorite(viewModel.getLastPlayedMessage())
                }
                binding.deleteButton -> {
                    viewModel.getSelectedMessage()?.let { message ->
                        getMessageViewModel()?.sendEventFromDeviceMessage(PlaybackEvent.DeleteMessage(message))
                    }
                }
                else -> Unit
            }
        }
        MethodTrace.end(33342)
    }

    override fun onPlaybackReset() {
        MethodTrace.begin(33428)
        // A playback reset is reported to the export view model as StartPlayback.
        getMessageViewModel()?.sendEventFromDeviceMessage(PlaybackEvent.StartPlayback)
        MethodTrace.end(33428)
    }

    // -- callbacks --

    override fun onPlayerControlsTapped() {
        MethodTrace.begin(33408)
        // HideControls is sent only in landscape, and only while the overlay is visible.
        if (isLandscape() && binding?.overlayView?.visibility == VISIBLE) {
            getMessageViewModel()?.sendEventFromDeviceMessage(PlaybackEvent.HideControls)
        }
        MethodTrace.end(33408)
    }

    override fun onFragmentShown() {
        MethodTrace.begin(33448)
        // The page-shown event goes to the export view model before the playback view model is
        // told.
        super.onFragmentShown()
        getMessageViewModel()?.sendEventFromDeviceMessage(PlaybackEvent.PageShown)
        viewModel.onPageShown()
        MethodTrace.end(33448)
    }

    /**
     * A value of -1 for endTime skips the check. Example: with endTime 60000 and currentTime
     * 60000, outside single play mode and on a non-cloud source, the fragment stops play first if
     * it is in playing mode and then calls playCurrentMessage.
     */
    override fun onProgressUpdated(currentTime: Long) {
        MethodTrace.begin(33182)
        val endTime = viewModel.getEndTimeMillis()
        if (endTime != -1L && currentTime >= endTime && !viewModel.isSinglePlayMode() && !viewModel.isCloudType()) {
            if (viewModel.isInPlayingMode()) {
                getActionViewModel()?.notifyStopPlay(SingleConsumeEvent(StopPlayEvent(true)))
            }
            playCurrentMessage()
        }
        MethodTrace.end(33182)
    }

    override fun onProgressTick(time: Long) {
        MethodTrace.begin(33436)
        getMessageViewModel()?.sendEventFromDeviceMessage(PlaybackEvent.ShowPlayer)
        MethodTrace.end(33436)
    }

    /**
     * replaceFavoriteFlag(true) returns the previous value, and the flag is then overwritten by
     * setFavorite(enabled). Speed settings are rebuilt only when the value changes. Example: with
     * an old value of false and enabled true, the speed list is reloaded, SetSpeed(1, 1) is sent
     * and the stored speed index is applied again. Landscape updates its buttons, while portrait
     * forwards the new state to the export view model.
     */
    fun onPlayModeChanged(enabled: Boolean) {
        MethodTrace.begin(33646)
        val oldValue = viewModel.replaceFavoriteFlag(true)
        viewModel.setFavorite(enabled)
        if (oldValue != enabled) {
            setSpeedList(viewModel.getSpeedList())
            resetSpeedOnModeChange()
            viewModel.setSpeedIndex(viewModel.getSpeedIndex())
        }
        if (isLandscape()) {
            updateLandscapeButtons(needsSpecialLayout())
        } else {
            getMessageViewModel()?.sendEventFromDeviceMessage(
                PlaybackEvent.PlayingEventType(
                    enabled,
                    viewModel.isSpecialSdCardVideo()
                )
            )
        }
        MethodTrace.end(33646)
    }

    /**
     * Landscape uses the base class's label. Portrait sends the favorite state to the export view
     * model.
     */
    override fun updateFavoriteLabel(isFavorite: Boolean) {
        MethodTrace.begin(33413)
        if (isLandscape()) {
            super.updateFavoriteLabel(isFavorite)
        } else {
            getMessageViewModel()?.sendEventFromDeviceMessage(PlaybackEvent.UpdateFavoriteStatus(isFavorite))
        }
        MethodTrace.end(33413)
    }

    override fun onSeekingChanged(enabled: Boolean) {
        MethodTrace.begin(33666)
        // The seeking flag is passed straight through, so the same landscape/portrait routing
        // applies.
        updateFavoriteLabel(enabled)
        MethodTrace.end(33666)
    }

    override fun onLandscapeTitleChanged() {
        MethodTrace.begin(33304)
        super.onLandscapeTitleChanged()
        // The tab button follows isHeaderVisible. The bottom bar and title are always made
        // visible.
        binding?.let { binding ->
            binding.playbackTabButton?.visibility =
                if (viewModel.isHeaderVisible()) VISIBLE else GONE
            binding.bottomBar?.visibility = VISIBLE
            binding.titleView?.visibility = VISIBLE
        }
        MethodTrace.end(33304)
    }

    override fun onEventListOpen() {
        MethodTrace.begin(33423)
        viewModel.refreshStatus()
        MethodTrace.end(33423)
    }

    /**
     * The filter is unregistered under the same getPlayModeName() key that initData used. The
     * orientation listener is disabled. Play is stopped only when the floating layout is hidden.
     */
    override fun onDestroyView() {
        MethodTrace.begin(33079)
        super.onDestroyView()
        PlayerStatusFilterRegistry.unregisterFilter(getPlayModeName())
        disableOrientationListener()
        if (isFloatingLayoutHidden()) {
            getActionViewModel()?.notifyStopPlay(SingleConsumeEvent(StopPlayEvent(true)))
        }
        MethodTrace.end(33079)
    }

    /**
     * Chooses which control set to turn off. An empty list or a no-message day uses
     * hideExportControls. A finished or SytaToBlocked state picks by SD-card message mode. Every
     * other case uses hideDownloadControls.
     */
    fun updateControlsState() {
        MethodTrace.begin(33744)
        if (viewModel.isEventListEmpty() || viewModel.isNoMessageDay()) {
            hideExportControls()
        } else if (viewModel.isSytaToBlocked() || viewModel.isPlayFinished()) {
            if (viewModel.isSdcardMessageMode()) {
                hideDownloadControls()
            } else {
                hideExportControls()
            }
        } else {
            hideDownloadControls()
        }
        MethodTrace.end(33744)
    }

    fun resetSpeedOnModeChange() {
        MethodTrace.begin(33724)
        // The speed-changed flag is cleared before the player receives SetSpeed(1, 1). After this,
        // resumeSpeedIfNeeded does nothing until the flag is set again.
        viewModel.setSpeedChanged(false)
        getActionViewModel()?.sendEventToTorbeTix(PlayerEvent.SetSpeed(1, 1))
        MethodTrace.end(33724)
    }

    fun needsSpecialLayout(): Boolean {
        MethodTrace.begin(33818)
        // This is true when either view-model check is true. It drives the landscape fullscreen
        // and favorite buttons.
        val needed = if (viewModel.isSpecialLayoutNeeded() || viewModel.isSpecialSdCardVideo()) true else false
        MethodTrace.end(33818)
        return needed
    }

    /**
     * dismissDownloadDialog may resume playback if it was paused for the export. The view argument
     * is not used.
     */
    fun onExportCancelClick(fragment: DeviceMessageFragment, view: View) {
        MethodTrace.begin(33840)
        fragment.viewModel.cancelExport()
        fragment.dismissDownloadDialog()
        MethodTrace.end(33840)
    }

    /**
     * Called from the dialog's convert-view callback. The view under export_progress_btn must be a
     * ProgressButton, or the cast throws. The dialog argument is not used.
     */
    fun bindDownloadDialog(
        fragment: DeviceMessageFragment,
        holder: CustomLayoutDialogViewHolder,
        dialog: BaseCustomLayoutDialog
    ) {
        MethodTrace.begin(33852)
        holder.setOnClickListener(R.id.export_cancel_btn) { onExportCancelClick(fragment, it) }
        fragment.progressButton = holder.getView(R.id.export_progress_btn) as ProgressButton
        MethodTrace.end(33852)
    }

    /**
     * All four flows come from the activity-scoped export view model. If there is no activity, the
     * ?. chain ends, and the coroutine finishes without collecting.
     */
    fun startDeviceMessageExportObserve() {
        MethodTrace.begin(33469)
        viewLifecycleOwner.lifecycleScope.launch {
            getMessageViewModel()?.getEventToDeviceMessageEvents()?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect(UiStateCollector(this@DeviceMessageFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            getMessageViewModel()?.getDeviceMessageSelectedEvents()?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect(PlaybackEventCollector(this@DeviceMessageFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            getMessageViewModel()?.getDeleteAllPlayableMessageEvents()?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect(ResultEventCollector(this@DeviceMessageFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            getMessageViewModel()?.getDevicePlayEvents()?.flowWithLifecycle(viewLifecycleOwner.lifecycle)?.collect(StateEventCollector(this@DeviceMessageFragment))
        }
        MethodTrace.end(33469)
    }

    // Pauses a playing video while exporting; it is resumed when the export dialog closes
    fun exitFullscreenAndResume() {
        // Trace: the orientation listener is disabled first. If the player is playing, the flag is
        // set, and resumePlaybackAfterExport sends Pause because the status is still playing. The
        // download then starts. Later, dismissDownloadDialog calls resumePlaybackAfterExport
        // again, and the now paused player gets Resume.
        MethodTrace.begin(33492)
        disableOrientationListener()
        if (getActionViewModel()?.playerStatus?.isPlaying == true) {
            resumeAfterDialog = true
            resumePlaybackAfterExport()
        }
        viewModel.startDownload()
        MethodTrace.end(33492)
    }

    fun enableOrientationListener() {
        MethodTrace.begin(33538)
        // A null listener, from initData having run without an activity, makes this do nothing.
        orientationListener?.enable()
        MethodTrace.end(33538)
    }

    fun disableOrientationListener() {
        MethodTrace.begin(33533)
        orientationListener?.disable()
        MethodTrace.end(33533)
    }

    /**
     * Values outside 0–3 are ignored. For 2 the progress dialog stays open until the tips dialog's
     * button is pressed, because onExportFailedDialogClick dismisses it.
     */
    fun onExportStateChanged(state: Int) {
        MethodTrace.begin(33548)
        // 0: started, 1: failed, 2: not enough storage, 3: finished
        when (state) {
            0 -> showExportDialog()
            1 -> {
                dismissDownloadDialog()
                showExportFailedTips()
            }
            2 -> showTipsDialog(getString(R.string.record_download_export_insufficient_space), "")
            3 -> {
                // The progress button is null if the dialog never bound its view, and then only
                // the dismissal and toast take place.
                progressButton?.progressComplete()
                dismissDownloadDialog()
                showToast(getString(R.string.message_export_success))
            }
        }
        MethodTrace.end(33548)
    }

    /**
     * Favorite also needs isShareFromOthers to be false, so shared devices never show it here,
     * even when visible is true.
     */
    fun updateLandscapeButtons(visible: Boolean) {
        MethodTrace.begin(33717)
        binding?.let { binding ->
            TPViewUtils.setVisibility(if (visible) VISIBLE else GONE, binding.fullscreenButton)
            TPViewUtils.setVisibility(
                if (visible && !getDeviceDetail().isShareFromOthers()) VISIBLE else GONE,
                binding.favoriteButton
            )
        }
        MethodTrace.end(33717)
    }

    /**
     * Only landscape changes the button. It is made visible if it was GONE, and it is enabled
     * every time.
     */
    fun showDeleteButton() {
        MethodTrace.begin(33813)
        if (isLandscape()) {
            binding?.let { binding ->
                if (binding.deleteButton?.visibility == GONE) {
                    TPViewUtils.setVisibility(VISIBLE, binding.deleteButton)
                }
                TPViewUtils.setEnabled(true, binding.deleteButton)
            }
        }
        MethodTrace.end(33813)
    }

    /**
     * The checks run in order and the first match wins. Example: not a no-message day, a message
     * is selected, play is not finished, SytaToBlocked is false, no message has been played, and
     * the fragment is in playing mode with a video. That gives the "playback finished" text. The
     * same case with no video gives "cannot playback".
     */
    fun getStatusText(): String {
        MethodTrace.begin(33251)
        val string = if (viewModel.isNoMessageDay()) {
            if (viewModel.isFirstDay()) {
                getString(R.string.current_day_has_no_messages)
            } else {
                getString(R.string.message_current_day_playback_finished)
            }
        } else if (viewModel.getSelectedMessage() == null) {
            getString(R.string.current_day_has_no_messages)
        } else if (viewModel.isPlayFinished() || viewModel.isSytaToBlocked()) {
            getString(R.string.current_day_has_already_play_finish)
        } else if (viewModel.getLastPlayedMessage() == null) {
            if (viewModel.isInPlayingMode() && !viewModel.hasNoVideo()) {
                getString(R.string.message_current_day_playback_finished)
            } else {
                getString(R.string.message_event_cannot_playback)
            }
        } else if (viewModel.isInPlayingMode()) {
            getString(R.string.message_current_day_playback_finished)
        } else {
            getString(R.string.message_event_cannot_playback)
        }
        MethodTrace.end(33251)
        return string
    }

    /**
     * Landscape disables fullscreen, favorite and delete. Portrait sends PauseEvent to the export
     * view model instead.
     */
    fun hideExportControls() {
        MethodTrace.begin(33768)
        (binding)?.let { binding ->
            if (isLandscape()) {
                TPViewUtils.setEnabled(false, binding.fullscreenButton, binding.favoriteButton, binding.deleteButton)
            } else {
                getMessageViewModel()?.sendEventFromDeviceMessage(PlaybackEvent.PauseEvent)
            }
        }
        MethodTrace.end(33768)
    }

    /**
     * Same as hideExportControls except that delete stays enabled in landscape, and portrait sends
     * PlayEvent.
     */
    fun hideDownloadControls() {
        MethodTrace.begin(33785)
        binding?.let { binding ->
            if (isLandscape()) {
                TPViewUtils.setEnabled(false, binding.fullscreenButton, binding.favoriteButton)
            } else {
                getMessageViewModel()?.sendEventFromDeviceMessage(PlaybackEvent.PlayEvent)
            }
        }
        MethodTrace.end(33785)
    }

    fun showExportFailedTips() {
        MethodTrace.begin(33596)
        showTipsDialog(getString(R.string.record_download_export_failed), getString(R.string.message_video_download_error))
        MethodTrace.end(33596)
    }

    /**
     * Every tips dialog shown here routes its button to onExportFailedDialogClick. Confirming any
     * of them also dismisses the export progress dialog. Nothing is shown without an activity.
     */
    fun showTipsDialog(title: String, content: String) {
        MethodTrace.begin(33617)
        activity?.let { act ->
            val dialog = TipsDialog.newInstance(title, content, false, false)
                .addButton(2, getString(R.string.dialog_confirm), R.color.dialog_button_text)
                .setOnClickListener { which, tipsDialog ->
                    onExportFailedDialogClick(this, which, tipsDialog)
                }
            dialog.showByManager(act, childFragmentManager, TAG, false)
        }
        MethodTrace.end(33617)
    }

    /**
     * Scoped to the activity, so it is the same instance as the one the message list uses. Once it
     * is found it is cached in messageEventViewModel.
     */
    fun getMessageViewModel(): DeviceMessageExportViewModel? {
        MethodTrace.begin(33006)
        if (messageEventViewModel == null) {
            messageEventViewModel = activity?.let {
                ViewModelProvider(it).get(DeviceMessageExportViewModel::class.java)
            }
        }
        val ret = messageEventViewModel
        MethodTrace.end(33006)
        return ret
    }

    /**
     * When play is finished, SytaToBlocked is set or the day has no messages, play is stopped and
     * the controls are refreshed. Otherwise the selected message is requested as the next
     * auto-play after needStopPlay is set. With no selected message, nothing happens.
     */
    fun playCurrentMessage() {
        MethodTrace.begin(33222)
        if (viewModel.isPlayFinished() || viewModel.isSytaToBlocked() || viewModel.isNoMessageDay()) {
            getActionViewModel()?.notifyStopPlay(SingleConsumeEvent(StopPlayEvent()))
            updateControlsState()
        } else {
            viewModel.getSelectedMessage()?.let { play ->
                viewModel.setNeedStopPlay(true)
                getMessageViewModel()?.sendEventFromDeviceMessage(PlaybackEvent.AutoPlayNext(play))
            }
        }
        MethodTrace.end(33222)
    }

    override fun onBeforeExpand() {
        MethodTrace.begin(33684)
        // Any pending message is cleared before expanding.
        viewModel.setPendingMessage(null)
        MethodTrace.end(33684)
    }

    override fun onNextClick() {
        MethodTrace.begin(33675)
        // getNeighborMessage(false) supplies the next target, while onPreviousClick passes true.
        getActionViewModel()?.sendEventToTorbeTix(
            PlayerEvent.PlaySeek(
                viewModel.getNeighborMessage(false)
            )
        )
        MethodTrace.end(33675)
    }

    override fun onPreviousClick() {
        MethodTrace.begin(33681)
        getActionViewModel()?.sendEventToTorbeTix(
            PlayerEvent.PlaySeek(
                viewModel.getNeighborMessage(true)
            )
        )
        MethodTrace.end(33681)
    }

    override fun onPreparePlay() {
        MethodTrace.begin(33693)
        getMessageViewModel()?.sendEventFromDeviceMessage(PlaybackEvent.ExitPreview)
        MethodTrace.end(33693)
    }

    /**
     * Landscape returns 0. Portrait returns the root view's height, which is also 0 before layout
     * or when there is no binding.
     */
    override fun getMaxVideoWidth(): Int {
        MethodTrace.begin(33698)
        if (isLandscape()) {
            MethodTrace.end(33698)
            return 0
        }
        val height = binding?.root?.height ?: 0
        MethodTrace.end(33698)
        return height
    }

    /**
     * Each call creates a new 270×140 dp dialog that outside touches cannot close. The reference
     * is stored before showing, so dismissDownloadDialog can reach it. The view holder binds the
     * cancel button and the progress button.
     */
    fun showExportDialog() {
        MethodTrace.begin(33577)
        activity?.let { act ->
            val dialog = CustomLayoutDialog.init()
            dialog.setLayoutId(R.layout.dialog_message_export_progress)
            dialog.setConvertViewHolder { holder, baseDialog ->
                bindDownloadDialog(this, holder, baseDialog)
            }
            dialog.setDimAmount(0.3f)
            dialog.setOutCancel(false)
            dialog.setShowBottom(false)
            dialog.setHeightInDp(140)
            dialog.setWidthInDp(270)
            downloadDialog = dialog
            dialog.showByManager(
                act,
                childFragmentManager,
                "download_dialog_tag",
                false
            )
        }
        MethodTrace.end(33577)
    }

    /**
     * After an export failure, dismissDownloadDialog runs from state 1 and then again here. The
     * resumeAfterDialog flag makes the second call skip the playback toggle.
     */
    fun onExportFailedDialogClick(fragment: DeviceMessageFragment, which: Int, dialog: TipsDialog) {
        MethodTrace.begin(33857)
        dialog.dismiss()
        fragment.dismissDownloadDialog()
        MethodTrace.end(33857)
    }

    fun resumeSpeedIfNeeded() {
        MethodTrace.begin(33478)
        // onPlayStarted is called only when the speed-changed flag is set. resetSpeedOnModeChange
        // clears that flag.
        if (viewModel.isSpeedChanged()) {
            onPlayStarted()
        }
        MethodTrace.end(33478)
    }

    /**
     * The flag is cleared before resumePlaybackAfterExport runs, so repeated dismissals toggle
     * playback only once. The orientation listener is enabled on every call.
     */
    fun dismissDownloadDialog() {
        MethodTrace.begin(33587)
        downloadDialog?.dismiss()
        enableOrientationListener()
        if (resumeAfterDialog) {
            resumeAfterDialog = false
            resumePlaybackAfterExport()
        }
        MethodTrace.end(33587)
    }

    override fun onSeekStart() {
        MethodTrace.begin(33187)
        super.onSeekStart()
        getMessageViewModel()?.sendEventFromDeviceMessage(PlaybackEvent.BackPressed)
        MethodTrace.end(33187)
    }

    override fun onShowAnimationEnd() {
        MethodTrace.begin(33654)
        getMessageViewModel()?.sendEventFromDeviceMessage(PlaybackEvent.ExitFullscreen)
        MethodTrace.end(33654)
    }

    override fun onCollapseFinished() {
        MethodTrace.begin(33662)
        viewModel.setCollapsed(false)
        getMessageViewModel()?.sendEventFromDeviceMessage(PlaybackEvent.PauseRequested)
        MethodTrace.end(33662)
    }

    fun createViewModel(): PlaybackTypes {
        MethodTrace.begin(33000)
        // The view model falls back to fragment scope when there is no activity, and is then not
        // shared with other fragments.
        val viewModel = ViewModelProvider(activity ?: this).get(PlaybackTypes::class.java)
        MethodTrace.end(33000)
        return viewModel
    }

    /**
     * Toggles the player according to its current status: playing gets Pause, paused gets Resume,
     * and stopped resets playback in the view model. When there is no action view model or no
     * known status, nothing happens.
     */
    fun resumePlaybackAfterExport() {
        MethodTrace.begin(33522)
        if (getActionViewModel()?.playerStatus?.isPlaying == true) {
            getActionViewModel()?.sendEventToTorbeTix(PlayerEvent.Pause)
        } else if (getActionViewModel()?.playerStatus?.isPaused == true) {
            getActionViewModel()?.sendEventToTorbeTix(PlayerEvent.Resume)
        } else if (getActionViewModel()?.playerStatus?.isStopped == true) {
            viewModel.resetPlayback()
        }
        MethodTrace.end(33522)
    }

    private fun onPlayTypeChanged(fragment: DeviceMessageFragment, tabIndex: Int?) {
        MethodTrace.begin(33836)
        fragment.getMessageViewModel()?.let { message ->
            val isForeground = tabIndex == fragment.getPlayMode().index
            message.sendEventFromDeviceMessage(PlaybackEvent.IsFragmentForeground(isForeground))
        }
        MethodTrace.end(33836)
    }
}
