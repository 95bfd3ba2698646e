/*
 * Takes the cell view model's actions and sends each one on by its type. Player statuses go to the
 * fragment. Retry-connect goes back to the cell view model, and wake-up goes to the shared view
 * model's timer. Page changes move the pager without animation. The other actions go through
 * forCell to the video components. Actions without a case fall to the else branch and are dropped.
 */
package com.jaltatia.videoplayimplmodule

import app.torbetix.VideoPlayAction
import com.jaltatia.videoplayimplmodule.base.BaseTorbeTixVideoComponent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the cell view model's actions (getVideoActionFlow) for the page: each action goes to
 * the video components that hold its cell (all of them for an action without a cell), through the
 * component actions of this package; a status goes to every component that listens for one.
 */
class VideoStateCollector(
    val fragment: TorbeTixFragment
) : FlowCollector<Any?> {
    /**
     * The when needs no exhaustive match: any action not listed reaches the else branch and does
     * nothing.
     */
    override suspend fun emit(value: Any?) {
        // The cast throws unless the value is a VideoPlayAction.
        when (val action = value as VideoPlayAction) {
            is VideoPlayAction.UpdatePlayerStatus -> {
                // The fragment's record state is updated before the status reaches the components.
                fragment.updateRecordStatus(action.playerStatus)
                fragment.onPlayerStatusChanged(action.playerStatus)
            }

            is VideoPlayAction.RetryConnect -> TorbeTixFragment.fetchCellViewModel(fragment).handleAction(action)
            is VideoPlayAction.Retry -> forCell(action.cellIndex, ComponentIndexAction(action.cellIndex))
            is VideoPlayAction.DoWakeupBeforePlay -> {
                // The device of the cell is looked up when the action arrives, so the timer gets
                // the device the cell holds now.
                val device = TorbeTixFragment.fetchCellViewModel(fragment).getDeviceConfig(action.cellIndex)
                // The timer reports back through WakeupCollector, which finds the cell again by
                // device id plus channel id, not by this cell index.
                fragment.sharedViewModel.startWakeupTimer(action.cellIndex, device, false)
            }

            is VideoPlayAction.UpdateVideoView -> forCell(action.cellIndex, ComponentUrlAction(action.cellIndex, action))
            is VideoPlayAction.UpdateSelectedCell -> forCell(action.cellIndex, ComponentSetIndexAction(action.cellIndex))
            is VideoPlayAction.UpdateFocusedCell -> forCell(action.cellIndex) { it.onCellSelected(action.cellIndex) }
            is VideoPlayAction.UpdateCurrentPage -> fragment.binding?.viewPager?.setCurrentItem(action.page, false)
            is VideoPlayAction.UpdateCoverBitmap -> forCell(action.cellIndex) { ComponentLInvoker(action).invoke(it) }
            is VideoPlayAction.UpdateCoverVisible -> forCell(action.cellIndex) { ComponentMInvoker(action).invoke(it) }
            is VideoPlayAction.Update4gSignal -> forCell(
                action.cellIndex,
                if (action.isShow) ComponentPlayOptionAction(action) else ComponentPlayAction(action)
            )

            is VideoPlayAction.UpdateFlowCardOfflineStatus -> forCell(-1) { ComponentBInvoker(action).invoke(it) }
            is VideoPlayAction.ShowDeviceOffline -> forCell(-1, ComponentFlagAction(action))
            is VideoPlayAction.ShowOfflineHelp -> forCell(action.cellIndex) { ComponentGInvoker(action).invoke(it) }
            is VideoPlayAction.ShowMessageEventFinishedStatus -> forCell(action.cellIndex) { ComponentCInvoker(action).invoke(it) }
            is VideoPlayAction.SetNoStreamStatus -> forCell(action.cellIndex) { ComponentFInvoker(action).invoke(it) }
            is VideoPlayAction.ToggleFingerMotorEnabled -> forCell(action.cellIndex) { ComponentDInvoker(action).invoke(it) }
            is VideoPlayAction.UpdateCellLocatorPosition -> forCell(action.cellIndex, GridPairModeAction(action))
            is VideoPlayAction.SwitchMultiSensorAmplify -> forCell(action.cellIndex, GridPairStateAction(action))
            is VideoPlayAction.OnLongClickCell -> forCell(action.cellIndex, ComponentVoidAction(action))
            is VideoPlayAction.OnDragCell -> forCell(action.cellIndex, ComponentUpdateAction(action))
            is VideoPlayAction.OnAreaSelectTouchEvent -> forCell(action.cellIndex, ComponentRectAction(action))
            is VideoPlayAction.OnAreaSelectDoubleClickEvent ->
                forCell(TorbeTixFragment.fetchCellViewModel(fragment).getCurrentCellIndex(), ComponentStateAction(fragment, action))

            else -> {}
        }
    }

    /**
     * Each component action class is passed here as the per-component function, just like the
     * lambdas. A cellIndex of -1 is used for offline actions that reach every component.
     */
    private fun forCell(cellIndex: Int, action: (BaseTorbeTixVideoComponent) -> Unit) {
        fragment.forEachCellComponent(cellIndex, action = action)
    }
}
