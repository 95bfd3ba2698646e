/*
 * Forwards an already received device response's error code to the callback, unchanged and without
 * switching threads.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import tracelog.MethodTrace

private suspend fun getCleaningModeCallbackTask(callback: RobotControlCallback, response: DevResponse) {
    MethodTrace.enter(39916)
    callback.onFinish(response.error)
    MethodTrace.exit(39916)
}
