package com.jaltatia.tpdevicesettingimplmodule.ui

import androidx.fragment.app.FragmentManager
import app.res.ColorRes
import app.res.StringRes
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.dialog.TipsDialog

/**
 * The dialog a shadow device's setting screens show when the cloud holds no shadow for the device yet:
 * activating runs onActivate (the device add flow that sets it up), cancelling runs onCancel.
 */
object ShadowDialogHelper {

    /** message replaces the standard explanation when given. */
    @JvmStatic
    fun showActivateDialog(
        fragmentManager: FragmentManager,
        tag: String,
        @Suppress("UNUSED_PARAMETER") device: DeviceForSetting,
        onCancel: () -> Unit,
        message: CharSequence?,
        onActivate: () -> Unit
    ) {
        val context = BaseApplication.getAppContext()
        TipsDialog.newInstance(context.getString(StringRes.shadow_activate_title),
            message ?: context.getString(StringRes.shadow_activate_content), false, false)
            .addButton(2, context.getString(StringRes.shadow_activate_confirm), ColorRes.dialogButtonHighlight)
            .addButton(1, context.getString(StringRes.common_cancel))
            .setOnClickListener { id, dialog ->
                dialog.dismiss()
                if (id == 2) onActivate() else onCancel()
            }
            .show(fragmentManager, tag)
    }
}
