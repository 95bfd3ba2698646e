/*
 * Asks the robot manager context whether the current device has a firmware upgrade and passes the
 * error code it returns to the callback on the main dispatcher. The trace enter and exit calls
 * bracket the whole call, even if it throws.
 */
package app.robot

import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.manager.RobotManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun checkFirmwareUpgradeFlow(callback: RobotControlCallback) {
    MethodTrace.enter(37664)
    try {
        val error = RobotManagerContext.devReqCheckFirmwareUpgrade(
            RobotManagerImpl.getDevID(),
            RobotManagerImpl.getDevType(),
            RobotManagerImpl.getListType()
        )
        withContext(Dispatchers.Main) {
            callback.onFinish(error)
        }
    } finally {
        MethodTrace.exit(37664)
    }
}
