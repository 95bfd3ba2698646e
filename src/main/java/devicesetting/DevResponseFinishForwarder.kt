/*
 * Hands a device response to a finish callback, splitting it into its error code and its data as
 * two arguments, between trace markers.
 */
package devicesetting

import app.callback3.FinishCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

internal class DevResponseFinishForwarder(private val finishCallback: FinishCallback) {

    operator fun invoke(response: DevResponse) {
        MethodTrace.begin(90018)
        finishCallback.onFinish(response.error, response.data)
        MethodTrace.end(90018)
    }
}
