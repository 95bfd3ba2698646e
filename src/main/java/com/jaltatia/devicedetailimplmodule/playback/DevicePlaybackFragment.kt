package com.jaltatia.devicedetailimplmodule.playback

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.command.DevicePlaybackExportViewModel
import app.command.EventListType
import app.command.PlayerEvent
import app.devicedetail.PlaybackManager2
import app.devicedetail.RouterServices
import app.playback.highlight.DevicePlaybackViewModel
import app.video.event.PlayMode
import app.video.event.TorbeTixExportPlayerStatus
import app.video.event.TorbeTixExportViewModel
import app.video.event.UiEvent
import base.TorbeTixDisplayConfigure
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicedetailimplmodule.base.BaseDeviceDetailActivity
import com.jaltatia.devicedetailimplmodule.base.BaseEventListPlayFragment
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.devicedetailexportmodule.bean.HighlightSourceType
import com.jaltatia.ipc.R
import com.jaltatia.tplibcomm.bean.EventListItemBean
import detailtab.DeviceDetailTab
import kotlinx.coroutines.launch

/**
 * The detail screen's playback tab (and the SD-card and cloud-storage playback screens' page), on
 * the event-list play pages' base: the video cell at the top, then the event list of the cloud storage
 * or of the SD card (as the page's source is), each in its own row under a divider, the row's tap
 * showing that list. A
 * subclass with its own view model overrides createViewModel.
 */
open class DevicePlaybackFragment<VM : DevicePlaybackViewModel> : BaseEventListPlayFragment<VM, DevicePlaybackFragment.DevicePlaybackBinding>() {
    companion object {
        fun create(): DevicePlaybackFragment<DevicePlaybackViewModel> = DevicePlaybackFragment()

        // The page's collectors reach it through these (the base's members, as its PlayerEventCollector and
        // MediaInfoCollector read them).
        fun applyPlayStatus(fragment: DevicePlaybackFragment<*>, status: TorbeTixExportPlayerStatus) = fragment.onPlayStatusUpdated(status)

        fun currentVmOf(fragment: DevicePlaybackFragment<*>): TorbeTixExportViewModel? = fragment.getActionViewModel()

        fun onFragmentTick(fragment: DevicePlaybackFragment<*>) = fragment.handleModeBack()

        fun onPlaybackEvent(fragment: DevicePlaybackFragment<*>, event: UiEvent.TorbeTixSingleTouch) = fragment.onVideoEvent(event)

        fun detailOf(fragment: DevicePlaybackFragment<*>): DeviceForDetail = fragment.getDeviceDetail()

        fun playbackInfoOf(fragment: DevicePlaybackFragment<*>): TorbeTixDisplayConfigure = fragment.displayConfig

        fun isFullscreenOf(fragment: DevicePlaybackFragment<*>): Boolean = fragment.isCorridor()

        fun applyFlag(fragment: DevicePlaybackFragment<*>, isVertical: Boolean) = fragment.setCorridor(isVertical)
    }

    /** The page's rows: the video cell's container, the cloud-storage and the SD-card event list, each list followed by a divider. */
    class DevicePlaybackBinding(
        private val root: LinearLayout,
        val videoContainer: FrameLayout,
        val cloudStorageLayout: LinearLayout,
        val cloudStorageDivider: View,
        val sdCardLayout: LinearLayout,
        val sdCardDivider: View
    ) : ViewBinding {
        override fun getRoot(): View = root
    }

    /** This page's index among several (fragment_key; 0 when alone). */
    val fragmentKey: Int
        get() = arguments?.getInt("fragment_key") ?: 0

