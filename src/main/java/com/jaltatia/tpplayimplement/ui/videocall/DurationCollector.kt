/*
 * Forwards each duration in milliseconds to the activity and enforces a one-hour cap.
 */
package com.jaltatia.tpplayimplement.ui.videocall

import app.res.StringRes
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

/**
 * FlowCollector that collects call duration updates
 */
class DurationCollector(
    private val activity: ScreenIPCVideoCallActivity
) : FlowCollector<Long> {
    
    override suspend fun emit(value: Long) {
        MethodTrace.enter(88342)
        
        activity.updateCallDuration(value)
        
        // From 3,590,000 ms, ten seconds before the hour, the first update shows the warning and
        // sets the pushing flag; with that flag set, updates at 3,600,000 ms or more end the call.
        if (value >= 3590000) {
            if (!activity.isPushingVideoFlag()) {
                activity.setPushingVideo(true)
                activity.showToast(activity.getString(StringRes.videoCallTimeLimitHint))
            } else if (value >= 3600000) {
                activity.endCallOnDurationLimit()
            }
        }
        
        MethodTrace.exit(88342)
    }
}
