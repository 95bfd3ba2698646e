/*
 * Dispatches an operation on one NVR channel's messages to the proxy, choosing the call by opType
 * and reading the device id and filter out of their Ref holders at call time.
 */
package com.jaltatia.tpmsgimplmodule

import com.jaltatia.ipc.bean.IPCMessageFilter
import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

private fun nvrChannelMessagesOperation(
    opType: Int,
    messageManagerProxyImp: MessageManagerProxyImp,
    nvrDeviceId: Ref.ObjectRef<String> ,
    channelID: Int ,
    messageFilter: Ref.ObjectRef<IPCMessageFilter> ,
    callback: NvrOperaResultCallback
) {
    MethodTrace.enter(5710)
    // Type 1 calls operateDeviceMessage and type 2 calls operateDeviceMessages with true; any
    // other value does nothing, so the callback is never handed on.
    when (opType) {
        1 -> messageManagerProxyImp.operateDeviceMessage(nvrDeviceId.element, channelID, messageFilter.element, callback)
        2 -> messageManagerProxyImp.operateDeviceMessages(nvrDeviceId.element, channelID, true, messageFilter.element, callback)
    }
    MethodTrace.exit(5710)

}
