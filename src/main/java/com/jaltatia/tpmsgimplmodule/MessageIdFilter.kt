/*
 * Tests whether a bean's messageId matches the id of any bean in a fixed target list; invoke wraps
 * containsMessageId in tracing so the object can serve as a removal predicate.
 */
package com.jaltatia.tpmsgimplmodule

import com.jaltatia.ipc.bean.NVRChannelMessageBean
import tracelog.MethodTrace

internal class MessageIdFilter(private val checkTargetMsgList: List<NVRChannelMessageBean>) :
    (NVRChannelMessageBean) -> Boolean {

    override fun invoke(bean: NVRChannelMessageBean): Boolean {
        MethodTrace.enter(5745)
        val contains = containsMessageId(bean)
        MethodTrace.exit(5745)
        return contains
    }

    private fun containsMessageId(bean: NVRChannelMessageBean): Boolean {
        MethodTrace.enter(5744)
        // The id list is rebuilt on every call, so each check costs one pass over the targets.
        val contains = checkTargetMsgList.map { it.messageId }
            .contains(bean.messageId)
        MethodTrace.exit(5744)
        return contains
    }
}
