/*
 * Bottom dialog that lets the user pick one of two file export modes and, optionally, remember the
 * choice. The current pick lives only in the visibility of two icons: tapping a mode row shows its
 * icon and hides the other. Confirm dismisses the dialog, reports the pick to the listener and, if
 * the remember box is ticked, stores it under mine_tool_local_storage_mode. The view references
 * are cleared in onDestroyView, so they are valid only from onViewCreated until then.
 */
package com.jaltatia.tpalbumimplmodule.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.view.TPSettingCheckBox
import com.jaltatia.util.TPViewUtils
import res.DrawableIds
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes

class FileExportSelectModeDialog: CustomLayoutDialog(), View.OnClickListener {

    private var localStorageCheckBox: TPSettingCheckBox? = null
    private var optionOneIcon: ImageView? = null
    private var optionTwoIcon: ImageView? = null
    private var listener: OnModeSelectedListener? = null

    fun setOnModeSelectedListener(listener: OnModeSelectedListener?) {
        this.listener = listener
    }

    override fun intLayoutId(): Int {
        return LayoutRes.dialog_file_export_select_mode
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        localStorageCheckBox = view.findViewById(IdRes.file_export_remember_check_box)
        optionOneIcon = view.findViewById(IdRes.file_export_mode_one_iv)
        optionTwoIcon = view.findViewById(IdRes.file_export_mode_two_iv)
        localStorageCheckBox?.setSrc(DrawableIds.checkbox_checked, DrawableIds.checkbox_unchecked, DrawableIds.checkbox_disabled)
        // The remember box always starts unticked, so nothing is stored unless the user ticks it
        // during this showing.
        localStorageCheckBox?.isChecked = false
        TPViewUtils.setOnClickListenerTo(
            this,
            view.findViewById<View>(IdRes.file_export_cancel_btn),
            view.findViewById<View>(IdRes.file_export_confirm_btn),
            view.findViewById<View>(IdRes.file_export_mode_two_layout),
            view.findViewById<View>(IdRes.file_export_mode_one_layout),
            localStorageCheckBox,
            view.findViewById<View>(IdRes.file_export_remember_layout)
        )

        setShowBottom(true)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            IdRes.file_export_cancel_btn -> {
                dismiss()
            }
            IdRes.file_export_confirm_btn -> {
                dismiss()
                // The pick counts as option one whenever option two's icon is GONE; the callback
                // runs after dismiss.
                listener?.onModeSelected(optionTwoIcon?.visibility == View.GONE)
                if (localStorageCheckBox?.isChecked == true) {
                    // Stored values are 1 when option two's icon is visible and 2 otherwise;
                    // nothing is written while the box is unticked.
                    if (optionTwoIcon?.visibility == View.VISIBLE) {
                        SPUtils.putInt(BaseApplication.getContext(), "mine_tool_local_storage_mode", 1)
                    } else {
                        SPUtils.putInt(BaseApplication.getContext(), "mine_tool_local_storage_mode", 2)
                    }
                }
            }
            IdRes.file_export_mode_two_layout -> {
                // If the tapped mode's icon is already visible, nothing changes, so one icon stays
                // shown.
                if (optionTwoIcon?.visibility == View.GONE) {
                    optionOneIcon?.visibility = View.GONE
                    optionTwoIcon?.visibility = View.VISIBLE
                }
            }
            IdRes.file_export_mode_one_layout -> {
                if (optionOneIcon?.visibility == View.GONE) {
                    optionTwoIcon?.visibility = View.GONE
                    optionOneIcon?.visibility = View.VISIBLE
                }
            }
            IdRes.file_export_remember_check_box, IdRes.file_export_remember_layout -> {
                // Both the box and its surrounding row flip the same checked state.
                localStorageCheckBox?.isChecked = localStorageCheckBox?.isChecked == false
            }
        }
    }

    interface OnModeSelectedListener {
        fun onModeSelected(isOptionOne : Boolean)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        localStorageCheckBox = null
        optionOneIcon = null
        optionTwoIcon = null
    }
}
