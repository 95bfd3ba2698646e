/*
 * Function object that runs an optional callback when invoked; if the callback is null, only the
 * trace calls happen.
 */
package account2

import tracelog.MethodTrace

class OptionalCallbackRunner(private val callback: (() -> Unit)?) : () -> Unit {

    fun runCallback() {
        MethodTrace.enter(9558)
        callback?.invoke()
        MethodTrace.exit(9558)
    }

    override fun invoke() {
        MethodTrace.enter(9561)
        runCallback()
        MethodTrace.exit(9561)
    }
}
