/*
 * Shows a cloud-storage preview card on a device screen. It reads device and channel ids from its
 * arguments and binds them to its own card view model and to an activity-scoped playback view
 * model, then lays out today's events as a horizontal strip or a three-column grid. LiveData from
 * the card view model decides which layer (progress, header or list) is visible and recomputes the
 * card's text, color and visibility, which are sent on through an activity-scoped export view
 * model. Row-mode changes come in on that export model's flow, and thumbnail and GIF results come
 * back through the playback view model. After each completed load a Timer fetches the latest
 * events again, 30 seconds later, while the card stays visible and started.
 */
package com.jaltatia.filelistplaybackimpl.card.cloudstorage

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.async.ResponseCallback
import cloudstorage.export.viewmodel.CloudStorageCardEvent
import cloudstorage.export.viewmodel.CloudStorageRowEvent
import cloudstorage.export.viewmodel.DetailCloudStorageCardExportViewModel
import app.track2.TrackProxy
import app.cloudstorage2.CloudStorageAlbumAdapter
import app.cloudstorage2.DetailCloudStorageCardStatus as CloudStorageCardStatus
import app.cloudstorage2.CloudStorageCardViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.encrypt.TPEncryptUtils
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.BaseEvent
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.GifDecodeBean
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import app.ui.binding6.CloudPreviewBinding
import app.devicehelper.UiHelper
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch
import app.res.ids4.SytaToViewModel
import com.jaltatia.ipc.R
import app.res.ids4.ServiceLocator

/**
 * Registers the fragment with ARouter under this path so it can be created by path rather than by
 * class reference.
 */
@Route(path = "/CloudStorage/DetailCloudStorageCardFragment")
class DetailCloudStorageCardFragment : BaseVMFragment<CloudStorageCardViewModel, CloudPreviewBinding>(), View.OnClickListener, CloudStorageAlbumAdapter.EventActionListener, ResponseCallback<String> {

    companion object {
        private val FRAGMENT_TAG = DetailCloudStorageCardFragment::class.simpleName
        /**
         * Gap between album items in pixels, converted once from 4dp. The strip puts it left of
         * every item except the first; the grid gives half to each of the four sides, so two
         * neighbours add up to the full gap.
         */
        private val ITEM_SPACING = TPScreenUtils.dp2px(4)
    }

    /**
     * Filled on first use by getCardExportViewModel; it stays null while there is no activity, so
     * later calls try again.
     */
    private var cardExportViewModel: DetailCloudStorageCardExportViewModel? = null
    private var playbackViewModel: SytaToViewModel? = null
    /**
     * Last visibility chosen by updateCardState. Before a list load finishes it also stands in for
     * whether events exist, and it decides whether onMyResume refreshes.
     */
    private var cardVisible = false
    /**
     * Holds the single pending refresh; every reschedule, pause or destroy cancels the previous
     * one, so at most one task from this field is pending.
     */
    private var refreshTimer: Timer? = null
    /**
     * Replaced each time setupRecyclerView runs, so any older adapter reference becomes stale
     * after a row-mode switch.
     */
    private var albumAdapter: CloudStorageAlbumAdapter? = null
    /**
     * Set when a new latest event arrives and cleared when a GIF decode is requested. While it is
     * set, a loaded image whose URL equals that event's cover path starts decoding its encrypted
     * thumb path instead of updating list items.
     */
    private var waitingForThumb = false

    /**
     * When false the card is hidden whatever status updateCardState computes.
     */
    private var isSupportCloudStorage = false
    /**
     * True for the single-row strip and false for the grid; it picks the layout manager, item
     * spacing, page size and header height.
     */
    private var isHorizontal = true

    override fun getStorage(): DeviceForCloudStorage? = viewModel.deviceStorage

    /**
     * Hands a tapped album event to the view model, which adds it only if it is absent.
     */
    override fun onEventClick(event: CloudStorageEvent) {
        event?.let { viewModel.addEventIfAbsent(it) }
    }

    /**
     * Cancels any pending refresh and, if the card can still refresh, arms a new one-shot Timer.
     * The check runs again on the UI thread when the timer fires, because the fragment may have
     * been paused, hidden or detached in the meantime.
     */
    private fun scheduleRefresh(delay: Long = 30 * 1000L) {
        refreshTimer?.cancel()
        refreshTimer = null
        if (!isRefreshable()) return
        refreshTimer = Timer().also {
            it.schedule(object : TimerTask() {
                override fun run() {
                    activity?.run {
                        runOnUiThread {
                            if (!isRefreshable()) return@runOnUiThread
                            // Passing the fragment as callback makes the load's completion reach
                            // callback, which arms the next timer and so keeps the polling loop
                            // going.
                            loadLatestEvents(this@DetailCloudStorageCardFragment)
                        }
                    }
                }
            }, delay)
        }
    }

