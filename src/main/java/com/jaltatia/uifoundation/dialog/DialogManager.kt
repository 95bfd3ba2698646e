/*
 * Tracks dialog fragments for each host activity, keyed by the activity's hashCode, covering both
 * dialogs already added to a FragmentManager and dialogs queued to be added later. Tags are built
 * by appending that hashCode to the caller's tag, so the same tag used in different activities
 * does not collide. A main-looper message with what 1, the dialog as obj and the host key as arg1
 * removes a queued dialog, and removeCallback cancels such messages. The companion creates the
 * single instance, and clearing it drops all messages and queued dialogs.
 */
package com.jaltatia.uifoundation.dialog

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.SparseArray
import androidx.fragment.app.FragmentManager
import com.jaltatia.manager.BaseSingletonCompanion
import tracelog.MethodTrace

internal class DialogManager private constructor() : Handler.Callback {

    init {
        MethodTrace.enter(1851)
    }

    /**
     * Bound to the main looper with this class as its callback, so queued removals run in
     * handleMessage on the main thread.
     */
    val handler = Handler(Looper.getMainLooper(), this)

    /**
     * The key is the host activity's hashCode, and each list holds dialogs not yet added to a
     * FragmentManager.
     */
    private val pendingDialogMap: SparseArray<MutableList<SafeStateDialogFragment>> = SparseArray()

    /**
     * Acts only for Activity contexts: it takes the fragment out of that host's queue and cancels
     * any removal message whose obj is that fragment.
     */
    val removeCallback:(Context?, SafeStateDialogFragment) -> Unit = { context, fragment ->
        MethodTrace.enter(1820)
        if (context is Activity) {
            pendingDialogMap[context.hashCode()]?.remove(fragment)
            // 消息 what 为 1 表示移除待添加的弹窗
            handler.removeMessages(1, fragment)
        }
        MethodTrace.exit(1820)
    }

    init {
        MethodTrace.exit(1851)
    }

    /**
     * 寻找指定类别已经添加和准备添加的弹窗
     */
    fun findDialogs(
        host: Activity,
        manager: FragmentManager,
        tag: String
    ): Pair<List<SafeStateDialogFragment>, List<SafeStateDialogFragment>?> {
        MethodTrace.enter(1889)
        // Uses the same tag format as buildDialogTag, so only dialogs belonging to this host
        // match.
        val dialogTag = buildDialogTag(host, tag)
        val addedDialogs = ArrayList<SafeStateDialogFragment>()
        manager.fragments.forEach {
            if (it.tag == dialogTag && it is SafeStateDialogFragment) {
                addedDialogs.add(it)
            }
        }
        // The second value is null when the host has no queue, and an empty list when the queue
        // has no match.
        val pendingDialogs = pendingDialogMap.get(host.hashCode())?.run {
            val pendingDialogs = ArrayList<SafeStateDialogFragment>()
            forEach {
                if (it.tag == dialogTag) {
                    pendingDialogs.add(it)
                }
            }
            pendingDialogs
        }
        MethodTrace.exit(1889)
        return addedDialogs to pendingDialogs
    }

    override fun handleMessage(msg: Message): Boolean {
        MethodTrace.enter(1936)
        // 消息 what 为 1 表示移除待添加的弹窗
        if (msg.what == 1) {
            val dialog = msg.obj
            val remove = msg.arg1
            // arg1 carries the host key; a value of 0 is treated as no key, and the message is
            // ignored.
            if (dialog is SafeStateDialogFragment && remove != 0) {
                // If the removal leaves the list empty, the list is dropped so the map keeps no
                // empty entries.
                val removeResult = pendingDialogMap[remove]?.remove(dialog) ?: false
                if (removeResult) {
                    pendingDialogMap[remove]?.let {
                        if (it.isEmpty()) {
                            pendingDialogMap.remove(remove)
                        }
                    }
                }
                MethodTrace.exit(1936)
                return removeResult
            }
        }
        MethodTrace.exit(1936)
        return false
    }

    /**
     * 寻找指定类别已经添加或准备添加的弹窗，一旦找到即返回
     */
    fun findDialog(
        host: Activity,
        manager: FragmentManager,
        tag: String
    ): SafeStateDialogFragment? {
        MethodTrace.enter(1872)
        val dialogTag = buildDialogTag(host, tag)
        // Added fragments are checked first; the queue is searched only if none has been added
        // under this tag.
        var dialog = manager.findFragmentByTag(dialogTag)
        if (dialog == null) {
            dialog = pendingDialogMap[host.hashCode()]?.firstOrNull {
                it.tag == dialogTag
            }
        }
        // A fragment with a matching tag that is not a SafeStateDialogFragment gives null.
        val result = if (dialog is SafeStateDialogFragment)
            dialog
        else
            null
        MethodTrace.exit(1872)
        return result
    }

    fun addPendingDialog(host: Activity, dialog: SafeStateDialogFragment) {
        MethodTrace.enter(1861)
        val key = host.hashCode()
        // Duplicates are not checked, so adding the same dialog twice queues it twice.
        if (pendingDialogMap[key] != null) {
            pendingDialogMap[key].add(dialog)
        } else {
            pendingDialogMap.put(key, mutableListOf(dialog))
        }
        MethodTrace.exit(1861)
    }

    /**
     * 关闭指定类别已经添加和准备添加的弹窗
     */
    fun dismissDialogs(host: Activity, manager: FragmentManager, tag: String) {
        MethodTrace.enter(1903)
        val activityHashCode = host.hashCode()
        val dialogs = findDialogs(host, manager, tag)
        // Each added dialog is dismissed and also taken out of the queue if it is still listed
        // there.
        dialogs.first.forEach {
            it.dismiss()
            if (pendingDialogMap[activityHashCode]?.remove(it) == true) {
                pendingDialogMap[activityHashCode]?.let {
                    if (it.isEmpty()) {
                        pendingDialogMap.remove(activityHashCode)
                    }
                }
            }
        }
        dialogs.second?.let {
            // Queued dialogs are dismissed here but are not removed from pendingDialogMap.
            it.forEach { it.dismiss() }
        }
        MethodTrace.exit(1903)
    }

    fun buildDialogTag(host: Activity, tag: String): String {
        MethodTrace.enter(1907)
        // For example, tag "address" with a host hashCode of 12345 gives "address12345".
        val dialogTag = tag + host.hashCode()
        MethodTrace.exit(1907)
        return dialogTag
    }

    fun dismissPendingDialogs(host: Activity) {
        MethodTrace.enter(1919)
        val hashKey = host.hashCode()
        pendingDialogMap[hashKey]?.forEach {
            it.dismiss()
        }
        // The host's whole queue is removed after each entry has been dismissed.
        pendingDialogMap.remove(hashKey)
        MethodTrace.exit(1919)
    }

    companion object: BaseSingletonCompanion<DialogManager>() {

        override fun constructInstance(): DialogManager {
            MethodTrace.enter(1802)
            val manager = DialogManager()
            MethodTrace.exit(1802)
            return manager
        }

        override fun onClearInstance(manager: DialogManager?) {
            MethodTrace.enter(1804)
            manager?.run {
                // A null token removes every callback and message, including pending removals,
                // before the map is emptied.
                handler.removeCallbacksAndMessages(null)
                pendingDialogMap.clear()
            }
            MethodTrace.exit(1804)
        }
    }

}
