package devicesetting

import app.async.ResponseCallback
import tracelog.MethodTrace as TraceInstrument

/**
 * Reports failure as -1 with empty data and the exception's toString as the message.
 */
internal class ThrowableStringCallback(private val callback: ResponseCallback<String>) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        TraceInstrument.enter(92871)
        callback.callback(-1, "", ex.toString())
        TraceInstrument.exit(92871)
    }
}
