package com.jaltatia.uifoundation.toast

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.jaltatia.uifoundation.R
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment

/**
 * The dialog form of a toast that [ToastManager] shows when no system toast can be shown: a text
 * at the bottom of the activity that takes no input and dismisses itself after [duration] ms.
 */
open class ToastDialogFragment(
    private var message: String? = null,
    private val duration: Int = ToastManager.TOAST_DEFAULT_DURATION
) : SafeStateDialogFragment() {

    private val handler = Handler(Looper.getMainLooper())
    private val dismissRunnable = Runnable { dismiss() }

    open val gravity: Int get() = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL

    /** Shows [text] in the dialog already on screen; before its view exists, onCreateView shows it. */
    fun updateToastText(text: String) {
        message = text
        view?.findViewById<TextView>(R.id.dialog_toast_tv)?.text = text
        // An updated toast is shown for its full duration again.
        if (isShowing) {
            handler.removeCallbacks(dismissRunnable)
            handler.postDelayed(dismissRunnable, duration.toLong())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_INPUT, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_toast, container, false)
        view.findViewById<TextView>(R.id.dialog_toast_tv)?.text = message
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.attributes = window.attributes.apply {
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = this@ToastDialogFragment.gravity
                y = if (this@ToastDialogFragment.gravity and Gravity.BOTTOM == Gravity.BOTTOM) ToastManager.BOTTOM_Y_OFFSET else 0
                dimAmount = 0f
            }
        }
        handler.removeCallbacks(dismissRunnable)
        handler.postDelayed(dismissRunnable, duration.toLong())
    }

    override fun onDestroy() {
        handler.removeCallbacks(dismissRunnable)
        super.onDestroy()
    }
}