    override fun callback(requestId: Int, res: String, error: String) {
        handleCallback(requestId, res, error)
    }

    /**
     * Any completed response re-arms the refresh except request id -82423. Neither res nor error
     * is inspected, so failed loads poll again too.
     */
    fun handleCallback(requestId: Int, res: String, error: String) {
        if (requestId != -82423) {
            scheduleRefresh()
        }
    }

    /**
     * The page size is set before binding so the first load already uses it: 10 in strip mode,
     * which is the starting mode. Without arguments no device is bound.
     */
    override fun initData(bundle: Bundle?) {
        viewModel.setPageSize(getPageSize())
        arguments?.let {
            // Missing keys fall back to an empty id and channel -1, which are passed on to the
            // view model as they are.
            val deviceId = it.getString("extra_device_id", "")
            val channelId = it.getInt("extra_channel_id", -1)
            isSupportCloudStorage = it.getBoolean("extra_is_support_cloud_storage", false)
            bindDevice(deviceId, channelId)
        }
    }

    /**
     * The card view model is bound first because the playback view model's fields are copied from
     * its deviceStorage. The shared playback model is released before it is reused for this
     * device.
     */
    private fun bindDevice(deviceId: String, channelId: Int) {
        viewModel.initDevice(deviceId, channelId)
        getPlaybackViewModel()?.run {
            release()
            label = viewModel.deviceStorage?.getCloudDeviceId() ?: ""
            total = viewModel.deviceStorage?.getCloudChannelId() ?: 0
            isPrivacyCoverVisible = viewModel.deviceStorage?.isSupportPrivacyCover() ?: false
        }
        // Recomputes the card right away so it reflects the new device before any LiveData fires.
        updateCardState()
    }

    /**
     * All three click targets go to onClick, which opens playback without a chosen event.
     */
    override fun initView(savedInstanceState: Bundle?) {
        binding?.run {
            TPViewUtils.setOnClickListenerTo(this@DetailCloudStorageCardFragment, wellSlot, segmentSlot, layerZIndexOne.image)
        }
        getPlaybackViewModel()?.let { setupRecyclerView(it) }
    }

