/*
 * Completes an undefined-message lookup. On code 0 it loads the bean from the proxy into the
 * shared Ref. It then always reports the Ref, with false as the first argument.
 */
package com.jaltatia.tpmsgimplmodule

import com.jaltatia.ipc.bean.UndefinedMsgBean
import kotlin.jvm.internal.Ref

internal class UndefinedMsgQueryHandler(
    private val result: Ref.ObjectRef<UndefinedMsgBean?>,
    private val proxy: MessageManagerProxyImp,
    private val channelId: Int,
    private val msgType: Int,
    private val callback: (Boolean, UndefinedMsgBean?) -> Unit
) : (Int) -> Unit {
    override fun invoke(err: Int) {
        if (err == 0) {
            result.element = proxy.getUndefinedMessageBean(channelId, msgType)
        }
        // On a nonzero code, the Ref's earlier value is reported, and that value may be null.
        callback.invoke(false, result.element)
    }
}
