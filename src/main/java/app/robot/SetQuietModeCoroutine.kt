/*
 * Switches the robot's quiet mode by sending a set request whose control bean carries only the
 * quiet-mode setting. The request goes to the device identified by RobotControlManager's id, type
 * and list type. Its error code is reported to the callback on the main dispatcher.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.QuietModeBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun setQuietModeCoroutine(quiet: Boolean, callback: RobotControlCallback) {
    MethodTrace.enter(49190)
    // The boolean is sent as the string "on" or "off".
    val quietModeBean = QuietModeBean(if (quiet) "on" else "off")
    // Every other constructor argument is null and quietModeBean is passed last, so the bean holds
    // no setting besides quiet mode. This position must match the constructor's parameter order.
    val robotControlBean = RobotControlBean(
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        quietModeBean
    )
    val robotControlSet = RobotControlSet(robotControlBean)
    val result = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.getDevID(),
        RobotControlManager.getDevType(),
        RobotControlManager.getListType(),
        robotControlSet
    )
    // The callback gets the error code even on failure, and no state is cached here.
    withContext(Dispatchers.Main) {
        MethodTrace.enter(49144)
        callback.onFinish(result.error)
        MethodTrace.exit(49144)
    }
    MethodTrace.exit(49190)
}
