/*
 * Turns a thrown error into a -1, -1 callback. A null exception message becomes the text "null".
 */
package app.cloudstorage

import app.async.ResponseCallback

class FlowCardRestrictErrorCallback(
    private val cb: ResponseCallback<Int>
) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        cb.callback(-1, -1, throwable.message.toString())
    }
}
