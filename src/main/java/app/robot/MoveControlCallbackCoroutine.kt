/*
 * Passes the error code of an already received move response to the callback on the main thread,
 * between trace enter and exit marks.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun devReqMoveControlCallback(onFinish: RobotControlCallback, response: DevResponse) {
    MethodTrace.enter(44195)
    withContext(Dispatchers.Main) {
        onFinish.onFinish(response.error)
    }
    MethodTrace.exit(44195)
}
