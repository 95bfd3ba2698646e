/*
 * Hands the listener whatever value the shared Ref.IntRef holds when this runs.
 */
package com.jaltatia.tpdevicesettingimplmodule

import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

fun BindCheckFinalCoroutine(listener: (Int) -> Unit, result: Ref.IntRef) {
    MethodTrace.enter(5444)
    listener.invoke(result.element)
    MethodTrace.exit(5444)
}
