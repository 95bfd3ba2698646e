/*
 * Dispatches EventCommand values to fragment helpers and the fragment's view model. Most branches
 * are single forwards. Several act only in landscape, and some of those also require the timeline
 * to be SD-card only. A command with no branch is logged under the fragment's tag and otherwise
 * dropped.
 */
package com.jaltatia.devicedetailimplmodule.playback

import app.command.EventCommand
import app.devicedetail.RouterServices
import app.display.AutoWakeUpTimer
import com.jaltatia.devicedetailimplmodule.base.BaseEventListPlayFragment
import com.jaltatia.log.TPLog
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class PlaybackEventCollector(private val fragment: DevicePlaybackFragment<*>) : FlowCollector<EventCommand> {
    override suspend fun emit(value: EventCommand) {
        MethodTrace.enter(39068)
        when (value) {
            is EventCommand.ChangeEventListType -> {
                DevicePlaybackFragment.handleModeSwitch(fragment, value.type)
            }
            is EventCommand.ResetEventList -> {
                DevicePlaybackFragment.handleScrollDone(fragment)
                // In landscape, the fragment is cast to BaseEventListPlayFragment so the favorite
                // label can follow the collected flag of the event item found for the
                // single-channel mode. When no item is found, the label shows as not collected.
                if (DevicePlaybackFragment.isLandscapeOf(fragment)) {
                    (fragment as BaseEventListPlayFragment<*, *>).updateFavoriteLabel(RouterServices.getFileListService().findEventItem(DevicePlaybackFragment.viewModelOf(fragment).getSingleChannelMode())?.isCollected ?: false)
                }
            }
            is EventCommand.ChangeCollectStatus -> {
                DevicePlaybackFragment.viewModelOf(fragment).toggleCollection(value.event)
            }
            is EventCommand.CloseEventDetail -> {
                // Event indicators are reapplied only in landscape with an SD-card-only timeline;
                // otherwise closing the event detail does nothing here.
                if (DevicePlaybackFragment.isLandscapeOf(fragment) && DevicePlaybackFragment.viewModelOf(fragment).isTimelineOnlySdCard()) {
                    DevicePlaybackFragment.applyEventIndicators(fragment)
                }
            }
            is EventCommand.UpdateCurrentDate -> {
                if (DevicePlaybackFragment.isLandscapeOf(fragment) && DevicePlaybackFragment.viewModelOf(fragment).isTimelineOnlySdCard()) {
                    DevicePlaybackFragment.applyScreenMode(fragment, AutoWakeUpTimer.NORMAL)
                }
                // The time text is updated for every UpdateCurrentDate. This happens after the
                // NORMAL screen-mode switch, which only runs in landscape with an SD-card-only
                // timeline.
                DevicePlaybackFragment.applyTimeText(fragment, value.currentDate)
            }
            is EventCommand.ShowEventList -> {
                fragment.updateVideoOptimizeView()
            }
            is EventCommand.ClosePlayWindow -> {
                // Seek completion runs only when the command's type matches the fragment's switch
                // mode, so a close request for another mode is ignored.
                if (DevicePlaybackFragment.matchesSwitchMode(fragment, value.type)) {
                    DevicePlaybackFragment.handleSeekDone(fragment)
                }
            }
            is EventCommand.UpdatePlaybackThumbnail -> {
                DevicePlaybackFragment.applyThumbnailPath(fragment, value.imagePath)
            }
            is EventCommand.HideEventList -> {
                DevicePlaybackFragment.applyIndex(fragment, 31)
            }
            is EventCommand.UpdatePlayWindowStatusBeforeChangeOrientation -> {
                DevicePlaybackFragment.viewModelOf(fragment).setTimeSyncEnabled(value.isOpen)
            }
            is EventCommand.ClearEventFilter -> {
                DevicePlaybackFragment.applyProgressDrawable(fragment)
            }
            is EventCommand.UpdateSeekBarColor -> {
                DevicePlaybackFragment.applyBitmap(fragment, value.videoBitmap)
            }
            else -> TPLog.d(DevicePlaybackFragment.tagOf(fragment), "unsupport event type")
        }
        MethodTrace.exit(39068)
    }
}
