/*
 * Wraps a result callback so that a device check's outcome is passed on only while the manager
 * still targets the same device; otherwise the caller gets -1.
 */
package app.robot

import com.jaltatia.log.TPLog
import tracelog.MethodTrace

internal class DeviceCheckCallback(private val devID: String, private val manager: RobotControlManager, private val devType: Int, private val listType: Int, private val callback: (Int, Boolean?) -> Unit) : (Int, Boolean?) -> Unit {
    override fun invoke(error: Int, localDevice: Boolean?) {
        MethodTrace.enter(50159)
        // This compares against the manager's live devID, so a device switch after the check
        // started turns even a success into -1.
        if (devID == manager.devID) {
            if (error == 0)
                RobotControlManager.loadRobot(devID, devType, listType)
            callback(error, localDevice)
        } else {
            TPLog.d(RobotControlManager.tag, "current robot device changed, callback as general error code.")
            callback(-1, localDevice)
        }
        MethodTrace.exit(50159)
    }
}
