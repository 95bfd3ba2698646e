/*
 * Shows short messages either as platform Toasts with an inflated text layout or, when
 * notifications are off or an icon is requested, as dialog fragments tagged per caller. init must
 * run first: without its application context, notifications count as disabled and every message
 * takes the dialog path. showToast picks the path. A system toast replaces the shared
 * currentToast, which is cleared when that toast's view detaches. A dialog toast reuses or
 * replaces fragments found under a tag built from the caller's tag. Delays run on a main-thread
 * coroutine scope.
 */
package com.jaltatia.uifoundation.toast

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.ui.dialog.ToastDialogFragment
import com.jaltatia.uifoundation.R
import com.jaltatia.uifoundation.dialog.dismissDialog
import com.jaltatia.uifoundation.dialog.findDialogs
import com.jaltatia.uifoundation.dialog.showByManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tracelog.MethodTrace

@SuppressLint("StaticFieldLeak")
object ToastManager {

    /**
     * Pixel offset above the bottom edge for system toasts, converted from 80 dp once when the
     * object is first used.
     */
    val BOTTOM_Y_OFFSET = TPScreenUtils.dp2px(80)

    interface ToastListener {
        // Read only when a delayed dialog toast fires, so the message lands on whichever activity
        // is on top at that moment, not the one passed earlier.
        val topActivity: Activity?
    }

    /**
     * The most recent system toast. It is cancelled before a new one is shown and reset to null
     * when its container detaches.
     */
    internal var currentToast: Toast? = null

    internal var listener: ToastListener? = null

    /**
     * Held as the application context, since this object lives as long as the process.
     */
    private var appContext: Context? = null

    // Runs delayed toasts on the main thread.
    private val scope = CoroutineScope(
        SupervisorJob().plus(Dispatchers.Main.immediate)
    )

    /**
     * Durations are in milliseconds. On the system path anything at or above TOAST_LONG_DURATION
     * becomes LENGTH_LONG, so 2000 maps to LENGTH_SHORT and 3500 to LENGTH_LONG.
     */
    const val TOAST_DEFAULT_DURATION = 2000

    const val TOAST_LONG_DURATION = 3500

    const val TOAST_DEFAULT_DELAY = 150L

    /**
     * Until this runs, areNotificationsEnabled returns false and createSysToast returns null.
     */
    fun init(context: Context, listener: ToastListener) {
        MethodTrace.enter(5739)
        ToastManager.appContext = context.applicationContext
        this.listener = listener
        MethodTrace.exit(5739)
    }

    fun showToast(
        text: String?,
        duration: Int,
        activity: Activity?,
        fragmentManager: FragmentManager?,
        tag: String? = null,
        delayMillis: Long = 0,
        @DrawableRes resId: Int? = null
    ) {
        MethodTrace.enter(5752)
        // Null text with no icon means clear: it cancels the system toast and dismisses the dialog
        // toast under this tag.
        if (text == null && resId == null) {
            dismissToast(activity, fragmentManager, tag)
            MethodTrace.exit(5752)
            return
        }
        // The system layout only carries text, so a request with an icon always goes to the dialog
        // path.
        if (areNotificationsEnabled() && resId == null) {
            // The scope uses a SupervisorJob, so one failing delayed launch does not cancel later
            // ones.
            if (delayMillis > 0) {
                scope.launch {
                    delay(delayMillis)
                    showSysToast(text, duration)
                }
            } else {
                showSysToast(text, duration)
            }
            MethodTrace.exit(5752)
            return
        }
        if (activity == null) {
            MethodTrace.exit(5752)
            return
        }
        // A plain Activity with no explicit manager yields null here, and nothing is shown.
        val fm = resolveFragmentManager(activity, fragmentManager)
        if (fm == null) {
            MethodTrace.exit(5752)
            return
        }
        if (delayMillis > 0) {
            // Re-enters showToast with no delay and no FragmentManager, so the manager is resolved
            // again from the top activity. Notifications are also rechecked, so the message may
            // become a system toast if they were enabled meanwhile. A null top activity drops it.
            scope.launch {
                delay(delayMillis)
                showToast(text, duration, listener?.topActivity, null, tag, resId = resId)
            }
        } else {
            showCustomToast(activity, fm, text, resId, duration, tag)
        }
        MethodTrace.exit(5752)
    }

    fun showToast(
        text: String?,
        activity: Activity?,
        fragmentManager: FragmentManager?,
        tag: String? = null
    ) {
        MethodTrace.enter(5760)
        // Uses 2000 ms, which maps to LENGTH_SHORT if a system toast is used.
        showToast(text, TOAST_DEFAULT_DURATION, activity, fragmentManager, tag)
        MethodTrace.exit(5760)
    }

    fun dismissToast(activity: Activity?, fragmentManager: FragmentManager?, tag: String?) {
        MethodTrace.enter(5765)
        // Cancels the system toast whatever the tag.
        currentToast?.cancel()
        dismissCustomToast(activity, fragmentManager, tag)
        MethodTrace.exit(5765)
    }

