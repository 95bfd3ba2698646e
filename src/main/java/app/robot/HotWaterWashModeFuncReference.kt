/*
 * Wraps RobotControlManager.devReqGetHotWaterWashModeFunc as a no-argument function that returns
 * its DevResponse, traced on entry and exit.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

internal class HotWaterWashModeFuncReference : () -> DevResponse {
    override fun invoke(): DevResponse {
        MethodTrace.enter(44924)
        val func = RobotControlManager.devReqGetHotWaterWashModeFunc()
        MethodTrace.exit(44924)
        return func
    }
}
