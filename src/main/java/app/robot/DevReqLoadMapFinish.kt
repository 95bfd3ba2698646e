/*
 * Forwards an already received response's error code to the callback, on the caller's thread with
 * no dispatcher switch.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import tracelog.MethodTrace

fun devReqLoadMapFinish(callback: RobotControlCallback, iDevResponse: DevResponse) {
    MethodTrace.enter(43921)
    callback.onFinish(iDevResponse.error)
    MethodTrace.exit(43921)
}
