/*
 * Turns each CellActions value from a flow into a dialog or screen on TorbeTixFragment. Most cases
 * call the matching static helper on the fragment, and pass the action's info where it carries
 * one. DismissDialogs instead closes the fragment's visible child dialogs directly. Other
 * CellActions types fall to the empty else and are ignored, and a value that is not a CellActions
 * throws on the cast.
 */
package com.jaltatia.videoplayimplmodule

import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace
import app.torbetix.CellActions

class FragmentEventCollector(
    val fragment: TorbeTixFragment
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        MethodTrace.enter(6623)
        when (val cellActions = value as CellActions) {
            is CellActions.ShowPasswordDialog -> {
                TorbeTixFragment.invokeShowPasswordDialog(fragment, cellActions.info)
            }

            is CellActions.ShowAuthError -> {
                TorbeTixFragment.invokeShowAuthError(fragment, cellActions.info)
            }

            is CellActions.StopAction -> {
                // StopAction is mapped to the voice-call-failed helper, not to a stop call.
                TorbeTixFragment.invokeShowVoiceCallFailed(fragment)
            }

            is CellActions.ShowWakeUpHelp -> {
                TorbeTixFragment.invokeShowWakeUpHelp(fragment)
            }

            is CellActions.ShowDoorbellDialog -> {
                TorbeTixFragment.invokeShowDoorbellDialog(fragment, cellActions.info)
            }

            is CellActions.ShowAddDevice -> {
                TorbeTixFragment.invokeShowAddDevice(fragment)
            }

            is CellActions.ShowLinkageRemoved -> {
                TorbeTixFragment.invokeShowLinkageRemoved(fragment)
            }

            is CellActions.ShowRemindCalib -> {
                TorbeTixFragment.invokeShowRemindCalib(fragment, cellActions.info)
            }

            is CellActions.ShowGunBallCalib -> {
                TorbeTixFragment.invokeShowGunBallCalib(fragment)
            }

            is CellActions.ShowCalibAdjust -> {
                TorbeTixFragment.invokeShowCalibAdjust(fragment)
            }

            is CellActions.ShowCalibFailed -> {
                TorbeTixFragment.invokeShowCalibFailed(fragment)
            }

            is CellActions.ShowShareExpired -> {
                TorbeTixFragment.invokeShowShareExpired(fragment)
            }

            is CellActions.ShowCellularRemind -> {
                TorbeTixFragment.invokeShowCellularRemind(fragment)
            }

            is CellActions.DismissDialogs -> {
                // Only children that are DialogFragments and are visible get dismissed; hidden
                // dialogs and other child fragments are left as they are.
                fragment.childFragmentManager.fragments.forEach { childFragment ->
                    val fragment = childFragment as? DialogFragment
                    if (fragment != null && fragment.isVisible) {
                        fragment.dismiss()
                    }
                }
            }

            else -> {}
        }
        MethodTrace.exit(6623)
    }
}
