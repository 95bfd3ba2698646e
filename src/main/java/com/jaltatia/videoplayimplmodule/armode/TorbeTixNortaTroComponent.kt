/*
 * A video component that passes player status for one position to the view model's NortaTro helper
 * and its event channel. onAttach binds the tag container to the helper at that position.
 * handlePlayerStatus then sets tag visibility and asks for the guide view. Afterwards it hands the
 * status to the base class and returns the base result.
 */
package com.jaltatia.videoplayimplmodule.armode

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.playback.TorbeTixPlayerStatus
import app.video.event.ComponentType
import app.video.event.UiEvent
import app.torbetix.BaseTorbeTixViewModel
import com.jaltatia.videoplayimplmodule.base.BaseVideoComponent
import tracelog.MethodTrace

class TorbeTixNortaTroComponent(
    private val tagContainer: ViewGroup?,
    private val position: Int,
    private val viewModel: BaseTorbeTixViewModel
) : BaseVideoComponent(tagContainer) {

    init {
        MethodTrace.enter(11855)
        MethodTrace.exit(11855)
    }

    override fun handlePlayerStatus(playerStatus: TorbeTixPlayerStatus): Boolean {
        MethodTrace.enter(11862)
        // While the status reports microphone, visibility is left as it is. If getNortaTroHelper
        // returns null, the call is skipped.
        if (!playerStatus.isMicrophone) {
            viewModel.getNortaTroHelper()?.setTagVisible(position, playerStatus.shouldShowNortaTro)
        }
        if (playerStatus.needShowNortaTroGuide) {
            viewModel.sendTorbeTixEvent(UiEvent.NotifyComponentView(ComponentType.NortaTro))
        }

        // The base implementation returns false, so dispatchPlayerStatus still forwards the status
        // to the registered child components.
        val handlePlayerStatus = super.handlePlayerStatus(playerStatus)
        MethodTrace.exit(11862)
        return handlePlayerStatus;
    }

    override fun onAttach(lifecycleOwner: LifecycleOwner) {
        MethodTrace.enter(11866)
        super.onAttach(lifecycleOwner)
        // With a null container, no container is bound for this position.
        if (tagContainer != null) {
            viewModel.getNortaTroHelper()?.bindContainer(position, tagContainer)
        }
        MethodTrace.exit(11866)
    }
}
