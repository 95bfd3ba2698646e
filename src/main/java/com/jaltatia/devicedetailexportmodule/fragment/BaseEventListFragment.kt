package com.jaltatia.devicedetailexportmodule.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.command.BaseEventListViewModel
import app.command.DevicePlayExportViewModel
import app.command.DevicePlaybackExportViewModel
import app.command.EventListType
import app.command.PlayerEvent
import app.devicehelper.GuideType
import app.motor.ServiceRegistry
import app.ui.highlight.BaseEventListAdapter
import app.video.event.PlayKeyViewModelFactory
import app.video.event.TorbeTixExportViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import app.res.ColorRes
import com.jaltatia.datepicker.AbstractDayMessageHandler
import com.jaltatia.util.TPTimeUtils
import java.util.Calendar
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog
import com.jaltatia.devicedetailimplmodule.base.BaseDeviceDetailActivity
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.ui.fragment.TimeAxisFragment
import com.jaltatia.tpplayimplement.ui.common.TimeAxisLayout
import com.jaltatia.uifoundation.dialog.ProgressDialog
import com.jaltatia.util.TPViewUtils
import com.jaltatia.videoplayexportmodule.bean.PlayerStatus
import highlight.EventListStatus
import kotlinx.coroutines.launch
import ui.binding4.PlaybackEventListBinding

/**
 * Base of the device detail's event list pages (the playback list and the local highlight list).
 * It holds the list's view model and the detail activity's playback view model, and once the view
 * is created it follows the activity's commands (PlaybackStateCollector), the player's events
 * (ScreenEventCollector) and the list's change notices (DatePickerStateCollector).
 * Its view is the page's binding (PlaybackEventListBinding); once created, the page sets up its
 * views (initView: the list and its adapter, the time axis), reads its data (initData), observes
 * its view model (startObserve) and the playback tab's events (startEventFromPlaybackObserve).
 * The open members are the hooks the pages override.
 */
