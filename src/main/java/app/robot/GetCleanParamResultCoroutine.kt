/*
 * Passes a device response's error code to the callback on the caller's context, without switching
 * to the main thread.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import tracelog.MethodTrace

internal suspend fun getCleanParamResult(callback: RobotControlCallback, res: DevResponse) {
    MethodTrace.enter(39788)
    callback.onFinish(res.error)
    MethodTrace.exit(39788)
}
