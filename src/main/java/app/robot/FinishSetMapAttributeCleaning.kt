/*
 * Forwards an already received response's error code to the callback on the calling thread,
 * without switching dispatcher.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import tracelog.MethodTrace

fun finishSetMapAttributeCleaning(callback: RobotControlCallback, response: DevResponse) {
    MethodTrace.enter(48469)
    callback.onFinish(response.error)
    MethodTrace.exit(48469)
}
