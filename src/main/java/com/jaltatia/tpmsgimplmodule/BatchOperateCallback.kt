/*
 * Merges the answers of a multi-channel message operation into one result. Each answer arrives
 * through onFinish, which posts it to the proxy's handler. There completeOperation bumps the
 * shared counter and keeps the first failure. Once the count equals the channel set's size, it
 * updates the proxy's cached messages and calls the wrapped callback a single time. The cache
 * changes only when no answer failed: msgType 2 marks selected messages read and msgType 1 removes
 * them.
 */
package com.jaltatia.tpmsgimplmodule

import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

// Collects the per-channel results and reports once every channel has answered
internal class BatchOperateCallback(
    private val proxy: MessageManagerProxyImp,
    private val requestTimes: Ref.IntRef,
    private val channelIdList: Set<Int>,
    private val msgType: Int,
    private val subType: Int,
    private val deviceId: Long,
    private val taskId: Long,
    private val callback: DevMsgOperaResult
) : DevMsgOperaResult {
    // First failure of the batch while it still waits for answers. One instance serves every
    // channel of a batch, and it is read and written only on the handler's thread.
    private var firstFailure: Pair<String, Int>? = null

    companion object {
        /**
         * Static helper that reads and writes the batch's firstFailure through the instance it is
         * given. Example: channels {1, 2, 3} answer ok, then (false, "busy", 5), then ok; the
         * third answer lifts the count to 3, and the callback gets (false, "busy", 5).
         */
        private fun completeOperation(
            batch: BatchOperateCallback,
            requestTimes: Ref.IntRef,
            channelIdList: Set<Int>,
            success: Boolean,
            msgType: Int,
            subType: Int,
            proxy: MessageManagerProxyImp,
            deviceId: Long,
            taskId: Long,
            callback: DevMsgOperaResult,
            message: String,
            code: Int
        ) {
            MethodTrace.enter(6527)
            // Counting before the size check lets the last answer itself trigger the report.
            requestTimes.element += 1
            if (!success && batch.firstFailure == null) {
                batch.firstFailure = message to code
            }
            // The batch succeeds only if no answer failed; the first failure is reported, and
            // an empty channel set never reports.
            if (requestTimes.element == channelIdList.size) {
                val failure = batch.firstFailure
                batch.firstFailure = null
                val allSucceeded = failure == null
                if (allSucceeded) {
                    // Other msgType values leave the caches untouched but still clear the
                    // selection and report.
                    when (msgType) {
                        2 -> {
                            // subType 2 selects the nvrChannelMessages cache and any other value
                            // selects messagesByDevice; a device with no entry is skipped.
                            if (subType == 2) {
                                proxy.nvrChannelMessages[deviceId]?.forEach {
                                    if (it.isSelect)
                                        it.isRead = true
                                }
                            } else {
                                proxy.messagesByDevice[deviceId]?.forEach {
                                    if (it.isSelect)
                                        it.isRead = true
                                }
                            }
                        }
                        1 -> {
                            if (subType == 2) {
                                proxy.nvrChannelMessages[deviceId]?.removeIf {
                                    MethodTrace.enter(6499)
                                    val select = it.isSelect
                                    MethodTrace.exit(6499)
                                    select
                                }
                            } else {
                                proxy.messagesByDevice[deviceId]?.removeIf {
                                    MethodTrace.enter(6500)
                                    val select = it.isSelect
                                    MethodTrace.exit(6500)
                                    select
                                }
                            }

                        }
                    }
                    // Runs only on full success, after the cache update; a failed batch keeps its
                    // selection.
                    proxy.clearSelection(taskId)
                }
                // With no failure, the last answer's own message and code are passed on.
                callback.onFinish(allSucceeded, failure?.first ?: message, failure?.second ?: code)
            }
            MethodTrace.exit(6527)
        }
    }


    override fun onFinish(success: Boolean, message: String, code: Int) {
        MethodTrace.enter(6497)
        // The batch state is updated later on the handler's thread, so onFinish returns before the
        // answer is counted.
        proxy.handler.post {
            completeOperation(this@BatchOperateCallback, requestTimes, channelIdList, success, msgType, subType, proxy, deviceId, taskId, callback, message, code)
        }
        MethodTrace.exit(6497)
    }
}
