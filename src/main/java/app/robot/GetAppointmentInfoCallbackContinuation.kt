/*
 * Passes the device response's error code straight to the callback on the calling thread, between
 * trace enter and exit calls.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import tracelog.MethodTrace

fun getAppointmentInfoCallbackContinuation(callback: RobotControlCallback, response: DevResponse) {
    MethodTrace.enter(38412)
    callback.onFinish(response.error)
    MethodTrace.exit(38412)
}
