/*
 * Shows a tip dialog whose only handled click closes it. The class is registered under a router
 * path and can also be built through newInstance. createView inflates the layout, sends clicks on
 * the dismiss view to this class's onClick, and makes the window background transparent. The
 * lifecycle overrides report shown, hidden and visibility changes to TrackProxy before calling the
 * base class.
 */
package com.jaltatia.filelistplaybackimpl.common

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.uifoundation.dialog.BaseDialog
import com.jaltatia.util.TPViewUtils

import app.track2.TrackProxy

import app.deviceadd.IdRes
import app.res.ids4.LayoutRes

import tracelog.MethodTrace

@Route(path = "/CloudStorage/CloudStorageFavoriteTipsDialog")
class CloudStorageFavoriteTipsDialog : BaseDialog(), View.OnClickListener {
    companion object {
        @JvmStatic
        fun newInstance(): CloudStorageFavoriteTipsDialog {
            MethodTrace.enter(67030)
            val cloudStorageFavoriteTipsDialog = CloudStorageFavoriteTipsDialog()
            MethodTrace.exit(67030)
            return cloudStorageFavoriteTipsDialog
        }
    }

    /**
     * Instance field exposed to Java as a plain field, holding the simple class name.
     */
    @JvmField
    val TAG: String = CloudStorageFavoriteTipsDialog::class.java.simpleName

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        MethodTrace.enter(67048)
        val root = inflater.inflate(LayoutRes.cloudStorageFavoriteTipsDialog, container, false)
        TPViewUtils.setOnClickListenerTo(this, root.findViewById<TextView>(IdRes.favoriteTipsDismiss))
        // If dialog is still null when the view is created, the transparent background is not
        // applied.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        MethodTrace.exit(67048)
        return root
    }

    override fun getCanceledOnTouchOutside(): Boolean {
        return false
    }

    /**
     * Empty apart from tracing, so this class sets no layout parameters of its own on the dialog.
     */
    override fun setLayoutParams(dialog: Dialog) {
        MethodTrace.enter(67050)
        MethodTrace.exit(67050)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(67056)
        // The click is recorded before it is handled, so dismiss clicks are tracked too.
        TrackProxy.onViewClicked(v)
        when (v.id) {
            // Clicks on any other view id fall through and do nothing.
            IdRes.favoriteTipsDismiss -> dismiss()
            else -> {}
        }
        MethodTrace.exit(67056)
    }

    override fun onResume() {
        MethodTrace.enter(67065)
        // Tracking is notified before super.onResume, and the same order is used in onPause and
        // onHiddenChanged.
        TrackProxy.onFragmentShown(this)
        super.onResume()
        MethodTrace.exit(67065)
    }

    override fun onPause() {
        MethodTrace.enter(67068)
        TrackProxy.onFragmentHidden(this)
        super.onPause()
        MethodTrace.exit(67068)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        MethodTrace.enter(67071)
        TrackProxy.onFragmentVisibilityChanged(this, hidden)
        super.onHiddenChanged(hidden)
        MethodTrace.exit(67071)
    }
}