abstract class BaseEventListFragment : Fragment(), View.OnClickListener, TimeAxisLayout.onTimeChangedListener,
    TimeAxisFragment.TimeAxisCallback {
    private var eventListViewModel: BaseEventListViewModel? = null

    /** Set by the page that opens the day picker; list notices refresh its day marks. */
    protected var datePickerDialog: TPDatePickerDialog? = null

    /** The event the player is on, as the list last heard it. */
    protected var playingEvent: EventListItemBean? = null

    // Set while a prompt over the list holds the device's play stopped; the list is not refreshed
    // under it.
    private var isDevicePlayHeld = false

    abstract fun initVM(): BaseUiViewModel

    fun getViewModel(): BaseEventListViewModel {
        return eventListViewModel ?: (initVM() as BaseEventListViewModel).also { eventListViewModel = it }
    }

    fun isLandscape(): Boolean = context?.let { TPScreenUtils.isLandscape(it) } ?: false

    /** The detail activity's playback view model, shared with the playback tab; null while detached. */
    fun getPlaybackViewModel(): DevicePlaybackExportViewModel? =
        (activity as? BaseDeviceDetailActivity<*, *>)?.getDetailViewModel()

    fun getDevicePlayViewModel(): DevicePlayExportViewModel? = getPlaybackViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val pageBinding = PlaybackEventListBinding.inflate(inflater, container, false)
        binding = pageBinding
        return pageBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            getPlaybackViewModel()?.toPlaybackFlow?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect(PlaybackStateCollector(this@BaseEventListFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            getPlaybackViewModel()?.fromPlaybackFlow?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect(ScreenEventCollector(this@BaseEventListFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            getViewModel().getExportEvents().flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collect(DatePickerStateCollector(this@BaseEventListFragment))
        }
        initView(savedInstanceState)
        initData(savedInstanceState)
        startObserve()
        startEventFromPlaybackObserve()
    }

    /** The activity asked for fresh events (after a page it opened returned). */
    open fun refreshPlayback() {
        if (canRefresh()) reloadEventList()
    }

    fun reloadEventList() {
        getViewModel().loadCurrentDayEvents(true)
    }

    open fun canRefresh(): Boolean = isAdded && !isDevicePlayHeld

    /** The list changed: the day picker, if open, marks the days again. */
    open fun refreshDatePicker() {
        datePickerDialog?.takeIf { it.dayPickerView != null }?.refreshDayPicker()
    }

    /**
     * The day row's day picker: the days the list's service holds events on are marked (its calendar, asked for the
     * shown month), and the day chosen is listed.
     */
    open fun showDatePicker() {
        val service = getViewModel().getCloudService()
        val picker = TPDatePickerDialog.Builder().setDateSetListener(object : TPDatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: TPDatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                view.dismiss()
                getViewModel().selectDay(dayStart(year, monthOfYear, dayOfMonth))
            }

            override fun canSelectDate(year: Int, monthOfYear: Int, dayOfMonth: Int): Boolean = true
        }).setDayDecorator(object : AbstractDayMessageHandler() {
            override fun msgDefineColorWithReadMessage(): Int = 0

            override fun msgDefineColorWithUnreadMessage(): Int = ContextCompat.getColor(requireContext(), ColorRes.calendar_record_day)

            override fun msgGetMessageDateState(year: Int, month: Int, day: Int): Int =
                if (service.hasEventOnDay(dayStart(year, month, day))) 2 else 1
        }).setScrollListener(object : TPDatePickerDialog.OnMonthScrollListener {
            override fun onMonthScrolled(year: Int, month: Int) {}

            override fun onMonthScrollIdle(year: Int, month: Int) = queryCalendar(year, month)
        }).build()
        picker.setTimeZone(TPTimeUtils.getTimeZone())
        picker.setDateMillis(getViewModel().getStartTimeMillis())
        datePickerDialog = picker
        picker.show(childFragmentManager, "event_list_date_picker")
        TPTimeUtils.ignoreTimeInADay(getViewModel().getStartTimeMillis()).let { queryCalendar(it.get(Calendar.YEAR), it.get(Calendar.MONTH)) }
    }

    /** Asks the list's service which days of the month hold events; the day picker marks them when it answers. */
    fun queryCalendar(year: Int, month: Int) {
        getViewModel().getCloudService().queryEventCalendar(viewLifecycleOwner.lifecycleScope, dayStart(year, month, 1),
            dayStart(year, month + 1, 1) - 1, object : ResponseCallback<Boolean> {
                override fun callback(errorCode: Int, data: Boolean, error: String) {
                    if (errorCode == 0) refreshDatePicker()
                }
            })
    }

    /** The start of a day (month from 0; a month past December is the next year's), in the app's time zone. */
    private fun dayStart(year: Int, month: Int, day: Int): Long =
        TPTimeUtils.getCalendarInGMTByTimeZone().apply { clear(); set(year, month, day) }.timeInMillis

    open fun updatePlayingState(event: EventListItemBean?) {
        playingEvent = event
        updateCollectedState(event)
    }

    /** The player failed at timestamp and asks to play again from there. */
    open fun onRetryPlay(timestamp: Long) {
        getPlaybackViewModel()?.sendEventFromPlayback(PlayerEvent.RestartPlay(timestamp))
    }

    // The page's views, from onCreateView until onDestroyView (JVM names apart from getBinding()).
    var binding: PlaybackEventListBinding? = null
        @JvmName("pageBinding") get
        @JvmName("updatePageBinding") set

    fun getBinding(): PlaybackEventListBinding? = binding

    private var adapter: BaseEventListAdapter? = null
    private var eventListType = EventListType.SDCARD_RECORD
    private var progressTime = 0
    private var loadingCancelable = false
    private var torbeTixViewModel: TorbeTixExportViewModel? = null

    /** The loading dialog a page shows over the list (a share's progress), dismissed by hideLoading. */
    protected var progressDialog: ProgressDialog? = null

    /** What a tap on a list item does: the item is selected (played). */
    val overrideSizeProvider: (EventListItemBean) -> Unit = { onEventItemSelected(it) }

    /** The page's list adapter; created on first use. */
    abstract fun createAdapter(): BaseEventListAdapter

    open fun createEventAdapter(): BaseEventListAdapter = createAdapter()

    fun getAdapter(): BaseEventListAdapter? {
        if (adapter == null && context != null) {
            adapter = createEventAdapter()
        }
        return adapter
    }

    fun getEventAdapter(): BaseEventListAdapter? = getAdapter()

    /** The item click the grid adapters take. */
    fun getAdapterMode(): (EventListItemBean) -> Unit = overrideSizeProvider

    /** The device the adapters show, the detail service's current one. */
    fun getAdapterStyle(): DeviceForDetail? = ServiceRegistry.deviceDetailService.getDeviceForDetail()

    /** The playback tab's view model: the page's commands go to the player through it. */
    fun getPlaybackPresenter(): DevicePlaybackExportViewModel? = getPlaybackViewModel()

    /** The player view model of the page's player key, shared through the activity. */
    fun getTorbeTixViewModel(): TorbeTixExportViewModel? {
        if (torbeTixViewModel == null) {
            torbeTixViewModel = activity?.let {
                ViewModelProvider(it, PlayKeyViewModelFactory(getPlayerKey()))[getPlayerKey(), TorbeTixExportViewModel::class.java]
            }
        }
        return torbeTixViewModel
    }

    /** The detail page's device (its cloud id), whose events the list shows. */
    fun getDeviceId(): String = ServiceRegistry.deviceDetailService.getCloudDeviceId()

    fun getDeviceInfo() = getViewModel().deviceInfo

    fun isOthers(): Boolean = getDeviceInfo().isOthers

    fun isAttached(): Boolean = isAdded && activity != null

    fun getEventListType(): EventListType = eventListType

    /** The index of this page among the activity's list pages ("fragment_key"). */
    fun getPageIndex(): Int = arguments?.getInt("fragment_key") ?: 0

    fun getListMode(): EventListType = eventListType

    open fun getPlayerKey(): String = javaClass.simpleName + getDeviceId()

    open fun getVideoType(): GuideType? = null

    fun getTimeAxisTag(): String = "time_axis_fragment_tag"

    fun getTimeAxisFragment(): TimeAxisFragment? =
        if (isAdded) childFragmentManager.findFragmentByTag(getTimeAxisTag()) as? TimeAxisFragment else null

    // The page flow: views, data, observers.

    open fun initView(savedInstanceState: Bundle?) {
        binding?.dateLayout?.setOnClickListener { showDatePicker() }
        binding?.downloadLayout?.setOnClickListener { openRecordDownload() }
        binding?.eventListRv?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = getAdapter()
        }
        setupTimeAxisFragment()
        updateAppBarLayout()
        updateViewsVisibility(true)
    }

    open fun initData(savedInstanceState: Bundle?) {
        getViewModel().deviceId = getDeviceId()
    }

    open fun startObserve() {
    }

    open fun startEventFromPlaybackObserve() {
    }

    open fun setupTimeAxisFragment() {
    }

    open fun updateAppBarLayout() {
    }

    override fun onClick(view: View?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.eventListRv?.adapter = null
        adapter = null
        binding = null
    }

    // The list.

    open fun onEventItemSelected(event: EventListItemBean) {
        onEventSelected(event)
    }

    open fun onEventSelected(event: EventListItemBean) {
    }

    open fun onEventListTypeChanged(eventListType: EventListType) {
        this.eventListType = eventListType
    }

    open fun onEventListReady() {
        onEventListReset()
    }

    open fun onEventListReset() {
    }

    open fun onLoadItemsFromPage(page: Int) {
    }

    open fun onLoadEventsStart() {
        binding?.eventListRv?.let { TPViewUtils.setEnabled(false, it) }
    }

    open fun onLoadEventsEnd() {
        binding?.eventListRv?.let { TPViewUtils.setEnabled(true, it) }
    }

    open fun shouldLoadMore(): Boolean = !getViewModel().isLoading()

    open fun isEventListEnabled(): Boolean = isAdded

    open fun isFilterChanged(): Boolean = false

    open fun isShowInputArea(): Boolean = false

    open fun isDeviceVisible(): Boolean = true

    open fun getListLayoutType(): Int = 0

    open fun getEventListTopOffset(): Int = 0

    open fun refreshCoverPaths() {
    }

    open fun onItemChecked(pos: Int, isChecked: Boolean) {
        getAdapter()?.refreshItem(pos)
    }

    /** A status row of the list is bound: its button follows the status. */
    open fun updateStatusItem(holder: RecyclerView.ViewHolder, status: EventListStatus) {
    }

    open fun updateStateButton(stateBtn: TextView, status: EventListStatus) {
    }

    open fun openPlaybackSettings() {
    }

    open fun openRecordDownload() {
    }

    open fun onFormatCompleted() {
    }

    // The player and the time axis.

    /** The player's status as the page shows it; null keeps it as it is. */
    open fun onPlayerStatusChanged(status: PlayerStatus): PlayerStatus? = transformPlayerStatus(status)

    open fun transformPlayerStatus(originStatus: PlayerStatus): PlayerStatus? = null

    open fun onPlaybackCompleted(endTime: Long) {
        updatePlayingState(null)
    }

    open fun refreshPlaybackUi() {
    }

    open fun resetPlayback() {
    }

    open fun onProgressUpdate(time: Int) {
        progressTime = time
    }

    /** The last progress (seconds in the day) the player reported. */
    fun getLoadingStatus(): Int = progressTime

    open fun getPlaybackTimeText(position: Int): String = ""

    open fun onPlaybackSpeedChanged(position: Int, isSelected: Boolean) {
    }

    open fun updatePlaybackSeek(time: Long, position: Int) {
    }

    open fun onSeekAnimationStart() {
    }

    open fun canShowTimeAxis(): Boolean = true

    open fun onTimeAxisVisibilityChanged(isVisible: Boolean = canShowTimeAxis()) {
        TPViewUtils.setVisibility(if (isVisible) View.VISIBLE else View.GONE, binding?.eventTimeAxisLayout)
    }

    /** The user chose the second [position] of the day on the axis. */
    open fun onTimeAxisIndexChanged(position: Int) {
    }

    /** The axis settled on the second [position] of the day. */
    open fun onTimeAxisSeekDone(position: Int) {
        onProgressUpdate(position)
    }

    open fun onRefreshEvents() {
    }

    open fun updateEventsFromCache() {
    }

    open fun onCachePathReady(index: Int, cachePath: String) {
    }

    // PlaybackManager2.PlaybackManagerListener, for the pages that listen to the list's playback
    // manager: a refresh began, a thumbnail is on disk, the day's cached list changed.
    fun onRefreshStart() {
        onRefreshEvents()
    }

    fun onThumbDownloaded(second: Int, path: String) {
        onCachePathReady(second, path)
    }

    fun onCacheUpdated(time: Long, list: ArrayList<com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo>) {
        updateEventsFromCache()
    }

    // TimeAxisLayout.onTimeChangedListener: the axis's reports.
    override fun onTimeChanged(endTime: Int, isAuto: Boolean) {
        if (!isAuto) onProgressUpdate(endTime)
    }

    override fun onTouchDown() {
    }

    override fun onZoomRatioChanged(ratio: Float) {
        getViewModel().timeAxisZoomRatio = ratio
    }

    override fun onScrollStart() {
    }

    override fun onTimeSelected(time: Int) {
        onProgressUpdate(time)
    }

    override fun onZoomStart() {
    }

    override fun onScrollEnd() {
    }

    // Where the axis settles: the seek is done and the event there plays.
    override fun onTimeScrolled(time: Int) {
        onTimeAxisSeekDone(time)
        onTimeAxisIndexChanged(time)
    }

    override fun onZoomEnd() {
    }

    // TimeAxisFragment.TimeAxisCallback: the full-screen axis is left.
    override fun onBack() {
        onTimeAxisVisibilityChanged(false)
    }

    // Loading and prompts.

    fun showProgressDialog(dialog: ProgressDialog) {
        hideLoading()
        progressDialog = dialog
    }

    fun hideLoading() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    fun finishLoading() {
        hideLoading()
        onLoadEventsEnd()
    }

    fun showLoadingText(text: String) {
        showToast(text)
    }

    fun showToast(text: String) {
        context?.let { Toast.makeText(it, text, Toast.LENGTH_SHORT).show() }
    }

    fun isLoadingCancelable(): Boolean = loadingCancelable

    fun setLoadingCancelable(cancelable: Boolean) {
        loadingCancelable = cancelable
    }


    // The list's state as the pages show it.

    /** Shows the event list (or only the time axis); the list's view model keeps the choice. */
    fun setEventListVisible(visible: Boolean) {
        getViewModel().setEventListVisible(visible)
        TPViewUtils.setVisibility(if (visible) View.VISIBLE else View.GONE, binding?.eventListLayout)
    }

    open fun setFilterVisible(visible: Boolean) {
        TPViewUtils.setVisibility(if (visible) View.VISIBLE else View.GONE, binding?.eventListOptionLayout)
    }

    /**
     * A refresh shows the day's events the search brought (the page's groups, from the first) and marks the list ready;
     * else the selected day's events are asked again.
     */
    fun requestPageEvents(refresh: Boolean = false, showLoading: Boolean = true) {
        if (showLoading) onLoadEventsStart()
        if (!refresh) return getViewModel().loadCurrentDayEvents(false)
        refreshCoverPaths()
        onEventListReady()
        onLoadEventsEnd()
    }

    /**
     * The list's status -1: a search began (the view model posts it at each request) or failed; the loading ends. The
     * list is not marked ready here (refreshPlaybackView does), so the search's answer is still taken.
     */
    open fun onPlaybackSearchFailed() {
        finishLoading()
    }

    open fun refreshPlaybackView() {
        refreshPlaybackUi()
    }

    /** The player could not play (error code): the loading ends with the code shown. */
    open fun showPlayerError(errorCode: Int) {
        finishLoading()
        showToast(errorCode.toString())
    }

    /** The list came to rest: the list's header row follows whether there are events. */
    open fun onListScrollEnd() {
        TPViewUtils.setVisibility(
            if (getViewModel().hasData()) View.VISIBLE else View.GONE, binding?.eventListHeaderLayout
        )
    }

    open fun showEventListCount() {
        getAdapter()?.notifyDataSetChanged()
    }

    open fun updateTypeFilterTv() {
        setFilterVisible(isFilterChanged() || getViewModel().hasData())
    }

    open fun updateEmptyStateUi() {
        TPViewUtils.setVisibility(if (getViewModel().hasData()) View.VISIBLE else View.GONE, binding?.eventListContentLayout)
    }


    // The local highlight list's hooks.

    open fun getHighlightTag(): String = getPlayerKey()

    open fun getListType4(): Int = 0

    open fun supportsSdCardSwitch(): Boolean = true

    open fun shouldShowOptions(): Boolean = !isLandscape() && getViewModel().hasData()

    /** The list's rows follow whether there is anything to show. */
    open fun updateViewsVisibility(show: Boolean) {
        TPViewUtils.setVisibility(if (show) View.VISIBLE else View.GONE, binding?.eventListOptionLayout)
    }

    open fun updateCollectedState(event: EventListItemBean?) {
    }

    /** The bottom bar's collect button shows the played event's state. */
    fun setCollectState(collected: Boolean) {
        binding?.eventListBottomBar?.isSelected = collected
    }

    open fun downloadEvent(event: EventListItemBean?) {
    }

    open fun onDownloadQualityLow() {
    }

    open fun onDownloadQualityHigh() {
    }

    open fun getCollectionFormatText(): String = ""

    open fun onPlaybackStopped() {
        updatePlayingState(null)
    }

    companion object {
        fun getDatePickerDialog(fragment: BaseEventListFragment): TPDatePickerDialog? = fragment.datePickerDialog

        fun updateToggle(fragment: BaseEventListFragment, held: Boolean) {
            fragment.isDevicePlayHeld = held
        }

        /** The list's own view model (its playback flag), not the activity's playback view model. */
        fun getPlaybackViewModel(fragment: BaseEventListFragment): BaseEventListViewModel = fragment.getViewModel()
    }
}
