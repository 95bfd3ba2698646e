/*
 * Dialog listener that, for any button, dismisses the dialog and then stops and releases the
 * shared UploadMusicManager.
 */
package com.jaltatia.ipc.ui.preview.musicplay

import com.jaltatia.foundation.ui.dialog.TipsDialog
import com.jaltatia.ipc.ui.preview.musicplay.viewmodel.UploadMusicManager

internal object UploadResetListener: TipsDialog.OnTipsDialogClickListener {
    override fun onButtonClick(buttonId: Int, dialog: TipsDialog?) {
        dialog?.dismiss()
        UploadMusicManager.getInstance().stopUpload()
        UploadMusicManager.release()
    }

}
