/*
 * Starts one operation per channel for a device, and all of them report to the same
 * BatchOperateCallback, which reports once after every channel has answered.
 */
package com.jaltatia.tpmsgimplmodule

import com.jaltatia.ipc.bean.IPCMessageFilter
import tracelog.MethodTrace

internal class OperateSelectedMessagesCoroutine(private val channelIdList: Set<Int>, private val msgType: Int,
                                               private val proxy: MessageManagerProxyImp, private val deviceId: String,
                                               private val filter: IPCMessageFilter, private val callback: BatchOperateCallback) {
    fun run() {
        MethodTrace.enter(6434)
        channelIdList.forEach {
            // msgType 1 calls operateDeviceMessage and 2 calls operateDeviceMessages with true;
            // any other value starts nothing for that channel.
            when (msgType) {
                1 -> proxy.operateDeviceMessage(deviceId, it, filter, callback)
                2 -> proxy.operateDeviceMessages(deviceId, it, true, filter, callback)
            }
        }
        MethodTrace.exit(6434)
    }
}
