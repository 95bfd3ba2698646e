/*
 * Gathers per-channel completion reports for a batch of NVR channel requests that share one
 * counter. Nothing happens until the count reaches the number of channels. After a successful
 * opType 1 batch, the instantaneous messages are removed from every cached channel list. The final
 * result is then posted to the proxy's handler.
 */
package com.jaltatia.tpmsgimplmodule

import com.jaltatia.ipc.bean.NVRChannelMessageBean
import com.jaltatia.tpmsgexport.core.MessageService
import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

internal class NvrOperaResultCallback(private val requestCount: Ref.IntRef,
                                     private val channels: Set<Int>,
                                     private val opType: Int,
                                     private val messageManagerProxyImp: MessageManagerProxyImp,
                                     private val instantaneousMsgList: List<NVRChannelMessageBean>,
                                     private val callback: MessageService.FinishCallback)
    : DevMsgOperaResult {

    override fun onFinish(success: Boolean, message: String, channelID: Int) {
        MethodTrace.enter(5793)
        // Every callback in the batch increments the same shared Ref; with three channels, the
        // third call sees 3 and reports.
        requestCount.element += 1
        // Only report once every channel request has finished
        if (requestCount.element == channels.size) {
            // Only the last call's success flag and message count, since earlier reports just bump
            // the counter.
            if (success) {
                if (opType == 1) {
                    messageManagerProxyImp.nvrChannelMessages.entries.forEach {
                        // Matching is by messageId through MessageIdFilter, not by object
                        // identity.
                        it.value.removeAll(MessageIdFilter(instantaneousMsgList))
                    }
                }
            }
            // The final callback runs on the handler's thread and carries the last channel's ID.
            messageManagerProxyImp.handler.post {
                MethodTrace.enter(5797)
                callback.onFinish(success, message, channelID)
                MethodTrace.exit(5797)
            }
        }
        MethodTrace.exit(5793)
    }
}
