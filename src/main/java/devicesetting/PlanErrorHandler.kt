/*
 * Reports any thrown failure to the callback as code -1 with the exception message.
 */
package devicesetting

import app.async.ResponseCallback

class PlanErrorHandler(
    private val responseCallback: ResponseCallback<Unit>
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        responseCallback.callback(-1, Unit, throwable.message.toString())
    }
}
