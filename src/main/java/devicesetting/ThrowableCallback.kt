/*
 * Reports a throwable to a ResponseCallback as code -1 with the throwable's message. The outer
 * class passes an empty flow card list as the result, and ToUnitCallback passes Unit.
 */
package devicesetting

import app.async.ResponseCallback
import app.devicesetting.viewmodel.FlowCardData
import tracelog.MethodTrace

internal class ThrowableCallback(private val callback: ResponseCallback<List<FlowCardData>>) :
    (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        handleThrowable(throwable)
    }

    private fun handleThrowable(throwable: Throwable) {
        MethodTrace.begin(91708)
        // A null message is sent as the text "null" through toString.
        callback.callback(
            -1, emptyList(), throwable.message.toString()
        )
        MethodTrace.end(91708)
    }

    class ToUnitCallback(private var callback: ResponseCallback<Unit>) : (Throwable) -> Unit{
        override fun invoke(it: Throwable) {
            MethodTrace.enter(94107)
            callback.callback(-1, Unit, it.message.toString())
            MethodTrace.exit(94107)
        }
    }
}
