/*
 * A DialogFragment whose show and dismiss paths avoid a normal commit once the FragmentManager has
 * saved its state. After state is saved, show either adds the fragment with
 * commitAllowingStateLoss, when showIgnoreStateIllegal is set, or logs and skips the show. In the
 * same case, dismiss switches to dismissAllowingStateLoss. onDestroy calls onDestoryAction once
 * and then clears it.
 */
package com.jaltatia.uifoundation.dialog

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.jaltatia.log.TPLog
import tracelog.MethodTrace

open class SafeStateDialogFragment : DialogFragment() {

    /**
     * @see [DialogManager.removeCallback]
     */
    var onDestoryAction: ((Context?, SafeStateDialogFragment) -> Unit)? = null

    /**
     * When true, a show requested after state is saved still adds the fragment, using
     * commitAllowingStateLoss, instead of dropping it.
     */
    var showIgnoreStateIllegal: Boolean = false

    fun show(manager: FragmentManager) {
        MethodTrace.enter(2574)
        show(manager, true)
        MethodTrace.exit(2574)
    }

    /**
     * Uses the shared TAG. If an added fragment is already under TAG and removePreDialog is true,
     * that fragment is removed and this one is shown. If the fragment under TAG is not added, or
     * removePreDialog is false, nothing is shown.
     */
    open fun show(manager: FragmentManager, removePreDialog: Boolean) {
        MethodTrace.enter(2562)
        val preDialog: Fragment? = manager.findFragmentByTag(TAG)
        if (preDialog != null) {
            if (preDialog.isAdded && removePreDialog) {
                val fragmentTransaction: FragmentTransaction = manager.beginTransaction()
                fragmentTransaction.remove(preDialog)
                fragmentTransaction.commit()
                show(manager, TAG)
            }
        } else {
            this.show(manager, TAG)
        }
        MethodTrace.exit(2562)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        MethodTrace.enter(2560)
        if (manager.isStateSaved) {
            TPLog.i(TAG, "isStateSaved:true")
            if (showIgnoreStateIllegal) {
                val ft = manager.beginTransaction()
                // Container id 0 adds the fragment without placing it in a view container.
                ft.add(0, this, tag)
                ft.commitAllowingStateLoss()
            } else {
                TPLog.i(TAG, "isStateSaved:true but not show again")
            }
        } else {
            val preDialog =  manager.findFragmentByTag(tag)
            if (preDialog==null){
                super.show(manager, tag)
            }else if (this != preDialog||!preDialog.isAdded){
                super.show(manager, tag)
            }
        }
        MethodTrace.exit(2560)
    }

    override fun dismiss() {
        MethodTrace.enter(2564)
        // When not attached to a FragmentManager, dismissing does nothing.
        fragmentManager?.apply {
            if (isStateSaved) {
                dismissAllowingStateLoss()
            } else {
                super.dismiss()
            }
        }
        MethodTrace.exit(2564)
    }

    override fun dismissAllowingStateLoss() {
        MethodTrace.enter(2566)
        fragmentManager?.apply { super.dismissAllowingStateLoss() }
        MethodTrace.exit(2566)
    }

    val isShowing: Boolean
        get() {
            MethodTrace.enter(2558)
            // False while the fragment is being removed, even if the window is still visible, and
            // false before the dialog exists.
            return (!isRemoving && (dialog?.isShowing ?: false)).also { MethodTrace.exit(2558) }
        }

    override fun onDestroy() {
        MethodTrace.enter(2570)
        super.onDestroy()
        onDestoryAction?.invoke(context, this)
        onDestoryAction = null
        MethodTrace.exit(2570)
    }
    override fun onDestroyView() {
        MethodTrace.enter(2575)
        super.onDestroyView()
        MethodTrace.exit(2575)
    }


}
