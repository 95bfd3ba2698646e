/*
 * Shows a centered, full-width dialog with a title, three tip lines, an action button and a close
 * icon, with all texts taken from the fragment arguments. The caller passes an OnOperateListener
 * through setOperateListener before showing. Tapping the action button calls that listener and
 * then dismisses; the close icon only dismisses. The dialog reports that touches outside it should
 * not cancel it.
 */
package com.jaltatia.tplibcomm.ui.dialog

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jaltatia.uifoundation.dialog.BaseDialog
import com.jaltatia.tplibcomm.R
import com.jaltatia.phone.screen.TPScreenUtils as ScreenUtils
import com.jaltatia.util.TPViewUtils as ViewUtils

class RobotMapCleanSuggestionsDialog : BaseDialog(), View.OnClickListener {
    private var listener: OnOperateListener? = null


    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val contentView = inflater.inflate(R.layout.dialog_robot_map_clean_suggestions, container, false)
        val titleTv: TextView = contentView.findViewById(R.id.clean_suggestions_title_tv)
        val tipsFirstTv: TextView = contentView.findViewById(R.id.clean_suggestions_tips_1_tv)
        val tipsSecondTv: TextView = contentView.findViewById(R.id.clean_suggestions_tips_2_tv)
        val tipsThirstTv: TextView = contentView.findViewById(R.id.clean_suggestions_tips_3_tv)
        val operateBtn: TextView = contentView.findViewById(R.id.clean_suggestions_operate_btn)
        val closeBt: ImageView = contentView.findViewById(R.id.clean_suggestions_close_btn)

        // Each text comes from a fixed argument key, spelled as shown; without an arguments bundle
        // no text is set here.
        arguments?.run {
            val titleStr: String? = getString("bundle_key_title_text")
            val tipsFirstStr: String? = getString("bundle_key_tips_first_text")
            val tipsSecondStr: String? = getString("bundle_key_tips_second_text")
            val tipsThirstStr: String? = getString("bundle_key_tips_thirst_text")
            val btnStr: String? = getString("bundle_key_operate_btn_text")
            ViewUtils.setText(titleTv, titleStr)
            ViewUtils.setText(tipsFirstTv, tipsFirstStr)
            ViewUtils.setText(tipsSecondTv, tipsSecondStr)
            ViewUtils.setText(tipsThirstTv, tipsThirstStr)
            ViewUtils.setText(operateBtn, btnStr)
        }

        // Routes both the action button and the close icon to onClick below.
        ViewUtils.setOnClickListenerTo(this, operateBtn, closeBt)
        // The window background is set only when both the dialog window and the container exist;
        // the color is read through the container's context.
        dialog?.window?.let {
            container?.apply {
                val color = context.resources.getColor(R.color.dialog_window_background)
                it.setBackgroundDrawable(ColorDrawable(color))
            }
        }
        return contentView

    }

    override fun setLayoutParams(dialog: Dialog?) {
        dialog?.window?.let { dialogWindow ->
            val attr = dialogWindow.attributes
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
            if (!showDimBehind()) {
                attr.dimAmount = 0f
            }
            attr.gravity = Gravity.CENTER
            // Offsets the centered window's y by minus half the status bar height.
            attr.y = -ScreenUtils.getStatusBarHeight(activity) / 2
            // horizontalMargin is a fraction of the screen width, so the pixel margin is divided
            // by the screen width here.
            attr.horizontalMargin = ScreenUtils.dp2px(18).toFloat() /
                dialogWindow.context.resources.displayMetrics.widthPixels
            dialogWindow.attributes = attr
        }
    }

    /**
     * Reports that touches outside the dialog should not cancel it.
     */
    override fun getCanceledOnTouchOutside(): Boolean {
        return false
    }

    /**
     * Returns this so the call can be chained; the listener is stored in a field and read only
     * when the action button is clicked.
     */
    fun setOperateListener(operate: OnOperateListener): RobotMapCleanSuggestionsDialog {
        this.listener = operate
        return this
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.clean_suggestions_operate_btn -> {
                // The listener is optional: with none set, the click still dismisses the dialog.
                listener?.onOperate()
                dismiss()
            }
            R.id.clean_suggestions_close_btn -> {
                dismiss()
            }
        }
    }

    /**
     * Callback for the action button, invoked before the dialog dismisses.
     */
    interface OnOperateListener {
        fun onOperate()
    }


}
