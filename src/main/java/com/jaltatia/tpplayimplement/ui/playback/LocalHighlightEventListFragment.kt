/*
 * Drives a list of locally stored highlight events next to a player, moving on to the next event
 * when a stream ends and reporting reminder, collect, download and share state back to the screen.
 * Every override casts getViewModel() to LocalHighlightEventListViewModel, and createViewModel and
 * initVM both supply that type from a provider scoped to this fragment. startObserve and
 * startEventFromPlaybackObserve attach collectors to viewLifecycleOwner, so they only receive
 * values while the view is at least started and are cancelled with the view. Each method brackets
 * its work with MethodTrace enter/exit using one id, and early returns call exit before leaving.
 */
package com.jaltatia.tpplayimplement.ui.playback

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.share.util.TPShareUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.uifoundation.dialog.ProgressDialog
import com.jaltatia.util.TPViewUtils
import com.jaltatia.videoplayexportmodule.bean.PlayerStatus
import kotlinx.coroutines.launch
import app.ui.highlight.BaseEventListAdapter
import app.base.BaseUiViewModel
import app.command.EventCommand
import app.command.PlayerEvent as PlaybackEvent
import app.devicehelper.DownloadStatusEvent
import playback2.EventGridAdapter
import playback2.KeyedViewModelFactory
import playback2.LocalHighlightEventListManager
import playback2.LocalHighlightEventListViewModel
import playback2.PlaybackEventListViewModel
import playback2.ReminderUpdate
import playback2.SDCardVideoReminderExportViewModel
import playback2.ShareAction2
import v7.HighlightLayoutIds
import v7.HighlightStringIds
import res.ResourceIds
import app.res.ServiceLocator
import tracelog.MethodTrace
import app.video.event.PlayerEvent

/**
 * Registered with ARouter under this path so the fragment can be built from the path string rather
 * than by a direct reference to the class.
 */
@Route(path = "/Play/LocalHighlightEventListFragment")
class LocalHighlightEventListFragment : PlaybackEventListV2Fragment<LocalHighlightEventListViewModel>(), LocalHighlightEventListManager {
    /**
     * Cache filled lazily by getSharedViewModel; it stays null while no activity is attached, and
     * the lookup is tried again on the next call.
     */
    private var sharedViewModel: SDCardVideoReminderExportViewModel? = null

    /**
     * Maps an incoming player status to a replacement status, or null when nothing replaces it.
     * Play clears the stopped flag, while failure, no-stream and stop set it. Play, failure,
     * unmatched statuses and a stop with no reminder all yield null.
     */
    override fun onPlayerStatusChanged(status: PlayerStatus): PlayerStatus? {
        MethodTrace.enter(58978)
        val eventListVM = getViewModel() as LocalHighlightEventListViewModel
        val processedStatus = when {
            status.isPlayStatus() -> {
                eventListVM.setPlayStopped(false)
                null
            }
            status.isFailureStatus() -> {
                eventListVM.setPlayStopped(true)
                null
            }
            status.isNoStreamStatus() -> {
                eventListVM.setPlayStopped(true)
                // When the stream ends, the event after the playing position is selected, the
                // collect button is set to match it, and it is played. For example, playing
                // position 3 asks getNextEvent(3); a null result leaves the button uncollected.
                val targetEvent = eventListVM.getNextEvent(eventListVM.getPlayingPosition())
                this.getEventAdapter()?.setSelectedItem(targetEvent)
                setCollectState(targetEvent?.isCollected ?: false)
                if (targetEvent != null) {
                    this.playEventItem(targetEvent.startTime, targetEvent)
                    eventListVM.setStreamEnded(false)
                    // Once the next event has started, a fresh status built with code 1 is
                    // returned instead of the incoming one.
                    PlayerStatus(1)
                } else {
                    // With no next event, the incoming fields are copied and the empty-list hint
                    // is attached as the fourth argument.
                    PlayerStatus(
                        status.status,
                        status.finishReason,
                        status.finishCode,
                        this.getEmptyHint()
                    )
                }
            }
            status.isStopStatus() -> {
                eventListVM.setPlayStopped(true)
                // A stop is only reported back when the view model wants a reminder, and then as a
                // copy with showRecordPlan set.
                if (eventListVM.isRemindNeeded()) {
                    PlayerStatus(status.status, status.finishReason, status.finishCode, showRecordPlan = true)
                } else {
                    null
                }
            }
            else -> {
                null
            }
        }
        MethodTrace.exit(58978)
        return processedStatus
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(58871)
        super.initData(savedInstanceState)
        (getViewModel() as LocalHighlightEventListViewModel).setAutoScroll(true)
        MethodTrace.exit(58871)
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(58866)
        super.initView(savedInstanceState)
        // The header is always hidden. The bottom bar shows only when isPlaying is exactly true,
        // so a missing view model or status counts as not playing.
        TPViewUtils.setVisibility(View.GONE, getBinding()?.eventListHeaderLayout)
        setBottomBarVisible(
            getTorbeTixViewModel()?.playerStatus?.isPlaying == true
        )
        val currentEvent = (getViewModel() as LocalHighlightEventListViewModel).getCurrentEvent()
        // With no current event, the collect button starts in the uncollected state.
        setCollectState(currentEvent != null && currentEvent.isCollected)
        showReminderFragment()
        MethodTrace.exit(58866)
    }

