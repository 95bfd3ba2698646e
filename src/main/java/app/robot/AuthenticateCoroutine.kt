/*
 * Authenticates a device through the device setting service and records whether it succeeded. It
 * then switches to Dispatchers.Main. For list type 1 it marks a successful device online and loads
 * the robot. Every call hands the raw error code to the callback.
 */
package app.robot

import app.resid.ServiceRegistry
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * Coroutine body for authenticate.
 */
internal suspend fun authenticateCoroutine(
    devId: String,
    devType: Int,
    listType: Int,
    userName: String,
    ignoreBind: Boolean,
    callback: RobotControlCallback
) {
    MethodTrace.enter(37573)
    // An error of 0 counts as success, both for the stored status and for the online flag below.
    val err = ServiceRegistry.getDeviceSettingService().authenticateDevice(devId, devType, listType, userName, ignoreBind)
    ServiceRegistry.getDeviceSettingService().updateAuthenticateStatus(err == 0, devId)

    withContext(Dispatchers.Main) {
        MethodTrace.enter(37514)
        if (listType == 1) {
            if (err == 0) {
                TPDeviceInfoStorageContext.setOnlineStatus(devId, devType, listType, 1)
            }
            // The robot is loaded for list type 1 even when authentication failed; other list
            // types skip straight to the callback.
            RobotControlManager.loadRobot(devId, devType, listType)
        }
        callback.onFinish(err)
        MethodTrace.exit(37514)
    }
    MethodTrace.exit(37573)
}
