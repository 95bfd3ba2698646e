/*
 * Turns any throwable into a code -1 reply on the callback.
 */
package devicesetting

import app.async.ResponseCallback

fun ErrorForwarder(callback: ResponseCallback<Unit>): (Throwable) -> Unit {
    return { callback.callback(-1, Unit, "") }
}
