/*
 * A full-screen action sheet that asks whether to create something and offers a confirm button and
 * a decline button. Both buttons go through onClick, which tracks the click and then dismisses.
 * Every dismissal reaches dismissCallback through onDismiss, so a confirm fires confirmCallback
 * first and dismissCallback after it.
 */
package app.robot.clean

import app.track2.TrackProxy
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import app.resid.R
import com.jaltatia.uifoundation.popupwindow.BaseActionSheetPopupWindow

class ConfirmCreatePopupWindow(context: Context, private val dismissCallback: OnDismissCallback?, private val confirmCallback: OnConfirmCallback?)
    : BaseActionSheetPopupWindow(
        LayoutInflater.from(context).inflate(R.layout.confirm_create_popup_window, null),
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    ), PopupWindow.OnDismissListener, View.OnClickListener{

    init{
        setOnDismissListener(this)
        // The safe calls mean that if the layout lacks either button, that button simply gets no
        // handler.
        contentView.findViewById<TextView>(R.id.popup_window_to_create_tv)?.setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.popup_window_not_create_tv)?.setOnClickListener(this)
    }

    override fun getMenuView(): View {
        return contentView.findViewById(R.id.popup_window_content_layout)
    }

    override fun getMaskView(): View {
        return contentView.findViewById(R.id.confirm_create_popup_window_mask_view)
    }

    override fun onClick(v: View) {
        TrackProxy.onViewClicked(v)
        when(v.id){
            R.id.popup_window_to_create_tv ->{
                // The confirm callback runs before dismiss(), so it always comes before the
                // dismiss callback.
                confirmCallback?.onConfirm()
                dismiss()
            }
            // Declining only dismisses; dismissCallback still fires through onDismiss.
            R.id.popup_window_not_create_tv ->{
                dismiss()
            }
            else ->{}
        }
    }

    override fun onDismiss() {
        dismissCallback?.onDismiss()
    }

    fun interface OnDismissCallback{
        fun onDismiss()
    }

    fun interface OnConfirmCallback{
        fun onConfirm()
    }

}
