/*
 * Turns any Throwable into a failure report by calling the callback with -1, ignoring the
 * exception itself.
 */
package com.jaltatia.tpmsgimplmodule

import tracelog.MethodTrace

private class ThrowableToFailure(private val callback: (Int) -> Unit) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(3880)
        callback(-1)
        MethodTrace.exit(3880)
    }
}
