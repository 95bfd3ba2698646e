/*
 * Reacts to PlaybackState values by choosing between cloud-storage and SD-card playback for the
 * fragment. Idle refreshes the video-optimize view. RestartPlayTime forwards the restart time to
 * the detail view model when one exists. The two existence states choose a playback tag for
 * PlaybackManager2 and then call applyBundle with null.
 */
package com.jaltatia.devicedetailimplmodule.playback

import app.command.PlayerEvent
import app.devicedetail.PlaybackManager2
import app.playback.highlight.PlaybackState
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class CloudStorageEventCollector(private val fragment: DevicePlaybackFragment<*>) : FlowCollector<PlaybackState> {
    override suspend fun emit(value: PlaybackState) {
        MethodTrace.enter(39418)
        when (value) {
            is PlaybackState.Idle -> fragment.updateVideoOptimizeView()
            is PlaybackState.RestartPlayTime -> {
                val pb = fragment.getDetailViewModel3()
                pb?.sendEventFromPlayback(PlayerEvent.RestartPlay(value.restartPlayTime))
            }
            is PlaybackState.LatestCloudStorageExists -> {
                val vm = DevicePlaybackFragment.viewModelOf(fragment)
                // Switches to local playback only when all of these hold: not immersive,
                // isSytaToSelected is false, local play is possible, value.exists is false and the
                // fragment is not landscape. For example, exists = true always takes the else
                // branch.
                val isCloud = !vm.isImmersive() && !vm.isSytaToSelected() && vm.canPlayLocal() && !value.exists && !DevicePlaybackFragment.isLandscapeOf(fragment)
                if (isCloud) {
                    vm.switchToLocalPlayback()
                } else {
                    if (!vm.isImmersive()) {
                        // The cloud tag needs channel cloud support plus one of these: no local
                        // play, value.exists, or isSytaToSelected; otherwise the SD-card tag is
                        // used. In immersive mode the tag stays unchanged, but shared mode is
                        // still cleared.
                        val type = if ((!vm.canPlayLocal() || value.exists || vm.isSytaToSelected()) && vm.getDeviceDetail().isChannelSupportDeviceCloudStorage()) "cloud_storage_playback_tag" else "sd_card_playback_tag"
                        PlaybackManager2.setPlaybackValue(type)
                    }
                    PlaybackManager2.setSharedPlayback(false)
                    vm.setSharedMode(false)
                    DevicePlaybackFragment.applyBundle(fragment, null)
                }
            }
            is PlaybackState.SdCardExists -> {
                val vm = DevicePlaybackFragment.viewModelOf(fragment)
                // Uses the cloud tag only when value.exists is false, the channel supports cloud
                // storage and the list type is 0. For example, exists = true gives the SD-card
                // tag.
                val isCloud = !value.exists && vm.getDeviceDetail().isChannelSupportDeviceCloudStorage() && vm.getDeviceDetail().getListType() == 0
                val type = if (!isCloud) "sd_card_playback_tag" else "cloud_storage_playback_tag"
                PlaybackManager2.setPlaybackValue(type)
                DevicePlaybackFragment.applyBundle(fragment, null)
            }
        }
        MethodTrace.exit(39418)
    }
}
