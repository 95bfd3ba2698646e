/*
 * Singleton TipsDialog click listener that closes the dialog whichever button index is pressed.
 */
package com.jaltatia.filelistplaybackimpl.message

import com.jaltatia.uifoundation.dialog.TipsDialog

object DismissDialogListener : TipsDialog.TipsDialogOnClickListener {
    override fun onButtonClickListener(index: Int, dialog: TipsDialog) {
        dialog.dismiss()
    }
}
