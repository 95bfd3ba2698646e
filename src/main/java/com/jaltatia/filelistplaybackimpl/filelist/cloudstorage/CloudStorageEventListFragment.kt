package com.jaltatia.filelistplaybackimpl.filelist.cloudstorage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.async.ResponseCallback
import app.command.DeviceDetailExportViewModel
import app.command.DevicePlaybackExportViewModel
import app.res.ids4.ServiceLocator
import app.video.event.PlayerEvent
import app.video.event.TorbeTixExportViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.bean.GifDecodeBean
import com.jaltatia.tplibcomm.bean.ThumbDownloadEvent
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo
import com.jaltatia.uifoundation.dialog.ProgressDialog
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import filelist.cloudstorage.CloudEventAdapter
import filelist.cloudstorage.CloudReminderViewModel
import filelist.cloudstorage.CloudStorageEventListViewModel
import filelist.cloudstorage.ReminderViewModelFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import ui.binding4.CloudStorageEventListBinding
import ui.binding4.HighlightEventListBinding
import android.content.res.Configuration
import androidx.lifecycle.viewModelScope
import app.ui.highlight.BaseEventListAdapter
import app.ui.highlight.EventListMode
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import highlight.EventListStatus
import kotlinx.coroutines.CoroutineScope
import v7.HighlightStringIds as S

/**
 * The cloud event list page ("/CloudStorage/CloudStorageEventListFragment"): the selected day's cloud
 * events of one device channel (arguments extra_device_id, extra_channel_id, extra_list_type), loaded by
 * CloudStorageEventListManager through the view model. A click plays an event; the collectors of this
 * package apply the view model's, the playback host's and the player's events to the page.
 */
