/*
 * Forwards the error code of the cod-mode set response to the callback. SetCodModeCoroutine
 * invokes it on the main dispatcher.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import tracelog.MethodTrace

class SetCodModeFinishCoroutine(private val callback:RobotControlCallback, private val response: DevResponse) {
    suspend fun run(){
        MethodTrace.enter(46932)
        callback.onFinish(response.error)
        MethodTrace.exit(46932)
    }
}
