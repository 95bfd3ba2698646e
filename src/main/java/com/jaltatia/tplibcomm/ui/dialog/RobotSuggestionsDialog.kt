/*
 * Shows a dialog with a title, three tip lines, an action button and a close button. All five
 * texts travel through the arguments Bundle that newInstance builds, and createView reads them
 * back. Callers chain setListener onto newInstance. The listener is kept only in a field, not in
 * the arguments. The action button notifies the listener and then dismisses the dialog, while the
 * close button only dismisses it.
 */
package com.jaltatia.tplibcomm.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import res.LayoutIds
import app.resources5.ResourceIds
import com.jaltatia.uifoundation.dialog.BaseDialog
import com.jaltatia.util.TPViewUtils

class RobotSuggestionsDialog : BaseDialog(), View.OnClickListener {

    private var listener: OnOperateListener? = null
    companion object {
        private const val KEY_TITLE_TEXT = "bundle_key_title_text"
        private const val KEY_TIPS_FIRST_TEXT = "bundle_key_tips_first_text"
        private const val KEY_TIPS_SECOND_TEXT = "bundle_key_tips_second_text"
        private const val KEY_TIPS_THIRD_TEXT = "bundle_key_tips_third_text"
        private const val KEY_OPERATE_BTN_TEXT = "bundle_key_operate_btn_text"

        /**
         * Each text is stored under its own key, and createView reads it back by that key. The
         * arguments Bundle is the dialog's only way to receive the texts.
         */
        fun newInstance(titleText: String, tipsFirstText: String, tipsSecondText: String, tipsThirdText: String, operateText: String): RobotSuggestionsDialog {
            val bundle = Bundle()
            bundle.putString(KEY_TITLE_TEXT, titleText)
            bundle.putString(KEY_TIPS_FIRST_TEXT, tipsFirstText)
            bundle.putString(KEY_TIPS_SECOND_TEXT, tipsSecondText)
            bundle.putString(KEY_TIPS_THIRD_TEXT, tipsThirdText)
            bundle.putString(KEY_OPERATE_BTN_TEXT, operateText)
            val retDialog = RobotSuggestionsDialog()
            retDialog.arguments = bundle
            return retDialog
        }
    }

    /**
     * Returns this so the call can be chained after newInstance. If it is never called, the action
     * button still dismisses the dialog.
     */
    fun setListener(listener: OnOperateListener): RobotSuggestionsDialog {
        this.listener = listener
        return this
    }

    override fun createView(inflater: LayoutInflater, group: ViewGroup?): View {
        val view = inflater.inflate(LayoutIds.dialog_robot_suggestions, group, false).also {
            val titleTv = it.findViewById<TextView>(ResourceIds.robot_suggestions_title_tv)
            val tipsFirstTv = it.findViewById<TextView>(ResourceIds.robot_suggestions_tips_1_tv)
            val tipsSecondTv = it.findViewById<TextView>(ResourceIds.robot_suggestions_tips_2_tv)
            val tipsThirdTv = it.findViewById<TextView>(ResourceIds.robot_suggestions_tips_3_tv)
            val operateBtn = it.findViewById<TextView>(ResourceIds.robot_suggestions_operate_btn)
            val closeBtn = it.findViewById<TextView>(ResourceIds.robot_suggestions_close_btn)
            // If arguments are null, the views keep their layout defaults. A missing key makes
            // getString return null, and that null is passed to TPViewUtils.setText unchanged.
            arguments?.run {
                val titleText = getString(KEY_TITLE_TEXT)
                val tipsFirstText = getString(KEY_TIPS_FIRST_TEXT)
                val tipsSecondText = getString(KEY_TIPS_SECOND_TEXT)
                val tipsThirdText = getString(KEY_TIPS_THIRD_TEXT)
                val operateBtnText = getString(KEY_OPERATE_BTN_TEXT)
                TPViewUtils.setText(titleTv, titleText)
                TPViewUtils.setText(tipsFirstTv, tipsFirstText)
                TPViewUtils.setText(tipsSecondTv, tipsSecondText)
                TPViewUtils.setText(tipsThirdTv, tipsThirdText)
                TPViewUtils.setText(operateBtn, operateBtnText)
            }
            // The dialog is the click listener for both buttons, and onClick tells them apart by
            // view id.
            TPViewUtils.setOnClickListenerTo(this, operateBtn, closeBtn)
        }
        return view
    }

    override fun onClick(view: View?) {
        // A null view gives a null id, which matches neither branch, so nothing happens.
        view?.id.apply {
            when (this) {
                ResourceIds.robot_suggestions_operate_btn -> {
                    // The listener runs before dismiss. With no listener set, the button only
                    // dismisses.
                    listener?.onOperate()
                    dismiss()
                }
                ResourceIds.robot_suggestions_close_btn -> {
                    dismiss()
                }
            }
        }

    }

    interface OnOperateListener {
        fun onOperate()
    }
}
