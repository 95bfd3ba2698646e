/*
 * Passes the values held in an IntRef and an ObjectRef to the callback, so they are read when run
 * is called rather than at construction.
 */
package com.jaltatia.deviceinfoliststorage

import com.jaltatia.tpplayexport.bean.IPCPathTourInfo
import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

class NvrChannelPtzInfoResultCoroutine(
    private val callback: (Int, IPCPathTourInfo) -> Unit,
    private val index: Ref.IntRef,
    private val info: Ref.ObjectRef<IPCPathTourInfo>,
) {
    fun run() {
        MethodTrace.enter(39995)
        callback(index.element, info.element)
        MethodTrace.exit(39995)
    }
}
