package com.jaltatia.uifoundation.toast

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.jaltatia.uifoundation.R

/**
 * The toast with an icon that [ToastManager] shows for a toast given a drawable: icon above the
 * text, in the middle of the activity.
 */
class MiddleToastDialogFragment(
    text: String? = null,
    @DrawableRes private var resId: Int = 0,
    duration: Int = ToastManager.TOAST_DEFAULT_DURATION
) : ToastDialogFragment(text, duration) {

    override val gravity: Int get() = Gravity.CENTER

    fun updateToastIcon(@DrawableRes resId: Int) {
        this.resId = resId
        view?.let { showIcon(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showIcon(view)
    }

    private fun showIcon(view: View) {
        view.findViewById<TextView>(R.id.dialog_toast_tv)?.apply {
            gravity = Gravity.CENTER
            setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0)
        }
    }
}
