package com.jaltatia.tpplayimplement.ui.playback

import app.devicedetail.PlaybackManager2
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.jaltatia.devicedetailexportmodule.fragment.BaseEventListFragment
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdatastatistics.annotation.PageRecord
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.constant.PlayConstants
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog
import com.jaltatia.tplibcomm.ui.dialog.FormatSDCardProgressDialog
import com.jaltatia.tplibcomm.ui.fragment.SyncTimeAxisFragment
import com.jaltatia.tplibcomm.ui.fragment.TimeAxisFragment
import com.jaltatia.tplibcomm.util.GuideStepBean
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.dialog.dismissDialog
import com.jaltatia.uifoundation.dialog.findDialog
import com.jaltatia.uifoundation.dialog.showByManager
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import com.jaltatia.util.flow.SingleConsumeEvent
import com.jaltatia.videoplayexportmodule.bean.PlayerStatus
import app.command.EventCommand
import app.command.EventListType
import app.command.PlaybackExportState
import app.command.PlayerEvent
import app.devicehelper.BridgeNavigator
import app.devicehelper.GuideManager
import app.devicehelper.GuideType
import app.constants.PlayEntranceType
import playback2.EventCoverAdapter
import playback2.PlaybackEventListViewModel
import app.ui.highlight.BaseEventListAdapter
import highlight.EventListStatus
import app.ui.highlight.HighlightTextUtil
import kotlinx.coroutines.launch
import settings.getPlaybackArrange
import app.ui.highlightres.HighlightColorIds
import v7.HighlightLayoutIds
import v7.HighlightStringIds
import playres.HighlightViewIds
import commonres.CommonStringIds
import app.motor.ServiceRegistry
import app.track2.TrackProxy
import tracelog.MethodTrace
import app.base.BaseUiViewModel
import app.video.event.DisplayMode2 as DisplayMode
import app.video.event.TorbeTixExportViewModel as PlayKeyViewModel
import app.video.event.PlayKeyViewModelFactory
import app.video.event.StopPlayEvent
import app.video.event.UiEvent
import app.video.event.toConfigureBean
import app.video.event.PlayerEvent as VideoPlayerEvent
import java.util.Calendar

/**
 * The fragment is generic in its view model type T, and createViewModel is open so a subclass can
 * supply its own. The fragment registers itself with the view model as a playback listener in
 * onSeekAnimationStart and as the search listener in initData.
 */
