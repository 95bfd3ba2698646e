/*
 * Passes a device response's error code to the callback's onFinish, bracketed by method trace
 * enter and exit markers.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import tracelog.MethodTrace

suspend fun connectionTypeNotifier(callback: RobotControlCallback, response: DevResponse) {
    MethodTrace.methodEnter(40237)
    callback.onFinish(response.error)
    MethodTrace.methodExit(40237)
}