    override fun startObserve() {
        super.startObserve()
        // flowWithLifecycle collects only while the view is at least STARTED and resumes
        // collecting when it comes back.
        viewLifecycleOwner.lifecycleScope.launch {
            getCardExportViewModel()?.cardRowEventFlow?.flowWithLifecycle(viewLifecycleOwner.lifecycle)?.collect { event ->
                if (event is CloudStorageRowEvent.UpdateCloudStorageCardRow) {
                    // Acts only on a real change of row mode: page size, header height and the
                    // whole RecyclerView setup are rebuilt, then service info is refreshed so
                    // events reload at the new page size. The header becomes one small thumbnail
                    // tall in the strip and one grid row tall in the grid.
                    if (event.isSingleRow != isHorizontal) {
                        isHorizontal = event.isSingleRow
                        viewModel.setPageSize(getPageSize())
                        binding?.layerZIndexOne?.root?.also { view ->
                            view.layoutParams.also { lp ->
                                lp.height = if (isHorizontal) CloudStorageAlbumAdapter.getSmallThumbWidth() else CloudStorageAlbumAdapter.getGridRowHeight()
                                view.layoutParams = lp
                            }
                        }
                        getPlaybackViewModel()?.let { setupRecyclerView(it) }
                        requestServiceRefresh()
                    }
                }
            }
        }

        // Image-loaded events from the shared playback model update the thumbnails or type icons
        // of visible items.
        getPlaybackViewModel()?.eventLiveData?.observe(viewLifecycleOwner) {
            onPreviewImageLoaded(it)
        }
        getPlaybackViewModel()?.gifLiveData?.observe(viewLifecycleOwner) {
            onGifDecoded(it.currentPosition)
        }
        viewModel.run {
            serviceInfoLiveData.observe(viewLifecycleOwner) { info ->
                info?.run {
                    // For a device that is not shared by others and has service state 0 or 5, the
                    // event list is emptied and the empty list is shown. In every other case,
                    // including shared devices, today's count and the latest six events are
                    // loaded.
                    if (!isOthers && (state == 0 || state == 5)) {
                        getEventList().clear()
                        showPreviewList()
                    } else {
                        loadEventCountOfToday()
                        loadLatestSixEvent()
                    }
                }
                // Runs even when info is null, so the card follows the cleared value.
                updateCardState()
            }
            eventCountOfTodayLiveData.observe(viewLifecycleOwner) { updateCardState() }
            eventLoadStatusLiveData.observe(viewLifecycleOwner) { status ->
                updateCardState()
                // Status 0 shows the spinner, 1 the header and 2 the album list; other values only
                // update the card.
                when (status) {
                    0 -> showProgress()
                    1 -> showHeaderLayout()
                    2 -> showPreviewList()
                    else -> Unit
                }
            }
            // A chosen event opens cloud playback at its start time, with exitDetail set to true.
            eventLiveData.observe(viewLifecycleOwner) { event ->
                openPlayback((event ?: return@observe).startTimeStamp, true)
            }
            petHighlightLiveData.observe(viewLifecycleOwner) { event -> handleHighlightEvent(event ?: return@observe) }
            timeMiniatureLiveData.observe(viewLifecycleOwner) { event -> handleHighlightEvent(event ?: return@observe) }
            // Marks a thumbnail as awaited, then asks the playback model to download the event's
            // preview. A cached preview is decoded at once; otherwise onPreviewImageLoaded takes
            // over when the image arrives.
            latestEventLiveData.observe(viewLifecycleOwner) { event ->
                waitingForThumb = true
                getPlaybackViewModel()?.downloadPreview(event ?: return@observe)?.let {
                    if (it.isExistInCache) {
                        requestGifDecode(it.cachePath)
                    }
                }
            }
            // The pair holds a view holder and an image source. The loading and fail overlays are
            // hidden and the image is loaded into the holder's image view; nothing is loaded once
            // context is null.
            posterLiveData.observe(viewLifecycleOwner) { model ->
                model.run {
                    TPViewUtils.setVisibility(GONE, first.itemView.findViewById<View>(R.id.loading_view), first.itemView.findViewById<View>(R.id.fail_view))
                    context?.run { TPImageLoaderUtil.getInstance().loadImg(this, second, first.itemView.findViewById<ImageView>(R.id.image_view), TPImageLoaderOptions()) }
                }
            }
        }
    }

    /**
     * The base time is the start of the first event that is neither the newest pet-highlight nor
     * the newest time-miniature entry, or the current time if there is none. A card click passes
     * -1 with exitDetail false, so the base time is used for both timestamps; a picked event
     * passes its own start time with true.
     */
    private fun openPlayback(clickTimeStamp: Long, exitDetail: Boolean) {
        val deviceStorage = viewModel.deviceStorage ?: return
        val currentTimeStamp = viewModel.getEventList().firstOrNull { !it.isNewestPetHighlightEvent && !it.isNewestTimeMiniatureEvent }?.startTimeStamp ?: TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
        val defaultPlaybackTimeStamp = if (exitDetail) clickTimeStamp else currentTimeStamp
        val loadingTag = resContext.getString(R.string.cloud_video)
        activity?.run {
            viewModel.setLoading(loadingTag)
            ServiceLocator.deviceDetailService.startDeviceDetailActivityForCloudStorage(
                this,
                deviceStorage.getCloudDeviceId(), deviceStorage.getChannelId(), 0, currentTimeStamp,
                defaultPlaybackTimeStamp, exitDetail, 0, false, true, 0, false, VideoConfigureBean(), true
            )
        }
    }

    /**
     * Like openPlayback, but starts the detail as a fragment for result, with this fragment
     * receiving the result and type choosing what is opened.
     */
    private fun openDeviceDetailForResult(defaultPlaybackTimeStamp: Long, type: Int) {
        val deviceStorage = viewModel.deviceStorage ?: return
        val loadingTag = resContext.getString(R.string.cloud_video)
        activity?.run {
            viewModel.setLoading(loadingTag)
            ServiceLocator.deviceDetailService.startDeviceDetailFragmentForResult(
                this, this@DetailCloudStorageCardFragment,
                deviceStorage.getCloudDeviceId(), deviceStorage.getChannelId(), 0, false, false, defaultPlaybackTimeStamp, type
            )
        }
    }

