/*
 * Reacts to each player status while a call is active, acting through the activity and its
 * presenter. The first playing status before the screen is marked visible marks it visible, turns
 * the microphone state off and sends a start-collect event to the view model. Once the screen is
 * visible, a stopped or lens-masked status that is not loading shows a delayed failure toast and
 * reports the call as failed remotely.
 */
package com.jaltatia.tpplayimplement.ui.videocall

import app.motor.CallHistoryApi
import app.res.StringRes
import app.video.event.VideoCallEvent
import app.video.event.VideoCallEventType
import app.video.event.TorbeTixExportPlayerStatus
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

/**
 * FlowCollector that collects call connection state changes
 */
class CallConnectionCollector(
    private val activity: ScreenIPCVideoCallActivity
) : FlowCollector<TorbeTixExportPlayerStatus> {
    
    override suspend fun emit(value: TorbeTixExportPlayerStatus) {
        MethodTrace.enter(88392)
        
        if (activity.getPresenter().isOnCall) {
            if (value.isPlaying && !activity.getPresenter().isScreenVisible){
                activity.getPresenter().markScreenVisible()
                activity.updateMicrophoneState(false)
                activity.getVideoCallViewModel().sendVideoCallEventToTorbeTix(
                    VideoCallEvent(
                        operationCode = VideoCallEventType.StartScreenIpcVideoCallCollect,
                        mediaInfo = activity.getPresenter().mediaInfo,
                        talkTime = activity.getPresenter().contactRecordId,
                        contactRecordId = activity.getPresenter().getDeviceInfo().contactRecordID
                    )
                )
            }else if((!value.isPlaying || value.isLensMasking) && !value.isLoading && activity.getPresenter().isOnCall && activity.getPresenter().isScreenVisible){
                // Loading statuses never reach this branch, so buffering alone does not fail the
                // call, and the isScreenVisible check means failure is reported only after
                // playback has started.
                activity.showToastAfterDelay(activity.getString(StringRes.videoCallFailedHint))
                activity.getPresenter().updateCallStatusRemote(CallHistoryApi.CallStatus.Failed)
            }
        }
        
        MethodTrace.exit(88392)
    }
}
