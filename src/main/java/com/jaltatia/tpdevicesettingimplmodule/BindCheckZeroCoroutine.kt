/*
 * Reports a fixed result of 0 to the listener, between paired trace calls.
 */
package com.jaltatia.tpdevicesettingimplmodule

import tracelog.MethodTrace

fun BindCheckZeroCoroutine(listener: (Int) -> Unit) {
    MethodTrace.enter(5410)
    listener.invoke(0)
    MethodTrace.exit(5410)
}
