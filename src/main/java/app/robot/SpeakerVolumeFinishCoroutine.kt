package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import tracelog.MethodTrace as TPTransformTrack

/**
 * Reports only the error code; the parsed volume is read from RobotStatus.
 */
suspend fun speakerVolumeFinishCoroutine(callback: RobotControlCallback, response: DevResponse) {
    TPTransformTrack.trackStart(43361)
    callback.onFinish(response.error)
    TPTransformTrack.trackEnd(43361)
}
