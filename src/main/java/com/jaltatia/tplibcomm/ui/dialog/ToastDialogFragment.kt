/*
 * A dialog fragment that looks like a toast: it shows the text from R.layout.layout_toast at the
 * bottom center, takes no input, cannot be cancelled by the user, and closes itself when a
 * countdown of durationMillis ends. onStart sets up the window once, picks a window type from the
 * Android version and overlay permission, and stores it in lastWindowType. onPause later uses that
 * type to close application-level windows whose activity is finishing. setToastText changes the
 * text of a dialog that is already showing, and lifecycle hooks report pause, resume and hidden
 * changes to ClickTracker.
 */
package com.jaltatia.tplibcomm.ui.dialog

import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import com.jaltatia.phone.permission.PermissionsUtils
import com.jaltatia.phone.system.TPSystemUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment
import com.jaltatia.uifoundation.toast.ToastManager

import tracker.ClickTracker

import res.R

open class ToastDialogFragment(toastText: String?, durationMillis: Long) : SafeStateDialogFragment() {

    /**
     * Null until onStart picks a type, so onPause closes nothing before the first start.
     */
    private var lastWindowType: Int? = null
    private val durationMillis: Long = durationMillis
    private var toastText: String? = toastText

    /**
     * Used when the framework recreates the fragment: the text is null, so onCreateView hides the
     * view, and the duration is 2000 ms.
     */
    constructor() : this(null, 2000L)

    fun setToastText(toastText: String) {
        this.toastText = toastText
        // Before the dialog exists only the field changes, and onCreateView picks up the new text
        // later.
        dialog?.findViewById<TextView>(R.id.tv_toast)?.text = toastText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_INPUT keeps the window from taking focus or touches, like a toast over the
        // screen beneath.
        setStyle(STYLE_NO_INPUT, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(context).inflate(R.layout.layout_toast, null)?.let { view ->
            toastText?.let { toastText ->
                view.findViewById<TextView>(R.id.tv_toast)?.text = toastText
            } ?: run {
                // With no text the view is hidden, not shown as an empty box.
                view.visibility = View.GONE
            }
            view
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so onFinish cannot call dismiss on a destroyed fragment.
        countDownTimer.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        ClickTracker.onFragmentHiddenChanged(this, hidden)
        super.onHiddenChanged(hidden)
    }

    //应用级窗口在activity结束时手动dismiss
    override fun onPause() {
        ClickTracker.onFragmentPause(this)
        // Only application-level types are below FIRST_SYSTEM_WINDOW (LAST_APPLICATION_WINDOW is
        // 99, FIRST_SYSTEM_WINDOW is 2000); such a window belongs to the activity, so it closes
        // here when the activity finishes, while overlay and system types wait for the countdown.
        lastWindowType?.takeIf { it < WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW }?.let {
            if (activity?.isFinishing == true) {
                dismiss()
            }
        }
        super.onPause()
    }

    override fun onResume() {
        ClickTracker.onFragmentResume(this)
        super.onResume()
    }

    override fun onStart() {
        if (!isShowing) {
            dialog?.let { d ->
                d.setCancelable(false)
                d.setCanceledOnTouchOutside(false)
                d.window?.apply {
                    attributes = attributes?.apply {
                        width = WindowManager.LayoutParams.WRAP_CONTENT
                        height = WindowManager.LayoutParams.WRAP_CONTENT
                        gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                        y = ToastManager.BOTTOM_Y_OFFSET
                        // No dimming behind it, and Animation_Toast gives it the system toast
                        // animation.
                        dimAmount = 0f
                        windowAnimations = android.R.style.Animation_Toast
                        type = when {
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                                //8.0及8.0以上版本有悬浮窗权限时使用TYPE_APPLICATION_OVERLAY
                                if (Settings.canDrawOverlays(BaseApplication.instance)) {
                                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                } else {
                                    // Without overlay permission on Android 8 and later, an
                                    // application-level type is used.
                                    WindowManager.LayoutParams.LAST_APPLICATION_WINDOW
                                }
                            }
                            PermissionsUtils.checkFloatWindowsPermission(BaseApplication.instance) -> {
                                //有悬浮窗权限使用TYPE_SYSTEM_ALERT
                                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                            }
                            Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1 -> {
                                //无悬浮窗权限且非7.1.1时使用TYPE_TOAST
                                TPSystemUtils.setMeizuParams(this)
                                TPSystemUtils.setMiUIInternational(true)
                                WindowManager.LayoutParams.TYPE_TOAST
                            }
                            else -> {
                                //7.1.1 使用应用级窗口
                                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW
                            }
                        }.also { type ->
                            lastWindowType = type
                        }
                    }
                }
            }
        }
        try {
            super.onStart()
            // The countdown starts only if super.onStart succeeded; an exception is printed
            // instead of propagating.
            countDownTimer.start()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            TPSystemUtils.setMiUIInternational(false)
        }
    }

    private val countDownTimer: CountDownTimer =
        object : CountDownTimer(durationMillis, durationMillis) {
            override fun onTick(l: Long) {}
            override fun onFinish() {
                dismiss()
            }
        }
}
