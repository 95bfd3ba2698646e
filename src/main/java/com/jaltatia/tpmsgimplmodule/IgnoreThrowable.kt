/*
 * An error handler that swallows any Throwable, recording only the trace markers.
 */
package com.jaltatia.tpmsgimplmodule

import tracelog.MethodTrace

private object IgnoreThrowable : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(6963)
        MethodTrace.exit(6963)
    }
}
