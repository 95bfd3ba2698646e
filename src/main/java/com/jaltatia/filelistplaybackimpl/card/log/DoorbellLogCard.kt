/*
 * Shows a card listing doorbell log entries for one device channel, backed by two fragment-scoped
 * view models fetched in bind. bind wires the views, registers LiveData observers and builds the
 * list adapter. setDevice then writes the device id and channel into the view model and starts
 * loading. The doorbellLogStatus observer switches the card between loading, error,
 * state-container and list views. Clicks lead to a refresh, the playback screen or a smart search
 * that depends on the AI analysis usage state, and thumbnail events are matched to visible rows by
 * request URL. In landscape bind wires nothing, so the display methods have no views to change.
 */
package com.jaltatia.filelistplaybackimpl.card.log

import app.aianalysis.showProbationServiceDialog
import app.aianalysis.showServiceExpiredDialog
import app.aianalysis.showServiceUnpaidDialog
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cloudstorage3.CloudStorageViewModel
import app.cloudstorage3.DoorbellLogAdapter
import com.jaltatia.filelistplaybackimpl.bean.DoorbellLogEventType
import com.jaltatia.filelistplaybackimpl.card.PreviewInfoCardFragment
import com.jaltatia.filelistplaybackimpl.card.cloudstorage.CloudStorageCard
import com.jaltatia.filelistplaybackimpl.filelist.doorbell.DoorbellLogPlaybackActivity
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.bean.BaseEvent
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import app.devicehelper.BridgeNavigator
import app.velnodor.EntryType
import app.velnodor.UsageState
import app.res.ids4.SytaToViewModel
import com.jaltatia.ipc.R
import tracelog.MethodTrace
import app.track2.TrackProxy

/**
 * The card is its own click listener, so one onClick dispatches by view id. The inflated layout
 * must contain the ids read by updateNoDataText and updateStatusText, because those calls use the
 * result of findViewById without a null check.
 */
class DoorbellLogCard : RelativeLayout, View.OnClickListener {
    companion object {
        @JvmField
        val TAG = DoorbellLogCard::class.simpleName
    }

    /**
     * Set only by bind in portrait and null before that. Every method that needs the fragment or
     * its activity skips its work while this is null.
     */
    private var cardFragment: PreviewInfoCardFragment? = null
    /**
     * Holds the selected device, channel, log list and AI analysis state that most methods read.
     * Because it is fragment-scoped, anything else asking the same fragment's ViewModelProvider
     * gets this same instance.
     */
    private var cardViewModel: CloudStorageViewModel? = null
    /**
     * Supplies thumbnail load events and gif progress. setDevice writes the privacy-cover support
     * flag into it.
     */
    private var privacyViewModel: SytaToViewModel? = null

    private var headerView: View? = null
    /**
     * Parent of the empty, loading and error views, which bind looks up inside it. If this view is
     * missing, those three stay null too.
     */
    private var stateContainer: View? = null
    private var emptyStateView: View? = null
    private var loadingView: View? = null
    private var errorStateView: View? = null

    private var viewMoreButton: View? = null

    /**
     * Stays null in landscape, which makes onImageLoadComplete return at once and leaves the
     * adapter unattached.
     */
    private var recyclerView: RecyclerView? = null
    private var noDataTextView: TextView? = null
    private var statusTextView: TextView? = null

