package app.robot

import com.jaltatia.tprobotexportmodule.RobotControlCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * Reports only the error code. Whatever the fetch stores is left to getBarrierRecognition.
 */
suspend fun getBarrierRecognitionCoroutine(callback: RobotControlCallback) {
    MethodTrace.v(38679)
    val result = RobotControlManager.getBarrierRecognition()
    withContext(Dispatchers.Main) {
        MethodTrace.v(38637)
        callback.onFinish(result.error)
        MethodTrace.y(38637)
    }
    MethodTrace.y(38679)
}
