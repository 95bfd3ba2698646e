/*
 * Ends the call with the ended hint when a device call status with ordinal 1 or 2 arrives; null
 * becomes -1 and, like every other ordinal, is ignored.
 */
package com.jaltatia.tpplayimplement.ui.videocall

import app.res.StringRes
import app.res.common.DevCallStatus
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

/**
 * FlowCollector that collects error state changes
 */
class ErrorStateCollector(
    private val activity: ScreenIPCVideoCallActivity
) : FlowCollector<DevCallStatus?> {
    
    override suspend fun emit(value: DevCallStatus?) {
        MethodTrace.enter(88379)
        
        when (value?.ordinal ?: -1) {
            1, 2 -> activity.finishWithToast(activity.getString(StringRes.videoCallEndedHint))
            else -> {}
        }
        
        MethodTrace.exit(88379)
    }
}
