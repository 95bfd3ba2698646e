/*
 * Turns search callbacks for the current event into player status updates. playType 0 posts the
 * player status with channelStatus 1. playType 2 with a negative errorCode posts status 5 with
 * that code and a derived finish reason. Other cases post nothing.
 */
package com.jaltatia.tpmsgimplmodule.ui

import app.devmsg.ops.ServiceLocator
import com.jaltatia.tplibcomm.constant.PlayConstants
import tracelog.MethodTrace

fun searchVideoCallbackLambda(eventTime: Long,
                         viewModel: MessageDetailVideoViewModel,
                         playType: Int,
                             errorCode: Int){
    MethodTrace.enter(26030)
    // Ignore callbacks that belong to another event
    if((eventTime*1000) != viewModel.currentTimestamp){
        MethodTrace.exit(26030)
        return
    }
    when(playType){
        0 -> {
            // When there is no player, null is posted as the status.
            viewModel.readPlayerStatus().postValue(viewModel.readPlayer()?.getPlayerStatus()?.apply { this.channelStatus = 1 })
        }
        2 -> {
            if (errorCode < 0){
                val deviceItem = ServiceLocator.getDevInfoForMsg().getDevInfoByUid(viewModel.deviceId, viewModel.channelId, 0)
                // The finish reason depends on corridor support; a missing device item counts as
                // not supporting it.
                val playStatus = viewModel.readPlayer()?.getPlayerStatus()?.apply { this.channelStatus = 5;this.channelFinishCode = errorCode; this.channelFinishReason = PlayConstants.playerErrorCode2FinishReason(errorCode, deviceItem?.isChannelSupportCorridor(viewModel.channelId) != true) }
                viewModel.readPlayerStatus().postValue(playStatus)
            }
        }
    }
    MethodTrace.exit(26030)
}
