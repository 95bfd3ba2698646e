/*
 * Reports a successful calibration load by calling the listener's onUpdate with status 0 and the
 * channel id.
 */
package devicesetting

import app.callback3.RequestStateListener
import tracelog.MethodTrace

internal class CalibSuccessNotifier(private val listener: RequestStateListener, private val channelId: Int) {

    operator fun invoke() {
        MethodTrace.begin(90409)
        listener.onUpdate(0, channelId)
        MethodTrace.end(90409)
    }
}
