/*
 * A two-button dialog offering to go on to an operation or cancel, reporting the choice to an
 * optional PreviewListener and then closing. createView inflates the layout and makes this dialog
 * the click listener of both buttons; lifecycle callbacks report visibility to TrackProxy inside
 * MethodTrace enter/exit pairs.
 */
package com.jaltatia.tplibcomm.ui.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.track2.TrackProxy
import res.LayoutIds
import app.resources5.ResourceIds
import com.jaltatia.uifoundation.dialog.BaseDialog
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

/**
 * The listener may be null, in which case either button only closes the dialog.
 */
class RobotOpenPreviewDialog(
    private var listener: PreviewListener? = null
) : BaseDialog(), View.OnClickListener {

    init {
        MethodTrace.enter(77180)
        MethodTrace.exit(77180)
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        MethodTrace.enter(77185);
        val view = inflater.inflate(LayoutIds.dialog_robot_open_preview, container, false)
        // Both lookups are typed non-null, so the layout must contain both ids.
        val confirmBtn: TextView = view.findViewById(ResourceIds.preview_dialog_to_operate_tv)
        val cancelBtn: TextView = view.findViewById(ResourceIds.preview_dialog_cancel_tv)
        TPViewUtils.setOnClickListenerTo(this, confirmBtn, cancelBtn)
        MethodTrace.exit(77185);
        return view
    }

    /**
     * The listener runs before dismiss, while the dialog is still shown; any other view id falls
     * through with no effect.
     */
    override fun onClick(v: View?) {
        MethodTrace.enter(77194);
        TrackProxy.onViewClicked(v!!)
        when(v?.id) {
            ResourceIds.preview_dialog_to_operate_tv -> {
                listener?.onConfirmClick()
                dismiss()
            }
            ResourceIds.preview_dialog_cancel_tv -> {
                listener?.onCancelClick()
                dismiss()
            }
        }
        MethodTrace.exit(77194);
    }

    override fun onHiddenChanged(hidden: Boolean) {
        MethodTrace.enter(77203);
        TrackProxy.onFragmentVisibilityChanged(this, hidden)
        super.onHiddenChanged(hidden)
        MethodTrace.exit(77203);
    }

    override fun onPause() {
        MethodTrace.enter(77200);
        TrackProxy.onFragmentHidden(this)
        super.onPause()
        MethodTrace.exit(77200);
    }

    override fun onResume() {
        MethodTrace.enter(77197);
        TrackProxy.onFragmentShown(this)
        super.onResume()
        MethodTrace.exit(77197);
    }

    interface PreviewListener {
        fun onConfirmClick()
        fun onCancelClick()
    }
}
