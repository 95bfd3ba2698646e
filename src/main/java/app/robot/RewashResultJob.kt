/*
 * Applies a rewash setting response and always reports its error code to the callback.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tprobotexportmodule.RobotControlCallback

fun rewashResultJob(response: DevResponse, boolean: Boolean, callback: RobotControlCallback) {
    // The shared status flag changes only when the error is 0.
    if (response.error == 0){
        RobotStatus.instance.charging = boolean
    }
    callback.onFinish(response.error)
}
