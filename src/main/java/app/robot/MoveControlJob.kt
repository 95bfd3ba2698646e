/*
 * Turns a direction code into a move command, sends it to the robot through the device storage
 * context, then hands the response to the move-control callback handler on the main dispatcher.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.MoveControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlDo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Codes 1 and 2 set xSpeed to 1 and -1, and codes 3 and 4 set ySpeed to 1 and -1. Any other code
 * leaves both at 0. For example, oper 3 sends "0" and "1".
 */
suspend fun moveControlJob(oper: Int, callback: RobotControlCallback) {
    var xSpeed = 0
    var ySpeed = 0
    // Map the direction code to the speed components sent to the robot
    when(oper){
        1 -> {
            xSpeed = 1
        }
        2 -> {
            xSpeed = -1
        }
        3 -> {
            ySpeed = 1
        }
        4 -> {
            ySpeed = -1
        }
    }
    val moveControlBean = MoveControlBean(xSpeed.toString(), ySpeed.toString(), "low", 1000)
    val bean = RobotControlBean(moveControl = moveControlBean)
    val robotControl = RobotControlDo(bean)
    val response = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.devID, RobotControlManager.devType, RobotControlManager.listType, robotControl
    )
    // The request runs in the caller's coroutine context, and only the handling of its response
    // moves to Main.
    withContext(Dispatchers.Main) {
        devReqMoveControlCallback(callback, response)
    }
}
