package devicesetting

import app.async.ResponseCallback
import tracelog.MethodTrace as TraceInstrument

/**
 * Reports an Int result with empty strings for both the remaining arguments.
 */
internal class IntResultCallbackAdapter(private val callback: ResponseCallback<String>) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        TraceInstrument.enter(92869)
        callback.callback(p1, "", "")
        TraceInstrument.exit(92869)
    }
}
