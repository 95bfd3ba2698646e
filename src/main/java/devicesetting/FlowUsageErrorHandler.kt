/*
 * Turns a Throwable into a failed flow-usage result with code -1, an empty list and the exception
 * message as text.
 */
package devicesetting

import app.async.ResponseCallback
import app.devicesetting.viewmodel.FlowCardData
import tracelog.MethodTrace

class FlowUsageErrorHandler(private val responseCallback: ResponseCallback<List<FlowCardData>>) :
    Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(91724)
        // message.toString() yields "null" when the throwable has no message.
        responseCallback.callback(
            -1,
            emptyList(),
            throwable.message.toString()
        )
        MethodTrace.exit(91724)
    }
}
