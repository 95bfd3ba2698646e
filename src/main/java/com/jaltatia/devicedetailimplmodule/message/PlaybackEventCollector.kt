/*
 * Applies a new message-to-play state to the fragment, and only when getEventIfNotHandled returns
 * one. It resets the portrait screen when idle and copies the state's flags into the view model.
 * It stops the current message if asked and the ids differ. Then it posts playback of the new
 * message to the player view.
 */
package com.jaltatia.devicedetailimplmodule.message

import android.text.TextUtils
import app.command.PlayMessageState
import app.video.event.PlayerEvent
import app.video.event.StopPlayEvent
import com.jaltatia.util.flow.SingleConsumeEvent
import com.jaltatia.videoplayexportmodule.bean.PlayerStatus
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class PlaybackEventCollector(private val fragment: DeviceMessageFragment) : FlowCollector<SingleConsumeEvent<PlayMessageState>> {

    override suspend fun emit(value: SingleConsumeEvent<PlayMessageState>) {
        MethodTrace.enter(32260)
        val state = value.getEventIfNotHandled()
        if (state != null) {
            // Resets only in portrait while nothing plays, and only for a message that is not a
            // security bulletin; a null message skips the reset.
            if (!fragment.isLandscape() && !fragment.viewModel.isPlaying()) {
                val message = state.messageForPlay
                if (message != null && !message.isSecurityBulletin) {
                    fragment.onPlaybackReset()
                }
            }
            fragment.viewModel.setLastMessage(state.isLastMessage)
            fragment.viewModel.setManualClick(state.isManualClick)
            fragment.viewModel.setLastMessagePlayFinish(state.isLastMessagePlayFinish)
            // Dual stitching mode is turned off for every new state.
            fragment.viewModel.setDualStitchingMode(false)
            fragment.viewModel.setNeedStopPlayFirst(state.needStopPlayFirst)
            val isNeedStopPlayFirst = state.needStopPlayFirst
            if (isNeedStopPlayFirst) {
                val inheritMessageId = state.messageForPlay?.messageId
                val currentMessageId = fragment.viewModel.getCurrentMessage()?.messageId
                // TextUtils.equals counts two nulls as equal, so with no incoming id and no
                // current message no stop is sent; ids "a" and "b" would send a stop with cleared
                // params.
                if (!TextUtils.equals(inheritMessageId, currentMessageId)) {
                    fragment.getActionViewModel()?.notifyStopPlay(SingleConsumeEvent(StopPlayEvent(true)))
                }
            }
            fragment.resumeSpeedIfNeeded()
            fragment.showDeleteButton()
            // post returns a Boolean, so posted is null only when there is no message, binding or
            // player view; a false from post still counts as posted.
            val posted = state.messageForPlay?.let {
                fragment.binding?.playerView?.post(PlayMessageRunnable(fragment, it))
            }
            // Nothing to play or no view to post to: show the player as stopped
            if (posted == null) {
                fragment.getActionViewModel()?.sendEventToTorbeTix(
                    PlayerEvent.UpdatePlayStatusManually(
                        PlayerStatus(4)
                    )
                )
                fragment.binding?.stopButton?.isEnabled = false
            }
        }
        MethodTrace.exit(32260)
    }
}