    private fun showCustomToast(
        activity: Activity,
        fragmentManager: FragmentManager,
        text: String?,
        @DrawableRes resId: Int?,
        duration: Int,
        tag: String?
    ) {
        MethodTrace.enter(5716)
        // A tag "save" gives "toast_tagsave". A null tag gives "toast_tagnull", so all untagged
        // calls share one slot.
        val finalTag = "toast_tag$tag"
        if (text == null && resId == null) {
            dismissDialog(activity, fragmentManager, finalTag)
            MethodTrace.exit(5716)
            return
        }
        var findLastCurrShow = false
        // With only an icon and no text this block is skipped, so a new MiddleToastDialogFragment
        // is always shown.
        text?.let { content ->
            with(
                findDialogs(
                    activity, fragmentManager,
                    finalTag
                )
            ) {
                // Fragments in the pair's first collection get the new text and icon and are then
                // dismissed.
                first.forEach {
                    (it as? ToastDialogFragment)?.setToastText(content)
                    if (resId != null) {
                        (it as? MiddleToastDialogFragment)?.updateToastIcon(resId)
                    }
                    it.dismiss()
                }
                // Fragments in the second collection are updated and kept, which means no new
                // dialog is created.
                second?.forEach {
                    (it as? ToastDialogFragment)?.setToastText(content)
                    if (resId != null) {
                        (it as? MiddleToastDialogFragment)?.updateToastIcon(resId)
                    }
                    findLastCurrShow = true
                }
            }
        }
        // The duration is widened to Long for ToastDialogFragment but passed as Int to
        // MiddleToastDialogFragment.
        if (!findLastCurrShow) {
            if (resId != null) {
                MiddleToastDialogFragment(text, resId, duration).showByManager(
                    activity,
                    fragmentManager,
                    finalTag, true
                )
            } else {
                ToastDialogFragment(text, duration.toLong()).showByManager(activity,
                    fragmentManager, finalTag, true
                )
            }
        }
        MethodTrace.exit(5716)
    }

    private fun resolveFragmentManager(
        activity: Activity,
        fragmentManager: FragmentManager?
    ): FragmentManager? {
        MethodTrace.enter(5726)
        // An explicit manager wins. Otherwise only a FragmentActivity supplies its support
        // manager.
        val resolvedFm = if (fragmentManager != null) {
            fragmentManager
        } else {
            val safeStateActivity = activity as? FragmentActivity
            safeStateActivity?.supportFragmentManager
        }
        MethodTrace.exit(5726)
        return resolvedFm
    }

    fun dismissCustomToast(activity: Activity?, fragmentManager: FragmentManager?, tag: String?) {
        MethodTrace.enter(5773)
        if (activity == null) {
            MethodTrace.exit(5773)
            return
        }
        val fm = resolveFragmentManager(activity, fragmentManager)
        if (fm == null) {
            MethodTrace.exit(5773)
            return
        }
        // Builds the same tag format as showCustomToast, so it dismisses the dialog that method
        // shows for this tag.
        dismissDialog(activity, fm, "toast_tag$tag")
        MethodTrace.exit(5773)
    }

    private fun areNotificationsEnabled(): Boolean {
        MethodTrace.enter(5643)
        // A missing context counts as disabled.
        val enable = appContext?.let {
            NotificationManagerCompat.from(it).areNotificationsEnabled()
        } ?: false
        MethodTrace.exit(5643)
        return enable
    }

    // Returns null until init() has provided a context
    private fun createSysToast(): Toast? {
        MethodTrace.enter(5641)
        var toast: Toast? = null
        appContext?.let {
            // Stores the new toast in currentToast as a side effect, before showSysToast assigns
            // it again.
            currentToast = Toast(it).also { t ->
                toast = t
            }
        }
        MethodTrace.exit(5641)
        return toast
    }

    private fun findToastTextView(container: View): TextView? {
        MethodTrace.enter(5649)
        val toastTv = container.findViewById<TextView>(R.id.dialog_toast_tv)
        MethodTrace.exit(5649)
        return toastTv
    }

    // The container clears currentToast once it is detached from the window
    private fun newSysToastContainer(): View? {
        MethodTrace.enter(5647)
        // inflate with a root attaches the layout to it and returns the root. The container is
        // therefore this anonymous FrameLayout, which is what makes the view comparison in
        // onDetachedFromWindow match.
        val toastContainer = appContext?.let { context ->
            LayoutInflater.from(context).inflate(R.layout.dialog_toast,
                object : FrameLayout(context) {
                    override fun onDetachedFromWindow() {
                        MethodTrace.enter(5611)
                        super.onDetachedFromWindow()
                        // Clears only when the detached view belongs to the current toast, so an
                        // older toast detaching after a newer one is shown leaves the newer
                        // reference intact.
                        if (currentToast?.view == this) {
                            currentToast = null
                        }
                        MethodTrace.exit(5611)
                    }
                })
        }
        MethodTrace.exit(5647)
        return toastContainer
    }

    // Returns false when notifications are disabled and no system toast can be shown
    private fun showSysToast(text: String?, duration: Int): Boolean {
        MethodTrace.enter(5676)
        // Checked again because a delayed call may run after notifications were turned off.
        if (areNotificationsEnabled()) {
            if (text == null) {
                currentToast?.cancel()
            } else {
                // The previous toast gets the new text and is then cancelled. A fresh toast is
                // always built rather than reused.
                currentToast?.let { toast ->
                    toast.view?.let { view ->
                        findToastTextView(view)
                    }?.also {
                        it.text = text
                    }
                    toast.cancel()
                }
                // If the context is missing, the text view isn't found, or no toast can be
                // created, nothing is shown but the method still returns true.
                newSysToastContainer()?.also { toastRoot ->
                    findToastTextView(toastRoot)?.let { toastTv ->
                        toastTv.text = text
                        createSysToast()?.let { newToast ->
                            currentToast = newToast
                            newToast.also { toast ->
                                toast.setGravity(
                                    Gravity.BOTTOM, 0, BOTTOM_Y_OFFSET
                                )
                                // convert custom duration to system duration
                                toast.duration = if (duration >= TOAST_LONG_DURATION)
                                    Toast.LENGTH_LONG
                                else
                                    Toast.LENGTH_SHORT
                                toast.view = toastRoot
                            }.show()
                        }
                    }
                }
            }
            MethodTrace.exit(5676)
            return true
        }
        // Both call sites in showToast ignore this result.
        MethodTrace.exit(5676)
        return false
    }

}
