package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import tracelog.MethodTrace as TPTransformTrack

/**
 * Reports only the error code of the response to the callback.
 */
suspend fun cornerCleanFinishCoroutine(callback: RobotControlCallback, response: DevResponse) {
    TPTransformTrack.trackStart(47145)
    callback.onFinish(response.error)
    TPTransformTrack.trackEnd(47145)
}
