/*
 * Wraps RobotControlManager.devReqGetIntelligentRewashFunc as a no-argument function that returns
 * its DevResponse, traced on entry and exit.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

internal class IntelligentRewashFuncReference : () -> DevResponse {
    override fun invoke(): DevResponse {
        MethodTrace.enter(44911)
        val func = RobotControlManager.devReqGetIntelligentRewashFunc()
        MethodTrace.exit(44911)
        return func
    }
}
