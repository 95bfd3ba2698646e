package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace as TraceInstrument

/**
 * Forwards only the response's error code; a zero or nonzero value passes through unchanged.
 */
internal class DevResponseErrorCallback(private val callback: (Int) -> Unit) : (DevResponse) -> Unit {
    override fun invoke(p1: DevResponse) {
        TraceInstrument.enter(93077)
        callback(p1.error)
        TraceInstrument.exit(93077)
    }
}
