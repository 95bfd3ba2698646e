/*
 * Dialog fragment base that avoids state-loss errors: dismiss and show switch to state-loss
 * commits once the FragmentManager has saved state, showReplacing swaps out an existing dialog
 * under the shared TAG, and a one-shot destroy callback runs in onDestroy.
 */
package com.jaltatia.foundation.ui.dialog

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.jaltatia.uifoundation.dialog.TAG
import logging.Logger

open class SafeStateDialogFragment : DialogFragment() {
    @JvmField
    var shouldShowAgain = false
    /**
     * Cleared right after its call in onDestroy, so it runs at most once and the fragment stops
     * holding the lambda.
     */
    private var mDestroyCallback: ((Context?, SafeStateDialogFragment) -> Unit)? = null

    fun setDestroyCallback(destroyCallback: ((Context?, SafeStateDialogFragment) -> Unit)?) {
        mDestroyCallback = destroyCallback
    }

    override fun dismiss() {
        // Does nothing when the fragment is not attached to a manager.
        val fragmentManager = fragmentManager?: return
        // A normal dismiss after state is saved would throw, so the state-loss variant is used
        // instead.
        if (fragmentManager.isStateSaved) {
            dismissAllowingStateLoss()
        } else {
            super.dismiss()
        }
    }

    /**
     * 已存在同 tag 的弹框时，仅在 shouldShowAgain 为 true 且该弹框已添加时，移除后重新显示
     */
    open fun showReplacing(fragmentManager: FragmentManager, shouldShowAgain: Boolean = true) {
        // Looks up the shared TAG rather than a per-instance tag, so any dialog shown through this
        // class counts as the previous one.
        val previousFragment = fragmentManager.findFragmentByTag(TAG)
        if (previousFragment != null) {
            if (previousFragment.isAdded && shouldShowAgain) {
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.remove(previousFragment)
                fragmentTransaction.commitAllowingStateLoss()
                // The removal is committed asynchronously, so show may still find the old
                // fragment; show only skips when the one found is this same instance.
                show(fragmentManager, TAG)
            }
        } else {
            show(fragmentManager, TAG)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mDestroyCallback != null) {
            mDestroyCallback!!.invoke(context, this)
            mDestroyCallback = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 状态已保存时，仅在 shouldShowAgain 为 true 时以 commitAllowingStateLoss 方式添加；
     * 否则仅在当前弹框尚未以该 tag 添加时调用父类 show
     */
    override fun show(fragmentManager: FragmentManager, tag: String?) {
        // Here the field shouldShowAgain decides, not the parameter passed to showReplacing.
        if (fragmentManager.isStateSaved) {
            Logger.log(TAG, "isStateSaved:true")
            if (shouldShowAgain) {
                val transaction = fragmentManager.beginTransaction()
                // Container id 0 adds the fragment without placing it in a view container.
                transaction.add(0, this, tag)
                transaction.commitAllowingStateLoss()
            } else {
                Logger.log(TAG, "isStateSaved:true but not show again")
            }
        } else {
            val fragmentByTag = fragmentManager.findFragmentByTag(tag)
            // In effect this skips only when this same instance is already added under the tag,
            // which avoids adding it twice.
            if (fragmentByTag == null || fragmentByTag != this || !fragmentByTag.isAdded) {
                super.show(fragmentManager, tag)
            }
        }
    }

    open fun showSafely(fragmentManager: FragmentManager) {
        // Relies on the default shouldShowAgain = true, so an added dialog with the same tag is
        // replaced.
        showReplacing(fragmentManager)
    }
}
