/*
 * Passes an existing device response's error code straight to the callback on the caller's
 * dispatcher, sending no request.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import tracelog.MethodTrace

suspend fun setCarpetMopRaiseCallbackCoroutine(callback: RobotControlCallback, devResponse: DevResponse) {
    MethodTrace.enter(46178)
    callback.onFinish(devResponse.error)
    MethodTrace.exit(46178)
}