@PageRecord(name = "DevicePlayback")
@Route(path = "/Play/PlaybackEventListV2Fragment")
open class PlaybackEventListV2Fragment<T : PlaybackEventListViewModel> : BaseEventListFragment(),
    PlaybackManager2.PlaybackManagerListener {


    /**
     * Filled lazily by getPlayerViewModel. It stays null while no activity is attached, and the
     * lookup is retried on the next call.
     */
    private var playerViewModel: PlayKeyViewModel? = null

    // The page's view model is the base's, as the type this page was made for.
    @Suppress("UNCHECKED_CAST")
    val viewModel: T
        get() = getViewModel() as T

    /**
     * Set to true on the first success status from the format progress observer so that a repeated
     * success emission does not reload events and schedule a second dismiss.
     * showSdCardFormatWarning resets it to false just before a new format starts.
     */
    private var isFormatting = false
    /**
     * A snapshot of viewModel.isSdCardFormatting() taken by updateSdCardState. When
     * refreshPlaybackUi finds formatting over but this flag still true, it calls
     * onVideoAuthSuccess to bring the hidden views back.
     */
    private var isSdCardState = false

    /**
     * A clone of the root constraints, taken by ensureConstraintSet at the start of the first
     * updateEventLayout, before that method rewires anything. updateTimeAxisLayoutConstraints
     * reapplies it, and it does nothing while this is still null.
     */
    private var constraintSet: ConstraintSet? = null

    /**
     * Kept so the same listener object can later be removed from the axis layout's observer,
     * either when it is replaced or when storage stops being available.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Keeps the presenter's playback offset tied to the time axis position. While the channel has
     * storage, every layout pass of eventTimeAxisLayout reruns updateTimeAxisOffset; otherwise
     * tracking stops and the offset drops to zero.
     */
    fun updateGlobalLayoutListener() {
        MethodTrace.enter(67755)
        // 横屏时不处理
        if (isLandscape()) {
            MethodTrace.exit(67755)
            return
        }

        // If the binding or its observer is missing, nothing changes and any previous listener
        // stays registered.
        if (viewModel.isStorageAvailableForChannel()) {
            val viewTreeObserver = binding?.eventTimeAxisLayout?.viewTreeObserver
            if (viewTreeObserver != null) {
                // A new listener replaces the previous one on every call while storage is available.
                // In landscape, the method returns before either adding or removing a listener.
                globalLayoutListener?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
                globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                    updateTimeAxisOffset()
                }
                viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
            }
        } else {
            // The listener is removed from the current axis layout's observer before the reference
            // is dropped, so no later layout pass calls updateTimeAxisOffset.
            globalLayoutListener?.let { listener ->
                binding?.eventTimeAxisLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
            }
            globalLayoutListener = null
            // Without storage there is no axis to follow, so the presenter's offset is set back to
            // 0.
            getPlaybackPresenter()?.setPlaybackOffset(0)
        }
        MethodTrace.exit(67755)
    }

    /**
     * In local-storage mode, the end of playback is not passed to the base class; only cloud mode
     * forwards the end time.
     */
    override fun onPlaybackCompleted(endTime: Long) {
        MethodTrace.enter(68196)
        if (viewModel.isCloudMode()) {
            super.onPlaybackCompleted(endTime)
        }
        MethodTrace.exit(68196)
    }

    private val changeVideoType = GuideType.CHANGE_VIDEO_TYPE_CLOUD

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 动态计算时光轴相对于屏幕的位置，并计算时光轴距离底部的距离
     */
    fun updateTimeAxisOffset() {
        MethodTrace.enter(68171)
        // Landscape leaves the offset unchanged, and so does a missing activity.
        if (!isLandscape()) {
            (activity)?.let {
                val axisLocation = IntArray(2)
                // getLocationOnScreen writes x and y into the array. If the binding is gone, the
                // array stays at zero and the offset below becomes the full screen height plus 12
                // dp.
                binding?.eventTimeAxisLayout?.getLocationOnScreen(axisLocation)
                val screenHeight = TPScreenUtils.getRealScreenSize(it)[1]
                // The offset is the distance from the axis top to the bottom of the screen, plus
                // 12 dp, less the navigation bar height when one is shown. For example, on a
                // 2400 px screen with no navigation bar and the axis at y = 1800, the offset is
                // 600 px plus 12 dp.
                var offset = screenHeight - axisLocation[1] + TPScreenUtils.dp2px(12)
                // The navigation bar height is subtracted only when one is present, so the offset
                // is measured to the bottom of the usable area.
                if (TPScreenUtils.isNavigationBarExist(it)) {
                    offset -= TPScreenUtils.getNavigationBarHeight(it)
                }
                getPlaybackPresenter()?.setPlaybackOffset(offset)
            }
        }
        MethodTrace.exit(68171)
    }

    /**
     * The last flag is true only for a device that supports cloud storage but has no storage of
     * any kind; a logged-in account is reported separately.
     */
    override fun openPlaybackSettings() {
        MethodTrace.enter(67851)
        activity?.let {
            BridgeNavigator.openPlaybackSetting(
                it,
                ServiceRegistry.accountService.isLoggedIn(),
                false,
                viewModel.hasCloudStorageSupport() && !viewModel.supportsAnyStorage()
            )
        }
        MethodTrace.exit(67851)
    }

    /**
     * Maps the player's status to the one the page shows, or to null. A no-stream status is
     * rebuilt with the empty hint from getEmptyHint and with a flag that is true only for an
     * empty, non-cloud, not-loading, unshared list; the loading state is passed last. A stop
     * status becomes a hint-free status with flag true, unless the list is hidden and the latest
     * search result code is 0, which gives null. Every other status also gives null.
     */
    override fun transformPlayerStatus(originStatus: PlayerStatus): PlayerStatus? {
        MethodTrace.enter(68037)
        val playerStatus = when {
            originStatus.isNoStreamStatus() -> {
                PlayerStatus(
                    originStatus.status,
                    originStatus.finishReason,
                    originStatus.finishCode,
                    getEmptyHint(),
                    false,
                    viewModel.eventList.isEmpty() && !viewModel.isCloudMode() && !viewModel.isLoading() && !viewModel.deviceInfo.isSharedDevice,
                    false,
                    viewModel.isLoading()
                )
            }

            originStatus.isStopStatus() -> {
                if (!viewModel.isEventListVisible()) {
                    // The pair is the latest playbackEventLiveData value; its second value is the
                    // same result code the playback-event observer checks.
                    val pair = viewModel.playbackEventLiveData.value
                    if (pair != null && pair.second == 0) {
                        MethodTrace.exit(68037)
                        return null
                    }
                }
                PlayerStatus(
                    originStatus.status,
                    originStatus.finishReason,
                    originStatus.finishCode,
                    null,
                    true
                )
            }

            else -> {
                null
            }
        }
        MethodTrace.exit(68037)
        return playerStatus
    }

    /**
     * Both observers are bound to viewLifecycleOwner, so they stop at onDestroyView and are added
     * again when startObserve runs for a new view.
     */
    fun observeStateFlows() {
        MethodTrace.enter(67909)
        viewModel.refreshLiveData.observe(viewLifecycleOwner) {
            showSdCardFormatTip()
        }
        // Each emission is a pair (status, progress). A non-null progress only updates the open
        // progress dialog; a null progress means the format has ended with the given status.
        viewModel.formatProgressLiveData.observe(viewLifecycleOwner) { (status, progress) ->
            // 处理格式化进度
            if (progress != null) {
                (activity)?.let {
                    // The dialog is found by the tag showSdCardFormatWarning uses. If it is not
                    // showing, or has another type, the update is dropped.
                    val dialog = findDialog(
                        it,
                        childFragmentManager,
                        "sdcard_format_progress_dialog_tag"
                    ) as? FormatSDCardProgressDialog
                    dialog?.updateProgressWithTitle(
                        getString(HighlightStringIds.formatProgress),
                        "$progress%",
                        progress
                    )
                }
            } else {
                // 处理格式化状态
                when (status) {
                    // Both 0 and 162 take the success path.
                    0, 162 -> {
                        if (isFormatting) return@observe
                        isFormatting = true

                        // 格式化成功
                        (activity)?.let {
                            // The success path shows the success title at 100. It then reloads the
                            // current day with the flag true and re-registers the playback
                            // listener through onSeekAnimationStart.
                            val progressFragment = findDialog(
                                it,
                                childFragmentManager,
                                "sdcard_format_progress_dialog_tag"
                            )
                            val dialog = progressFragment as? FormatSDCardProgressDialog
                            dialog?.updateProgressWithTitle(
                                getString(HighlightStringIds.formatSuccess), null,
                                100
                            )
                            viewModel.loadCurrentDayEvents(true)
                            onSeekAnimationStart()
                            // The dismiss is posted on the main looper 1000 ms later, so the
                            // success title stays on screen for one second. Without an activity
                            // none of this runs, but isFormatting is still true.
                            mainHandler.postDelayed({ progressFragment?.dismiss() }, 1000)
                        }
                    }

                    else -> {
                        // 格式化失败
                        (activity)?.let {
                            // On any other status, the progress dialog is closed first and the
                            // failure dialog opens with that status. isFormatting is left
                            // unchanged.
                            dismissDialog(
                                it,
                                childFragmentManager,
                                "sdcard_format_progress_dialog_tag"
                            )
                        }

                        showFormatFailedDialog(status)
                    }
                }
            }
        }
        MethodTrace.exit(67909)
    }

    fun showFormatFailedDialog(status: Int) {
        MethodTrace.enter(68502)
        val title: String
        val tip: String
        // Status -40209 gets the short title with an empty tip; every other status gets the
        // general title and the explanatory text.
        if (status == -40209) {
            title = getString(HighlightStringIds.formatFailedSimpleTitle)
            tip = ""
        } else {
            title = getString(HighlightStringIds.formatFailedTitle)
            tip = getString(HighlightStringIds.formatFailedContent)
        }
        // A single button with id 2 is added, and any click dismisses the dialog.
        val tipsDialog = TipsDialog.newInstance(title, tip, false, false)
            .addButton(2, getString(HighlightStringIds.ok))
            .setOnClickListener { _: Int, tipsDialog: TipsDialog -> tipsDialog.dismiss() }
        (activity)?.let { tipsDialog.showByManager(it, childFragmentManager, "sdcard_format_failed_dialog_tag", false) }
        MethodTrace.exit(68502)
    }

    override fun updateStatusItem(holder: RecyclerView.ViewHolder, status: EventListStatus) {
        MethodTrace.enter(68007)
        // The views are looked up on each bind because the holder's layout is not known here. All
        // four are passed on to the setup methods.
        val stateTv = holder.itemView.findViewById<TextView>(HighlightViewIds.stateTv)
        val stateBtn = holder.itemView.findViewById<TextView>(HighlightViewIds.stateBtn)
        val mentionTv = holder.itemView.findViewById<TextView>(HighlightViewIds.mentionTv)
        val emptyIv = holder.itemView.findViewById<ImageView>(HighlightViewIds.emptyIv)
        // Only the two storage-related statuses are handled here; every other status leaves the
        // holder as the base bound it.
        when (status) {
            EventListStatus.NO_LOCAL_STORAGE -> setupEmptyState(stateTv, stateBtn, emptyIv, mentionTv)
            EventListStatus.NO_EVENT_RECORD -> setupStateButton(stateTv, stateBtn)
            else -> {}
        }
        MethodTrace.exit(68007)
    }

    override fun updateStateButton(
        stateBtn: TextView,
        status: EventListStatus
    ) {
        MethodTrace.enter(68027)
        // A hidden button is left untouched, so its style only changes once it is visible.
        if (stateBtn.visibility != View.VISIBLE) {
            MethodTrace.exit(68027)
            return
        }
        val context = stateBtn.context
        stateBtn.setTextColor(
            context.getColor(
                if (status == EventListStatus.NO_EVENT_RECORD) HighlightColorIds.textPrimary else HighlightColorIds.textSecondary
            )
        )
        stateBtn.setBackgroundResource(
            if (status == EventListStatus.NO_EVENT_RECORD) HighlightLayoutIds.stateButtonBgLight else HighlightLayoutIds.stateButtonBg
        )
        val layoutParams = stateBtn.layoutParams
        // NO_EVENT_RECORD gets primary text, the light background and a height of 32 dp; every
        // other status gets secondary text, the default background and 36 dp. The params are
        // assigned back so that the new height is laid out.
        layoutParams.height = TPScreenUtils.dp2px(if (status == EventListStatus.NO_EVENT_RECORD) 32 else 36)
        stateBtn.layoutParams = layoutParams
        MethodTrace.exit(68027)
    }

    override fun onEventItemSelected(event: EventListItemBean) {
        MethodTrace.enter(68177)
        super.onEventItemSelected(event)
        // The base handles the selection first. Playback starts only when updateSelection reports
        // that it took the event.
        if (viewModel.updateSelection(event)) {
            playEventItem(event.startTime, event)
        }
        MethodTrace.exit(68177)
    }

    fun playEventItem(time: Long, item: EventListItemBean?) {
        MethodTrace.enter(68436)
        viewModel.selectEvent(item)
        // The third argument is true only while the player is playing, so the new playback can
        // carry on from that state. The item may be null, and then null is passed to both the view
        // model and the adapter.
        viewModel.startPlayback(
            time,
            false,
            getPlayerViewModel()?.playerStatus?.isPlaying == true,
            false
        )
        // The presenter resets its event list after playback starts, and then the adapter
        // highlights the same item.
        getPlaybackPresenter()?.sendEventToPlayback(EventCommand.ResetEventList)
        getAdapter()?.setSelectedItem(item)
        MethodTrace.exit(68436)
    }

    override fun onTimeAxisIndexChanged(position: Int) {
        MethodTrace.enter(67874)
        val timeAxisFragment = getTimeAxisFragment()
        // An axis fragment that exists but has no events ignores index changes; when there is no
        // fragment at all, the change still goes through.
        if (timeAxisFragment != null && !timeAxisFragment.hasEvents) {
            MethodTrace.exit(67874)
            return
        }
        super.onTimeAxisIndexChanged(position)

        // The axis index is a second of the day: getTimeOfSecond turns it into a time. The event
        // at that time, or the view model's default, is then played.
        val time = viewModel.getTimeOfSecond(position)
        playEventItem(time, viewModel.getEventOrDefault(time))
        MethodTrace.exit(67874)
    }

    fun updateTimeAxisLayoutConstraints() {
        MethodTrace.enter(68150)
        binding?.let {
            // Restores the constraints captured before the first updateEventLayout. If no snapshot
            // exists yet, the root keeps its current constraints.
            constraintSet?.applyTo(it.root)
        }
        MethodTrace.exit(68150)
    }

    open fun updateCurrentEvent(time: Long) {
        MethodTrace.enter(68311)
        // Only moves the adapter's highlight to the event found at the given time; playback is not
        // touched.
        getAdapter()?.setSelectedItem(viewModel.findEventByTime(time))
        MethodTrace.exit(68311)
    }

    /**
     * Registers this fragment for playback callbacks and asks for the calendar of the current day.
     * The format success path and onVideoAuthSuccess also call it.
     */
    override fun onSeekAnimationStart() {
        MethodTrace.enter(67897)
        viewModel.attachPlaybackListener(this)
        viewModel.requestCalendarUpdate(viewModel.calendar)
        MethodTrace.exit(67897)
    }


    override fun updateEventsFromCache() {
        MethodTrace.enter(67967)
        // The analysed events come from the view model's search cache; this method only reshapes
        // them for the time axis.
        val cacheData = viewModel.analyzedEvents
        var sparseEvents = viewModel.sparseEvents
        // Multi-sensor devices send per-channel lists to a SyncTimeAxisFragment; every other
        // device sends channel 0's periods to the plain axis fragment.
        if (viewModel.isMultiSensorPlayback()) {
            var newSparseEvents = SparseArray<ArrayList<String>>()
            if (sparseEvents.size() == 0) {
                sparseEvents = SparseArray<ArrayList<String>>()
            }
            val channelNames = ArrayList<String>()
            // Channel names follow the order of multiSensorChannelID. If that list is null, the
            // names stay empty, newSparseEvents stays empty and hasEvent ends up false.
            val channelIds =
                viewModel.deviceInfo.multiSensorChannelID
            if (channelIds != null) {
                for (channel in channelIds) {
                    channelNames.add(viewModel.deviceInfo.getChannelName(channel))
                }
                // When the counts match, each key from 0 up to the channel count is copied, and a
                // missing key is filled with an empty list. For channel IDs [1, 2] and entries
                // under keys 0 and 2, key 0 keeps its list, key 1 gets an empty one, and key 2 is
                // dropped. When the counts differ, the cached array is used unchanged.
                if (sparseEvents.size() == channelIds.size) {
                    for (i in channelIds.indices) {
                        var events = sparseEvents[i] as ArrayList<String>?
                        if (events == null) {
                            events = ArrayList<String>()
                        }
                        newSparseEvents.put(i, events)
                    }
                } else {
                    newSparseEvents =
                        sparseEvents as SparseArray<ArrayList<String>>
                }
            }
            // hasEvent becomes true as soon as any channel's list is non-empty, and it is passed
            // to the axis together with the type map.
            var hasEvent = false
            for (i in 0 until newSparseEvents.size()) {
                newSparseEvents.keyAt(i)
                val eventArray = newSparseEvents.valueAt(i)
                if (eventArray.isNotEmpty()) {
                    hasEvent = true
                }
            }
            // Six detect types are mapped to their per-channel period lists from the cache.
            val eventTimesMap: HashMap<IPCAppBaseConstants.DetectType, SparseArray<ArrayList<IntArray>>> =
                HashMap()
            eventTimesMap[IPCAppBaseConstants.DetectType.TIMING] = cacheData.normalLists
            eventTimesMap[IPCAppBaseConstants.DetectType.MOTION] = cacheData.motionLists
            eventTimesMap[IPCAppBaseConstants.DetectType.HUMAN] = cacheData.humanLists
            eventTimesMap[IPCAppBaseConstants.DetectType.CAR] = cacheData.carLists
            eventTimesMap[IPCAppBaseConstants.DetectType.AOV] = cacheData.aovLists
            eventTimesMap[IPCAppBaseConstants.DetectType.LOW_FPS] = cacheData.lowFPSLists
            // Only a SyncTimeAxisFragment can take per-channel data. setupTimeAxisFragment adds
            // that kind of fragment in multi-sensor mode; any other fragment type gets nothing.
            val syncFragment = getTimeAxisFragment() as? SyncTimeAxisFragment
            syncFragment?.showEventTimes(
                eventTimesMap,
                hasEvent,
                channelNames,
                isLandscape()
            )
        } else {
            if (sparseEvents[0] as ArrayList<*>? == null) {
                ArrayList<String>()
            }
            // The single-channel map holds eight detect types, including PERSON and PET, which the
            // multi-sensor map leaves out. All periods are read for channel index 0.
            val eventTimes: HashMap<IPCAppBaseConstants.DetectType, ArrayList<IntArray>> =
                HashMap()
            eventTimes[IPCAppBaseConstants.DetectType.TIMING] =
                cacheData.getEventPeriodsByType(0, IPCAppBaseConstants.DetectType.TIMING)
            eventTimes[IPCAppBaseConstants.DetectType.MOTION] =
                cacheData.getEventPeriodsByType(0, IPCAppBaseConstants.DetectType.MOTION)
            eventTimes[IPCAppBaseConstants.DetectType.HUMAN] =
                cacheData.getEventPeriodsByType(0, IPCAppBaseConstants.DetectType.HUMAN)
            eventTimes[IPCAppBaseConstants.DetectType.CAR] =
                cacheData.getEventPeriodsByType(0, IPCAppBaseConstants.DetectType.CAR)
            eventTimes[IPCAppBaseConstants.DetectType.AOV] =
                cacheData.getEventPeriodsByType(0, IPCAppBaseConstants.DetectType.AOV)
            eventTimes[IPCAppBaseConstants.DetectType.LOW_FPS] =
                cacheData.getEventPeriodsByType(0, IPCAppBaseConstants.DetectType.LOW_FPS)
            eventTimes[IPCAppBaseConstants.DetectType.PERSON] =
                cacheData.getEventPeriodsByType(0, IPCAppBaseConstants.DetectType.PERSON)
            eventTimes[IPCAppBaseConstants.DetectType.PET] =
                cacheData.getEventPeriodsByType(0, IPCAppBaseConstants.DetectType.PET)
            getTimeAxisFragment()?.updateTimeAxisEvents(eventTimes)
        }
        MethodTrace.exit(67967)
    }

    override fun onCachePathReady(index: Int, cachePath: String) {
        MethodTrace.enter(67918)
        // While the presenter reports Loading, the progress display is moved to the loading status
        // each time a cover path arrives.
        if (getPlaybackPresenter()?.getPlaybackState() == PlaybackExportState.Loading) {
            onProgressUpdate(getLoadingStatus())
        }
        // The calendar is set to the selected day and truncated to its start. The cover time is
        // that start plus index seconds: index 90 means day start plus 90,000 ms. The refresh is
        // applied only when the adapter is the EventCoverAdapter that createAdapter builds.
        val cal: Calendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        cal.timeInMillis = viewModel.calendar.timeInMillis
        TPTimeUtils.setStartTimeInDay(cal)
        (getAdapter() as? EventCoverAdapter)?.refreshCoverPath(viewModel.getCoverImagePath(cal.timeInMillis + index * 1000L))
        MethodTrace.exit(67918)
    }

    override fun onLoadItemsFromPage(page: Int) {
        MethodTrace.enter(67970)
        // After the base loads the page, the page number is also passed to onPlaybackSpeedChanged
        // with isSelected true.
        super.onLoadItemsFromPage(page)
        onPlaybackSpeedChanged(page, true)
        MethodTrace.exit(67970)
    }

    /**
     * The adapter takes the view model, the scale type from getPreviewScaleType, the orientation
     * at creation time and the base's style and size provider.
     */
    override fun createAdapter(): BaseEventListAdapter {
        MethodTrace.enter(67894)
        val adapter =
            EventCoverAdapter(viewModel, getPreviewScaleType(), isLandscape(), getAdapterStyle(), overrideSizeProvider)
        MethodTrace.exit(67894)
        return adapter
    }

    open fun createViewModel(): T {
        MethodTrace.enter(67680)
        // The view model is scoped to the activity when one is attached, so it is shared with
        // anything else in that activity that asks for the same class; otherwise it is scoped to
        // this fragment. The requested class is PlaybackEventListViewModel, cast to T.
        val vm = ViewModelProvider(activity ?: this).get(PlaybackEventListViewModel::class.java) as T
        MethodTrace.exit(67680)
        return vm
    }

    /**
     * The base's view model slot is filled through the open createViewModel, and the viewModel
     * getter reads it back as T.
     */
    override fun initVM(): BaseUiViewModel {
        MethodTrace.enter(68659)
        val vm = createViewModel()
        MethodTrace.exit(68659)
        return vm
    }


    /**
     * When a format completes, the lens-switch guide may be shown; its own condition decides
     * whether it appears.
     */
    override fun onFormatCompleted() {
        MethodTrace.enter(68451)
        showGuideStep()
        MethodTrace.exit(68451)
    }

    fun isRecordVisible(): Boolean {
        MethodTrace.enter(67658)
        // True only in portrait, with the storage card available, on a device that isOthers does
        // not flag.
        val isVisible = !isLandscape() && viewModel.isSdCardAvailable() && !isOthers()
        MethodTrace.exit(67658)
        return isVisible
    }

    override fun onEventListReady() {
        MethodTrace.enter(67758)
        super.onEventListReady()
        // A device with cloud support but no storage of its own switches the list to
        // SDCARD_RECORD. onEventListTypeChanged then sends no presenter command for that type.
        if (!viewModel.supportsAnyStorage() && viewModel.hasCloudStorageSupport()) {
            onEventListTypeChanged(EventListType.SDCARD_RECORD)
        }
        MethodTrace.exit(67758)
    }

    fun getEventListHeight(): Int {
        MethodTrace.enter(68441)
        // 144 dp only for multi-sensor playback with exactly three sorted channels; otherwise 116
        // dp.
        val height = if (viewModel.isMultiSensorPlayback() && viewModel.deviceInfo.sortedMultiSensorChannelIDs.size == 3) {
            TPScreenUtils.dp2px(144)
        } else {
            TPScreenUtils.dp2px(116)
        }
        MethodTrace.exit(68441)
        return height
    }

    override fun getListLayoutType(): Int {
        MethodTrace.enter(68202)
        val layoutType = getPlaybackArrange(false)
        MethodTrace.exit(68202)
        return layoutType
    }

    override fun getEventListTopOffset(): Int {
        MethodTrace.enter(68194)
        // Cloud mode has no top offset. Otherwise the offset adds the list height, the 46 dp tab
        // and the 44 dp filter: for a single-channel device that is 116 + 46 + 44 = 206 dp, in
        // pixels.
        val offset = if (viewModel.isCloudMode()) 0 else getEventListHeight() + tabHeightPx + filterHeightPx
        MethodTrace.exit(68194)
        return offset
    }

    override fun getPlayerKey(): String {
        MethodTrace.enter(68030)
        // The same string serves as the ViewModelProvider key and as the factory argument in
        // getPlayerViewModel, so each list type and device id gets its own activity-scoped player
        // view model.
        val key = getEventListType().name + "sd_card_playback_tag" + getDeviceId()
        MethodTrace.exit(68030)
        return key
    }

    override fun getPlaybackTimeText(position: Int): String {
        MethodTrace.enter(68069)
        val text = viewModel.getSpeedText(position)
        MethodTrace.exit(68069)
        return text
    }

    override fun setupTimeAxisFragment() {
        MethodTrace.enter(67742)
        val transaction = childFragmentManager.beginTransaction()
        // Any current axis fragment is removed in the same transaction, so the container ends up
        // with only the new one.
        getTimeAxisFragment()?.let(transaction::remove)

        // A multi-sensor device gets a synchronised axis sized to its sorted channel count; any
        // other device gets a single axis that is told whether the page is in cloud mode.
        if (viewModel.isMultiSensorPlayback()) {
            val timeAxisFragment = SyncTimeAxisFragment(
                this,
                this,
                viewModel.timeAxisZoomRatio,
                viewModel.deviceInfo.sortedMultiSensorChannelIDs.size
            )
            transaction.add(HighlightViewIds.timeAxisContainer, timeAxisFragment, getTimeAxisTag())
        } else {
            val timeAxisFragment =
                TimeAxisFragment(this, this, viewModel.timeAxisZoomRatio, viewModel.isCloudMode())
            transaction.add(HighlightViewIds.timeAxisContainer, timeAxisFragment, getTimeAxisTag())
        }
        // commit schedules the transaction rather than running it at once, so the new fragment is
        // not yet attached when the following lines run.
        transaction.commit()

        // The layout listener is refreshed so the presenter's offset follows the axis whenever
        // storage is present.
        updateGlobalLayoutListener()
        // In portrait, the list is shown for multi-sensor devices or outside cloud mode; landscape
        // leaves visibility as it is.
        if (!isLandscape()) {
            setEventListVisible(viewModel.isMultiSensorPlayback() || !viewModel.isCloudMode())
        }
        MethodTrace.exit(67742)
    }

    override fun onEventListTypeChanged(eventListType: EventListType) {
        MethodTrace.enter(67767)
        super.onEventListTypeChanged(eventListType)
        // The base always records the change, but SDCARD_RECORD is never forwarded to the
        // presenter.
        if (eventListType == EventListType.SDCARD_RECORD) {
            MethodTrace.exit(67767)
            return
        }
        getPlaybackPresenter()?.sendEventToPlayback(EventCommand.ChangeEventListType(eventListType))
        MethodTrace.exit(67767)
    }

    fun showGuideStep() {
        MethodTrace.enter(68461)
        // The guide is anchored on the lens button. GuideManager evaluates its condition lambda,
        // which requires an available card and portrait orientation.
        val guideStep = GuideStepBean(
            GuideType.CHANGE_LENS,
            binding?.changeLensIv,
            { viewModel.isSdCardAvailable() && !isLandscape() }
        )
        GuideManager.showGuides(activity, listOf(guideStep), null)
        MethodTrace.exit(68461)
    }

    /**
     * Every instance reports the cloud video-type constant, whatever the current mode.
     */
    override fun getVideoType() = changeVideoType

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(67715)
        super.initView(savedInstanceState)
        updateGuideButton()
        binding?.let { binding ->
            TPViewUtils.setVisibility(View.GONE, binding.timeAxisZoomLayout, binding.timeAxisSpeedLayout)
            // The zoom and speed rows start hidden; updateEventLayout later sets them, along with
            // the tool row, through getSdCardVisibility.
            TPViewUtils.setVisibility(if (viewModel.isSupportPlayback()) View.VISIBLE else View.GONE, binding.playbackToolLayout)
            // The bottom layout follows isDeviceVisible, so it is hidden when the list is empty,
            // in landscape, for other devices or while the card is formatting.
            TPViewUtils.setVisibility(if (isDeviceVisible()) View.VISIBLE else View.GONE, binding.eventListBottomLayout)
            // The channel switch is hidden only for multi-sensor devices without privacy
            // protection.
            TPViewUtils.setVisibility(
                if (viewModel.isMultiSensorPlayback() && !viewModel.isSupportPrivacyProtection()) View.GONE else View.VISIBLE,
                binding.channelSwitchLayout
            )
            // The formatting tip is shown only in cloud mode while the card is formatting.
            TPViewUtils.setVisibility(
                if (viewModel.isCloudMode() && viewModel.isSdCardFormatting()) View.VISIBLE else View.GONE,
                binding.formattingTipLayout
            )
            // Clicks on the password tip go to onClick, which opens the password dialog.
            TPViewUtils.setOnClickListenerTo(this, binding.passwordTipLayout)
        }

        MethodTrace.exit(67715)
    }

    fun updateGuideButton() {
        MethodTrace.enter(68412)
        binding?.let { binding ->
            TPViewUtils.setVisibility(if (isRecordVisible()) View.VISIBLE else View.INVISIBLE, binding.changeLensIv)
            // INVISIBLE keeps the lens button's space when it is hidden. The click listener is set
            // only when the button is visible and is not removed otherwise.
            if (isRecordVisible()) {
                TPViewUtils.setOnClickListenerTo(this, binding.changeLensIv)
            }
        }
        MethodTrace.exit(68412)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(67726)
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request code 4401 clears the filter-loaded flag, so the next search result
        // does not force the player status until the filter loads again.
        if (requestCode == 4401) {
            viewModel.setFilterLoaded(false)
        }
        MethodTrace.exit(67726)
    }

    override fun onClick(view: View?) {
        MethodTrace.enter(68216)
        // The click is tracked before the base handles it; afterwards the lens button and the
        // password tip get their own actions.
        view?.let(TrackProxy::onViewClicked)
        super.onClick(view)
        binding?.let { binding ->
            if (view == binding.changeLensIv) {
                getPlaybackPresenter()?.sendEventToPlayback(EventCommand.SwitchLens)
            } else if (view == binding.passwordTipLayout) {
                showInputPasswordDialog()
            }
        }
        MethodTrace.exit(68216)
    }

    override fun onDestroyView() {
        MethodTrace.enter(67718)
        super.onDestroyView()
        // The pet-icon callback is replaced with a no-op, so later callbacks no longer reach the
        // icon view captured by updateAppBarLayout's listener.
        viewModel.setPetIconListener { _: Boolean -> }
        // Playback is told to stop only for single-sensor devices, and only while the fragment is
        // still attached.
        if (isAttached() && !viewModel.isMultiSensorPlayback()) {
            getPlayerViewModel()
                ?.notifyStopPlay(SingleConsumeEvent(StopPlayEvent(true)))
        }
        MethodTrace.exit(67718)
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(67693)
        super.initData(savedInstanceState)
        viewModel.apply {
            // The list serves the detail page's channel: its search service takes the page's device.
            registerListener(PlaybackManager2.getCurrentChannel())
            // The cloud service is told about the detail page's device, when there is one, before
            // any loading starts.
            ServiceRegistry.deviceDetailService.getDeviceForDetail()?.let {
                getCloudService().onDeviceChanged(PlaybackManager2.getCurrentChannel(), 0, it, it.getDevID().orEmpty(), false)
            }
            // When search playback is enabled, the search listener and presenter mode are set
            // before the calendar request, so its result reaches this fragment. The current day's
            // events are loaded in every case.
            showProgressLoading()
            if (isSearchPlaybackEnabled()) {
                setPlaybackSearchListener(this@PlaybackEventListV2Fragment)
                updatePresenterMode()
                requestCalendarUpdate(viewModel.calendar, true)
            }
            loadCurrentDayEvents()
        }
        MethodTrace.exit(67693)
    }

    override fun startObserve() {
        MethodTrace.enter(67901)
        super.startObserve()
        startVideoViewObserve()
        observeStateFlows()
        // The state flow and the collectors in startEventFromPlaybackObserve are collected only
        // while the view lifecycle is at least STARTED, and they restart when it reaches STARTED
        // again.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getPlaybackStateFlow().flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collect(StartObserveCollector(this@PlaybackEventListV2Fragment))
        }
        viewModel.playbackEventLiveData.observe(viewLifecycleOwner) {
            // The result counts as unavailable from the cloud when its code is -71114 or the view
            // model reports a storage problem.
            val isUnAvailableFromCloud = it.second == -71114 || viewModel.isStorageProblem()

            when (it.first) {
                -1 -> {
                    // A first value of -1 ends in onPlaybackSearchFailed, and any first value
                    // other than -1, 1 or 2 is ignored.
                    onPlaybackSearchFailed()
                }

                1 -> {
                    // With a first value of 1 and the filter loaded, the player is set to status 1
                    // by hand before the page is rebuilt.
                    if (viewModel.isFilterLoaded()) {
                        getPlayerViewModel()?.sendEventToTorbeTix(
                            VideoPlayerEvent.UpdatePlayStatusManually(PlayerStatus(1))
                        )
                    }
                    getPlaybackPresenter()?.sendEventToPlayback(EventCommand.CloseEventDetail)
                    finishLoading()
                    refreshPlaybackView()
                    // Cloud mode requests the first page of events, with the second flag false;
                    // local mode rearranges the layout for the time axis. The axis is then hidden
                    // either way.
                    if (viewModel.isCloudMode()) {
                        requestPageEvents(true, false)
                    } else {
                        updateEventLayout()
                    }
                    onTimeAxisVisibilityChanged(false)
                    updateTypeFilterTv()
                }

                2 -> {
                    getPlaybackPresenter()?.sendEventToPlayback(EventCommand.CloseEventDetail)
                    if (viewModel.isCloudMode()) {
                        // In cloud mode, the playback start time wins. The target event time is
                        // used only when the start time is -1 and the device is online.
                        if (viewModel.getPlaybackStartTime() != -1L) {
                            selectEventAt(viewModel.getPlaybackStartTime())
                        } else if (viewModel.getTargetEventTime() != -1L &&
                            ServiceRegistry.deviceDetailService.isOnline()
                        ) {
                            selectEventAt(viewModel.getTargetEventTime())
                        }
                    }

                    // An error is shown only for a non-zero code that is not -71104, not
                    // unavailable from the cloud, on a device that cannot download video. For
                    // example, code -71114 skips the error and goes to the else branch, and since
                    // it is non-zero the player is then given the mapped finish reason.
                    if (it.second != 0 && it.second != -71104 && !isUnAvailableFromCloud && !viewModel.isDownloadVideoSupported()) {
                        showPlayerError(it.second)
                    } else {
                        finishLoading()
                        // Cloud mode refreshes the first page, while local mode lays out the axis
                        // and fills it from the search cache.
                        if (viewModel.isCloudMode()) {
                            requestPageEvents(true)
                        } else {
                            updateEventLayout()
                            // The axis shows the day's recordings by type (the search's analysed periods).
                            updateEventsFromCache()
                        }
                        // The axis is shown only when the player is neither playing nor paused.
                        onTimeAxisVisibilityChanged(!isPlayerActive())
                        updateTypeFilterTv()
                        // The adapter highlights the current event only when the device is online
                        // and the list is visible.
                        if (ServiceRegistry.deviceDetailService.isOnline() && viewModel.isEventListVisible()) {
                            getAdapter()?.setSelectedItem(viewModel.getCurrentEvent())
                        }
                        updateAppBarLayout()
                        if (it.second != 0) {
                            // Finish reason 42 gives player status 4; any other reason gives
                            // status 5. The original code is passed along with both.
                            val finishReason = PlayConstants.playerErrorCode2FinishReason(it.second, viewModel.isDownloadVideoSupported())
                            getPlayerViewModel()?.sendEventToTorbeTix(
                                VideoPlayerEvent.UpdatePlayStatusManually(
                                    PlayerStatus(
                                        if (finishReason == 42) 4 else 5,
                                        finishReason,
                                        it.second
                                    )
                                )
                            )
                        }
                    }
                    // The speed is reset after both outcomes of a first value of 2.
                    viewModel.resetPlaybackSpeed()
                }
            }
        }
        MethodTrace.exit(67901)
    }

    override fun startEventFromPlaybackObserve() {
        MethodTrace.enter(68067)
        super.startEventFromPlaybackObserve()
        viewLifecycleOwner.lifecycleScope.launch {
            // If the presenter is missing when the coroutine starts, its flows are not collected
            // for this view.
            getPlaybackPresenter()?.getPlayerEventFlow()?.flowWithLifecycle(viewLifecycleOwner.lifecycle)?.collect(
                PlayerEventCollector(this@PlaybackEventListV2Fragment)
            )
        }
        viewLifecycleOwner.lifecycleScope.launch {
            getPlaybackPresenter()?.getTimeAxisCommandFlow()?.flowWithLifecycle(viewLifecycleOwner.lifecycle)?.collect(
                TimeAxisCommandCollector(this@PlaybackEventListV2Fragment)
            )
        }
        MethodTrace.exit(68067)
    }

    fun getPlayerViewModel(): PlayKeyViewModel? {
        MethodTrace.enter(67674)
        if (playerViewModel == null) {
            // The player view model is scoped to the activity and keyed by getPlayerKey, so it
            // outlives this fragment's view.
            playerViewModel =
                activity?.let {
                    ViewModelProvider(
                        it,
                        PlayKeyViewModelFactory(getPlayerKey())
                    )[getPlayerKey(), PlayKeyViewModel::class.java]
                }
        }
        MethodTrace.exit(67674)
        return playerViewModel
    }

    fun startVideoViewObserve() {
        MethodTrace.enter(68059)
        viewLifecycleOwner.lifecycleScope.launch {
            // If no player view model exists when these coroutines start, neither flow is
            // collected for this view lifecycle.
            getPlayerViewModel()?.playerStatusEvents?.flowWithLifecycle(viewLifecycleOwner.lifecycle)?.collect(VideoViewStatusCollector(
                this@PlaybackEventListV2Fragment
            ))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            getPlayerViewModel()?.cellEvents?.flowWithLifecycle(viewLifecycleOwner.lifecycle)?.collect(VideoViewChangeCollector(
                this@PlaybackEventListV2Fragment
            ))
        }
        MethodTrace.exit(68059)
    }

    /**
     * Used while the card is formatting: downloads are disabled, the bottom bar is hidden and, in
     * cloud mode, the formatting tip is shown.
     */
    fun updateEmptyView() {
        MethodTrace.enter(68392)
        binding?.let { binding ->
            TPViewUtils.setEnabled(false, binding.downloadLayout)
            TPViewUtils.setVisibility(View.GONE, binding.eventListBottomLayout)
            if (viewModel.isCloudMode()) {
                TPViewUtils.setVisibility(View.VISIBLE, binding.formattingTipLayout)
            }
        }
        MethodTrace.exit(68392)
    }

    fun onVideoAuthSuccess(isAutoPlay: Boolean = false) {
        MethodTrace.enter(68371)
        // This undoes updateEmptyView: the bottom bar follows isDeviceVisible again and downloads
        // are enabled only when there is a selectable event.
        TPViewUtils.setVisibility(if (isDeviceVisible()) View.VISIBLE else View.GONE, binding?.eventListBottomLayout)
        TPViewUtils.setEnabled(viewModel.getSelectableEvents().isNotEmpty(), binding?.downloadLayout)
        TPViewUtils.setVisibility(View.GONE, binding?.formattingTipLayout)
        // The playback listener and calendar request run only with search playback enabled, and
        // the event page is requested only in cloud mode.
        if (viewModel.isSearchPlaybackEnabled()) {
            onSeekAnimationStart()
        }
        if (viewModel.isCloudMode()) {
            requestPageEvents()
        }
        // Autoplay needs both an online device and isAutoPlay. refreshPlaybackUi calls this with
        // the default false, so that path never autoplays.
        if (ServiceRegistry.deviceDetailService.isOnline() && isAutoPlay) {
            // 自动播放第一个事件，无事件时显示停止状态
            val firstEvent = viewModel.eventGroups.firstOrNull()?.itemInfos?.firstOrNull()
            if (firstEvent != null) {
                playEventItem(firstEvent.startTime, firstEvent)
            } else {
                getPlayerViewModel()?.sendEventToTorbeTix(VideoPlayerEvent.UpdatePlayStatusManually(PlayerStatus(4)))
            }
        }
        MethodTrace.exit(68371)
    }

    fun updateSdCardState() {
        MethodTrace.enter(68189)
        isSdCardState = viewModel.isSdCardFormatting()
        MethodTrace.exit(68189)
    }

    override fun isFilterChanged(): Boolean {
        MethodTrace.enter(68052)
        // A filter counts as changed if the base reports a change, or if the view model's current
        // value differs from the last one it stored.
        val isChanged = super.isFilterChanged() || viewModel.getFilterValue() != viewModel.getLastFilterValue()
        MethodTrace.exit(68052)
        return isChanged
    }

    fun setViewsEnabled(isEnabled: Boolean, vararg views: View?) {
        MethodTrace.enter(68546)
        for (view in views) {
            TPViewUtils.setEnabled(isEnabled, view)
            // A disabled view is dimmed to 0.4 alpha and its children are disabled with it;
            // enabling restores full alpha.
            TPViewUtils.setAlpha(if (isEnabled) 1f else 0.4f, view)
            TPViewUtils.setChildViewEnabled(isEnabled, view)
        }
        MethodTrace.exit(68546)
    }

    fun getSdCardVisibility(): Int {
        MethodTrace.enter(68153)
        // These views are never made VISIBLE here: INVISIBLE when the record button shows, GONE
        // otherwise.
        val visibility = if (isRecordVisible()) View.INVISIBLE else View.GONE
        MethodTrace.exit(68153)
        return visibility
    }

    fun updateViewsForState(isTransfer: Boolean, isSleep: Boolean) {
        MethodTrace.enter(68537)
        // For example, isTransfer false and isSleep true make exited true: the flags are stored,
        // every listed view is disabled and dimmed, and the mask is shown. Only when both are
        // false are the views enabled and the mask hidden.
        val exited = isTransfer || isSleep
        viewModel.setPlaybackFlags(isTransfer)
        viewModel.setSleeping(isSleep)
        val disableViews = !exited
        setViewsEnabled(
            disableViews,
            binding?.dateLayout,
            binding?.downloadLayout,
            binding?.eventListLayout,
            binding?.eventTimeAxisLayout,
            binding?.channelSwitchLayout,
            binding?.timeAxisZoomLayout,
            binding?.timeAxisSpeedLayout,
            binding?.playbackToolLayout
        )
        // The mask's visibility is set directly, so it follows exited even when the binding's
        // other views are missing.
        binding?.disabledMaskView?.visibility = if (exited) View.VISIBLE else View.GONE
        MethodTrace.exit(68537)
    }

    override fun resetPlayback() {
        MethodTrace.enter(68073)
        viewModel.resetPlaybackPosition()
        MethodTrace.exit(68073)
    }

    override fun updatePlaybackSeek(time: Long, position: Int) {
        MethodTrace.enter(68075)
        viewModel.seekToTimeInPlayback(time, position)
        MethodTrace.exit(68075)
    }

    fun updateEventLayout() {
        MethodTrace.enter(68139)
        // The snapshot is taken before the constraints below change, so
        // updateTimeAxisLayoutConstraints can later restore the earlier layout.
        ensureConstraintSet()
        binding?.let { binding ->
            TPViewUtils.setVisibility(View.GONE, binding.eventListLayout)
            TPViewUtils.setVisibility(
                View.VISIBLE,
                binding.eventTimeAxisLayout,
                binding.timeAxisDivider
            )
            TPViewUtils.setVisibility(
                getSdCardVisibility(),
                binding.timeAxisZoomLayout,
                binding.timeAxisSpeedLayout,
                binding.playbackToolLayout
            )
            // The axis layout must sit inside a ConstraintLayout, because its params are cast to
            // ConstraintLayout.LayoutParams. It takes the height from getEventListHeight.
            val listView = binding.eventTimeAxisLayout
            val listParams = listView.layoutParams as ConstraintLayout.LayoutParams
            listParams.height = getEventListHeight()
            listView.layoutParams = listParams

            // The header wraps its content, so its height no longer depends on its bottom
            // constraint.
            val headerView = binding.eventListContentLayout
            val headerParams = headerView.layoutParams as ConstraintLayout.LayoutParams
            headerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            headerView.layoutParams = headerParams

            // The axis is pinned between the header's bottom and the bottom bar's top, and the
            // header's bottom constraint is cleared so it cannot pull against the axis.
            val resetConstraint = ConstraintSet()
            resetConstraint.clone(binding.root)
            resetConstraint.connect(binding.eventTimeAxisLayout.id, ConstraintSet.TOP, binding.eventListContentLayout.id, ConstraintSet.BOTTOM)
            resetConstraint.connect(binding.eventTimeAxisLayout.id, ConstraintSet.BOTTOM, binding.eventListBottomLayout.id, ConstraintSet.TOP)
            resetConstraint.clear(binding.eventListContentLayout.id, ConstraintSet.BOTTOM)
            resetConstraint.applyTo(binding.root)

            // The plain axis is shown with the cloud flag; a synchronised multi-sensor axis is
            // left unchanged.
            if (!viewModel.isMultiSensorPlayback()) {
                getTimeAxisFragment()?.setTimeAxisVisibility(true, viewModel.isCloudMode())
            }
        }
        MethodTrace.exit(68139)
    }

    override fun onTimeAxisVisibilityChanged(isVisible: Boolean) {
        MethodTrace.enter(67906)
        super.onTimeAxisVisibilityChanged(isVisible)
        // Showing the axis in cloud mode makes the view model update its selected start time.
        if (isVisible && viewModel.isCloudMode()) {
            viewModel.updateSelectedStartTime()
        }
        MethodTrace.exit(67906)
    }

    override fun canShowTimeAxis(): Boolean {
        MethodTrace.enter(67855)
        val canShow = viewModel.isPlaybackActive()
        MethodTrace.exit(67855)
        return canShow
    }

    override fun onEventListReset() {
        MethodTrace.enter(67868)
        // The scroll-end handling and the layout listener are refreshed before the mode-specific
        // layout work.
        onListScrollEnd()
        updateGlobalLayoutListener()
        // Cloud mode restores the saved constraints and hides the filter; local mode rebuilds the
        // axis layout. Both use the default visibility argument.
        if (viewModel.isCloudMode()) {
            showEventListCount()
            updateTimeAxisLayoutConstraints()
            onTimeAxisVisibilityChanged()
            setFilterVisible(false)
        } else {
            onTimeAxisVisibilityChanged()
            updateEventLayout()
        }
        // The presenter is told that the current event is complete, whichever mode is active.
        getPlaybackPresenter()?.sendPlayerEvent(PlayerEvent.CompleteEvent)

        if (!viewModel.isCloudMode()) {
            // Outside cloud mode, a last event time of 0 is passed as null.
            viewModel.setEventTimeFromPlayback(
                viewModel.getLastEventTime().takeIf { it != 0L }
            )
        }
        MethodTrace.exit(67868)
    }


    override fun isEventListEnabled(): Boolean {
        MethodTrace.enter(68205)
        val isEnabled = super.isEventListEnabled() && !viewModel.isSdCardFormatting()
        MethodTrace.exit(68205)
        return isEnabled
    }

    override fun shouldLoadMore(): Boolean {
        MethodTrace.enter(68199)
        // Outside cloud mode, more items are always loaded; cloud mode lets the base decide.
        val shouldLoad = if (viewModel.isCloudMode()) super.shouldLoadMore() else true
        MethodTrace.exit(68199)
        return shouldLoad
    }

    override fun onLoadEventsStart() {
        MethodTrace.enter(67976)
        // The load start and end hooks reach the base only in cloud mode; local loads skip them.
        if (viewModel.isCloudMode()) {
            super.onLoadEventsStart()
        }
        MethodTrace.exit(67976)
    }

    override fun onLoadEventsEnd() {
        MethodTrace.enter(67979)
        if (viewModel.isCloudMode()) {
            super.onLoadEventsEnd()
        }
        MethodTrace.exit(67979)
    }

    override fun isShowInputArea(): Boolean {
        MethodTrace.enter(67886)
        // The input area is only for other-device lists in cloud mode, and only when the list has
        // events and the page is in portrait.
        val isShow = viewModel.eventList.isNotEmpty() && !isLandscape() && viewModel.deviceInfo.isOtherDevice && viewModel.isCloudMode()
        MethodTrace.exit(67886)
        return isShow
    }

    override fun isDeviceVisible(): Boolean {
        MethodTrace.enter(67880)
        // This is the opposite device check from isShowInputArea. It also needs a non-empty list
        // and portrait, and it is false while the card formats.
        val isVisible = viewModel.eventList.isNotEmpty() && !isLandscape() && !viewModel.deviceInfo.isOtherDevice && !viewModel.isSdCardFormatting()
        MethodTrace.exit(67880)
        return isVisible
    }

    override fun refreshPlaybackUi() {
        MethodTrace.enter(68186)
        super.refreshPlaybackUi()
        // The device id and selection are refreshed before the filter label and the empty-state UI
        // are updated.
        viewModel.deviceId = getDeviceId()
        getAdapter()?.setSelectedItem(viewModel.getPlaybackPosition())
        updateTypeFilterTv()
        updateEmptyStateUi()
        // While the card formats, the empty view is shown. Once formatting ends after a snapshot
        // was taken during it, the views are restored through onVideoAuthSuccess.
        if (viewModel.isSdCardFormatting()) {
            updateEmptyView()
        } else if (isSdCardState) {
            onVideoAuthSuccess()
        }
        // The app bar is updated last, after the view model refreshes or initialises its state.
        viewModel.refreshStateOrInit()
        updateAppBarLayout()
        MethodTrace.exit(68186)
    }

    override fun onProgressUpdate(time: Int) {
        MethodTrace.enter(68127)
        super.onProgressUpdate(time)
        // The preview thumbnail text follows the progress position only while the channel has
        // storage.
        if (viewModel.isStorageAvailableForChannel()) {
            val speedText = viewModel.getSpeedText(time)
            getPlaybackPresenter()?.sendEventToPlayback(EventCommand.UpdatePlaybackThumbnail(speedText))
        }
        MethodTrace.exit(68127)
    }

    override fun onTimeAxisSeekDone(position: Int) {
        MethodTrace.enter(68116)
        super.onTimeAxisSeekDone(position)
        // After a seek, the presenter is tagged with the playback tag and the new position, the
        // speed is set, and an empty string clears the thumbnail text.
        getPlaybackPresenter()?.setPlaybackTag("sd_card_playback_tag", position)
        onPlaybackSpeedChanged(position, true)
        getPlaybackPresenter()?.sendEventToPlayback(EventCommand.UpdatePlaybackThumbnail(""))
        MethodTrace.exit(68116)
    }

    override fun onRefreshEvents() {
        MethodTrace.enter(68120)
        super.onRefreshEvents()
        // A refresh clears the thumbnail text, just as a finished seek does.
        getPlaybackPresenter()?.sendEventToPlayback(EventCommand.UpdatePlaybackThumbnail(""))
        MethodTrace.exit(68120)
    }

    override fun onPlaybackSpeedChanged(position: Int, isSelected: Boolean) {
        MethodTrace.enter(68071)
        // Every speed change goes to the view model, including the ones triggered by page loads,
        // seeks and item checks.
        viewModel.setPlaybackSpeed(position, isSelected)
        MethodTrace.exit(68071)
    }

    override fun onItemChecked(pos: Int, isChecked: Boolean) {
        MethodTrace.enter(68112)
        super.onItemChecked(pos, isChecked)
        // Checking an item sets the speed with isSelected false and then resets the playback
        // position; unchecking only reaches the base.
        if (isChecked) {
            onPlaybackSpeedChanged(pos, false)
            resetPlayback()
        }
        MethodTrace.exit(68112)
    }

    fun getPreviewScaleType(): ImageView.ScaleType {
        MethodTrace.enter(68506)
        val deviceInfo = viewModel.deviceInfo
        // Corridor or special-ratio devices keep their aspect: fisheye crops to fill, and the rest
        // fit inside. Every other device stretches with FIT_XY.
        val scaleType = when {
            deviceInfo.isSupportCorridor || deviceInfo.isSpecialPlayerDisplayRatio -> {
                if (deviceInfo.isSupportFishEye) {
                    ImageView.ScaleType.CENTER_CROP
                } else {
                    ImageView.ScaleType.FIT_CENTER
                }
            }

            else -> ImageView.ScaleType.FIT_XY
        }
        MethodTrace.exit(68506)
        return scaleType
    }

    fun getPlayerScaleValue(): Int {
        MethodTrace.enter(68550)
        // ORIGIN is used when there is no player view model or no status.
        val displayMode = getPlayerViewModel()?.playerStatus?.displayMode ?: DisplayMode.ORIGIN
        val scaleValue = displayMode.getValue()
        MethodTrace.exit(68550)
        return scaleValue
    }

    open fun isPlayerActive(): Boolean {
        MethodTrace.enter(67990)
        // True when the player is playing or paused, so the axis stays hidden in both states.
        val isActive = getPlayerViewModel()?.playerStatus?.isPlaying == true ||
                getPlayerViewModel()?.playerStatus?.isPaused == true
        MethodTrace.exit(67990)
        return isActive
    }

    open fun getEmptyHint(): String {
        MethodTrace.enter(68046)
        // The cases are checked in order. The no-records hint wins when there are no events and
        // nothing is loading; then the no-stream hint applies when data is missing but a playback
        // position exists; otherwise the default hint is used.
        val hint = when {
            viewModel.hasNoEvents() && !viewModel.isLoading() -> getString(HighlightStringIds.noRecordsHint)
            !viewModel.hasData() && viewModel.getPlaybackPosition() != null && !viewModel.isLoading() -> getString(
                HighlightStringIds.noStreamHint
            )

            else -> getString(HighlightStringIds.defaultNoRecordsHint)
        }
        MethodTrace.exit(68046)
        return hint
    }

    override fun openRecordDownload() {
        MethodTrace.enter(67839)
        activity?.let { act ->
            val deviceInfo = viewModel.deviceInfo
            // A listType of 0 opens the record download page. Any other list type opens a LAN
            // video list, either multi-sensor or single channel.
            if (viewModel.deviceInfo.listType == 0) {
                val detectTypes = viewModel.getLocalAlbumList()
                // Each detect-type flag is true when the album list is empty or contains that
                // type. An empty list turns on all of them; a list holding only MOTION turns on
                // just the motion flag.
                val isEmpty = detectTypes.isEmpty()
                val videoConfigure = ServiceRegistry.deviceDetailService
                    .getDeviceSettingInfo().toConfigureBean()
                // The player configuration is locked to a single page with window-count switching
                // turned off before it is passed on.
                videoConfigure.setLockInSinglePage(true)
                videoConfigure.setSupportSwitchWindowNum(false)
                // The multi-sensor launch passes six detect flags and the cloud flag; the
                // single-channel launch adds PERSON and PET, the speed, the scale value and a copy
                // of the filter list.
                if (viewModel.isMultiSensorPlayback()) {
                    RecordDownloadV2Activity.launchMultiSensor(
                        act,
                        buildDeviceIdArray(),
                        deviceInfo.multiSensorChannelID,
                        buildChannelIdArray(ServiceRegistry.deviceDetailService.getCloudDeviceId()),
                        deviceInfo.listType,
                        viewModel.playbackStartMs,
                        videoConfigure,
                        null,
                        isEmpty || detectTypes.contains(IPCAppBaseConstants.DetectType.TIMING),
                        isEmpty || detectTypes.contains(IPCAppBaseConstants.DetectType.MOTION),
                        isEmpty || detectTypes.contains(IPCAppBaseConstants.DetectType.HUMAN),
                        isEmpty || detectTypes.contains(IPCAppBaseConstants.DetectType.CAR),
                        isEmpty || detectTypes.contains(IPCAppBaseConstants.DetectType.AOV),
                        isEmpty || detectTypes.contains(IPCAppBaseConstants.DetectType.LOW_FPS),
                        PlayEntranceType.Home,
                        viewModel.isSupportCloudStorage()
                    )
                } else {
                    RecordDownloadV2Activity.launch(
                        act,
                        deviceInfo.devID,
                        deviceInfo.channelID,
                        "",
                        deviceInfo.listType,
                        viewModel.playbackStartMs,
                        viewModel.getPlaybackSpeed(),
                        getPlayerScaleValue(),
                        deviceInfo.isDualStitching,
                        videoConfigure,
                        null,
                        isEmpty || detectTypes.contains(IPCAppBaseConstants.DetectType.TIMING),
                        isEmpty || detectTypes.contains(IPCAppBaseConstants.DetectType.MOTION),
                        isEmpty || detectTypes.contains(IPCAppBaseConstants.DetectType.HUMAN),
                        isEmpty || detectTypes.contains(IPCAppBaseConstants.DetectType.CAR),
                        isEmpty || detectTypes.contains(IPCAppBaseConstants.DetectType.AOV),
                        isEmpty || detectTypes.contains(IPCAppBaseConstants.DetectType.LOW_FPS),
                        isEmpty || detectTypes.contains(IPCAppBaseConstants.DetectType.PERSON),
                        isEmpty || detectTypes.contains(IPCAppBaseConstants.DetectType.PET),
                        ArrayList(viewModel.getFilterValue()),
                        PlayEntranceType.Home
                    )
                }
            } else if (viewModel.isMultiSensorPlayback()) {
                // The LAN lists take the view model's start and end times instead of the playback
                // start.
                MultiSensorLanVideoListActivity.launch(
                    act,
                    deviceInfo.devID,
                    deviceInfo.sortedMultiSensorChannelIDs,
                    deviceInfo.listType,
                    viewModel.startTime,
                    viewModel.endTime,
                    viewModel.getPlaybackSpeed(),
                    getPlayerScaleValue(),
                    deviceInfo.isSupportPrivacyProtection
                )
            } else {
                LANVideoListActivity.launch(
                    act,
                    deviceInfo.devID,
                    intArrayOf(deviceInfo.channelID),
                    viewModel.startTime,
                    viewModel.endTime,
                    deviceInfo.listType,
                    viewModel.getPlaybackSpeed(),
                    getPlayerScaleValue(),
                    deviceInfo.isSupportPrivacyProtection
                )
            }
        }
        MethodTrace.exit(67839)
    }

    fun buildDeviceIdArray(): Array<String> {
        MethodTrace.enter(68419)
        val deviceInfo = viewModel.deviceInfo
        val channelCount = deviceInfo.sortedMultiSensorChannelIDs.size
        // One copy of the device id is made for each sorted channel: three channels give three
        // identical ids.
        val deviceIds = Array(channelCount) { deviceInfo.devID }
        MethodTrace.exit(68419)
        return deviceIds
    }

    fun buildChannelIdArray(channelId: String): Array<String> {
        MethodTrace.enter(68423)
        val channelCount = viewModel.deviceInfo.sortedMultiSensorChannelIDs.size
        // The given channel id is repeated once for each sorted multi-sensor channel, matching the
        // length of the device id array.
        val deviceIds = Array(channelCount) { channelId }
        MethodTrace.exit(68423)
        return deviceIds
    }

    fun selectEventAt(time: Long) {
        MethodTrace.enter(68449)
        // When no event exists at or near that time, neither the selection nor the highlight
        // changes.
        viewModel.getEventOrDefault(time)?.let {
            viewModel.selectEvent(it)
            getAdapter()?.setSelectedItem(it)
        }
        MethodTrace.exit(68449)
    }


    override fun refreshCoverPaths() {
        MethodTrace.enter(67933)
        val eventGroups = viewModel.eventGroups
        if (eventGroups.isNotEmpty()) {
            // Cover paths are written into the view model's own items, and then the adapter gets a
            // new list holding the same groups. An empty group list leaves the adapter as it is.
            eventGroups.forEach { group ->
                group.itemInfos.forEach { item ->
                    item.coverImagePath = viewModel.getCoverImagePath(item.startTime)
                }
            }
            getAdapter()?.replaceGroups(ArrayList(eventGroups))
        }
        MethodTrace.exit(67933)
    }

    /**
     * updateAppBarLayout does nothing unless this returns true, and it is true here.
     */
    open fun isTimeAxisCollapsible() = true

    fun ensureConstraintSet() {
        MethodTrace.enter(68146)
        // Only the first call with a binding takes the snapshot; later calls keep it, even if
        // constraints have changed since.
        if (constraintSet == null) {
            binding?.let { binding ->
                constraintSet = ConstraintSet().also {
                    it.clone(binding.root)
                }
            }
        }
        MethodTrace.exit(68146)
    }

    fun configureAppBarBehavior() {
        MethodTrace.enter(68571)
        if (viewModel.isStorageAvailableForChannel()) {
            // The offset is set and dragging disabled only when storage is available and the app
            // bar's params carry an AppBarLayout.Behavior.
            val behavior = (binding?.appBarLayout?.layoutParams as? CoordinatorLayout.LayoutParams)
                ?.behavior as? AppBarLayout.Behavior
            behavior?.apply {
                setTopAndBottomOffset(0)
                setDragCallback(AppBarOffsetListener())
            }
        }
        MethodTrace.exit(68571)
    }

    override fun updateAppBarLayout() {
        MethodTrace.enter(68237)
        // Runs only in portrait, and only when all three icon views exist.
        if (!isLandscape() && isTimeAxisCollapsible()) {
            val iconOne = binding?.horizontalScroll?.rowThree
            val iconTwo = binding?.horizontalScroll?.rowTwo
            val iconTwoIcon = binding?.horizontalScroll?.iconTwo
            if (iconOne != null && iconTwo != null && iconTwoIcon != null) {
                binding?.appBarLayout?.elevation = 0f

                configureAppBarBehavior()

                // The smart-search icon needs a strict IPC device with smart search capability and
                // listType 0 that is not flagged as belonging to others.
                val shouldShowIconOne = (
                        getDeviceInfo().isDevSupportSmartSearchCapability &&
                                getDeviceInfo().isStrictIPCDevice &&
                                getDeviceInfo().listType == 0 &&
                                !getDeviceInfo().isOthers
                        )

                TPViewUtils.setVisibility(if (shouldShowIconOne) View.VISIBLE else View.GONE, iconOne)

                // The click opens smart search at the current playback time for the device's mac
                // and channel, with an empty list.
                if (shouldShowIconOne) {
                    iconOne.setOnClickListener {
                        activity?.let { BridgeNavigator.openIpcSmartSearch(it, getDeviceInfo().mac, getDeviceInfo().channelID, viewModel.getCurrentTimeMillis(), arrayListOf()) }
                    }
                }

                // The pet highlight icon needs a device that is not shared from others, is online,
                // has pet highlights, and an adapter style that supports local pet highlights.
                val shouldShowIconTwo = !getDeviceInfo().isShareFromOthers &&
                        getDeviceInfo().isOnline &&
                        viewModel.getPetHighlightList().isNotEmpty() &&
                        getAdapterStyle()?.isSupportLocalPetHighlight() == true

                if (shouldShowIconTwo) {
                    TPViewUtils.setVisibility(View.VISIBLE, iconTwo)
                    // Clicking opens the detail page at position 3 and marks the icon selected
                    // straight away, without waiting for the view model.
                    iconTwo.setOnClickListener {
                        startSdCardDownload(3)
                        iconTwoIcon.setImageResource(HighlightLayoutIds.petHighlightSelected)
                    }
                    // The view model calls this listener to switch the icon between its selected
                    // and normal images; onDestroyView replaces it.
                    viewModel.setPetIconListener { isSelected: Boolean ->
                        iconTwoIcon.setImageResource(
                            if (isSelected) HighlightLayoutIds.petHighlightSelected else HighlightLayoutIds.petHighlightNormal
                        )
                    }
                } else {
                    TPViewUtils.setVisibility(View.GONE, iconTwo)
                }
            }
        }
        MethodTrace.exit(68237)
    }

    fun openDeviceSettings(jumpToAISearch: Boolean) {
        MethodTrace.enter(68098)
        activity?.let {
            val deviceInfo = viewModel.deviceInfo
            // Channel 0 is used for dual doorbells, and for strict multi-sensor IPCs whose channel
            // is -1; every other device passes its own channel.
            val channelId =
                if (deviceInfo.isDoorbellDualDevice || (deviceInfo.isMultiSensorStrictIPC && deviceInfo.channelID == -1)) {
                    0
                } else {
                    deviceInfo.channelID
                }
            ServiceRegistry.serviceService.startCloudServiceActivity(
                it,
                this,
                deviceInfo.cloudDeviceID,
                channelId,
                false,
                jumpToAISearch
            )
        }
        MethodTrace.exit(68098)
    }

    fun showInputPasswordDialog() {
        MethodTrace.enter(68336)
        val deviceInfo = viewModel.deviceInfo
        // The help link's flag is true only when the device supports download, is not flagged
        // isOthers, the account is logged in and listType is 0.
        val dialog = CommonWithPicEditTextDialog.newInstanceWithHelp(
            getString(HighlightStringIds.inputPassword),
            true,
            false,
            4,
            getString(HighlightStringIds.inputPassword),
            getString(HighlightStringIds.inputPasswordHint),
            viewModel.isSupportDownload() && !deviceInfo.isOthers && ServiceRegistry.accountService.isLoggedIn() && deviceInfo.listType == 0
        )
        dialog.setOnConfirmClickListener { picDialog ->
            picDialog.dismiss()
            // The entered text is read from the dialog when confirm is tapped, after the dialog
            // has been dismissed, and passed to the view model.
            viewModel.requestSdCardPassword(dialog.editText.text)
        }.setOnCancelClickListener { picDialog ->
            picDialog.dismiss()
        }.setOnJumpClickListener {
            // The help link opens device settings for the cloud device and channel.
            ServiceRegistry.deviceSettingService.startFragmentStringInts(
                this,
                deviceInfo.cloudDeviceID,
                deviceInfo.channelID,
                0
            )
        }
        activity?.let {
            dialog.showByManager(
                it,
                childFragmentManager,
                "input_password_dialog_tag",
                false
            )
        }
        MethodTrace.exit(68336)
    }

    fun showPasswordErrorDialog() {
        MethodTrace.enter(68402)
        // The dialog has cancel (id 1) and retry (id 2) buttons. Both dismiss it, and retry also
        // reopens the password dialog.
        val tipsDialog = TipsDialog.newInstance(getString(HighlightStringIds.passwordErrorTitle), null, true, false)
        tipsDialog.addButton(1, getString(HighlightStringIds.cancel))
            .addButton(2, getString(HighlightStringIds.retry))
            .setOnClickListener { id: Int, _: TipsDialog ->
                tipsDialog.dismiss()
                if (id == 2) {
                    showInputPasswordDialog()
                }
            }
        activity?.let {
            tipsDialog.showByManager(it, childFragmentManager, "password_error_dialog_tag", false)
        }
        MethodTrace.exit(68402)
    }


    fun showSdCardFormatTip() {
        MethodTrace.enter(68485)
        // The tip appears at most once for each flag value in the view model, and the flag is set
        // before the dialog shows.
        if (viewModel.isFormatTipShown()) {
            MethodTrace.exit(68485)
            return
        }
        viewModel.setFormatTipShown(true)
        val tipsDialog = TipsDialog.newInstance(
            getString(HighlightStringIds.formatTip),
            null,
            false,
            false
        )
            .addButton(0, getString(HighlightStringIds.format))
            .addButton(
                2,
                getString(HighlightStringIds.ok),
                HighlightColorIds.buttonHighlight
            )
            .setOnClickListener { id: Int, dialog: TipsDialog ->
                dialog.dismiss()
                // Format (id 0) leads on to the warning dialog; OK (id 2) only dismisses.
                if (id == 0) {
                    showSdCardFormatWarning()
                }
            }
        activity?.let {
            tipsDialog.showByManager(it, childFragmentManager, "sdcard_format_tip_dialog_tag", false)
        }
        MethodTrace.exit(68485)
    }

    fun showSdCardFormatWarning() {
        MethodTrace.enter(68491)
        val tipsDialog = TipsDialog.newInstance(
            getString(CommonStringIds.formatWarning),
            null,
            false,
            false
        )
            .addButton(
                2,
                getString(HighlightStringIds.format),
                HighlightColorIds.buttonWarning
            ).addButton(1, getString(HighlightStringIds.cancel))
            .setOnClickListener { id: Int, dialog: TipsDialog ->
                dialog.dismiss()
                // Confirming (id 2) shows the progress dialog under the tag the progress observer
                // looks for, clears isFormatting and then starts the format. Cancel (id 1) only
                // dismisses.
                if (id == 2) {
                    activity?.let {
                        val progressDialog = FormatSDCardProgressDialog.newInstance()
                        progressDialog.showByManager(
                            it,
                            childFragmentManager,
                            "sdcard_format_progress_dialog_tag",
                            false
                        )
                    }
                    // The flag is cleared even without an activity, so the next success status is
                    // handled.
                    isFormatting = false
                    viewModel.formatSdCard()
                }
            }
        activity?.let {
            tipsDialog.showByManager(
                it,
                childFragmentManager,
                "sdcard_format_warning__dialog_tag",
                false
            )
        }
        MethodTrace.exit(68491)
    }

    fun startSdCardDownload(itemPosition: Int) {
        MethodTrace.enter(68320)
        activity?.let {
            // Opens the device detail for the cloud device and channel on the selected day, at the
            // given item position.
            ServiceRegistry.deviceDetailService.startDeviceDetailFragment(
                it,
                this,
                viewModel.getCloudDeviceId(),
                viewModel.deviceInfo.channelID,
                0,
                false,
                false,
                viewModel.calendar.timeInMillis,
                itemPosition
            )
        }
        MethodTrace.exit(68320)
    }

    fun openSdCardSettings() {
        MethodTrace.enter(68086)
        val bundle = Bundle()
        // Both enable flags are set to true before the settings page opens with page type 26.
        bundle.putBoolean("setting_sdcard_enable_status", true)
        bundle.putBoolean("setting_sdcard_record_enable_status", true)
        activity?.let {
            ServiceRegistry.deviceSettingService.startModifyActivityWithBundle(
                it,
                viewModel.deviceInfo.deviceID,
                viewModel.deviceInfo.listType,
                26,
                viewModel.deviceInfo.channelID,
                bundle
            )
        }
        MethodTrace.exit(68086)
    }

    open fun setupEmptyState(
        stateTv: TextView,
        stateBtn: TextView,
        emptyIv: ImageView,
        mentionTv: TextView
    ) {
        MethodTrace.enter(68297)
        // The SD-card play window is closed before the empty state is set up.
        getPlaybackPresenter()?.sendEventToPlayback(EventCommand.ClosePlayWindow(EventListType.SDCARD_RECORD))
        // Other devices and strict NVR devices get a not-supported text and no button. All others
        // get the mention text with its links.
        if (viewModel.deviceInfo.isOtherDevice || viewModel.deviceInfo.isStrictNVRDevice) {
            TPViewUtils.setVisibility(View.GONE, stateBtn)
            TPViewUtils.setText(stateTv, HighlightStringIds.notSupportHint)
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, mentionTv)
            // The cloud storage link is added only when listType is 0 and the device supports
            // cloud storage. Both variants use the landscape text color in landscape.
            if (viewModel.deviceInfo.listType == 0 && viewModel.deviceInfo.isSupportCloudStorage) {
                HighlightTextUtil.setHighlightText(
                    mentionTv,
                    HighlightStringIds.noStorageMentionWithCloud,
                    if (isLandscape()) HighlightColorIds.textLandscape else HighlightColorIds.textPrimary,
                    0,
                    true,
                    listOf(
                        HighlightStringIds.sdCardSettingsLink to { _: View ->
                            openSdCardSettings()
                        },
                        HighlightStringIds.refreshLink to { _: View ->
                            viewModel.refreshStatus()
                        },
                        HighlightStringIds.cloudStorageLink to { _: View ->
                            openDeviceSettings(false)
                        }
                    )
                )
            } else {
                HighlightTextUtil.setHighlightText(
                    mentionTv,
                    HighlightStringIds.noStorageMention,
                    if (isLandscape()) HighlightColorIds.textLandscape else HighlightColorIds.textPrimary,
                    0,
                    true,
                    listOf(
                        HighlightStringIds.sdCardSettingsLink to { _: View ->
                            openSdCardSettings()
                        },
                        HighlightStringIds.refreshLink to { _: View ->
                            viewModel.refreshStatus()
                        }
                    )
                )
            }
        }
        MethodTrace.exit(68297)
    }

    open fun setupStateButton(stateTv: TextView, stateBtn: TextView) {
        MethodTrace.enter(68251)
        // The settings button appears only in portrait for a device that is not an other device;
        // otherwise it is hidden.
        if (!viewModel.deviceInfo.isOtherDevice && !isLandscape()) {
            stateBtn.visibility = View.VISIBLE
            stateBtn.text = getString(HighlightStringIds.goToSettings)
            stateBtn.setOnClickListener {
                openSdCardSettings()
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, stateBtn)
        }
        MethodTrace.exit(68251)
    }

    companion object {
        /**
         * Both heights are converted to pixels once, when the class loads, and
         * getEventListTopOffset adds them to the list height.
         */
        private val tabHeightPx = TPScreenUtils.dp2px(46)
        private val filterHeightPx = TPScreenUtils.dp2px(44)
    }

    private class AppBarOffsetListener : AppBarLayout.Behavior.DragCallback() {
        /**
         * Returning false stops the app bar from being dragged by touches on the bar itself.
         */
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return false
        }
    }
}
