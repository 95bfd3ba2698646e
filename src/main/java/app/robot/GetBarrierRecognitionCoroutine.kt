/*
 * Fetches the barrier recognition result from RobotControlManager, then switches to the main
 * dispatcher so the callback's onFinish receives only that result's error code.
 */
package app.robot

import com.jaltatia.tprobotexportmodule.RobotControlCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun getBarrierRecognitionCoroutine(callback: RobotControlCallback) {
    MethodTrace.enter(38679)
    val result = RobotControlManager.getBarrierRecognition()
    withContext(Dispatchers.Main) {
        MethodTrace.enter(38637)
        callback.onFinish(result.error)
        MethodTrace.exit(38637)
    }
    MethodTrace.exit(38679)
}
