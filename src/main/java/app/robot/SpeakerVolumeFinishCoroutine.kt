/*
 * Reports the speaker-volume outcome by passing the response's error code to the callback's
 * onFinish, between trace start and end markers.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import tracelog.MethodTrace

suspend fun speakerVolumeFinishCoroutine(callback: RobotControlCallback, response: DevResponse) {
    MethodTrace.trackStart(43361)
    callback.onFinish(response.error)
    MethodTrace.trackEnd(43361)
}