@Route(path = "/CloudStorage/CloudStorageEventListFragment")
open class CloudStorageEventListFragment :
    BaseVMFragment<CloudStorageEventListViewModel, CloudStorageEventListBinding>() {

    var adapter: CloudEventAdapter? = null
    var aiViewModel: TorbeTixExportViewModel? = null
    var presenter: DevicePlaybackExportViewModel? = null
    var detailViewModel: DeviceDetailExportViewModel? = null
    var aiAnalysisInfo: AiAnalysisServiceInfo? = null
    var progressDialog: ProgressDialog? = null
    var isLoadingEvents: Boolean = false
    internal var cloudStorageMenuPopup: PopupWindow? = null
    private var cloudReminderViewModel: CloudReminderViewModel? = null
    private var multiSelectMode = false
    private val selectedEvents = LinkedHashSet<EventListItemBean>()
    private var gridOn = false

    /** The page's list type: 0 the cloud events, 1 the highlights (its binding has the highlight rows). */
    open fun getListType2(): Int = 0

    /** The page's key among lists of one channel (a multi-device highlight page's fragment_key); part of its cache key. */
    var playbackRate: Int = 0

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): CloudStorageEventListBinding =
        if (getListType2() == 1) HighlightEventListBinding.inflate(inflater, container, false)
        else CloudStorageEventListBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model knows the page's channel before a subclass's initData asks the lists for it.
        initVM().dayCount = arguments?.getInt("extra_channel_id", -1) ?: -1
    }

    override fun initVM(): CloudStorageEventListViewModel =
        ViewModelProvider(this).get(CloudStorageEventListViewModel::class.java)

    override fun initData(savedInstanceState: Bundle?) {
        val deviceId = arguments?.getString("extra_device_id", "") ?: ""
        val channelId = arguments?.getInt("extra_channel_id", -1) ?: -1
        val listType = arguments?.getInt("extra_list_type", 0) ?: 0
        ServiceLocator.devInfoService.getDeviceForDetailByUid(deviceId, channelId, listType)?.let {
            viewModel.initDevice(deviceId, listType, it)
        }
        viewModel.cacheKey = getCacheKey()
        // The player, the playback host and the detail page share the activity's view models.
        activity?.let {
            val provider = ViewModelProvider(it)
            aiViewModel = provider.get(TorbeTixExportViewModel::class.java)
            presenter = provider.get(DevicePlaybackExportViewModel::class.java)
            detailViewModel = provider.get(DeviceDetailExportViewModel::class.java)
            // The reminder fragment shares it, or the same one by the activity's class name.
            val key = ReminderViewModelFactory.buildKey(it.javaClass.simpleName)
            cloudReminderViewModel =
                ViewModelProvider(it, ReminderViewModelFactory(key)).get(key, CloudReminderViewModel::class.java)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val binding = binding ?: return
        val eventAdapter = createAdapter()
        adapter = eventAdapter as? CloudEventAdapter
        eventAdapter.setListMode(getListMode())
        binding.eventListRv.layoutManager = LinearLayoutManager(requireContext())
        binding.eventListRv.adapter = eventAdapter
        binding.emptyTv.setCompoundDrawablesWithIntrinsicBounds(0, getDefaultIconRes(), 0, 0)
        val layoutSwitch = LayoutSwitchListener(
            binding.layoutSwitchBtnLayout, binding.layoutSwitchBtnLayoutBottom, this,
            binding.switchBtnGrid, binding.switchBtnList
        )
        binding.switchBtnGrid.setOnClickListener { layoutSwitch(true, true) }
        binding.switchBtnList.setOnClickListener { layoutSwitch(false, true) }
        binding.selectAllLayout.setOnClickListener { toggleSelectAll() }
        binding.subscribeBtn.setOnClickListener { openCloudOrder() }
        binding.buyPlanBtn.setOnClickListener { openCloudOrder() }
        // Only the user's tap stores the AI list choice; setAiSwitchState just shows a state.
        if (viewModel.isDeviceReady()) binding.aiSwitchCb.isChecked = viewModel.readAiModePref()
        binding.aiSwitchCb.setOnClickListener {
            viewModel.writeAiModePref(binding.aiSwitchCb.isChecked)
            reloadEventList(true)
        }
        TPViewUtils.setVisibility(
            View.GONE, binding.tipLayout, binding.eventListRemindBarLayout, binding.subscribeBtn, binding.buyPlanBtn,
            binding.playingEventToolbar, binding.playingEventLayout, binding.downloadStatusBar,
            binding.selectAllLayout, binding.cloudStorageStatusTv
        )
        refreshGridLayoutFrom()
        // The reminder bar (service state, detection reminders) is the reminder page's, in its row; its
        // visibility comes back through the reminder view model (CloudStorageEventListFragmentReminderCollector).
        if (viewModel.isDeviceReady() && childFragmentManager.findFragmentById(binding.eventListRemindBarLayout.id) == null) {
            val listType = arguments?.getInt("extra_list_type", 0) ?: 0
            childFragmentManager.beginTransaction().replace(
                binding.eventListRemindBarLayout.id,
                CloudVideoReminderFragment.newInstance(
                    viewModel.deviceId, viewModel.deviceInfo.getChannelID(), listType, getReminderType()
                )
            ).commit()
        }
    }

    override fun startObserve() {
        super.startObserve()
        observe(viewModel.listEventFlow, UiEventCollector(this))
        observe(viewModel.eventStateFlow, EventStateCollector(this))
        observe(viewModel.downloadResultFlow, OperationResultCollector(this))
        observe(viewModel.playParamFlow, PlayParamCollector(this))
        observe(viewModel.videoBitmapFlow, TaskRecordCollector(this))
        observe(viewModel.hideTipFlow, ViewVisibilityCollector(this))
        observe(viewModel.purchaseEntryFlow, DepositVisibilityCollector(this))
        observe(viewModel.playStatusFlow, PlayTipCollector(this))
        startEventFromPlaybackObserve()
        aiViewModel?.let { observe(it.playerStatusEvents, CloudStorageEventListFragmentPlayerStatusCollector(this)) }
        cloudReminderViewModel?.let { observe(it.previewEvents, CloudStorageEventListFragmentReminderCollector(this)) }
        if (viewModel.isDeviceReady()) {
            viewModel.requestServiceInfo()
            requestAiAnalysisInfo()
            isLoadingEvents = true
            viewModel.loadCurrentDayEvents(false)
        }
    }

    /** The channel's AI analysis service, which decides with the stored choice whether the list is the AI one. */
    private fun requestAiAnalysisInfo() {
        val deviceId = viewModel.deviceInfo.getCloudDeviceID() ?: viewModel.deviceId
        ServiceLocator.serviceService.requestAiAnalysisInfo(
            viewLifecycleOwner.lifecycleScope, deviceId, viewModel.deviceInfo.getChannelID(),
            ServiceLocator.serviceService.isAiAnalysisSupported(deviceId), false,
            object : ResponseCallback<AiAnalysisServiceInfo> {
                override fun callback(errorCode: Int, data: AiAnalysisServiceInfo, error: String) {
                    if (errorCode == 0) aiAnalysisInfo = data
                }
            }
        )
    }

    private fun <T> observe(flow: Flow<T>, collector: FlowCollector<T>) {
        viewLifecycleOwner.lifecycleScope.launch {
            flow.flowWithLifecycle(viewLifecycleOwner.lifecycle).collect(collector)
        }
    }

    private fun openCloudOrder() {
        val activity = activity ?: return
        if (viewModel.isDeviceReady()) {
            ServiceLocator.serviceService.openCloudOrderPage(
                activity, viewModel.deviceId, viewModel.deviceInfo.getChannelID(), false
            )
        }
    }

    /** In multi-select mode a click marks the event; otherwise it selects and plays it. */
    open fun onEventItemClick(event: EventListItemBean) {
        if (multiSelectMode) {
            if (!selectedEvents.remove(event)) selectedEvents.add(event)
            event.isSelected = selectedEvents.contains(event)
            adapter?.notifyDataSetChanged()
            refreshSelectAllState()
            return
        }
        selectEvent(event)
    }

    /** Selects an event (or none) in the list and the view model, which plays it. */
    open fun selectEvent(eventListItemBean: EventListItemBean?) {
        adapter?.setSelectedItem(eventListItemBean)
        updateEventSelection(eventListItemBean)
        viewModel.selectEvent(eventListItemBean)
    }

    private fun toggleSelectAll() {
        val events = viewModel.getEventList()
        val selectAll = selectedEvents.size < events.size
        selectedEvents.clear()
        if (selectAll) selectedEvents.addAll(events)
        events.forEach { it.isSelected = selectAll }
        adapter?.notifyDataSetChanged()
        refreshSelectAllState()
    }

    fun setMultiSelectMode(on: Boolean) {
        multiSelectMode = on && isMultiSelectEnabled()
        if (!on) {
            selectedEvents.forEach { it.isSelected = false }
            selectedEvents.clear()
            adapter?.notifyDataSetChanged()
        }
        refreshSelectAllLayout()
        refreshSelectAllState()
    }

    /** Shows how many of a batch downloaded and failed; a batch with neither hides the bar. */
    fun updateDownloadStatusBarFrom(isEmpty: Boolean, successCount: Int, failCount: Int) {
        val bar = binding?.downloadStatusBar ?: return
        if (isEmpty) {
            TPViewUtils.setVisibility(View.GONE, bar)
        } else {
            bar.text = "$successCount/${successCount + failCount}"
            TPViewUtils.setVisibility(View.VISIBLE, bar)
        }
    }

    /** The day's event at (or else the first one after) a time of the day, in seconds. */
    private fun eventAt(secondsInDay: Int): EventListItemBean? =
        viewModel.getEventAt(viewModel.getStartTimeMillis() + secondsInDay * 1000L)

    /** The time axis came to rest: the event there is played, or the player seeks to that time. */
    fun onTimeAxisScrollDelay(targetSecondsInDay: Int) {
        val event = eventAt(targetSecondsInDay)
        if (event != null) {
            // In multi-select mode a tap marks the event; the time axis plays it in either mode.
            if (multiSelectMode) selectEvent(event) else onEventItemClick(event)
        } else {
            aiViewModel?.sendEventToTorbeTix(
                PlayerEvent.PlaySeek(viewModel.getStartTimeMillis() + targetSecondsInDay * 1000L)
            )
        }
    }

    /** The player moved on: the row of the event it plays now is marked. */
    fun onDownloadStateChanged(secondsInDay: Int) {
        val event = eventAt(secondsInDay) ?: return
        if (!event.isSameEvent(viewModel.getServiceSelectedEvent())) {
            updateEventItemState(event)
        }
    }

    /** A cover that came in (status 5) redraws its event's row; a failed one leaves the row as it is. */
    fun handleThumbDownload(event: ThumbDownloadEvent) {
        val adapter = adapter ?: return
        if (event.status != 5) return
        val item = viewModel.getEventList().firstOrNull { it.startTime == event.longParam } ?: return
        val flat = adapter.findFlatPosition(item)
        if (flat >= 0) adapter.refreshItem(adapter.getAdapterPosition(flat))
    }

    fun handleGifDecode(bean: GifDecodeBean) {
        if (bean.currentPosition >= 0) adapter?.refreshItem(bean.currentPosition)
    }

    fun showLoading() {
        showLoading(null)
    }

    /** Opens the highlight list of a type (3 pet highlights, 5 time miniatures) in this page's place. */
    fun jumpToHighlightList(type: Int) {
        val container = (view?.parent as? ViewGroup)?.id ?: return
        val fragment = ARouter.getInstance().build("/CloudStorage/HighlightEventListFragment")
            .with(arguments)
            .withInt("extra_highlight_type", type)
            .navigation() as? Fragment ?: return
        parentFragmentManager.beginTransaction().replace(container, fragment).addToBackStack(null).commit()
    }

    /** Opens the device's AI analysis settings for a detection (23 pet, 33 time miniature). */
    fun jumpToDetectionSetting(type: Int) {
        val activity = activity ?: return
        if (viewModel.isDeviceReady()) {
            ServiceLocator.serviceService.openAiAnalysisSettings(
                activity, viewModel.deviceId, viewModel.deviceInfo.getChannelID(), type, false
            )
        }
    }

    fun cancelPendingTasks() {
        progressDialog?.dismiss()
        progressDialog = null
        viewModel.peekDownloadTaskIds().clear()
    }

    fun handleDeviceMessage(message: String) {
        showToast(message)
    }

    fun setAiSwitchState(on: Boolean) {
        binding?.aiSwitchCb?.isChecked = on
    }

    fun handleNextEvent() {
        viewModel.getAdjacentEvent(true)?.let {
            updateEventItemState(it)
        }
    }

    /** The player's home button leaves the page. */
    fun handleHomeEvent() {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    fun isEventListEmpty(): Boolean = viewModel.getEventList().isEmpty()

    fun hasNoEvents(): Boolean = (adapter?.itemCount ?: 0) == 0

    fun getCloudVideoViewModel(): CloudReminderViewModel? = cloudReminderViewModel

    /** The event menu (reminders, purchase) is for the owner's own devices. */
    fun shouldShowEventMenu(): Boolean = viewModel.isDeviceReady() && !viewModel.deviceInfo.isOtherDevice()

    fun refreshEventList() {
        adapter?.replaceGroups(ArrayList(viewModel.getEventGroups()))
        refreshRefreshLayoutStatus()
    }

    fun removeTopTipLayout() {
        TPViewUtils.setVisibility(View.GONE, binding?.tipLayout)
    }

    fun refreshListAfterChange() {
        selectedEvents.retainAll(viewModel.getEventList().toSet())
        refreshEventList()
    }

    /** A selected event that the new list no longer holds is dropped. */
    fun handleHighlightFailure() {
        val selected = viewModel.getServiceSelectedEvent() ?: return
        if (viewModel.getEventList().none { it.isSameEvent(selected) }) {
            viewModel.selectEvent(null)
        }
    }

    fun refreshSelectAllState() {
        val events = viewModel.getEventList()
        binding?.selectAllTv?.isSelected = events.isNotEmpty() && selectedEvents.size == events.size
    }

    fun updateSearchResultCountFrom() {
        binding?.searchResultCountTv?.text = String.format(getSelectionFormat(), viewModel.getEventList().size)
    }

    fun refreshSelectAllLayout() {
        TPViewUtils.setVisibility(if (isEditLayoutVisible()) View.VISIBLE else View.GONE, binding?.selectAllLayout)
    }

    fun updateTypeFilterTvFrom() {
        binding?.eventTypeFilterTv?.text = viewModel.getEventFilters().joinToString { it.name }
    }

    /** An expired plan is told above the list. */
    fun updateCloudStorageStatusLayoutFrom(show: Boolean) {
        val statusTv = binding?.cloudStorageStatusTv ?: return
        val expired = viewModel.getServiceInfo()?.isExpired() == true
        if (show && expired) statusTv.setText(S.cloud_storage_expired_tip)
        TPViewUtils.setVisibility(if (show && expired) View.VISIBLE else View.GONE, statusTv)
    }

    /** Loads the day again in the AI mode the switch and the service give now. */
    fun reloadEventList(keepSelection: Boolean) {
        viewModel.setAiMode(aiAnalysisInfo?.isActive() == true && viewModel.readAiModePref())
        if (!keepSelection) viewModel.selectEvent(null)
        isLoadingEvents = true
        viewModel.loadCurrentDayEvents(true)
    }

    fun refreshGridLayoutFrom() {
        val binding = binding ?: return
        binding.eventListRv.layoutManager =
            if (gridOn) GridLayoutManager(requireContext(), 2) else LinearLayoutManager(requireContext())
        binding.switchBtnGrid.isSelected = gridOn
        binding.switchBtnList.isSelected = !gridOn
    }

    fun refreshRefreshLayoutStatus() {
        isLoadingEvents = viewModel.isUpdatingEventList()
        val empty = isEventListEmpty()
        if (empty) binding?.emptyTv?.setText(getStatusTextRes())
        TPViewUtils.setVisibility(if (empty) View.VISIBLE else View.GONE, binding?.emptyTv)
        TPViewUtils.setVisibility(if (empty) View.GONE else View.VISIBLE, binding?.eventListRv)
        if (empty && !isLoadingEvents) onNoDataRefresh()
        refreshViews(!empty)
    }

    /** Cloud requests of the page go with the account's token (the view model's token unset). */
    fun loadDeviceAccessToken() {
        viewModel.deviceAccessToken = null
    }

    /** Shows the playing event's time and collect mark, or hides its toolbar when none plays. */
    fun updateEventSelection(event: EventListItemBean?) {
        val binding = binding ?: return
        if (event == null) {
            TPViewUtils.setVisibility(View.GONE, binding.playingEventToolbar, binding.playingEventLayout)
            return
        }
        binding.playingEventTimeTv.text = TPTimeUtils.formatTimeStamp2TimeString(event.startTime)
        binding.collectIv.isSelected = event.isCollected
        TPViewUtils.setVisibility(View.VISIBLE, binding.playingEventToolbar, binding.playingEventLayout)
    }

    fun refreshEventListAfterCheck() {
        if (!viewModel.isUpdatingEventList()) refreshEventList()
    }

    /** The page's list in the AI or the plain mode, as the view model lists it. */
    fun getListMode(): EventListMode = if (viewModel.isAI()) EventListMode.AI else EventListMode.NORMAL

    /** The key the page's exported videos are cached under: the list mode and the page's tag. */
    open fun getCacheKey(): String = getListMode().name + "cloud_storage_tag"

    /** The icon over the empty list's text; none for the plain event list. */
    open fun getDefaultIconRes(): Int = 0

    /** The day's list came in empty: the playing event's bar goes. */
    open fun onNoDataRefresh() {
        updateEventSelection(null)
    }

    open fun createAdapter(): BaseEventListAdapter = CloudEventAdapter(
        viewModel, false, if (viewModel.isDeviceReady()) viewModel.deviceInfo else null, getDisplayMode()
    )

    fun isLandscape(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** What a tap on an event of the list does. */
    fun getDisplayMode(): (EventListItemBean) -> Unit = { onEventItemClick(it) }

    /** The text the empty list shows: no recording at all, or none the filters let through. */
    open fun getStatusTextRes(): Int =
        if (viewModel.getCloudService() == EventListStatus.NO_EVENT_RECORD) S.defaultNoRecordsHint else S.emptyEventHint

    /** The format of the list's count line. */
    open fun getSelectionFormat(): String = "%d"

    open fun isMultiSelectEnabled(): Boolean = true

    fun isEditLayoutVisible(): Boolean = multiSelectMode

    /** The page's rows after the list changed; [scroll] when the list has events to scroll to. */
    open fun refreshViews(scroll: Boolean) {
        refreshSelectAllLayout()
        val selected = viewModel.getServiceSelectedEvent()
        if (scroll && selected != null) {
            val flat = adapter?.findFlatPosition(selected) ?: -1
            if (flat >= 0) scrollToPosition(adapter?.getAdapterPosition(flat) ?: 0)
        }
    }

    /** The playback host's events (the player's and the time axis's) come to the page. */
    open fun startEventFromPlaybackObserve() {
        presenter?.let {
            observe(it.fromPlaybackFlow, CloudStorageEventListFragmentPlayerEventCollector(this))
            observe(it.playbackControlFlow, CloudStorageEventListFragmentTimeAxisCollector(this))
        }
    }

    fun presenter(): DevicePlaybackExportViewModel? = presenter

    /** The event the player plays now is marked in the list and the playing bar. */
    open fun updateEventItemState(eventItemBean: EventListItemBean?) {
        adapter?.setSelectedItem(eventItemBean)
        updateEventSelection(eventItemBean)
    }

    fun getEventAdapter(): BaseEventListAdapter? = binding?.eventListRv?.adapter as? BaseEventListAdapter

    fun scrollToPosition(position: Int) {
        (binding?.eventListRv?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
    }

    /** The reminder the page's reminder bar is for: 0 the cloud storage's (a highlight list gives its type). */
    open fun getReminderType(): Int = 0

    /** The scope the page's AI video feedback request runs in. */
    val feedbackViewModel: CoroutineScope
        get() = viewModel.viewModelScope

    val deviceDetail: DeviceForDetail
        get() = viewModel.deviceInfo

    companion object {
        /** Marks the grid or list switch and shows the switch row on top or at the bottom. */
        fun setLayoutSwitchBtnGroup(
            layoutSwitchBtnLayout: LinearLayout,
            layoutSwitchBtnLayoutBottom: LinearLayout,
            fragment: CloudStorageEventListFragment,
            switchBtnGrid: ImageView,
            switchBtnList: ImageView,
            gridOn: Boolean,
            switchStatus: Boolean
        ) {
            TPViewUtils.setVisibility(if (switchStatus) View.VISIBLE else View.GONE, layoutSwitchBtnLayout)
            TPViewUtils.setVisibility(if (switchStatus) View.GONE else View.VISIBLE, layoutSwitchBtnLayoutBottom)
            switchBtnGrid.isSelected = gridOn
            switchBtnList.isSelected = !gridOn
            fragment.gridOn = gridOn
            fragment.refreshGridLayoutFrom()
        }
    }
}

internal fun of(fragment: CloudStorageEventListFragment): CloudStorageEventListViewModel = fragment.viewModel

internal fun bindingOf(fragment: CloudStorageEventListFragment): CloudStorageEventListBinding? = fragment.binding

internal fun adapterOf(fragment: CloudStorageEventListFragment): CloudEventAdapter? = fragment.adapter

internal fun aiViewModelOf(fragment: CloudStorageEventListFragment): TorbeTixExportViewModel? = fragment.aiViewModel

internal fun presenterOf(fragment: CloudStorageEventListFragment): DevicePlaybackExportViewModel? = fragment.presenter

internal fun tagOf(fragment: CloudStorageEventListFragment): String = fragment.TAG

internal fun getCloudStorageMenuPopupOf(fragment: CloudStorageEventListFragment): PopupWindow? =
    fragment.cloudStorageMenuPopup

internal fun updateEventSelection(fragment: CloudStorageEventListFragment, event: EventListItemBean?) =
    fragment.updateEventSelection(event)

internal fun setCollectedStatus(fragment: CloudStorageEventListFragment, collected: Boolean) {
    fragment.binding?.collectIv?.isSelected = collected
}

/** While the player seeks, the time it seeks to is shown over the list. */
internal fun updateDownloadProgress(fragment: CloudStorageEventListFragment, isSeeking: Boolean, seekTime: Long) {
    val seekTimeTv = fragment.binding?.seekTimeTv ?: return
    if (isSeeking) seekTimeTv.text = TPTimeUtils.formatTimeStamp2TimeString(seekTime)
    TPViewUtils.setVisibility(if (isSeeking) View.VISIBLE else View.GONE, seekTimeTv)
}
