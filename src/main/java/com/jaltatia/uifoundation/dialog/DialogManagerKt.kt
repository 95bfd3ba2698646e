/*
 * Top-level helpers that send dialog showing, lookup, dismissal and teardown through the
 * DialogManager singleton. Each helper that changes state checks whether it runs on the main
 * looper. If not, it posts the same work to the manager's handler instead of running it inline.
 * showByManager registers the dialog as pending, gives it the manager's removeCallback, shows it
 * under a tag built from host and tag, and then sends message 1. The two lookup helpers delegate
 * directly, with no thread check.
 */
@file:JvmName("DialogManagerKt")

package com.jaltatia.uifoundation.dialog

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.FragmentManager
import tracelog.MethodTrace

/**
 * Show this dialog with [DialogManager], referring to [DialogFragment.show].
 *
 * Note that the dialog is added to [manager] under a tag built from [host] and [tag],
 * so [tag] alone should not be used to find the dialog in [manager].
 */
fun SafeStateDialogFragment.showByManager(
    host: Activity, manager: FragmentManager,
    tag: String, dismissOthers: Boolean
) {
    MethodTrace.enter(2186)
    DialogManager.getInstance().run {
        // The steps are wrapped in a lambda so they can run inline on the main thread, or later
        // through handler.post.
        val showAction = {
            MethodTrace.enter(2161)
            val dialogTag = buildDialogTag(host, tag)
            fun showDialog() {
                MethodTrace.enter(1957)
                // Registering before show() and setting onDestoryAction lets the manager drop this
                // entry from SafeStateDialogFragment.onDestroy, once the fragment is destroyed.
                addPendingDialog(host, this@showByManager)
                this@showByManager.onDestoryAction = removeCallback
                this@showByManager.show(manager, dialogTag)
                // message 1 carries the host's hash code and the dialog
                handler.obtainMessage(1, host.hashCode(), 0, this@showByManager)
                        .sendToTarget()
                MethodTrace.exit(1957)
            }
            if (dismissOthers) {
                // With dismissOthers, the existing dialogs for this host and tag are dismissed
                // first, and the new dialog is always shown.
                dismissDialogs(host, manager, tag)
                showDialog()
            } else {
                val (pendings, actives) = findDialogs(host, manager, tag)
                // Without dismissOthers, the dialog is shown only if there is no pending dialog
                // and the active list is null or empty, so a duplicate request is dropped
                // silently.
                if (pendings.isEmpty() && actives.isNullOrEmpty()) {
                    showDialog()
                }
            }
            MethodTrace.exit(2161)
        }
        // Off the main thread the action runs later on the handler, so this function returns
        // before the dialog is shown.
        if (isMainThread) {
            showAction()
        } else {
            handler.post {
                MethodTrace.enter(2221)
                showAction()
                MethodTrace.exit(2221)
            }
        }
    }
    MethodTrace.exit(2186)
}

fun findDialog(host: Activity, manager: FragmentManager, tag: String): SafeStateDialogFragment? {
    MethodTrace.enter(2192)
    return DialogManager.getInstance().findDialog(host, manager, tag).also { MethodTrace.exit(2192) }
}

/**
 * showByManager reads the first list as pending dialogs and the second as active ones; the second
 * list may be null.
 */
fun findDialogs(host: Activity, manager: FragmentManager, tag: String):
        Pair<List<SafeStateDialogFragment>, List<SafeStateDialogFragment>?> {
    MethodTrace.enter(2195)
    return DialogManager.getInstance().findDialogs(host, manager, tag).also { MethodTrace.exit(2195) }
}

fun dismissDialog(host: Activity, manager: FragmentManager, tag: String) {
    MethodTrace.enter(2209)
    DialogManager.getInstance().apply {
        if (isMainThread) {
            dismissDialogs(host, manager, tag)
        } else {
            handler.post { dismissOnMainThread(this, host, manager, tag) }
        }
    }
    MethodTrace.exit(2209)
}

fun clearOwnDialogs(host: Activity) {
    MethodTrace.enter(2213)
    DialogManager.getInstance().apply {
        if (isMainThread) {
            dismissPendingDialogs(host)
        } else {
            handler.post { clearOwnDialogsOnMainThread(this, host) }
        }
    }
    MethodTrace.exit(2213)
}

fun clearDialogManager() {
    MethodTrace.enter(2219)
    if (isMainThread) {
        DialogManager.clearInstance()
    } else {
        DialogManager.getInstance().handler.post { clearInstanceOnMainThread() }
    }
    MethodTrace.exit(2219)
}

/**
 * Compares the calling thread's looper with the main looper; a thread without a looper gets null,
 * so it counts as off the main thread.
 */
private inline val isMainThread: Boolean
    get() {
        MethodTrace.enter(2180)
        return (Looper.myLooper() == Looper.getMainLooper()).also { MethodTrace.exit(2180) }
    }

private fun dismissOnMainThread(manager: DialogManager, activity: Activity,
                                fragmentManager: FragmentManager, tag: String) : Unit{
    MethodTrace.enter(2226)
    manager.dismissDialogs(activity, fragmentManager, tag)
    MethodTrace.exit(2226)
}

private fun clearOwnDialogsOnMainThread(manager: DialogManager, activity: Activity) : Unit{
    MethodTrace.enter(2229)
    manager.dismissPendingDialogs(activity)
    MethodTrace.exit(2229)

}

private fun clearInstanceOnMainThread() : Unit{
    MethodTrace.enter(2235)
    DialogManager.clearInstance()
    MethodTrace.exit(2235)
}
