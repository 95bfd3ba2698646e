package com.jaltatia.uifoundation.toast

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.jaltatia.tplibcomm.ui.dialog.ToastDialogFragment
import res.R

/**
 * The toast with an icon that [ToastManager] shows for a toast given a drawable: icon above the
 * text, in the middle of the activity.
 */
class MiddleToastDialogFragment(
    text: String? = null,
    @DrawableRes private var resId: Int = 0,
    duration: Int = ToastManager.TOAST_DEFAULT_DURATION
) : ToastDialogFragment(text, duration.toLong()) {

    /** The toast's window as the base places it, moved to the middle. */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.attributes = window.attributes.apply {
                gravity = Gravity.CENTER
                y = 0
            }
        }
    }

    fun updateToastIcon(@DrawableRes resId: Int) {
        this.resId = resId
        view?.let { showIcon(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showIcon(view)
    }

    private fun showIcon(view: View) {
        // the base hides a toast without text; one with an icon still shows
        if (resId != 0) view.visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.tv_toast)?.apply {
            gravity = Gravity.CENTER
            setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0)
        }
    }
}
