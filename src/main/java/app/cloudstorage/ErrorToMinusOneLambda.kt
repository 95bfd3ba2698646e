/*
 * Maps any throwable to a single call of the Int callback with -1, and drops the exception itself.
 */
package app.cloudstorage

import tracelog.MethodTrace

class ErrorToMinusOneLambda(
    private val callback: (Int) -> Unit
) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(68227)
        callback.invoke(-1)
        MethodTrace.exit(68227)
    }
}
