/*
 * Shows short text messages near the bottom of the screen in one of two ways: as a system Toast
 * with a custom layout when the app may post notifications, or else as a ToastDialogFragment shown
 * through DialogManager. showToastWithDelay is the entry point. A null message cancels both kinds,
 * a positive delay defers the work on a main-thread coroutine scope, and otherwise the matching
 * path runs at once. One shared currentToast is replaced on each system toast and cleared when its
 * view leaves the window, while dialog toasts are found again by a tag built from DIALOG_TAG_TOAST
 * plus the caller's tag.
 */
package com.jaltatia.tplibcomm.manager

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.dialog.ToastDialogFragment

import dialog.DialogManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import res.R

object ToastManager {

    /**
     * Joined to the caller's tag by string concatenation, so tag "a" gives "toast_taga" and a null
     * tag gives "toast_tagnull"; the same joining in dismissToastFragment and showToastDialog lets
     * one find what the other showed.
     */
    private const val DIALOG_TAG_TOAST = "toast_tag"

    /**
     * Last system Toast created; cancelled before each new one and set back to null by the detach
     * hook in inflateToastView.
     */
    private var currentToast: Toast? = null

    /**
     * 80 dp converted to pixels, used as the gap from the bottom edge for system toasts.
     */
    val bottomOffset = TPScreenUtils.dp2px(80)

    /**
     * SupervisorJob keeps one failed delayed show from cancelling later ones; Main.immediate runs
     * toast and fragment work on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    fun dismissToastFragment(activity: Activity?, fragmentManager: FragmentManager?, tag: String?) {
        val currentActivity = activity ?: return //无act直接返回
        val fm = resolveFragmentManager(currentActivity, fragmentManager) ?: return
        DialogManager.dismissDialog(currentActivity, fm, DIALOG_TAG_TOAST + tag)
    }

    fun cancelToast(activity: Activity?, fragmentManager: FragmentManager?, tag: String?) {
        // Both kinds are cleared because either one might be on screen.
        currentToast?.cancel()
        dismissToastFragment(activity, fragmentManager, tag)
    }

    /**
     * Prefers the given manager and falls back to the activity's support manager; gives null for
     * an activity that is not a FragmentActivity, which makes callers return without showing
     * anything.
     */
    private fun resolveFragmentManager(activity: Activity?, fragmentManager: FragmentManager?): FragmentManager? {
        return if (fragmentManager == null) {
            (activity as? FragmentActivity)?.supportFragmentManager
        } else {
            fragmentManager
        }
    }

    private fun areNotificationsEnabled(): Boolean =
        NotificationManagerCompat.from(BaseApplication.instance).areNotificationsEnabled()


    private fun createToast(): Toast =
        Toast(BaseApplication.instance).also { currentToast = it }

    private fun inflateToastView(): View? {
        return LayoutInflater.from(BaseApplication.instance).inflate(
            R.layout.layout_toast,
            object : FrameLayout(BaseApplication.instance) {
                override fun onDetachedFromWindow() {
                    super.onDetachedFromWindow()
                    // Clears the shared reference only while that toast still owns this view, so
                    // an older view detaching late does not drop a newer toast.
                    if (currentToast?.view == this) {
                        currentToast = null
                    }
                }
            },
        )
    }

    private fun findMessageView(view: View): TextView? =
        view.findViewById(R.id.tv_toast)

    private fun showSystemToast(message: String?, duration: Int): Boolean {
        if (!areNotificationsEnabled()) {
            return false
        }

        if (message == null) {
            currentToast?.cancel()
            return true
        }

        // The old toast gets the new text before it is cancelled, then a fresh toast replaces it
        // below.
        currentToast?.let { toast ->
            toast.view?.let { view ->
                findMessageView(view)?.text = message
            }
            toast.cancel()
        }

        inflateToastView()?.let { view ->
            findMessageView(view)?.let {
                it.text = message
                createToast()
                currentToast?.apply {
                    setGravity(Gravity.BOTTOM, 0, bottomOffset)
                    // 3500 ms and above maps to LENGTH_LONG; the 2000 ms passed by
                    // showToastWithTag gives LENGTH_SHORT.
                    this.duration = if (duration >= 3500) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
                    this.view = view
                    show()
                }
            }
        }

        // True whenever notifications are allowed, even if inflation or the text view lookup
        // failed and nothing appeared.
        return true
    }

    fun showToastWithDelay(
        message: String?,
        duration: Int,
        activity: Activity?,
        fragmentManager: FragmentManager?,
        tag: String? = null,
        delayMillis: Long = 0L
    ) {
        //空消息
        if (message == null) {
            cancelToast(activity, fragmentManager, tag)
            return
        }

        if (areNotificationsEnabled()) {
            if (delayMillis > 0) {
                scope.launch {
                    delay(delayMillis)
                    showSystemToast(message, duration)
                }
            } else {
                showSystemToast(message, duration)
            }
            return
        }

        // This check runs before any delay, so a null activity drops the message on the dialog
        // path even when it is delayed.
        val currentActivity = activity ?: return //无act不能显示
        val fm = resolveFragmentManager(currentActivity, fragmentManager) ?: return

        if (delayMillis > 0) {
            scope.launch {
                delay(delayMillis)
                // After the delay, re-enters with whatever activity is on top then and no manager;
                // delayMillis falls back to 0, so this second pass shows at once, and it takes the
                // system path if notifications were enabled meanwhile.
                showToastWithDelay(
                    message,
                    duration,
                    BaseApplication.instance.topActivity,
                    null,
                    tag
                )
            }
        } else {
            showToastDialog(currentActivity, fm, message, duration, tag)
        }
    }

    fun showToastWithTag(
        message: String?,
        activity: Activity?,
        fragmentManager: FragmentManager?,
        tag: String? = null
    ) {
        // Fixed 2000 ms duration with no delay.
        showToastWithDelay(message, 2000, activity, fragmentManager, tag)
    }

    private fun showToastDialog(
        activity: Activity, fragmentManager: FragmentManager,
        message: String?, duration: Int,
        tag: String?
    ) {
        val dialogTag = DIALOG_TAG_TOAST + tag
        if (message == null) {
            DialogManager.dismissDialog(activity, fragmentManager, dialogTag)
            return
        }

        var isAnyFragmentActive = false
        //first中的弹窗更新文本后关闭，second中的弹窗仅更新文本
        DialogManager.findDialogs(activity, fragmentManager, dialogTag).apply {
            // Dialogs in the first group get the new text and are then closed as old toasts.
            first().forEach {
                (it as? ToastDialogFragment)?.setToastText(message)
                it.dismiss() // 隐藏旧toast
            }
            // The second group may be null; its dialogs keep showing with the new text.
            second?.forEach {
                (it as? ToastDialogFragment)?.setToastText(message)
                isAnyFragmentActive = true
            }
        }

        // A new fragment is shown only when no live dialog under this tag took the text, so
        // repeated messages reuse the visible one.
        if (!isAnyFragmentActive) {
            val toastDialog = ToastDialogFragment(message, duration.toLong())
            DialogManager.showDialog(
                toastDialog, activity, fragmentManager, dialogTag, true
            )
        }
    }
}