    /**
     * Uses type 3 for the newest pet-highlight entry and 5 for the newest time-miniature entry and
     * ignores other events. The entry is removed and the adapter refreshed before navigating, so
     * it is no longer listed afterwards.
     */
    private fun handleHighlightEvent(event: CloudStorageEvent) {
        val type = when {
            event.isNewestPetHighlightEvent -> 3
            event.isNewestTimeMiniatureEvent -> 5
            else -> return
        }
        viewModel.setServiceState(type)
        viewModel.getEventList().remove(event)
        updateAlbumEvents()
        openDeviceDetailForResult(event.startTimeStamp, type)
    }

    /**
     * The event buffer is read as a UTF-8 URL. While a latest-event thumbnail is awaited, a URL
     * equal to that event's cover path starts decoding its encrypted thumb path and ends here.
     * Otherwise the URL is compared with the tag that each visible child carries.
     */
    private fun onPreviewImageLoaded(event: BaseEvent) {
        if (waitingForThumb) {
            (viewModel.latestEventLiveData.value as? CloudStorageEvent)?.let {
                val url = String(event.buffer, Charsets.UTF_8)
                if (url == it.coverImgpath && !it.aesThumbPath.isNullOrEmpty()) {
                    requestGifDecode(it.aesThumbPath)
                    return
                }
            }
        }

        val recyclerView = binding?.segmentSlot ?: return
        val adapter = albumAdapter ?: return
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        // Negative positions mean nothing is laid out yet. Example: first 2 and last 5 give 4
        // visible items, read by getChildAt at indices 0 to 3 because it counts attached views,
        // not adapter positions.
        if (manager.findFirstVisibleItemPosition() < 0 || manager.findLastVisibleItemPosition() < 0) return
        val visibleCount = manager.findLastVisibleItemPosition() - manager.findFirstVisibleItemPosition() + 1

        for (i in 0 until visibleCount) {
            val child = recyclerView.getChildAt(i)
            val requestUrl = child.getTag(67108863) as? String ?: ""
            if (String(event.buffer, Charsets.UTF_8) == requestUrl) {
                TPLog.v(TAG, "onImageLoadComplete: requestUrl = $requestUrl; event.param0 = ${event.param0}")
                val holder = recyclerView.getChildViewHolder(child) as? CloudStorageAlbumAdapter.AlbumViewHolder ?: return
                // param0 5 loads the cached cloud thumbnail of the event at the child's adapter
                // position, after checking that position against the event list; 6 sets the type
                // icon from param1. Any other value does nothing.
                when (event.param0) {
                    5 -> {
                        val position = manager.getPosition(child)
                        val deviceStorage = viewModel.deviceStorage
                        if (position in 0 until viewModel.getEventList().size && deviceStorage != null) {
                            val cloudEvent = viewModel.getEventList()[position]
                            adapter.loadThumbnail(
                                holder,
                                TPDownloadManager.getCachedCloudThumb(deviceStorage.getCloudDeviceId(), deviceStorage.getCloudChannelId(), cloudEvent.startTimeStamp),
                                cloudEvent, event.param1
                            )
                        }
                    }
                    6 -> adapter.bindTypeIcon(holder, event.param1)
                }
            }
        }
    }

    /**
     * Position -2 is the one that requestGifDecode sends for the latest-event thumbnail, so it
     * decodes that event's thumb path again; a position inside the adapter just redraws that item.
     */
    private fun onGifDecoded(currentPosition: Int) {
        if (currentPosition == -2) {
            val event = viewModel.latestEventLiveData.value as? CloudStorageEvent
            requestGifDecode(event?.aesThumbPath)
            return
        }
        val adapter = albumAdapter ?: return
        if (currentPosition in 0 until adapter.count) {
            adapter.notifyItemChanged(currentPosition)
        }
    }

    /**
     * Ignores null or empty paths and clears the wait flag. If UiHelper already has a GIF for the
     * path's MD5 nothing is decoded; otherwise the bean carries position -2, so the result goes to
     * the latest-event branch of onGifDecoded.
     */
    private fun requestGifDecode(path: String?) {
        if (path.isNullOrEmpty()) return
        waitingForThumb = false
        if (!TextUtils.isEmpty(UiHelper.getGifPathIfExists(TPEncryptUtils.getMD5Str(path)))) return
        getPlaybackViewModel()?.handleGifDecodeBean(GifDecodeBean(path, "", -2, 1))
    }

    /**
     * Entry used by the refresh timer; the given callback receives the response.
     */
    fun loadLatestEvents(callback: ResponseCallback<String>) {
        viewModel.loadLatestSixEvent(callback)
    }

