/*
 * Ignores the throwable's details and always passes -1 to the wrapped Int callback.
 */
package app.cloudstorage

import tracelog.MethodTrace

class ThrowableToCodeCallback(private val codeCallback: (Int) -> Unit): (Throwable) -> Unit {

    override fun invoke(t: Throwable) {
        MethodTrace.enter(68077)
        codeCallback.invoke(-1)
        MethodTrace.exit(68077)
    }
}