    private var smartSearchButton: LinearLayout? = null
    /**
     * Replaced by a fresh instance on every setupAdapter call, which includes each refreshList
     * that finds logs.
     */
    private var adapter: DoorbellLogAdapter? = null

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0) {
        // Each method pairs MethodTrace.begin and end with the same id. The early returns in bind
        // and onImageLoadComplete call end first so the pairs stay balanced.
        MethodTrace.begin(59694)
        MethodTrace.end(59694)
    }

    /**
     * Inflates with attachToRoot true, so the layout's children are added directly to this
     * RelativeLayout and findViewById on the card finds them.
     */
    constructor(context: Context, attributeSet: AttributeSet? = null, i: Int = 0) : super(context, attributeSet, i) {
        MethodTrace.begin(59419)
        LayoutInflater.from(context).inflate(R.layout.layout_doorbell_log_card, this, true)
        MethodTrace.end(59419)
    }

    private fun getChannelID(): Int {
        MethodTrace.begin(59439)
        // Returns -1 when no view model is bound, for example before bind or in landscape.
        // openEventLog and the service dialogs pass that value on unchanged.
        val channelId: Int = this.cardViewModel?.channelId ?: -1
        MethodTrace.end(59439)
        return channelId
    }

    private fun getCloudDeviceID(): String {
        MethodTrace.begin(59436)
        // Returns an empty id when no view model is bound; the three service dialogs receive it as
        // is.
        val selectedId = this.cardViewModel?.selectedId ?: ""
        MethodTrace.end(59436)
        return selectedId
    }

    private fun getMac(): String {
        MethodTrace.begin(59432)
        val deviceMac = this.cardViewModel?.device?.getDeviceMac() ?: ""
        MethodTrace.end(59432)
        return deviceMac
    }

    fun updateNoDataText() {
        MethodTrace.begin(59628)
        // A null view model counts as storage not set, so the extended no-data text is chosen.
        findViewById<TextView>(R.id.doorbell_log_card_nodata_tv).setText(
            if (this.cardViewModel?.isDeviceStorageSet() == true)
                R.string.doorbell_log_no_data else R.string.doorbell_log_no_data_extend
        )
        MethodTrace.end(59628)
    }

    fun updateStatusText() {
        MethodTrace.begin(59622)
        // Uses the same storage check as updateNoDataText, so the status line and the no-data text
        // always describe the same storage mode.
        findViewById<TextView>(R.id.doorbell_log_card_status_text).setText(
            if (this.cardViewModel?.isDeviceStorageSet() == true)
                R.string.doorbell_log_status_local_storage
            else R.string.doorbell_log_status_extend_to_cloud
        )
        MethodTrace.end(59622)
    }

    /**
     * Does nothing before bind or in landscape, because cardViewModel is null then. The id and
     * channel are written first, so the status text and both loads run after the selection has
     * changed.
     */
    fun setDevice(deviceId: String, i: Int) {
        MethodTrace.begin(59576)
        this.cardViewModel?.let {
            it.selectedId = deviceId
            it.channelId = i
            updateStatusText()
            it.loadAiAnalysis()
            it.loadDoorbellLogs()
            // Copies the device's privacy-cover support into the privacy view model each time the
            // device is set.
            this.privacyViewModel?.isPrivacyCoverVisible = it.device.isSupportPrivacyCover()
        }
        MethodTrace.end(59576)
    }

    /**
     * Must run before setDevice, because the view models are fetched here. In landscape it nulls
     * the views and returns without fetching view models, so later calls that go through
     * cardViewModel become no-ops.
     */
    fun bind(fragment: PreviewInfoCardFragment) {
        MethodTrace.begin(59475)
        if (isLandscape()) {
            this.headerView = null
            this.stateContainer = null
            this.recyclerView = null
            MethodTrace.end(59475)
            return
        }
        this.cardFragment = fragment
        // Both providers are keyed to the fragment, so the card shares each view model with that
        // fragment rather than owning it.
        this.cardViewModel = ViewModelProvider(fragment).get(CloudStorageViewModel::class.java)
        this.privacyViewModel = ViewModelProvider(fragment).get(SytaToViewModel::class.java)
        this.headerView = findViewById(R.id.doorbell_log_card_header_view)
        this.stateContainer = findViewById(R.id.doorbell_log_card_state_container)
        val emptyParent = this.stateContainer
        this.emptyStateView = emptyParent?.findViewById(R.id.doorbell_log_card_empty_state_view)
        val loadingParent = this.stateContainer
        this.loadingView = loadingParent?.findViewById(R.id.doorbell_log_card_loading_view)
        val errorParent = this.stateContainer
        this.errorStateView = errorParent?.findViewById(R.id.doorbell_log_card_error_state_view)
        this.viewMoreButton = findViewById(R.id.doorbell_log_card_view_more)
        this.recyclerView = findViewById(R.id.doorbell_log_card_list)
        this.noDataTextView = findViewById(R.id.doorbell_log_card_nodata_tv)
        this.statusTextView = findViewById(R.id.doorbell_log_card_status_text)
        this.smartSearchButton = findViewById(R.id.doorbell_open_smartsearch)
        // The observers use the fragment's viewLifecycleOwner, so bind must be called once the
        // fragment's view exists.
        observeLiveData()
        val cloudStorageViewModel = this.cardViewModel
        if (cloudStorageViewModel != null) {
            val sytaToViewModel = this.privacyViewModel
            if (sytaToViewModel != null) {
                setupAdapter(cloudStorageViewModel, sytaToViewModel)
            }
        }
        // Together with smartSearchButton, this registers the card for the three ids that onClick
        // handles. The refresh button is found inside the state container.
        val viewArr = arrayOf(
            this.viewMoreButton,
            this.stateContainer?.findViewById(R.id.doorbell_log_card_refresh)
        )
        TPViewUtils.setOnClickListenerTo(
            this,
            *viewArr,
            this.smartSearchButton
        )
        MethodTrace.end(59475)
    }

    fun isLandscape(): Boolean {
        MethodTrace.begin(59565)
        val isLandscape: Boolean = TPScreenUtils.isLandscape(context)
        MethodTrace.end(59565)
        return isLandscape
    }

    fun openEventLog(activity: Activity) {
        MethodTrace.begin(59561)
        // Opens smart search for all event types, anchored at the current wall-clock time. With no
        // bound view model the mac is empty and the channel is -1.
        BridgeNavigator.openDoorbellSmartSearch(
            activity, getMac(), getChannelID(), System.currentTimeMillis(),
            DoorbellLogEventType.ALL_EVENTS.type
        )
        MethodTrace.end(59561)
    }

    /**
     * Branches on the AI analysis state string. Using or paused opens the event log directly.
     * Unprobation, unpaid and expired each show their service dialog on the fragment's child
     * fragment manager. A null or unknown state does nothing, and nothing happens without both the
     * fragment and its activity.
     */
    fun onSmartSearchClick() {
        MethodTrace.begin(59557)
        val cardFragment = this.cardFragment
        val activity = cardFragment?.activity
        if (cardFragment != null && activity != null) {
            val value = this.cardViewModel
                ?.aiAnalysisLiveData?.value
            val state = value?.state
            when (state) {
                UsageState.USING.value -> {
                    openEventLog(activity)
                }
                UsageState.PAUSED.value -> {
                    openEventLog(activity)
                }
                UsageState.UNPROBATION.value -> {
                    cardFragment.childFragmentManager.let {
                        showProbationServiceDialog(
                            activity, it, getCloudDeviceID(),
                            getChannelID(), EntryType.DOORBELL_MAIN_SMART_SEARCH.value()
                        )
                    }
                }
                UsageState.UNPAID.value -> {
                    cardFragment.childFragmentManager.let {
                        showServiceUnpaidDialog(
                            activity, it, getCloudDeviceID(),
                            getChannelID(), EntryType.DOORBELL_MAIN_SMART_SEARCH.value()
                        )
                    }
                }
                UsageState.EXPIRED.value -> {
                    cardFragment.childFragmentManager.let {
                        showServiceExpiredDialog(
                            activity, it, getCloudDeviceID(),
                            getChannelID(),
                            EntryType.DOORBELL_MAIN_SMART_SEARCH.value()
                        ) {
                            // Callback from the expired dialog: opens the log only if the view
                            // model reports analysis as enabled when the callback runs.
                            if (cardViewModel?.aiAnalysisEnabled == true) {
                                openEventLog(activity)
                            }
                        }
                    }
                }
                else -> Unit
            }
        }
        MethodTrace.end(59557)
    }

    override fun onClick(v: View) {
        MethodTrace.begin(59515)
        // Reports the click to tracking before it is dispatched, so every click is recorded
        // whatever its id.
        TrackProxy.onViewClicked(v)
        if (v.id == R.id.doorbell_log_card_refresh) {
            // Logs are always reloaded. AI analysis is reloaded only while no state has arrived
            // yet (null or empty), so a known state is not fetched again.
            this.cardViewModel?.loadDoorbellLogs()
            val state =
                this.cardViewModel?.aiAnalysisLiveData?.value?.state
            if (state.isNullOrEmpty()) {
                this.cardViewModel?.loadAiAnalysis()
            }
        } else if (v.id == R.id.doorbell_log_card_view_more) {
            // -1 with isEventSelected false means "no specific event": openPlayback ignores the timestamp and
            // starts from the newest log.
            openPlayback(-1, false)
        } else if (v.id == R.id.doorbell_open_smartsearch) {
            onSmartSearchClick()
        }
        MethodTrace.end(59515)
    }

    fun setupAdapter(
        cloudStorageViewModel: CloudStorageViewModel,
        sytaToViewModel: SytaToViewModel
    ) {
        MethodTrace.begin(59615)
        // Each call builds a new adapter and a new LinearLayoutManager. onImageLoadComplete
        // depends on the manager being a LinearLayoutManager and returns early otherwise.
        val newAdapter = DoorbellLogAdapter(
            cloudStorageViewModel,
            sytaToViewModel
        )
        this.adapter = newAdapter
        this.recyclerView?.let {
            it.setAdapter(newAdapter)
            it.setLayoutManager(LinearLayoutManager(this.context))
        }
        MethodTrace.end(59615)
    }

    fun showLoadingState() {
        MethodTrace.begin(59585)
        // The doorbellLogStatus observer calls this for value 1. It shows the container and its
        // loading view, and hides the list, the empty view and the error view.
        if (!isLandscape()) {
            TPViewUtils.setVisibility(View.VISIBLE, this.stateContainer, this.loadingView)
            TPViewUtils.setVisibility(
                View.GONE, this.recyclerView, this.emptyStateView,
                this.errorStateView
            )
        }
        MethodTrace.end(59585)
    }

    fun showContentState() {
        MethodTrace.begin(59581)
        // The observer calls this for value 0. It shows the container with its empty-state view
        // and hides the list, the loading view and the error view.
        if (!isLandscape()) {
            TPViewUtils.setVisibility(View.VISIBLE, this.stateContainer, this.emptyStateView)
            TPViewUtils.setVisibility(
                View.GONE, this.recyclerView, this.loadingView,
                this.errorStateView
            )
        }
        MethodTrace.end(59581)
    }

    fun refreshItem(i: Int) {
        MethodTrace.begin(59672)
        this.adapter?.let {
            // Drops positions outside 0 until getCount: for example, a gif event for position 5
            // when only 3 rows exist changes nothing.
            if (i >= 0 && i < it.getCount()) {
                it.notifyItemChanged(i)
            }
        }
        MethodTrace.end(59672)
    }

    fun openPlayback(timestamp: Long, isEventSelected: Boolean) {
        MethodTrace.begin(59692)
        // Needs the view model, the fragment and its activity; if any is missing, nothing is
        // launched.
        this.cardViewModel?.let { cloudStorageViewModel ->
            val device = cloudStorageViewModel.device
            this.cardFragment?.let { fragment ->
                fragment.activity?.let { activity ->
                    val timeInMillis: Long =
                        if (cloudStorageViewModel.doorbellLogs.isEmpty()) {
                            TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
                        } else {
                            cloudStorageViewModel.doorbellLogs[0].toCloudStorageEvent()
                                .startTimeStamp
                        }
                    // isEventSelected true means an event was picked, so playback starts at that event while the
                    // list anchor stays at timeInMillis.
                    val aiTaskPlaybackStartTime = if (isEventSelected) {
                        timestamp
                    } else {
                        timeInMillis
                    }
                    DoorbellLogPlaybackActivity.launchWithState(
                        activity,
                        fragment,
                        device.getCloudDeviceId(),
                        device.getChannelId(),
                        0,
                        timeInMillis,
                        aiTaskPlaybackStartTime,
                        isEventSelected,
                        this.cardViewModel?.aiAnalysisLiveData?.value?.state ?: ""
                    )
                }
            }
        }
        MethodTrace.end(59692)
    }

    fun refreshList() {
        MethodTrace.begin(59596)
        // Runs for status 2. It hides the state container, then either shows the matching no-data
        // text and hides the list, or shows the list and rebuilds the adapter over the view
        // model's current logs.
        if (!isLandscape()) {
            TPViewUtils.setVisibility(View.GONE, this.stateContainer)
            if (this.cardViewModel?.doorbellLogs?.isEmpty() == true) {
                updateNoDataText()
                TPViewUtils.setVisibility(View.VISIBLE, this.noDataTextView)
                TPViewUtils.setVisibility(View.GONE, this.recyclerView)
            } else {
                TPViewUtils.setVisibility(View.GONE, this.noDataTextView)
                TPViewUtils.setVisibility(View.VISIBLE, this.recyclerView)
                this.cardViewModel?.let { cloudStorageViewModel ->
                    this.privacyViewModel?.let { sytaToViewModel ->
                        setupAdapter(cloudStorageViewModel, sytaToViewModel)
                    }
                }
            }
        }
        MethodTrace.end(59596)
    }

    fun showErrorState() {
        MethodTrace.begin(59605)
        // The observer calls this for value 3. It shows the container with its error view, where
        // the refresh button lets the user retry.
        if (!isLandscape()) {
            TPViewUtils.setVisibility(
                View.VISIBLE, this.stateContainer,
                this.errorStateView
            )
            TPViewUtils.setVisibility(
                View.GONE, this.recyclerView,
                this.emptyStateView, this.loadingView
            )
        }
        MethodTrace.end(59605)
    }

    fun observeLiveData() {
        MethodTrace.begin(59496)
        // Registers nothing when bind has stored no fragment. All observers are tied to the
        // fragment's view lifecycle, so they stop when that view is destroyed, and a later bind
        // adds a fresh set.
        this.cardFragment?.let { fragment ->
            this.cardViewModel?.baseUiStateLiveData
                ?.observe(fragment.viewLifecycleOwner) { baseUiModel ->
                    baseUiModel.loadingMessage?.let {
                        fragment.showLoading(it)
                    }
                    if (baseUiModel.isDismissLoading) {
                        fragment.dismissLoading()
                    }
                    baseUiModel.toastMessage?.let {
                        fragment.showToast(it)
                    }
                }
            this.cardViewModel?.doorbellLogStatus
                ?.observe(fragment.viewLifecycleOwner) { value ->
                    when (value) {
                        0 -> showContentState()
                        1 -> showLoadingState()
                        2 -> refreshList()
                        3 -> showErrorState()
                    }
                }
            this.privacyViewModel?.eventLiveData
                ?.observe(fragment.viewLifecycleOwner) {
                    onImageLoadComplete(it)
                }
            this.cardViewModel?.cloudStorageEventLiveData
                ?.observe(fragment.viewLifecycleOwner) {
                    // A cloud storage event chosen in the list opens playback at that event's
                    // start with isEventSelected true.
                    openPlayback(it.startTimeStamp, true)
                }
            this.privacyViewModel?.gifLiveData
                ?.observe(fragment.viewLifecycleOwner) {
                    // Gif progress refreshes only the row at the event's current position, through
                    // refreshItem's range check.
                    refreshItem(it.currentPosition)
                }
            // The pair's int and message are passed to openMessageDetail as message first, then
            // int. When the device info lookup returns null, return@let skips opening the detail.
            this.cardViewModel?.messageLiveData
                ?.observe(fragment.viewLifecycleOwner) { pairRet: Pair<Int, MessageBean> ->
                    fragment.activity?.let { activity ->
                        this.cardViewModel?.let { cloudStorageViewModel ->
                            val deviceInfo = cloudStorageViewModel.devInfoService
                                .getDevInfoByUid(
                                    cloudStorageViewModel.device.getCloudDeviceId(),
                                    cloudStorageViewModel.device.getChannelId(), 0
                                ) ?: return@let
                            cloudStorageViewModel.messageService
                                .openMessageDetail(
                                    activity,
                                    DeviceBeanForMessageSelect(
                                        deviceInfo,
                                        cloudStorageViewModel.device.getChannelId()
                                    ),
                                    pairRet.second, pairRet.first, true
                                )
                        }
                    }
                }
            // For devices where isOthers is true, the smart search button shows only while the
            // state is using or paused (0 and 8 are View.VISIBLE and View.GONE). Otherwise the
            // button always shows, and an expired state triggers fetchAiAnalysisState. With no
            // device the button is hidden.
            this.cardViewModel?.aiAnalysisLiveData
                ?.observe(fragment.viewLifecycleOwner) { aiAnalysisInfo: AiAnalysisServiceInfo ->
                    this.cardViewModel?.device
                        ?.let { device ->
                            if (device.isOthers()) {
                                val state: String? = aiAnalysisInfo.state
                                TPViewUtils.setVisibility(
                                    if (state == UsageState.USING.value || state == UsageState.PAUSED.value)
                                        0 else 8, this.smartSearchButton
                                )
                            } else {
                                TPViewUtils.setVisibility(View.VISIBLE, this.smartSearchButton)
                                if (aiAnalysisInfo.state == UsageState.EXPIRED.value) {
                                    this.cardViewModel?.fetchAiAnalysisState()
                                }
                            }
                            // Runs in both device branches, so the fragment's service info always
                            // reflects the latest analysis value.
                            fragment.updateServiceInfoView(
                                device.isOthers(),
                                aiAnalysisInfo
                            )
                        }
                        ?: TPViewUtils.setVisibility(View.GONE, this.smartSearchButton)
                }
        }
        MethodTrace.end(59496)
    }

    /**
     * Matches a finished thumbnail event to visible rows by comparing its buffer, decoded as
     * UTF-8, with each row's tagged URL. When param0 is 5 it loads the cached cloud thumbnail for
     * that row's log; when it is 6 it binds the placeholder. Any other value leaves the row
     * unchanged.
     */
    fun onImageLoadComplete(event: BaseEvent) {
        MethodTrace.begin(59664)
        val recyclerView = this.recyclerView
        val linearLayoutManager =
            recyclerView?.layoutManager as? LinearLayoutManager
        if (recyclerView == null ||
            linearLayoutManager == null
        ) {
            MethodTrace.end(59664)
            return
        }
        val findLastVisibleItemPosition =
            linearLayoutManager.findLastVisibleItemPosition()
        val findFirstVisibleItemPosition =
            linearLayoutManager.findFirstVisibleItemPosition()
        // Either position is -1 when no row is visible, in which case nothing is checked.
        if (findLastVisibleItemPosition >= 0 && findFirstVisibleItemPosition >= 0) {
            // The number of visible rows, for example first 2 and last 5 gives 4 children to scan,
            // taken by child index from 0.
            val i = (findLastVisibleItemPosition -
                    findFirstVisibleItemPosition) + 1
            var index = 0
            while (index < i) {
                val childAt = recyclerView.getChildAt(index)
                // Each item view carries the URL of its thumbnail request under this tag key
                val requestUrl: String =
                    if (childAt.getTag(67108863) != null) {
                        val tag: Any? = childAt.getTag(67108863)
                        // A tag that is not a String is treated as no URL.
                        if (tag is String) tag else ""
                    } else {
                        ""
                    }
                if (String(event.buffer, Charsets.UTF_8) == requestUrl) {
                    TPLog.v(
                        CloudStorageCard.TAG,
                        "onImageLoadComplete: requestUrl = " +
                                requestUrl + "; event.param0 = " + event.param0
                    )
                    val viewHolder = recyclerView.getChildViewHolder(childAt)
                    // A matching child whose holder is some other type ends the whole scan, not
                    // just this row.
                    if (viewHolder !is DoorbellLogAdapter.DoorbellLogViewHolder) {
                        MethodTrace.end(59664)
                        return
                    } else {
                        val param0: Int = event.param0
                        if (param0 != 5) {
                            if (param0 == 6) {
                                this.adapter?.bindCoverPlaceholder(
                                    viewHolder,
                                    event.param1
                                )
                            }
                        } else if (this.cardViewModel != null) {
                            val viewModel: CloudStorageViewModel = this.cardViewModel!!
                            // Adapter position of the child, checked against the log list before
                            // indexing, so a row whose position is outside the current list is
                            // skipped.
                            val position: Int =
                                linearLayoutManager.getPosition(childAt)
                            val device = viewModel.device
                            if (position >= 0 && position < viewModel
                                    .doorbellLogs.size
                            ) {
                                val cloudStorageEvent =
                                    viewModel.doorbellLogs[position].toCloudStorageEvent()
                                // The cached thumbnail is keyed by cloud device id, cloud channel
                                // id and the event's start timestamp.
                                val cachedCloudThumb = TPDownloadManager
                                    .getCachedCloudThumb(
                                        device.getCloudDeviceId(),
                                        device.getCloudChannelId(),
                                        cloudStorageEvent.startTimeStamp
                                    )
                                this.adapter?.loadCover(
                                    viewHolder, cachedCloudThumb, cloudStorageEvent,
                                    event.param1
                                )
                            }
                        }
                    }
                }
                // The scan continues after a match, so every visible row with the same URL is
                // updated.
                index++
            }
        }
        MethodTrace.end(59664)
    }
}
