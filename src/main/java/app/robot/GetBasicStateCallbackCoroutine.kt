/*
 * Passes the basic-state request's error code to the caller's callback, with trace enter and exit
 * calls around it.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import tracelog.MethodTrace

fun GetBasicStateCallbackCoroutine(callback: RobotControlCallback, devResponse: DevResponse) {
    MethodTrace.enter(39027)
    callback.onFinish(devResponse.error)
    MethodTrace.exit(39027)
}
