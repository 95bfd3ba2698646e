/*
 * Turns each player event from the flow into updates of the fragment's playback flag, event
 * selection, collected marks and playing views, with one branch per event type and a debug log for
 * any other type. Selection is kept in step in three places: the adapter, updateEventSelection and
 * of(fragment). A call whose receiver comes through a nullable accessor is skipped when that
 * accessor yields null.
 */
package com.jaltatia.filelistplaybackimpl.filelist.cloudstorage

import android.view.View
import app.command.PlayerEvent
import app.video.event.StopPlayEvent
import app.video.event.PlayCloudStorage
import com.jaltatia.log.TPLog
import com.jaltatia.util.TPViewUtils
import com.jaltatia.util.flow.SingleConsumeEvent
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

internal class CloudStorageEventListFragmentPlayerEventCollector(private val fragment: CloudStorageEventListFragment) :
    FlowCollector<PlayerEvent> {
    override suspend fun emit(value: PlayerEvent) {
        MethodTrace.enter(84478)
        when (value) {
            is PlayerEvent.StopEvent -> {
                // Stop runs in this order: the playback flag drops first, then the AI view model
                // gets StopPlayEvent(true), and then all three selection holders are cleared to
                // null.
                of(fragment).setPlaybackActive(false)
                aiViewModelOf(fragment)?.notifyStopPlay(SingleConsumeEvent(StopPlayEvent(true)))
                adapterOf(fragment)?.setSelectedItem(null)
                updateEventSelection(fragment, null)
                of(fragment).selectEvent(null)
                bindingOf(fragment)?.apply {
                    // For another device only playingEventLayout is hidden and the toolbar is left
                    // as it is; otherwise both views are hidden.
                    if (of(fragment).deviceInfo.isOtherDevice()) TPViewUtils.setVisibility(
                        View.GONE,
                        playingEventLayout
                    )
                    else TPViewUtils.setVisibility(
                        View.GONE,
                        playingEventToolbar, playingEventLayout
                    )
                }
                fragment.setAiSwitchState(false)
            }
            is PlayerEvent.AutoPlayNext -> {
                // takeIf yields null for a popup that is not showing, so dismiss runs only on a
                // visible one.
                getCloudStorageMenuPopupOf(fragment)?.takeIf { it.isShowing }?.dismiss()
                val cloudStorageEvent = of(fragment).moveToNextEvent()
                adapterOf(fragment)?.setSelectedItem(cloudStorageEvent)
            }
            is PlayerEvent.ChangeCollectView -> {
                // The comparison uses ==, so two null events also count as the service-selected
                // case.
                val isServiceSelectedEvent =
                    of(fragment).getServiceSelectedEvent() == of(fragment).getCurrentEvent()
                of(fragment).markCollected(value.isCollect, isServiceSelectedEvent)
                if (isServiceSelectedEvent) {
                    setCollectedStatus(fragment, value.isCollect)
                }

                // The adapter refresh runs whether or not the event is service-selected, but only
                // when a current event exists.
                of(fragment).getCurrentEvent()?.apply {
                    adapterOf(fragment)?.refreshCollect(this)
                }
            }
            is PlayerEvent.RestartPlay -> {
                // A null playTime falls back to getSelectedStartTime(), so playback restarts from
                // the selected start.
                aiViewModelOf(fragment)?.notifyPlayCloudStorage(
                    SingleConsumeEvent(
                        PlayCloudStorage(of(fragment).createPlayParams(value.playTime
                            ?: of(fragment).getSelectedStartTime()))
                    )
                )
                adapterOf(fragment)?.setSelectedItem(of(fragment).getServiceSelectedEvent())
                updateEventSelection(fragment, of(fragment).getServiceSelectedEvent())
            }
            is PlayerEvent.NextEvent -> fragment.handleNextEvent()
            is PlayerEvent.BackEvent -> adapterOf(fragment)?.setSelectedItem(of(fragment).getAdjacentEvent(true))
            is PlayerEvent.PreviousEvent -> adapterOf(fragment)?.setSelectedItem(of(fragment).getAdjacentEvent(false))
            is PlayerEvent.HomeEvent -> fragment.handleHomeEvent()
            is PlayerEvent.IsSeeking -> {
                updateDownloadProgress(fragment, value.isSeeking, value.seekTime)
            }
            else -> {
                TPLog.d(
                    tagOf(fragment),
                    "unsupport event type"
                )
            }
        }
        MethodTrace.exit(84478)
    }
}
