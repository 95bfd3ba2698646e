/*
 * Passes every emitted player status to DevicePlaybackFragment.applyPlayStatus for its fragment,
 * the same as ChannelChangeCollector but under its own MethodTrace id.
 */
package com.jaltatia.devicedetailimplmodule.playback

import app.video.event.TorbeTixExportPlayerStatus
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class ChannelSelectCollector(private val fragment: DevicePlaybackFragment<*>) : FlowCollector<TorbeTixExportPlayerStatus> {
    override suspend fun emit(value: TorbeTixExportPlayerStatus) {
        MethodTrace.enter(39484)
        DevicePlaybackFragment.applyPlayStatus(fragment, value)
        MethodTrace.exit(39484)
    }
}
