/*
 * Delivers a finished batch-format response to the formatter, after its caller has switched to the
 * main dispatcher.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

class BatchFormatHdResultContinuation(
    private val formatter: HardDiskFormatter,
    private val response: DevResponse
) {

    suspend operator fun invoke() {
        MethodTrace.begin(89279)
        formatter.onResponse(response)
        MethodTrace.end(89279)
    }
}
