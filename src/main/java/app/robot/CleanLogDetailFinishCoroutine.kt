/*
 * Reports the clean-log-detail outcome by passing the response's error code to the callback's
 * onFinish, between trace start and end markers.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import tracelog.MethodTrace

suspend fun cleanLogDetailFinishCoroutine(callback: RobotControlCallback, response: DevResponse) {
    MethodTrace.trackStart(39558)
    callback.onFinish(response.error)
    MethodTrace.trackEnd(39558)
}
