package com.jaltatia.tpplayimplement.ui.videocall

import app.res.StringRes
import com.jaltatia.log.TPLog
import kotlinx.coroutines.delay
import tracelog.MethodTrace

/**
 * Coroutine that awaits a timeout period and handles call timeout logic
 *
 * This coroutine waits for the specified timeout duration, then checks
 * the call state and finishes the activity with a toast where needed.
 */
suspend fun awaitCallTimeout(activity: ScreenIPCVideoCallActivity, timeout: Long) {
    MethodTrace.enter(88269)
    // Cancelling the launching job during this delay skips the whole timeout check.
    delay(timeout)
    TPLog.d(activity.getClassName(), "timeout")
    when {
        // Marks the call answered before finishing, so later state changes are not handled as an
        // unanswered call.
        activity.isOutgoingFlag() && activity.getPresenter().isNotAnswered -> {
            // Outgoing call timeout
            activity.setCallAnswered(true)
            activity.finishWithToast(activity.getString(StringRes.videoCallTimeoutHint))
        }
        // An incoming call that never got any status by the timeout is reported as failed.
        activity.isIncomingFlag() && activity.getPresenter().isCallStatusNull -> {
            activity.finishWithToast(activity.getString(StringRes.videoCallFailedHint))
        }
    }
    MethodTrace.exit(88269)
}
