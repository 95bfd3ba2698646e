/*
 * A BaseToast popup with a message and an optional text button and icon on the right. Both
 * controls report clicks to one listener, passing BUTTON_RIGHT_TEXT or BUTTON_RIGHT_ICON.
 * showToast sets the text, posts the popup's placement onto the anchor view, and schedules
 * mToastDismissRunnable after the given duration. By default the popup sits at the bottom, raised
 * by a fixed 80 dp offset.
 */
package com.jaltatia.uifoundation.dialog

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaltatia.uifoundation.R
import com.jaltatia.uifoundation.toast.BaseToast
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

open class ToastButtonDialog(context: Context, autoFinish: Boolean) : BaseToast(context, autoFinish) {
    private var buttonClickListener: OnBottonClickListener? = null

    interface OnBottonClickListener {

        fun onButtonClick(
            which: Int,
            dialog: ToastButtonDialog
        )
    }

    companion object {
        const val BUTTON_RIGHT_TEXT = 0
        const val BUTTON_RIGHT_ICON = 1
        /**
         * Converts 80 dp to pixels using the system display density, once, when the companion
         * initializes. Adding 0.5 before truncating rounds the result: at density 1.33125 that is
         * 106.5 + 0.5 = 107.0, giving 107.
         */
        private val bottomYOffset = Resources.getSystem().displayMetrics.let { dm ->
            MethodTrace.enter(2636)
            (80 * dm.density + 0.5).toInt().also { MethodTrace.exit(2636) }
        }

        /**
         * bottom toast y offset
         * @return y offset
         */
        val BOTTOM_Y_OFFSET: Int
            get() {
                MethodTrace.enter(2626)
                return bottomYOffset.also { MethodTrace.exit(2626) }
            }
    }

    private fun setToastText(message: String): ToastButtonDialog {
        MethodTrace.enter(2631)
        val tv: TextView = mToastContentView.findViewById(R.id.dialog_toast_content_tv) as TextView
        tv.text = message
        MethodTrace.exit(2631)
        return this
    }

    fun setOnButtonClickListener(buttonClickListener: OnBottonClickListener?) {
        this.buttonClickListener = buttonClickListener
    }

    private fun onRightTextClicked(view: View) {
        MethodTrace.enter(2632)
        buttonClickListener?.onButtonClick(BUTTON_RIGHT_TEXT, this)
        MethodTrace.exit(2632)
    }

    private fun onRightIconClicked(view: View) {
        MethodTrace.enter(2633)
        buttonClickListener?.onButtonClick(BUTTON_RIGHT_ICON, this)
        MethodTrace.exit(2633)
    }

    override fun getToastContentView(): View {
        MethodTrace.enter(2637)
        return LayoutInflater.from(mContext).inflate(R.layout.dialog_toast_button, null)
            .also { MethodTrace.exit(2637) }
    }

    /**
     * Reads the content view's laid-out width, which is 0 until the view has been measured and
     * laid out.
     */
    val toastWidth: Int
        get() {
            MethodTrace.enter(2638)
            return mToastContentView
                .width
                .also { MethodTrace.exit(2638) }
        }

    /**
     * Empty text hides the text button and a null icon hides the icon, so both can be hidden at
     * once. Each visible control gets its own click listener. Returns this so calls can be
     * chained.
     */
    fun updateRightTextWithIcon(text: String, icon: Drawable?): ToastButtonDialog {
        MethodTrace.enter(2640)
        val tv = mToastContentView.findViewById<View>(R.id.dialog_toast_button_tv) as TextView
        val iconView = mToastContentView.findViewById<ImageView>(R.id.dialog_toast_button_right_iv)
        if (text.isEmpty()) {
            TPViewUtils.setVisibility(View.GONE, tv)
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, tv)
            TPViewUtils.setText(tv, text)
            tv.setOnClickListener { onRightTextClicked(it) }
        }
        if (icon != null) {
            TPViewUtils.setVisibility(View.VISIBLE, iconView)
            TPViewUtils.setImageDrawable(iconView, icon)
            iconView.setOnClickListener { onRightIconClicked(it) }
        } else {
            TPViewUtils.setVisibility(View.GONE, iconView)
        }

        MethodTrace.exit(2640)
        return this
    }

    fun showToast(toastText: String, duration: Int, parent: View) {
        MethodTrace.enter(2641)
        showToast(toastText, duration, parent, 0, bottomYOffset)
        MethodTrace.exit(2641)
    }

    fun showToast(
        toastText: String, duration: Int, parent: View,
        xOff: Int, yOff: Int
    ) {
        MethodTrace.enter(2642)
        // Empty text returns at once, so a toast already showing is not dismissed.
        if (toastText.isEmpty()) {
            MethodTrace.exit(2642)
            return
        }
        dismiss()
        setToastText(toastText)
        parent.post { showToastAtLocation(parent, xOff, yOff) }
        // A new Handler is made on each call, and the timer starts now rather than when the posted
        // placement runs, so duration counts from this call.
        mToastHandler = Handler(Looper.getMainLooper())
        mToastHandler.postDelayed(mToastDismissRunnable, duration.toLong())
        MethodTrace.exit(2642)
    }

    private fun showToastAtLocation(anchor: View, xOff: Int, yOff: Int) {
        MethodTrace.enter(2635)
        // Without a popup window there is nothing to place, so the method returns.
        mToastPopupWindow
                ?: return MethodTrace.exit(2635)

        val activity = (anchor.context as? Activity)
        // Placement is skipped if the anchor's Activity is finishing or destroyed, or if the
        // anchor is not attached to a window. A context that is not an Activity passes the first
        // two checks, because null != true is true.
        if (activity?.isFinishing != true &&
            activity?.isDestroyed != true &&
            anchor.isAttachedToWindow) {
            // Gravity.BOTTOM makes yOff a distance up from the bottom edge of the window.
            mToastPopupWindow.showAtLocation(
                anchor, Gravity.BOTTOM,
                xOff, yOff
            )
        }

        MethodTrace.exit(2635)
    }
}
