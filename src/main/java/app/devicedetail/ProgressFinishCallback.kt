/*
 * Adapts SimpleCallback to a lambda: onFinish forwards the code to the listener, and onLoading
 * does nothing.
 */
package app.devicedetail

import app.callback3.SimpleCallback
import tracelog.MethodTrace

internal class ProgressFinishCallback(private val listener: (Int) -> Unit) : SimpleCallback {
    override fun onFinish(code: Int) {
        MethodTrace.enter(11702)
        listener.invoke(code)
        MethodTrace.exit(11702)
    }

    override fun onLoading() {
    }
}
