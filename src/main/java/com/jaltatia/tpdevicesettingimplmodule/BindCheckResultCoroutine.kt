package com.jaltatia.tpdevicesettingimplmodule

import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

/**
 * Invokes the listener with the IntRef's current element, read at call time rather than earlier.
 */
fun BindCheckResultCoroutine(listener: (Int) -> Unit, result: Ref.IntRef) {
    MethodTrace.enter(5328)
    listener.invoke(result.element)
    MethodTrace.exit(5328)
}