    override fun startObserve() {
        MethodTrace.enter(58884)
        super.startObserve()

        // If the shared view model is null, the safe-call chain skips collect and the coroutine
        // ends at once. Only visibility updates are acted on, and they toggle the remind bar.
        viewLifecycleOwner.lifecycleScope.launch {
            getSharedViewModel()?.events?.flowWithLifecycle(viewLifecycleOwner.lifecycle)?.collect {
                when (it) {
                    is ReminderUpdate.UpdateReminderVisibility -> {
                        getBinding()?.eventListRemindBarLayout?.visibility = if (it.isShow) View.VISIBLE else View.GONE
                    }
                    else -> {}
                }
            }
        }
        (getViewModel() as LocalHighlightEventListViewModel).playbackEventLiveData.observe(viewLifecycleOwner) {
            // Each pair published by the view model goes to onSharedStateChanged, which acts on
            // only one combination.
            onSharedStateChanged(it)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            (getViewModel() as LocalHighlightEventListViewModel).getEventStateFlow()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle).collect {
                // Share updates are dropped while the cancelable flag is true. The cancel button
                // sets that flag, so progress arriving after a cancel cannot reopen the dialog.
                // onPlaybackStopped clears the flag again.
                if (it is ShareAction2.UpdateShareStatus && !isLoadingCancelable()) {
                    when (it.shareStatus) {
                        // Start replaces any loading view with a new progress dialog that begins
                        // at 0. It is only shown when an activity is attached.
                        DownloadStatusEvent.Start -> {
                            hideLoading()
                            val label = getString(HighlightStringIds.shareVideoWaiting)
                            showProgressDialog(
                                ProgressDialog(
                                    label,
                                    object : ProgressDialog.OnCancelClickListener {
                                        override fun onCancelClick() {
                                            MethodTrace.enter(58734)
                                            // The flag is set before the share is cancelled so
                                            // that status events produced by the cancellation are
                                            // ignored. The toast follows whatever cancelShare
                                            // returns.
                                            setLoadingCancelable(true)
                                            (getViewModel() as LocalHighlightEventListViewModel).cancelShare().run {
                                                showToast(getString(HighlightStringIds.shareCanceled))
                                            }
                                            // Resumes the player, which onPlaybackStopped paused
                                            // before the share began.
                                            getTorbeTixViewModel()?.sendEventToTorbeTix(
                                                PlayerEvent.Resume
                                            )

                                            MethodTrace.exit(58734)
                                        }
                                    }
                                ).apply {
                                    updateProgressBar(0)
                                }
                            )
                            activity?.let { ctx ->
                                progressDialog?.show(ctx.supportFragmentManager)
                            }
                        }
                        // Progress is read from the view model rather than from the event. If no
                        // dialog exists, nothing is updated.
                        DownloadStatusEvent.Transferring, DownloadStatusEvent.Downloading -> {
                            progressDialog?.updateProgressBar(
                                (getViewModel() as LocalHighlightEventListViewModel).getShareProgress()
                            )
                        }
                        // Each failure hides loading and shows a message. RecordDeleted, NoSpace
                        // and DeviceUnbind get their own text, and NoNetwork falls to the else
                        // branch.
                        DownloadStatusEvent.NoNetwork, DownloadStatusEvent.NoSpace, DownloadStatusEvent.DeviceUnbind, DownloadStatusEvent.RecordDeleted -> {
                            hideLoading()
                            val resId = when (it.shareStatus) {
                                DownloadStatusEvent.RecordDeleted -> HighlightStringIds.shareRecordDeleted
                                DownloadStatusEvent.NoSpace -> HighlightStringIds.shareNoSpace
                                DownloadStatusEvent.DeviceUnbind -> {
                                    HighlightStringIds.shareDeviceUnbind
                                }

                                else -> {
                                    HighlightStringIds.shareNoNetwork
                                }
                            }
                            showLoadingText(getString(resId))
                        }
                        // On completion the file at the view model's share path is offered to
                        // other apps through the file provider authority. It is skipped when no
                        // activity is attached.
                        DownloadStatusEvent.Completed -> {
                            hideLoading()
                            (getViewModel() as LocalHighlightEventListViewModel).run {
                                activity?.let {
                                    TPShareUtils.startMP4FileShareActivity(
                                        it,
                                        "com.jaltatia.ipc.fileprovider",
                                        getShareFilePath()
                                    )
                                }
                            }
                        }
                        else -> {
                            // Any other share status just removes the loading view.
                            hideLoading()
                        }
                    }
                }
            }
        }
        MethodTrace.exit(58884)
    }

    /**
     * Reacts to events coming from the playback side: collect changes, stop, and requests for the
     * next event.
     */
    override fun startEventFromPlaybackObserve() {
        MethodTrace.enter(58886)
        super.startEventFromPlaybackObserve()
        viewLifecycleOwner.lifecycleScope.launch {
            getPlaybackViewModel()?.getFromPlaybackEvents()?.flowWithLifecycle(viewLifecycleOwner.lifecycle)?.collect {
                when (it) {
                    is PlaybackEvent.ChangeCollectView -> {
                        val eventListVM = getViewModel() as LocalHighlightEventListViewModel
                        // Compares the list's current event with the player's event using equals;
                        // the result decides whether the visible collect button follows the
                        // change.
                        val isSame =
                            eventListVM.getCurrentEvent() == eventListVM.getPlayerEvent()
                        // The view model gets the new collect value and whether it applies to the
                        // shown event. The button is only updated when both refer to the same
                        // event.
                        eventListVM.syncCollectState(it.isCollect, isSame)
                        if (isSame) {
                            setCollectState(it.isCollect)
                        }
                        // The adapter row of the player's event is refreshed even when it differs
                        // from the current event, so the list stays in step with playback.
                        eventListVM.getPlayerEvent()?.let { event ->
                            this@LocalHighlightEventListFragment.getEventAdapter()?.refreshCollect(event)
                        }
                    }
                    is PlaybackEvent.StopEvent -> {
                        setBottomBarVisible(false)
                    }
                    is PlaybackEvent.NextEvent -> {
                        // A next-event request runs the same path as a stopped playback: pause,
                        // then play or download.
                        onPlaybackStopped()
                    }
                    else -> {}
                }
            }
        }
        MethodTrace.exit(58886)
    }

    /**
     * Embeds the reminder child fragment for the device's id, channel, list type and page index;
     * in landscape nothing is added.
     */
    private fun showReminderFragment() {
        MethodTrace.enter(59022)
        if (isLandscape()) {
            MethodTrace.exit(59022)
            return
        }
        val device = (getViewModel() as LocalHighlightEventListViewModel).getDevice()
        val ft = childFragmentManager.beginTransaction()
        val fragment = SDCardVideoReminderFragment.newInstance(
            device.deviceID,
            device.channelID,
            device.listType,
            getPageIndex()
        )
        // Any fragment already under the tag is removed in the same transaction before replace, so
        // only one reminder fragment stays under that tag.
        childFragmentManager.findFragmentByTag(FRAGMENT_TAG_REMINDER)?.let {
            ft.remove(it)
        }
        ft.replace(ResourceIds.reminderContainer, fragment, FRAGMENT_TAG_REMINDER)
        ft.commit()

        MethodTrace.exit(59022)
    }

    override fun getHighlightTag(): String {
        MethodTrace.enter(58896)
        // Built by joining the list mode's name, a fixed text and the page index. A mode named FOO
        // on page 2 gives FOOhigh_light_sd_card_tag2.
        val tag = getListMode().name + "high_light_sd_card_tag" + getPageIndex()
        MethodTrace.exit(58896)
        return tag
    }

    override fun updateCurrentEvent(time: Long) {

    }

    /**
     * Both factory methods go through createLocalViewModel. ViewModelProvider(this) hands back the
     * instance stored for this fragment and class, so repeated calls share one view model.
     */
    override fun createViewModel(): LocalHighlightEventListViewModel {
        MethodTrace.enter(59028)
        val vm = createLocalViewModel()
        MethodTrace.exit(59028)
        return vm
    }

    override fun initVM(): BaseUiViewModel {
        MethodTrace.enter(59030)
        val vm = createLocalViewModel()
        MethodTrace.exit(59030)
        return vm
    }

    fun createLocalViewModel(): LocalHighlightEventListViewModel {
        MethodTrace.enter(58852)
        val vm = ViewModelProvider(this)[LocalHighlightEventListViewModel::class.java]
        MethodTrace.exit(58852)
        return vm
    }

    override fun getListType4(): Int {
        return 1
    }

    /**
     * Events the view model rejects are ignored entirely. Accepted ones reveal the bottom bar and
     * become the selection.
     */
    override fun onEventSelected(event: EventListItemBean) {
        MethodTrace.enter(58984)
        val eventListVM = getViewModel() as LocalHighlightEventListViewModel
        if (eventListVM.isEventSelectable(event)) {
            setBottomBarVisible(true)
            eventListVM.selectEvent(event)
        }
        MethodTrace.exit(58984)
    }

    /**
     * The fragment passes itself as the last argument, since it implements
     * LocalHighlightEventListManager, together with the view model, the orientation, and the style
     * and mode from the base class.
     */
    override fun createEventAdapter(): BaseEventListAdapter {
        MethodTrace.enter(58899)
        val adapter = EventGridAdapter(
            getViewModel() as LocalHighlightEventListViewModel,
            isLandscape(),
            getAdapterStyle(),
            getAdapterMode(), this
        )
        MethodTrace.exit(58899)
        return adapter
    }

    override fun supportsSdCardSwitch(): Boolean {
        return false
    }

    private fun updateTime(time: Long) {

    }

    /**
     * The time layout is always hidden, and the options layout follows shouldShowOptions.
     */
    override fun updateViewsVisibility(show: Boolean) {
        MethodTrace.enter(58928)
        getBinding()?.apply {
            TPViewUtils.setVisibility(View.GONE, eventListTimeLayout)
            TPViewUtils.setVisibility(if (shouldShowOptions()) View.VISIBLE else View.GONE, eventListOptionLayout)
            updateTime((getViewModel() as LocalHighlightEventListViewModel).getEndTime())
        }
        MethodTrace.exit(58928)
    }

    /**
     * A null event leaves the collect button as it is.
     */
    override fun updateCollectedState(event: EventListItemBean?) {
        MethodTrace.enter(58988)
        event?.apply {
            setCollectState(isCollected)
        }
        MethodTrace.exit(58988)
    }

    /**
     * Adding goes through the same path as downloadEvent.
     */
    override fun addEvent(event: EventListItemBean) {
        MethodTrace.enter(58938)
        downloadEvent(event)
        MethodTrace.exit(58938)
    }

    /**
     * Bar and divider are toggled together so they are never shown apart.
     */
    private fun setBottomBarVisible(visible: Boolean) {
        MethodTrace.enter(58998)
        getBinding()?.apply {
            TPViewUtils.setVisibility(if (visible) View.VISIBLE else View.GONE, eventListBottomBar, eventListBottomDivider)
        }
        MethodTrace.exit(58998)
    }

    /**
     * Passes type 1 to requestDownload, which also stores it on the view model.
     */
    override fun onDownloadQualityLow() {
        MethodTrace.enter(58953)
        requestDownload(1)
        MethodTrace.exit(58953)
    }

    /**
     * Passes type 2 to requestDownload.
     */
    override fun onDownloadQualityHigh() {
        MethodTrace.enter(58954)
        requestDownload(2)
        MethodTrace.exit(58954)
    }

    /**
     * Uses the given event, else the view model's current event. With neither, it returns early
     * after closing the trace.
     */
    override fun downloadEvent(event: EventListItemBean?) {
        MethodTrace.enter(58944)
        val eventListVM = getViewModel() as LocalHighlightEventListViewModel
        val ctx = eventListVM.run {
            event ?: getCurrentEvent() ?: run {
                MethodTrace.exit(58944)
                return
            }
        }
        // After the collect change, its resulting status is sent to the playback side so the
        // player's collect view matches the list.
        eventListVM.collectEvent(ctx)
        getPlaybackViewModel()?.sendEventToPlayback(
            EventCommand.ChangeCollectStatus((getViewModel() as LocalHighlightEventListViewModel).getCollectStatus())
        )
        MethodTrace.exit(58944)
    }

    /**
     * Stores the chosen type on the view model, then opens the file list service's page with the
     * device's ids, that type and the view model's start and end times as the window.
     */
    private fun requestDownload(type: Int) {
        MethodTrace.enter(59008)
        (getViewModel() as LocalHighlightEventListViewModel).run {
            setDownloadType(type)
            ServiceLocator.getFileListService()
                .openTimeLapsePage(
                    this@LocalHighlightEventListFragment,
                    getCloudDeviceId(),
                    getDevice().deviceID,
                    getDevice().channelID,
                    getDevice().listType,
                    type,
                    getStartTime(),
                    getEndTime(),
                    false,
                    3
                )
        }
        MethodTrace.exit(59008)
    }

    override fun getCollectionFormatText(): String {
        MethodTrace.enter(58902)
        val text = getString(HighlightStringIds.petCollectionFormat)
        MethodTrace.exit(58902)
        return text
    }

    /**
     * Only the label text is set; btnState is left untouched here.
     */
    override fun setupStateButton(tvState: TextView, btnState: TextView) {
        MethodTrace.enter(58903)
        TPViewUtils.setText(tvState, getString(HighlightStringIds.emptyEventHint))
        MethodTrace.exit(58903)
    }

    /**
     * Reports the view model's paused state.
     */
    override fun isPetHighlightEnabled(): Boolean {
        MethodTrace.enter(58933)
        val result = (getViewModel() as LocalHighlightEventListViewModel).isPaused()
        MethodTrace.exit(58933)
        return result
    }

    override fun setupEmptyState(
        tvState: TextView, btnState: TextView, ivEmpty: ImageView, tvStateMention: TextView
    ) {
        MethodTrace.enter(58918)
        val eventVM = getViewModel() as LocalHighlightEventListViewModel
        // Checked in order, so the first true case wins. With storage both full and abnormal, the
        // full-storage hint is shown.
        val resId = when {
            eventVM.isStorageFull() -> HighlightStringIds.storageFullHint
            eventVM.isStorageUnformatted() -> HighlightStringIds.storageUnformattedHint
            eventVM.isStorageAbnormal() -> HighlightStringIds.storageAbnormalHint
            else -> HighlightStringIds.emptyEventHint
        }
        TPViewUtils.setText(tvState, getString(resId))
        TPViewUtils.setVisibility(View.GONE, btnState)
        // The drawable is loaded through the application context, so it does not depend on the
        // fragment still being attached.
        TPViewUtils.setImageDrawable(
            ivEmpty,
            ContextCompat.getDrawable(
                BaseApplication.getInstance(),
                HighlightLayoutIds.emptyEventImage
            )
        )
        MethodTrace.exit(58918)
    }

    override fun getLastTimestamp(): Long {
        MethodTrace.enter(58935)
        val result = (getViewModel() as LocalHighlightEventListViewModel).getLastEventTime()
        MethodTrace.exit(58935)
        return result
    }

    override fun refresh() {
        MethodTrace.enter(58931)
        (getViewModel() as LocalHighlightEventListViewModel).reloadData()
        MethodTrace.exit(58931)
    }

    /**
     * Clears the cancelable flag so that share updates are handled again, pauses the player, then
     * lets the view model decide whether to play or download.
     */
    override fun onPlaybackStopped() {
        MethodTrace.enter(58950)
        setLoadingCancelable(false)
        getTorbeTixViewModel()?.sendEventToTorbeTix(PlayerEvent.Pause)
        (getViewModel() as LocalHighlightEventListViewModel).playOrDownload()
        MethodTrace.exit(58950)
    }

    override fun isTimeAxisCollapsible(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(58894)
        super.onActivityResult(requestCode, resultCode, data)
        // The list is reloaded only when the request code and the view model's local mode both
        // equal the values checked here.
        if (requestCode == 1611
            && (getViewModel() as LocalHighlightEventListViewModel).getLocalMode() == 2
        ) {
            reloadEventList()
        }
        MethodTrace.exit(58894)
    }

    /**
     * Resolves a view model from the activity's store under a key built from the activity's class
     * simple name and the fragment_key argument, or 0 when that argument is absent.
     * ViewModelProvider returns the one instance already stored under a given key, so it outlives
     * this fragment's view.
     */
    private fun getSharedViewModel(): SDCardVideoReminderExportViewModel? {
        MethodTrace.enter(58850)
        if (sharedViewModel == null) {
            sharedViewModel = if (activity != null) {
                val provider = KeyedViewModelFactory.buildExportKey(
                    activity?.let { it::class.java.simpleName } ?: this::class.java.simpleName,
                    arguments?.getInt("fragment_key") ?: 0
                ).let {
                    ViewModelProvider(activity ?: this, KeyedViewModelFactory(it)).get(
                        it, SDCardVideoReminderExportViewModel::class.java)
                }
                provider
            } else {
                null
            }
        }
        MethodTrace.exit(58850)
        return sharedViewModel
    }

    private fun onSharedStateChanged(it: Pair<Int, Int>) {
        MethodTrace.enter(59027)
        // Only the pair (2, 0) binds the timeline to this fragment; every other pair is ignored.
        if (it.first == 2 && it.second == 0) {
            (getViewModel() as LocalHighlightEventListViewModel).bindTimeline(this)
        }
        MethodTrace.exit(59027)
        return
    }

    companion object {
        /**
         * Tag used both to find an earlier reminder fragment and to register the new one.
         */
        private const val FRAGMENT_TAG_REMINDER = "reminder_tag"
    }
}
