package app.cloudstorage

import tracelog.MethodTrace

/**
 * Any throwable becomes code -1; no message is passed on.
 */
class ThrowableToCodeCallback(private val callback: (resultCode: Int) -> Unit) :
    (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        MethodTrace.v(75422)
        callback(-1)
        MethodTrace.y(75422)
    }
}
