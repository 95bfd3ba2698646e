/*
 * Routes the text of an UndefinedMsgBean to one of two places: appended to the shared
 * StringBuilder when plain is true, or set on the activity's message content view otherwise.
 */
package com.jaltatia.tpmsgimplmodule.ui

import com.jaltatia.ipc.bean.UndefinedMsgBean
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

internal class BeanTextAction(private val builder: StringBuilder, private val activity: MessageDetailActivity) : (
    Boolean,
    UndefinedMsgBean
) -> Unit {
    override operator fun invoke(plain: Boolean, msg: UndefinedMsgBean) {
        MethodTrace.enter(19173)
        applyBean(plain, msg)
        MethodTrace.exit(19173)
    }

    private fun applyBean(plain: Boolean, msg: UndefinedMsgBean) {
        MethodTrace.enter(19170)
        // Only the bean's third component is used; the first two are discarded.
        val (_, _, text) = msg
        if (plain) {
            builder.append(text)
        } else {
            TPViewUtils.setText(activity.binding.messageContentTv, text)
        }
        MethodTrace.exit(19170)
    }
}
