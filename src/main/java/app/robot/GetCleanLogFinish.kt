/*
 * Passes the error code from an already received device response to the callback; invoke and run
 * do the same thing and send no request.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tprobotexportmodule.RobotControlCallback

class GetCleanLogFinish(private val callback: RobotControlCallback, private val response: DevResponse)
{
    suspend operator fun invoke(){
        callback.onFinish(response.error)
    }

    suspend fun run(){
        callback.onFinish(response.error)
    }
}
