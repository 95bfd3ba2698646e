/*
 * Handles a player callback for the current event. playType 1 marks the event list loaded, sets
 * playback parameters and the time range from the player controller, then starts playback.
 * playType 0 stops playback, and any other value does nothing.
 */
package com.jaltatia.tpmsgimplmodule.ui

import tracelog.MethodTrace

fun playCallbackLambda(eventTime: Long,
                       viewModel: MessageDetailVideoViewModel,
                       playType: Int,
                       position: Long){
    MethodTrace.enter(25673)
    // Ignore callbacks that belong to another event
    if((eventTime*1000) != viewModel.currentTimestamp){
        MethodTrace.exit(25673)
        return
    }

    when(playType){
        1 -> {
            viewModel.setEventListLoadedOf(isEventListLoaded = true)
            val eventTypesReq = viewModel.readPlayerController().getEventTypes(3)
            // Parameters and time range must be set before startPlayback; each player call is
            // skipped when readPlayer() returns null.
            viewModel.readPlayer()?.setPlaybackParams(viewModel.playbackId,
                    viewModel.readPlayerController().getPlaybackVersion().value(),
                    viewModel.readPlayerController().getClientID(),
                    eventTypesReq.eventTypes,
                    eventTypesReq.exclude,
                    1,
                    1)

            val startEndTime = viewModel.readPlayerController().getPlaybackTime(viewModel.channelId)
            // The controller's start and end values are multiplied by 1000 before being passed on,
            // e.g. 60 becomes 60000.
            viewModel.readPlayer()?.setPlaybackTime(startEndTime[0] * 1000, startEndTime[1] * 1000)
            viewModel.readPlayer()?.startPlayback(viewModel.currentPlayTime, viewModel.readMediaDelegateTime(), position)
        }
        0 -> {
            viewModel.readPlayer()?.stopPlayback()
        }
    }
    MethodTrace.exit(25673)
}
