/*
 * Passes the timing-upgrade request's error code to the caller's callback, with trace calls before
 * and after it.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import tracelog.MethodTrace

fun SetTimingUpgradeCallbackCoroutine(callback: RobotControlCallback, devResponse: DevResponse) {
    MethodTrace.enter(49437)
    callback.onFinish(devResponse.error)
    MethodTrace.exit(49437)
}
