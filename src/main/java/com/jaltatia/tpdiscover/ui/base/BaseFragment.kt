/*
 * Base fragment that measures how long it stays visible. A visible span starts on resume or unhide
 * and ends on pause or hide, and it counts only while the fragment is both resumed and not hidden.
 * The elapsed seconds are stored in mStayTimeInterval for subclasses that override onMyPause and
 * onMyResume. It also keeps a reused ToastDialog, which is dismissed with the view.
 */
package com.jaltatia.tpdiscover.ui.base

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.jaltatia.uifoundation.dialog.ToastDialog

open class BaseFragment : Fragment() {

    private var mToastDialog: ToastDialog? = null

    private var mStartTime = 0L
    var mStayTimeInterval = 0L

    /** The host activity while the fragment is attached, else null. */
    val mActivity: FragmentActivity?
        get() = activity

    val hostActivity: FragmentActivity?
        get() = activity

    open fun onMyPause() {
        // Whole seconds, truncated: a 2500 ms stay gives 2.
        mStayTimeInterval = (System.currentTimeMillis() - mStartTime) / 1000L
    }

    open fun onMyResume() {
        mStartTime = System.currentTimeMillis()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mToastDialog?.dismiss()
        mToastDialog = null
    }

    /**
     * Hiding or showing while resumed acts as a pause or resume. While not resumed, onResume and
     * onPause handle the span instead.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            if (isResumed) {
                onMyPause()
            }
        } else {
            if (isResumed) {
                onMyResume()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (!isHidden) {
            onMyPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            onMyResume()
        }
    }

    open fun showToast(msg: String?, duration: Int, anchor: View?) {
        val tmp = mToastDialog ?: ToastDialog(context, false)
            .also { mToastDialog = it }
        tmp.showToast(msg, duration, anchor, false)
    }

    open fun showToast(msg: String?, duration: Int) {
        val contentView = activity?.findViewById<View>(android.R.id.content) as ViewGroup
        // The toast is anchored to the first child of the host activity's content view.
        showToast(msg, duration, contentView.getChildAt(0))
    }

    open fun showToast(msg: String?) {
        val contentView = activity?.findViewById<View>(android.R.id.content) as ViewGroup
        showToast(msg, 2000, contentView.getChildAt(0))
    }
}
