/*
 * A picker dialog fragment whose window position, size and background come from optional
 * constructor arguments, applied in onStart once the dialog exists. onCreateDialog builds a plain
 * Dialog, made full-screen and immersive when the activity is in landscape, and a cancel by back
 * or outside touch calls the optional onCancelListener. Each lifecycle callback reports visibility
 * to TrackProxy inside MethodTrace enter/exit pairs.
 */
package com.jaltatia.tplibcomm.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import app.track2.TrackProxy
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import tracelog.MethodTrace

/**
 * Only gravity, width and height are read from layoutParams; a null argument keeps the dialog's
 * default for that setting.
 */
class EventListPickerDialog(
    private val layoutParams: WindowManager.LayoutParams? = null,
    private val backgroundDrawable: Drawable? = null,
    private val onCancelListener: (() -> Unit)? = null,
) : CustomLayoutDialog() {

    init {
        MethodTrace.enter(76572)
        MethodTrace.exit(76572)
    }

    /**
     * The DialogInterface argument is not used; the listener takes no arguments.
     */
    private fun onDialogCancel(dialog: DialogInterface) {
    MethodTrace.enter(76595)
        onCancelListener?.invoke()
    MethodTrace.exit(76595)
    }

    /**
     * When the activity is gone or destroyed, a Dialog on the application's base context is
     * returned instead, so a dialog is always returned; that dialog gets no landscape window
     * flags.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): android.app.Dialog {
        MethodTrace.enter(76593)
        val context = activity
        val dialog = if (context != null && !context.isDestroyed) {
            val innerDialog = Dialog(context)
            val window = innerDialog.window
            if (window != null && TPScreenUtils.isLandscape(context)) {
                //横屏下设置dialog全屏显示
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                // These flags hide the status and navigation bars, and SYSTEM_UI_FLAG_IMMERSIVE
                // keeps them hidden until the user swipes in from an edge.
                window.decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_LOW_PROFILE
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_IMMERSIVE
                        )
            }
            innerDialog
        } else {
            Dialog(BaseApplication.instance.baseContext)
        }
        MethodTrace.exit(76593)
        return dialog
    }

    override fun onHiddenChanged(hidden: Boolean) {
        MethodTrace.enter(76603);
        TrackProxy.onFragmentVisibilityChanged(this, hidden)
        super.onHiddenChanged(hidden);
        MethodTrace.exit(76603);
    }

    override fun onPause() {
        MethodTrace.enter(76600);
        TrackProxy.onFragmentHidden(this)
        super.onPause();
        MethodTrace.exit(76600);
    }

    override fun onResume() {
        MethodTrace.enter(76597);
        TrackProxy.onFragmentShown(this)
        super.onResume();
        MethodTrace.exit(76597);
    }

    /**
     * Runs on every start, after super.onStart has shown the dialog, so these settings override
     * anything set when the dialog was built; the cancel listener is installed here, not in
     * onCreateDialog.
     */
    override fun onStart() {
        MethodTrace.enter(76580);
        super.onStart()
        val dlg = dialog
        if (dlg != null) {
            dlg.setCanceledOnTouchOutside(true)
            dlg.setOnCancelListener {
                this.onDialogCancel(it)
            }
            // 按传入的参数设置窗口位置和大小。
            val window = dlg.window
            if (window != null) {
                // Edits go to the window's attribute object and take effect only when written back
                // through window.attributes; e.g. layoutParams with gravity BOTTOM, width
                // MATCH_PARENT and height WRAP_CONTENT gives a full-width panel at the bottom.
                val wlp = window.attributes
                layoutParams?.let {
                    wlp.gravity = it.gravity
                }
                layoutParams?.let {
                    wlp.width = it.width
                }
                layoutParams?.let {
                    wlp.height = it.height
                }
                window.attributes = wlp
                // A null backgroundDrawable leaves the dialog theme's background in place.
                if (backgroundDrawable != null) {
                    window.setBackgroundDrawable(backgroundDrawable)
                }
            }
        }
        MethodTrace.exit(76580);
    }
}
