/*
 * Reads the cod mode through RobotManagerImpl.fetchCodMode, then passes only the resulting error
 * code to the callback on the main dispatcher.
 */
package app.robot

import com.jaltatia.tprobotexportmodule.RobotControlCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun devReqGetCodMode(callback: RobotControlCallback) {
    MethodTrace.enter(40198)
    val iDevResponse = RobotManagerImpl.fetchCodMode()

    withContext(Dispatchers.Main) {
        MethodTrace.enter(40162)
        callback.onFinish(iDevResponse.error)
        MethodTrace.exit(40162)
    }

    MethodTrace.exit(40198)
}
