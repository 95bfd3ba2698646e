/*
 * Delivers the error code of an already received device response to the callback on the main
 * dispatcher; no request is sent and the response data is ignored.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun getCleaningStateFinishCoroutine(callback: RobotControlCallback, response: DevResponse) {
    MethodTrace.enter(40075)
    withContext(Dispatchers.Main) {
        callback.onFinish(response.error)
    }
    MethodTrace.exit(40075)
}
