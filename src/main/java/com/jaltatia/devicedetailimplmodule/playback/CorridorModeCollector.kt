/*
 * Routes UI events to the fragment. Clicks tick the fragment, and single touches go to
 * onPlaybackEvent. Display-ratio and stream-orientation events apply only when corridor support is
 * off and on respectively. Any other event is ignored.
 */
package com.jaltatia.devicedetailimplmodule.playback

import app.video.event.UiEvent
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class CorridorModeCollector(private val fragment: DevicePlaybackFragment<*>) : FlowCollector<UiEvent> {
    override suspend fun emit(value: UiEvent) {
        MethodTrace.enter(39582)
        when (value) {
            is UiEvent.TorbeTixClicked -> DevicePlaybackFragment.onFragmentTick(fragment)
            is UiEvent.TorbeTixSingleTouch -> DevicePlaybackFragment.onPlaybackEvent(fragment, value)
            is UiEvent.UpdateVideoDisplayRatio -> if (!DevicePlaybackFragment.detailOf(fragment).isSupportCorridor()) {
                DevicePlaybackFragment.playbackInfoOf(fragment).setAdditionalMargin(value.additionalMargin)
                fragment.onDetailRefresh()
            }
            is UiEvent.NotifyIsStreamVertical -> if (DevicePlaybackFragment.detailOf(fragment).isSupportCorridor()) {
                val current = DevicePlaybackFragment.isFullscreenOf(fragment)
                // Acts only when the value changes, so a repeated NotifyIsStreamVertical with the
                // same value causes no refresh. For example, isFullscreenOf true and isVertical
                // true does nothing.
                if (current != value.isVertical) {
                    DevicePlaybackFragment.applyFlag(fragment, value.isVertical)
                    fragment.onDetailRefreshed()
                }
            }
            else -> {}
        }
        MethodTrace.exit(39582)
    }
}
