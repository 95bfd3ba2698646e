/*
 * Asks RobotControlManager for a breakpoint clean, then passes the error code to the callback on
 * the main thread.
 */
package app.robot

import com.jaltatia.tprobotexportmodule.RobotControlCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getBreakpointClean(callback: RobotControlCallback) {
    val tpReqResponse = RobotControlManager.requestBreakpointClean()

    withContext(Dispatchers.Main) {
        callback.onFinish(tpReqResponse.error)
    }
}
