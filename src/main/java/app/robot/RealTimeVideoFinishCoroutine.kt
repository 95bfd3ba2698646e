/*
 * Passes the error code of a real-time-video response to the callback. GetRealTimeVideoCoroutine
 * runs it on the main dispatcher.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import tracelog.MethodTrace

class RealTimeVideoFinishCoroutine(
    private val callback: RobotControlCallback,
    private val response: DevResponse
) {
    suspend fun run() {
        MethodTrace.enter(43257)
        callback.onFinish(response.error)
        MethodTrace.exit(43257)
    }
}
