/*
 * Reports any thrown failure as code -1 with its message. A null message arrives as the text
 * "null".
 */
package devicesetting

import app.async.ResponseCallback

internal class DeletePlanErrorHandler(
    private val responseCallback: ResponseCallback<Unit>
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        responseCallback.callback(-1, Unit, throwable.message.toString())
    }
}
