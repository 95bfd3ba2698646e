/*
 * Reports a throwable through RequestCallback.onResult with -1 first, 0 second and an empty
 * string. The message becomes "null" when absent.
 */
package app.mine

import tracelog.MethodTrace

class ThrowableResultAdapter(private val callback: RequestCallback<String>) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(19280)
        callback.onResult(-1, 0, "", throwable.message.toString())
        MethodTrace.exit(19280)
    }
}
