package com.jaltatia.tpdevicesettingimplmodule

import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

/**
 * Forwards the value stored in the Ref.IntRef to the listener, bracketed by matching trace calls.
 */
fun BindCheckSuccessCoroutine(listener: (Int) -> Unit, result: Ref.IntRef) {
    MethodTrace.enter(5306)
    listener.invoke(result.element)
    MethodTrace.exit(5306)
}
