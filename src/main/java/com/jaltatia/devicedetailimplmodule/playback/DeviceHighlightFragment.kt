/*
 * Plays highlight clips from either cloud storage or an SD card, reusing the general playback
 * fragment and switching behaviour on a source type read from its arguments. initData sets
 * single-channel mode and the multi-device flag before the base setup runs, then decodes the
 * source type afterwards. That source type chooses the event list route, the SD card row's
 * visibility, the play mode name and how the selected event is played. startObserve listens to the
 * detail view model's playback flow and sends highlight-type changes back to it as player events.
 */
package com.jaltatia.devicedetailimplmodule.playback

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.command.EventCommand
import app.command.PlayerEvent
import app.devicedetail.RouterServices
import app.playback.highlight.CollectableHighlightPresenter
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicedetailexportmodule.bean.HighlightSourceType
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.util.TPViewUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import detailtab.DeviceDetailTab

/**
 * 精彩片段回放页面，来源为云存储或SD卡
 */
class DeviceHighlightFragment : DevicePlaybackFragment<CollectableHighlightPresenter>() {

    /**
     * Returned as the event list tag.
     */
    private val fragmentTag = TAG
    
    companion object {
        fun createInstance(): DeviceHighlightFragment {
            return DeviceHighlightFragment()
        }
    }

    override fun initVM(): CollectableHighlightPresenter {
        return createViewModel()
    }

    override fun initData(bundle: Bundle?) {
        // These are set before super.initData so they are already in place while the base setup
        // runs; a missing "is_multiple_devices_highlight" argument gives false.
        viewModel.singleChannelMode = true
        viewModel.timelineReady = arguments?.getBoolean("is_multiple_devices_highlight") ?: false
        super.initData(bundle)
        // Decoded only after super.initData, so the base setup does not see the value from the
        // arguments. Both a missing key and missing arguments fall back to CLOUD_STORAGE.
        viewModel.highlightSourceType = HighlightSourceType.fromValue(
            arguments?.getInt(
                "extra_highlight_source_type",
                HighlightSourceType.CLOUD_STORAGE.value
            ) ?: HighlightSourceType.CLOUD_STORAGE.value
        )
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        binding?.let {
            // In landscape, the cloud storage row and its divider are hidden.
            if (isLandscape()) {
                TPViewUtils.setVisibility(View.GONE, it.cloudStorageLayout, it.cloudStorageDivider)
            }
        }
    }

    override fun createViewModel(): CollectableHighlightPresenter {
        return ViewModelProvider(this)[CollectableHighlightPresenter::class.java]
    }

    override fun initClickListeners() {
        super.initClickListeners()
        // The SD card row is shown only for an SD card source on a device that was not shared from
        // others; otherwise the base visibility is left as it is.
        if (viewModel.highlightSourceType == HighlightSourceType.SD_CARD && !viewModel.getDeviceDetail().isShareFromOthers()) {
            TPViewUtils.setVisibility(
                View.VISIBLE,
                binding?.sdCardLayout,
                binding?.sdCardDivider
            )
        }
    }

    override fun onEventItemSelected(
        event: EventListItemBean
    ) {
        // Does nothing when getDetailViewModel3 returns null.
        getDetailViewModel3()?.sendEventFromPlayback(
            PlayerEvent.UpdateChangeCollectEvent(event)
        )
    }

    override fun getPlayMode(): DeviceDetailTab {
        return DeviceDetailTab.PLAYBACK
    }

    override fun getCloudStorageTag(): String {
        return "high_light_cloud_storage_tag"
    }

    override fun getSdCardTag(): String {
        return "high_light_sd_card_tag"
    }

    override fun getEventListTag(): String {
        return fragmentTag
    }

    override fun shouldShowHighlightEntrance(): Boolean {
        return false
    }

    override fun getPlayModeName(): String {
        // Combines the mode, the source tag and the key; for example, an SD card source with key 2
        // gives "PLAYBACKhigh_light_sd_card_tag2".
        return getPlayMode().name + (if (viewModel.highlightSourceType == HighlightSourceType.CLOUD_STORAGE)
            "high_light_cloud_storage_tag" else "high_light_sd_card_tag") + fragmentKey
    }

    override fun playSelectedEvent() {
        if (viewModel.highlightSourceType == HighlightSourceType.CLOUD_STORAGE) {
            super.playSelectedEvent()
        } else {
            // For SD card sources, the current event is fetched for the single-channel flag. If
            // one exists, it is forwarded and its collection state is toggled; a null event does
            // nothing.
            val curEvent = RouterServices.getPlaybackServiceManagerService().getEventItem(viewModel.singleChannelMode)
            if (curEvent != null) {
                onEventItemSelected(curEvent)
                viewModel.toggleCollection(curEvent)
            }
        }
    }

    override fun isVideoOptimizeEnabled(): Boolean {
        // With the multi-device flag set, the result is true only if this fragment's key is the
        // selected tab, loading has finished (null counts as false) and the stream is switchable.
        return if (viewModel.timelineReady) {
            val isSelectedTab =
                getDetailViewModel()?.selectedTab?.value == fragmentKey
            val isLoadingFinished =
                getDetailViewModel()?.loadingFinished?.value ?: false
            isSelectedTab && isLoadingFinished && viewModel.isStreamSwitchable
        } else {
            super.isVideoOptimizeEnabled()
        }
    }

    override fun startObserve() {
        super.startObserve()
        // Collection is tied to the view lifecycle and pauses while the view is below STARTED, so
        // a recreated view starts a fresh collector.
        viewLifecycleOwner.lifecycleScope.launch {
            getDetailViewModel3()?.apply {
                toPlaybackFlow.flowWithLifecycle(viewLifecycleOwner.lifecycle)?.collect(
                    HighlightEventCollector(this@DeviceHighlightFragment)
                )
            }
        }
    }

    /**
     * Every command other than ChangeHighlightType, including null, is ignored.
     */
    class HighlightEventCollector(private val fragment: DeviceHighlightFragment) :
        FlowCollector<EventCommand?> {
        override suspend fun emit(value: EventCommand?) {
            (value as? EventCommand.ChangeHighlightType)?.let {
                fragment.getDetailViewModel3()?.sendEventFromPlayback(
                    PlayerEvent.ChangeHighlightType(it.type)
                )
            }
        }
    }

    override fun createEventListFragment(singleChannel: Boolean): Fragment? {
        // The route depends on the source. The auto-play flags come from isTagsLoaded and
        // isLocked, the start time from lastSeekTime, and the highlight type defaults to 3. The
        // as? cast yields null if navigation does not return a Fragment.
        return ARouter.getInstance().build(if (viewModel.highlightSourceType == HighlightSourceType.CLOUD_STORAGE) "/CloudStorage/HighlightEventListFragment" else "/Play/LocalHighlightEventListFragment")
            .apply {
                extras.apply {
                    putInt("fragment_key", fragmentKey)
                    putBoolean(
                        "extra_is_auto_play",
                        viewModel.isTagsLoaded
                    )
                    putBoolean(
                        "extra_is_auto_play_by_timestamp",
                        viewModel.isLocked
                    )
                    putLong("extra_current_time", viewModel.lastSeekTime)
                    putInt(
                        "extra_highlight_type",
                        arguments?.getInt("extra_highlight_type", 3) ?: 3
                    )
                    putBoolean(
                        "is_multiple_devices_highlight",
                        viewModel.timelineReady
                    )
                }
            }.navigation() as? Fragment
    }

}