    /** A row's container id, kept in the arguments so the page's lists find their rows in a recreated view. */
    private fun rowId(key: String): Int {
        val args = arguments ?: Bundle().also { arguments = it }
        if (!args.containsKey(key)) args.putInt(key, View.generateViewId())
        return args.getInt(key)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): DevicePlaybackBinding {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // a row: its name (a tap shows its list under it), then the list once shown
        fun row(key: String, name: Int) = LinearLayout(context).apply {
            id = rowId(key)
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { setText(name); gravity = Gravity.CENTER_VERTICAL }, LinearLayout.LayoutParams(-1, (48 * resources.displayMetrics.density).toInt()))
        }
        fun divider() = View(context).apply { setBackgroundColor(0xFFE0E0E0.toInt()) }
        val binding = DevicePlaybackBinding(root, FrameLayout(context).apply { id = R.id.videoContainer }, row("playback_cloud_storage_row_id", R.string.cloud_storage), divider(), row("playback_sd_card_row_id", R.string.common_sdcard_and_recording), divider())
        // The video cell at the display ratio (16:9 until the base sets its height), in a holder that lays it out by ratio.
        val videoHolder = ConstraintLayout(context)
        videoHolder.addView(binding.videoContainer, ConstraintLayout.LayoutParams(0, 0).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            dimensionRatio = "16:9"
        })
        root.addView(videoHolder, LinearLayout.LayoutParams(-1, -2))
        root.addView(binding.cloudStorageLayout, LinearLayout.LayoutParams(-1, -2))
        root.addView(binding.cloudStorageDivider, LinearLayout.LayoutParams(-1, 1))
        root.addView(binding.sdCardLayout, LinearLayout.LayoutParams(-1, -2))
        root.addView(binding.sdCardDivider, LinearLayout.LayoutParams(-1, 1))
        // The SD card row shows only where a page asks for it.
        binding.sdCardLayout.visibility = View.GONE
        binding.sdCardDivider.visibility = View.GONE
        return binding
    }

    override fun initVM(): VM = createViewModel()

    @Suppress("UNCHECKED_CAST")
    open fun createViewModel(): VM = ViewModelProvider(this)[DevicePlaybackViewModel::class.java] as VM

    /** How the page was opened: the playback screens' and the highlight screen's arguments. */
    override fun initData(savedInstanceState: Bundle?) {
        val args = arguments ?: return
        viewModel.isTagsLoaded = args.getBoolean("extra_is_auto_play", false)
        viewModel.isLocked = args.getBoolean("extra_is_auto_play_by_timestamp", false)
        viewModel.lastSeekTime = args.getLong("extra_current_time", -1L)
        if (args.containsKey("extra_is_single_channel_page")) {
            viewModel.singleChannelMode = args.getBoolean("extra_is_single_channel_page")
        }
        // The detail page's playback tab (no highlight source among its arguments) lists the SD card's
        // recordings, in the SD card row, where the page plays the SD card.
        if (!args.containsKey("extra_highlight_source_type") && PlaybackManager2.isLocalPlaybackOn()) {
            viewModel.highlightSourceType = HighlightSourceType.SD_CARD
            binding?.sdCardLayout?.visibility = View.VISIBLE
            binding?.sdCardDivider?.visibility = View.VISIBLE
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        showVideoCell(PlayMode.PLAYBACK)
        initClickListeners()
        showEventList(viewModel.highlightSourceType == HighlightSourceType.SD_CARD)
    }

    /** A row's tap shows its event list: the cloud storage's or the SD card's. */
    open fun initClickListeners() {
        binding?.cloudStorageLayout?.setOnClickListener { showEventList(false) }
        binding?.sdCardLayout?.setOnClickListener { showEventList(true) }
    }

    /** Puts the event list ([local]: the SD card's) into its row, once. */
    fun showEventList(local: Boolean) {
        val row = (if (local) binding?.sdCardLayout else binding?.cloudStorageLayout) ?: return
        val tag = if (local) getSdCardTag() else getCloudStorageTag()
        if (childFragmentManager.findFragmentByTag(tag) != null) return
        val fragment = createEventListFragment(viewModel.singleChannelMode) ?: return
        childFragmentManager.beginTransaction().replace(row.id, fragment, tag).commitAllowingStateLoss()
    }

    /** The playback tab's list, with the page's arguments: the SD card's recordings or the cloud storage's events. */
    override fun createEventListFragment(refresh: Boolean): Fragment? =
        ARouter.getInstance().build(
            if (viewModel.highlightSourceType == HighlightSourceType.SD_CARD) "/Play/PlaybackEventListV2Fragment"
            else "/CloudStorage/CloudStorageEventListFragment"
        ).with(Bundle(arguments ?: Bundle()).apply { putInt("fragment_key", fragmentKey) }).navigation() as? Fragment

    open fun getCloudStorageTag(): String = "cloud_storage_playback_tag"

    open fun getSdCardTag(): String = "sd_card_playback_tag"

    /** The screen that opened the page asks for the highlight entrance (default: shown). */
    open fun shouldShowHighlightEntrance(): Boolean =
        arguments?.getBoolean("extra_need_show_highlight_entrance", true) ?: true

    /** The playback screen's own view model, which carries the page's events to and from the player. */
    fun getDetailViewModel3(): DevicePlaybackExportViewModel? =
        (activity as? BaseDeviceDetailActivity<*, *>)?.getDetailViewModel()

    /** Plays an event the list chose: the player restarts at its start. */
    open fun onEventItemSelected(event: EventListItemBean) {
        getDetailViewModel3()?.sendEventFromPlayback(PlayerEvent.RestartPlay(event.startTime))
    }

    /** Plays the cloud session's current event. */
    open fun playSelectedEvent() {
        RouterServices.getPlaybackServiceManagerService().getEventItem(false)?.let { onEventItemSelected(it) }
    }

    override fun getPlayMode(): DeviceDetailTab = DeviceDetailTab.PLAYBACK

    /** The SD card list's player key (its list type, tag and device): the list hands the tab's cell its recordings under it. */
    override fun getPlayModeName(): String = EventListType.SDCARD_RECORD.name + getSdCardTag() + PlaybackManager2.getDeviceKey()

    override fun getVideoContainer(): View? = binding?.videoContainer

    /** The player's status, its cell events and the screen's start/end events reach the page's collectors. */
    override fun startObserve() {
        super.startObserve()
        viewLifecycleOwner.lifecycleScope.launch {
            getActionViewModel()?.playerStatusEvents?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect(ChannelChangeCollector(this@DevicePlaybackFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            getActionViewModel()?.cellEvents?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect(CorridorModeCollector(this@DevicePlaybackFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            getDetailViewModel3()?.getDevicePlayEvents()?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect(RefreshEventCollector(this@DevicePlaybackFragment))
        }
    }
}