    /**
     * Each show method makes one of three states visible and hides the views of the other two;
     * showPreviewList also hides the whole header layer and sends the current events to the
     * adapter.
     */
    private fun showHeaderLayout() {
        binding?.run {
            TPViewUtils.setVisibility(VISIBLE, layerZIndexOne.root, layerZIndexOne.headerLayout)
            TPViewUtils.setVisibility(GONE, segmentSlot, layerZIndexOne.progress)
        }
    }

    private fun showPreviewList() {
        binding?.run {
            TPViewUtils.setVisibility(GONE, layerZIndexOne.root)
            TPViewUtils.setVisibility(VISIBLE, segmentSlot)
            updateAlbumEvents()
        }
    }

    private fun showProgress() {
        binding?.run {
            TPViewUtils.setVisibility(VISIBLE, layerZIndexOne.root, layerZIndexOne.progress)
            TPViewUtils.setVisibility(GONE, segmentSlot, layerZIndexOne.headerLayout)
        }
    }

    /**
     * The grid has three columns and never scrolls sideways. Its layout pass logs exceptions
     * instead of letting them escape.
     */
    private fun createLayoutManager(): RecyclerView.LayoutManager {
        return if (isHorizontal) {
            LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
        } else {
            object : GridLayoutManager(this.context, 3) {
                override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
                    try {
                        super.onLayoutChildren(recycler, state)
                    } catch (e: Exception) {
                        TPLog.e(this@DetailCloudStorageCardFragment.TAG, "onLayoutChildren error: ${e.message}", e)
                    }
                }

                override fun canScrollHorizontally(): Boolean = false
            }
        }
    }

    /**
     * Only one decoration is kept: the first existing one is removed before the new one is added,
     * so repeated setups do not stack spacing. A new adapter is built each time because
     * isHorizontal is given to its constructor.
     */
    private fun setupRecyclerView(playbackViewModel: SytaToViewModel) {
        binding?.segmentSlot?.let {
            it.layoutManager = createLayoutManager()
            if (it.itemDecorationCount > 0) it.removeItemDecoration(it.getItemDecorationAt(0))
            it.addItemDecoration(createItemDecoration())
            albumAdapter = CloudStorageAlbumAdapter(playbackViewModel, this, isHorizontal)
            it.adapter = albumAdapter
        }
    }

    override fun recordShowEventWithParams(map: HashMap<String, String>) = Unit

    override fun registerCurFragment4DataRecord() = Unit

    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (isHorizontal) {
                    outRect.set(if (parent.getChildAdapterPosition(view) > 0) ITEM_SPACING else 0, 0, 0, 0)
                } else {
                    // 网格模式下四周设置均匀间距
                    outRect.set(ITEM_SPACING / 2, ITEM_SPACING / 2, ITEM_SPACING / 2, ITEM_SPACING / 2)
                }
            }
        }
    }

    /**
     * The strip pages 10 events and the grid 6, two rows of three.
     */
    private fun getPageSize() = if (isHorizontal) 10 else 6

    /**
     * Needs an attached activity, a visible root, a lifecycle at least STARTED and a view model
     * that can still add events. When any of these fails no timer is armed, and polling stops
     * until something schedules it again.
     */
    private fun isRefreshable(): Boolean = activity != null && binding?.root?.visibility == VISIBLE && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && viewModel.canAddEvent()

    /**
     * Picks the status in priority order: no events hides the card; shared devices show today's
     * count; state 1 or 2 with an expiry warning shows the remaining days; then state 2 shows
     * paused and state 3 expired; otherwise today's count. Example: state 2 with a warning shows
     * the remaining days, not paused, because that case is checked first.
     */
    private fun updateCardState() {
        val eventCount = (viewModel.eventCountOfTodayLiveData.value ?: 0)
        val loadStatus = viewModel.eventLoadStatusLiveData.value
        // Until a list has loaded (status not 1 or 2), emptiness falls back to the previous
        // visibility, so a visible card stays visible until data arrives.
        val isEventsEmpty = if (loadStatus == 2 || loadStatus == 1) viewModel.getEventsInToday().isEmpty() else !cardVisible
        val serviceInfo = viewModel.serviceInfoLiveData.value

        val cardStatus = when {
            isEventsEmpty -> CloudStorageCardStatus(false)
            viewModel.isShareFromOthers() -> {
                val text = if (eventCount > 0) resContext.getString(R.string.cloud_storage_today_event_count, eventCount) else resContext.getString(R.string.cloud_storage_today_no_event)
                CloudStorageCardStatus(true, text)
            }

            ((serviceInfo?.state == 1 || serviceInfo?.state == 2) && serviceInfo?.isNeedExpiredWarning() == true) -> {
                val text = resContext.getString(R.string.cloud_storage_remain_day, serviceInfo?.remainDay)
                CloudStorageCardStatus(true, text, R.color.warning_text)
            }

            serviceInfo?.state == 2 -> {
                CloudStorageCardStatus(true, resContext.getString(R.string.cloud_storage_paused), R.color.warning_text)
            }

            serviceInfo?.state == 3 -> {
                CloudStorageCardStatus(true, resContext.getString(R.string.cloud_storage_expired), R.color.warning_text)
            }

            // The count defaults to 0 when null, so this matches unless the count is negative.
            eventCount >= 0 -> {
                val text = if (eventCount > 0) resContext.getString(R.string.cloud_storage_today_event_count, eventCount) else resContext.getString(R.string.cloud_storage_today_no_event)
                CloudStorageCardStatus(true, text)
            }

            else -> CloudStorageCardStatus(false)
        }

        binding?.titleLead?.run {
            text = cardStatus.statusText
            setTextColor(ContextCompat.getColor(resContext, cardStatus.textColor))
        }

        // The text is written even when the card ends up hidden. The final visibility is then sent
        // through the export view model.
        cardVisible = if (!isSupportCloudStorage) {
            false
        } else {
            cardStatus.isShow
        }
        binding?.root?.visibility = if (cardVisible) VISIBLE else GONE
        getCardExportViewModel()?.sendCardShowEvent(CloudStorageCardEvent.UpdateCloudStorageCardShow(cardVisible))
    }

    private fun getCardExportViewModel(): DetailCloudStorageCardExportViewModel? {
        if (cardExportViewModel == null) {
            cardExportViewModel = activity?.run { ViewModelProvider(this).get(DetailCloudStorageCardExportViewModel::class.java) }
        }
        return cardExportViewModel
    }

    fun requestServiceRefresh() {
        viewModel.refreshServiceInfo()
    }

    private fun getPlaybackViewModel(): SytaToViewModel? {
        if (playbackViewModel == null) {
            playbackViewModel = activity?.run { ViewModelProvider(this).get(SytaToViewModel::class.java) }
        }
        return playbackViewModel
    }

    /**
     * A grid of three or fewer events fills one row, so the root gets a bottom margin of one grid
     * item height; any other case clears the margin.
     */
    private fun updateAlbumEvents() {
        val events = viewModel.getEventsInToday()
        albumAdapter?.updateEvents(events, viewModel.isShareFromOthers(), isHorizontal)
        binding?.root?.run {
            (layoutParams as ViewGroup.MarginLayoutParams).let {
                it.bottomMargin = if (!isHorizontal && events.size <= 3) CloudStorageAlbumAdapter.getGridItemHeight() else 0
                layoutParams = it
            }
        }
    }

    override fun onRequest() = Unit

    /**
     * Records the click for tracking, then opens playback at the newest ordinary event's time.
     */
    override fun onClick(v: View) {
        TrackProxy.instance.onViewClicked(v)
        if (binding?.wellSlot == v || binding?.segmentSlot == v || binding?.layerZIndexOne?.image == v) {
            openPlayback(-1, false)
        }
    }

    /**
     * Destroy and pause both cancel the timer. Resume refreshes service info only if the card was
     * visible, and polling starts again from the loads that follow.
     */
    override fun onDestroy() {
        super.onDestroy()
        refreshTimer?.cancel()
        refreshTimer = null
    }

    override fun onMyPause() {
        super.onMyPause()
        refreshTimer?.cancel()
        refreshTimer = null
    }

    override fun onMyResume() {
        super.onMyResume()
        if (cardVisible) {
            requestServiceRefresh()
        }
    }

    override fun initVB(inflater: LayoutInflater, parent: ViewGroup?): CloudPreviewBinding {
        return CloudPreviewBinding.inflate(inflater, parent, false)
    }

    /**
     * Scoped to this fragment, unlike the two view models taken from the activity.
     */
    override fun initVM(): CloudStorageCardViewModel {
        return ViewModelProvider(this).get(CloudStorageCardViewModel::class.java)
    }

    /**
     * Resolved from the application on each access, so strings and colors work even when the
     * fragment is detached.
     */
    private val resContext: Context
        get() = BaseApplication.instance.getApplicationContext()

    private val serviceService: ServiceService? by lazy {
        ARouter.getInstance().build("/Service/ServiceService").navigation() as? ServiceService
    }
}
