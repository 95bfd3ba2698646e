/*
 * Both rows are built by row, which wraps a lambda. A tap is reported to TrackProxy, the row's
 * lambda runs, then the sheet dismisses. No dismiss listener is set, so closing the sheet any
 * other way runs neither lambda.
 */
package app.robot.clean

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resid.R
import app.track2.TrackProxy
import com.jaltatia.uifoundation.popupwindow.BaseActionSheetPopupWindow

/**
 * Asks to turn on the robot's camera preview (its privacy statement first): the open row runs onOpen,
 * the cancel row onRefuse; either then dismisses the sheet.
 */
class PreviewGuidePopup(context: Context, private val onOpen: () -> Unit, private val onRefuse: () -> Unit) :
    BaseActionSheetPopupWindow(
        LayoutInflater.from(context).inflate(R.layout.popup_preview_guide, null),
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    ) {

    init {
        contentView.findViewById<TextView>(R.id.preview_guide_tips_tv).setText(R.string.robot_capture_guide_privacy_statement)
        row(contentView.findViewById<TextView>(R.id.preview_guide_open_tv), R.string.robot_preview_guide_open, onOpen)
        row(contentView.findViewById<TextView>(R.id.preview_guide_cancel_tv), R.string.common_cancel, onRefuse)
    }

    /**
     * Each click calls exactly one of onOpen or onRefuse, and that lambda finishes before dismiss
     * is called.
     */
    private fun row(view: TextView, text: Int, action: () -> Unit) {
        view.setText(text)
        view.setOnClickListener { v ->
            TrackProxy.onViewClicked(v)
            action()
            dismiss()
        }
    }

    override fun getMenuView(): View = contentView.findViewById(R.id.preview_guide_content_layout)

    override fun getMaskView(): View = contentView.findViewById(R.id.preview_guide_mask_view)
}
