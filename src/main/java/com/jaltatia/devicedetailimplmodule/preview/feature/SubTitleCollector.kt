/*
 * Receives video-code-mode events for DevicePreviewVideoSettingFragment and rewrites the subtitles
 * of its three stream items. On an update event, custom mode selects the custom strings and any
 * other mode selects the defaults. Other event types, or a missing binding, leave the view
 * unchanged.
 */
package com.jaltatia.devicedetailimplmodule.preview.feature

import app.devicedetail.ResourceIds
import app.nightvision.event.VideoCodeModeEvent
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class SubTitleCollector(private val fragment: DevicePreviewVideoSettingFragment) :
    FlowCollector<VideoCodeModeEvent> {

    override suspend fun emit(value: VideoCodeModeEvent) {
        MethodTrace.enter(57413)
        // Only UpdateVideoCodeMode changes anything; other events just pass through the trace.
        if (value is VideoCodeModeEvent.UpdateVideoCodeMode) {
            DevicePreviewVideoSettingFragment.getBindingFrom(fragment)?.apply {
                if (value.isCustomMode) {
                    firstItem.updateSubTitleTv(fragment.getString(ResourceIds.firstStreamCustomSubtitle))
                    thirdItem.updateSubTitleTv(fragment.getString(ResourceIds.thirdStreamCustomSubtitle))
                    secondItem.updateSubTitleTv(fragment.getString(ResourceIds.secondStreamCustomSubtitle))
                } else {
                    firstItem.updateSubTitleTv(fragment.getString(ResourceIds.firstStreamDefaultSubtitle))
                    thirdItem.updateSubTitleTv(fragment.getString(ResourceIds.thirdStreamDefaultSubtitle))
                    secondItem.updateSubTitleTv(fragment.getString(ResourceIds.secondStreamDefaultSubtitle))
                }
            }
        }
        MethodTrace.exit(57413)
    }
}
