package app.torbetix

/**
 * What the cell view model asks the page to show or do (setShowDialogType); the page's
 * FragmentEventCollector turns each into its dialog.
 */
sealed class CellActions {
    /** The talk stopped on the device's side: the page shows the voice call failure. */
    object StopAction : CellActions()

    /** The device of cell info asks for its password. */
    data class ShowPasswordDialog(val info: Int) : CellActions()

    /** The device of cell info refused the media password: retry or not. */
    data class ShowAuthError(val info: Int) : CellActions()

    /** Waking the device up failed: the page shows the wake-up help. */
    object ShowWakeUpHelp : CellActions()

    /** The doorbell of cell info sleeps: the page offers to wake it. */
    data class ShowDoorbellDialog(val info: Int) : CellActions()

    /** An empty window: the page offers to add a device. */
    object ShowAddDevice : CellActions()

    /** The speaker linked to the device was removed. */
    object ShowLinkageRemoved : CellActions()

    /** The gun-ball device of cell info is to be calibrated before it is used. */
    data class ShowRemindCalib(val info: Int) : CellActions()

    /** The gun-ball calibration runs: the page shows its progress. */
    object ShowGunBallCalib : CellActions()

    /** The calibration asks whether the picture is in its original state. */
    object ShowCalibAdjust : CellActions()

    object ShowCalibFailed : CellActions()

    /** The share of the device ran out. */
    object ShowShareExpired : CellActions()

    /** The phone plays over the mobile network: the page asks first. */
    object ShowCellularRemind : CellActions()

    /** Every dialog the page shows for the cells goes. */
    object DismissDialogs : CellActions()

    /** A dialog state of the cells: NONE asks for no dialog, Stopped for the stopped one. */
    class ShowDialogType private constructor(val name: String) : CellActions() {
        companion object {
            val NONE = ShowDialogType("NONE")
            val Stopped = ShowDialogType("Stopped")
        }
    }
}
