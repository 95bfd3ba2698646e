/*
 * Reacts to all playable messages being deleted. It marks the player active, stores whether the
 * list is now empty, clears the selection and hides the export controls. Then it picks one of
 * three player outcomes.
 */
package com.jaltatia.devicedetailimplmodule.message

import app.command.DeleteAllPlayableMessage
import app.video.event.PlayerEvent
import app.video.event.SingletonHolder
import app.video.event.StopPlayEvent
import com.jaltatia.util.flow.SingleConsumeEvent
import com.jaltatia.videoplayexportmodule.bean.PlayerStatus
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class ResultEventCollector(private val fragment: DeviceMessageFragment) : FlowCollector<SingleConsumeEvent<DeleteAllPlayableMessage>> {
    override suspend fun emit(value: SingleConsumeEvent<DeleteAllPlayableMessage>) {
        MethodTrace.enter(32372)
        val state = value.getEventIfNotHandled()
        if (state != null) {
            fragment.viewModel.setPlayerActive(true)
            fragment.viewModel.setMessageListEmpty(state.isMessageListEmpty)
            fragment.viewModel.setSelectedItem(null)
            fragment.hideExportControls()
            // On return from another page the play params are cleared. Otherwise a ready player
            // gets the status built from 4, and a player that is not ready is stopped with params
            // cleared.
            if (state.isReturnFromOtherPage) {
                fragment.getActionViewModel()?.notifyClearPlayParamManually(
                        SingleConsumeEvent(SingletonHolder)
                )
            } else if (fragment.viewModel.isPlayerReady()) {
                fragment.getActionViewModel()?.sendEventToTorbeTix(
                    PlayerEvent.UpdatePlayStatusManually(
                        PlayerStatus(4)
                    )
                )
            } else {
                fragment.getActionViewModel()?.notifyStopPlay(SingleConsumeEvent(StopPlayEvent(true)))
            }
        }
        MethodTrace.exit(32372)
    }
}
