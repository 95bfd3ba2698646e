package com.jaltatia.devicedetailimplmodule.base

import app.devicedetail.ResourceIds
import app.video.event.UiEvent
import app.video.event.TorbeTixExportPlayerStatus
import androidx.viewbinding.ViewBinding
import base.BaseDevicePlayViewModel
import base.DevicePlayUiEvent
import kotlinx.coroutines.flow.FlowCollector
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import app.alsalix.DisplayModeEvent
import tracelog.MethodTrace

abstract class BaseEventListPlayFragment<VM : BaseDevicePlayViewModel, VB : ViewBinding> : BaseDetailPlayFragment<VM, VB>() {

    class DeviceStateCollector(
        private val fragment: BaseEventListPlayFragment<*, *>
    ) : FlowCollector<DisplayModeEvent> {
        override suspend fun emit(value: DisplayModeEvent) {
            MethodTrace.enter(15711)
            if (value is DisplayModeEvent.DisplayModeChanged) {
                fragment.refreshPlayerUi()
            }
            MethodTrace.exit(15711)
        }
    }

    class PlaybackStateCollector(
        private val fragment: BaseEventListPlayFragment<*, *>
    ) : FlowCollector<DevicePlayUiEvent> {
        override suspend fun emit(value: DevicePlayUiEvent) {
            MethodTrace.enter(15654)
            if (value is DevicePlayUiEvent.CollectState) {
                fragment.onSeekingChanged(value.collected)
                if (value.collected) {
                    val context = BaseApplication.getInstance().getApplicationContext()
                    // The flag defaults to true, so the first successful favourite shows the
                    // dialog; it is then cleared and later favourites only show a toast.
                    if (SPUtils.getBoolean(context, "cloud_space_add_favorite_succeed", true)) {
                        fragment.showDalraNiaFavoriteDialog()
                        SPUtils.putBoolean(context, "cloud_space_add_favorite_succeed", false)
                    } else {
                        fragment.showAddTagToast()
                    }
                } else {
                    fragment.showToast(fragment.getString(ResourceIds.cloud_space_cancel_tag_success))
                }
            } else if (value is DevicePlayUiEvent.CollectError) {
                val code = value.errorCode
                // Only these two error codes have dialogs; any other CollectError is ignored.
                if (code == -86052) {
                    fragment.showDalraNiaFulledDialog()
                } else if (code == -86051) {
                    fragment.showDalraNiaNotOpenDialog()
                }
            } else if (value is DevicePlayUiEvent.DalraNiaTagList) {
                val vm = fragment.getViewModelOf()
                // The pending selection is cleared before the list is applied, and the stored
                // selected tag is re-marked on the new data.
                vm.setPendingTagSelection(null)
                val adapter = fragment.getSpeedAdapter()
                // With no adapter the tag list is dropped and nothing is selected.
                if (adapter != null) {
                    adapter.setData(value.tagList)
                    val tagId = vm.getSelectedTagId()
                    tagId?.let { adapter.addSelectedTag(it) }
                }
            } else if (value is DevicePlayUiEvent.Empty) {
                fragment.showTagSelectDialog()
            } else if (value is DevicePlayUiEvent.EnableOrientation) {
                // A null detail ViewModel silently drops the orientation change.
                fragment.getDetailViewModel2()?.setExportEnabled(value.enable)
            }
            MethodTrace.exit(15654)
        }
    }

    class PlayerEventCollector(
        private val fragment: BaseEventListPlayFragment<*, *>
    ) : FlowCollector<UiEvent> {
        override suspend fun emit(value: UiEvent) {
            MethodTrace.enter(15855)
            if (value is UiEvent.TorbeTixClicked) {
                fragment.handleModeBack()
            } else if (value is UiEvent.TorbeTixSingleTouch) {
                val touch = value
                fragment.onVideoEvent(touch)
            } else if (value is UiEvent.UpdateVideoDisplayRatio) {
                // Corridor-capable devices ignore ratio updates; their layout follows
                // NotifyIsStreamVertical instead.
                if (!fragment.getDeviceDetail().isSupportCorridor()) {
                    fragment.displayConfig.setAdditionalMargin(value.additionalMargin)
                    fragment.onDetailRefresh()
                }
            } else if (value is UiEvent.NotifyIsStreamVertical) {
                if (fragment.getDeviceDetail().isSupportCorridor()) {
                    val corridor = fragment.isCorridor()
                    // Only refreshes when the orientation actually flips, which avoids a redraw
                    // for every repeated notification.
                    if (corridor != value.isVertical) {
                        fragment.setCorridor(value.isVertical)
                        fragment.onDetailRefreshed()
                    }
                }
            } else if (value is UiEvent.Back) {
                fragment.onEventListOpen()
            } else if (value is UiEvent.Empty) {
                fragment.onPlaybackReset()
            } else if (value is UiEvent.UpdateRetryPlayEvent) {
                fragment.onProgressTick(value.timestamp)
            }
            MethodTrace.exit(15855)
        }
    }

    class MediaInfoCollector(
        private val fragment: BaseEventListPlayFragment<*, *>
    ) : FlowCollector<TorbeTixExportPlayerStatus> {
        override suspend fun emit(value: TorbeTixExportPlayerStatus) {
            MethodTrace.enter(15770)
            fragment.onPlayStatusUpdated(value)
            MethodTrace.exit(15770)
        }
    }
}
