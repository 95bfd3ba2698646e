package com.jaltatia.tpplayimplement.ui.videocall

import kotlinx.coroutines.delay
import tracelog.MethodTrace

/**
 * Coroutine that delays dismissal of the activity
 * 
 * This coroutine waits for 1 second, then finishes the activity
 * with a toast message. It is launched when the call fails.
 */
suspend fun dismissAfterDelay(activity: ScreenIPCVideoCallActivity){
    MethodTrace.enter(88310)
    // The one-second wait lets the failure state show before the screen closes.
    delay(1000)
    activity.finishWithToastDefault()
    MethodTrace.exit(88310)
}
