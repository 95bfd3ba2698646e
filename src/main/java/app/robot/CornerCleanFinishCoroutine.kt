/*
 * Passes the corner-clean response's error code to the callback's onFinish, wrapped in start and
 * end trace markers.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import tracelog.MethodTrace

suspend fun cornerCleanFinishCoroutine(callback: RobotControlCallback, response: DevResponse) {
    MethodTrace.trackStart(47145)
    callback.onFinish(response.error)
    MethodTrace.trackEnd(47145)
}
