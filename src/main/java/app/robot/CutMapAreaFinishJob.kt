/*
 * Passes the error code of a device response to the callback's onFinish, between trace enter and
 * exit markers.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import tracelog.MethodTrace

internal fun cutMapAreaFinish(callback: RobotControlCallback, devRes: DevResponse) {
    MethodTrace.enter(37877)
    callback.onFinish(devRes.error)
    MethodTrace.exit(37877)
}
