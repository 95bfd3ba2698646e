package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import tracelog.MethodTrace as TPTransformTrack

/**
 * Reports only the error code; callers read the parsed details from RobotStatus.
 */
suspend fun cleanLogDetailFinishCoroutine(callback: RobotControlCallback, response: DevResponse) {
    TPTransformTrack.trackStart(39558)
    callback.onFinish(response.error)
    TPTransformTrack.trackEnd(39558)
}
