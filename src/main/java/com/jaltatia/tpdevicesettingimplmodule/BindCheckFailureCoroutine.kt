/*
 * Reports a fixed result of -1 to the listener, between paired trace calls.
 */
package com.jaltatia.tpdevicesettingimplmodule

import tracelog.MethodTrace

fun BindCheckFailureCoroutine(listener: (Int) -> Unit) {
    MethodTrace.enter(5351)
    listener.invoke(-1)
    MethodTrace.exit(5351)
}
