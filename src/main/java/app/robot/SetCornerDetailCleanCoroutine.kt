/*
 * Switches the robot's corner detail cleaning on or off with a set request whose control bean
 * carries only that setting. It then reports the response's error code to the callback on the main
 * thread.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CornerDetailCleanBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun setCornerDetailClean(enable: Boolean, callback: RobotControlCallback) {
    MethodTrace.enter(47226)
    // Booleans go out as "on" or "off", the same strings getTimingUpgrade reads for its enabled
    // flag.
    val value = if (enable) "on" else "off"
    val res = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.devID,
        RobotControlManager.devType,
        RobotControlManager.listType,
        RobotControlSet(
            RobotControlBean(
                cornerDetailClean = CornerDetailCleanBean(
                    enabled = value
                )
            )
        )
    )
    withContext(Dispatchers.Main) {
        callback.onFinish(res.error)
    }
    MethodTrace.exit(47226)
}
