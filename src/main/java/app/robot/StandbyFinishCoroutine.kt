/*
 * Forwards the error code of the standby response to the callback. StandbyCoroutine runs it on the
 * main dispatcher.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import tracelog.MethodTrace

class StandbyFinishCoroutine(private val callback:RobotControlCallback, private val response: DevResponse) {
    suspend fun run(){
        MethodTrace.enter(49765)
        callback.onFinish(response.error)
        MethodTrace.exit(49765)
    }
}
