/*
 * Connects the firmware upgrade tips dialog to a supplied action. Confirming runs the action and
 * then dismisses the dialog, while cancelling only dismisses it. A null dialog skips the dismiss.
 */
package com.jaltatia.devmanager.ui.devicelist

import com.jaltatia.tplibcomm.ui.dialog.FirmwareUpgradeTipsDialog
import tracelog.MethodTrace

internal class FirmwareUpgradeTipsListener(
    private val action: () -> Unit
) : FirmwareUpgradeTipsDialog.ActionListener {

    override fun onConfirm(dialog: FirmwareUpgradeTipsDialog?) {
        MethodTrace.enter(46946)
        // The action runs before dismiss, so it executes while the dialog is still showing.
        action()
        dialog?.dismiss()
        MethodTrace.exit(46946)
    }


    override fun onCancel(dialog: FirmwareUpgradeTipsDialog?) {
        MethodTrace.enter(46954)
        dialog?.dismiss()
        MethodTrace.exit(46954)
    }

}
