/*
 * Wraps RobotControlManager.devReqGetDryMopModeFunc as a no-argument function returning its
 * DevResponse, traced around the call.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

internal class DryMopModeFuncReference : () -> DevResponse {
    override fun invoke(): DevResponse {
        MethodTrace.enter(44971)
        val func = RobotControlManager.devReqGetDryMopModeFunc()
        MethodTrace.exit(44971)
        return func
    }
}
