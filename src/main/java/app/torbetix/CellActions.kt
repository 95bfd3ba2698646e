package app.torbetix

/**
 * What the cell view model asks the page to show or do (setShowDialogType); the page's
 * FragmentEventCollector turns each into its dialog.
 */
sealed class CellActions {
    /** The talk stopped on the device's side: the page shows the voice call failure. */
    object StopAction : CellActions()

    /** A dialog state of the cells: NONE asks for no dialog, Stopped for the stopped one. */
    class ShowDialogType private constructor(val name: String) : CellActions() {
        companion object {
            val NONE = ShowDialogType("NONE")
            val Stopped = ShowDialogType("Stopped")
        }
    }
}
