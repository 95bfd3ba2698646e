/*
 * Reports a failed calibration load by passing the response's error code to the listener's
 * onFailure, between trace markers.
 */
package devicesetting

import app.callback3.RequestStateListener
import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

internal class CalibErrorNotifier(private val listener: RequestStateListener, private val response: DevResponse) {

    operator fun invoke() {
        MethodTrace.begin(90402)
        listener.onFailure(response.error)
        MethodTrace.end(90402)
    }
}
