/*
 * Maps each call status to an activity reaction by its enum ordinal; null becomes -1 and is
 * ignored. Ordinal 1 answers an outgoing call, or ends an incoming one the user did not hang up.
 * Ordinal 2 marks the call connected and shows the controls, and 3 and 4 finish with the cancel
 * and busy toasts. Ordinals 5 to 7 end the call; for Failed, the controls are disabled and
 * dismissAfterDelay finishes the screen one second later.
 */
package com.jaltatia.tpplayimplement.ui.videocall

import app.motor.CallHistoryApi
import app.res.StringRes
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import tracelog.MethodTrace

/**
 * FlowCollector that collects call state changes
 */
class CallStateCollector(
    private val activity: ScreenIPCVideoCallActivity
) : FlowCollector<CallHistoryApi.CallStatus?> {
    
    override suspend fun emit(value: CallHistoryApi.CallStatus?) {
        MethodTrace.enter(88322)
        
        // Matching on ordinal ties each branch to the declaration order of CallStatus, so
        // reordering its constants changes which branch runs.
        when (value?.ordinal ?: -1) {
            1 -> {
                if (activity.isOutgoingFlag()) {
                    activity.getPresenter().answerCall(false)
                } else if (activity.isIncomingFlag() && !activity.isHangUpPressed()) {
                    activity.finishWithToast(activity.getString(StringRes.videoCallEndedHint))
                }
            }
            2 -> {
                if (activity.isOutgoingFlag()) {
                    // Clearing the outgoing flag means a timeout that still fires no longer sees
                    // an outgoing call and leaves the call alone.
                    activity.setOutgoingCall(false)
                    activity.getInviteTimeoutJob()?.cancel()
                }
                activity.showCallControls()
            }
            3 -> {
                activity.finishWithToast(activity.getString(StringRes.videoCallCanceledHint))
            }
            4 -> {
                activity.finishWithToast(activity.getString(StringRes.videoCallBusyHint))
            }
            5, 6, 7 -> {
                if (value == CallHistoryApi.CallStatus.Failed) {
                    activity.setControlsEnabled(false)
                    activity.getCoroutineScope().launch {
                        dismissAfterDelay(activity)
                    }
                } else {
                    // Refused picks its hint by call direction; any status in 5 to 7 other than
                    // Failed or Refused falls back to the failed hint.
                    val toastMessageResId = if (value == CallHistoryApi.CallStatus.Refused && activity.isOutgoingFlag()) {
                        StringRes.videoCallRefusedHint
                    } else if (value == CallHistoryApi.CallStatus.Refused && activity.isIncomingFlag()) {
                        StringRes.videoCallDeclinedHint
                    } else {
                        StringRes.videoCallFailedHint
                    }
                    activity.finishWithToast(activity.getString(toastMessageResId))
                }
            }
            else -> {}
        }
        
        MethodTrace.exit(88322)
    }
}
