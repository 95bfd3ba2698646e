/*
 * Turns a Throwable into a -1 error callback carrying its message.
 */
package devicesetting

import app.async.ResponseCallback

fun errorReporter(responseCallback: ResponseCallback<String>): (Throwable) -> Unit =
    { error -> responseCallback.callback(-1, "", error.message.toString()) }
