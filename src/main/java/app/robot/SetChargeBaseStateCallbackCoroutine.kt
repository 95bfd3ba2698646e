/*
 * Passes the charge-base request's error code to the caller's callback, with trace calls around
 * it.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import tracelog.MethodTrace

fun SetChargeBaseStateCallbackCoroutine(callback: RobotControlCallback, devResponse: DevResponse) {
    MethodTrace.enter(46482)
    callback.onFinish(devResponse.error)
    MethodTrace.exit(46482)
}
