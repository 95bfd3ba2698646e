/*
 * Sends a control set request that switches mop raising on or off. It reports the response's error
 * code to the callback on the main dispatcher.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.MopRaiseBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun setMopRaise(enable: Boolean, callback: RobotControlCallback) {
    MethodTrace.enter(48971)
    // The protocol carries the flag as the text "on" or "off", not as a Boolean.
    val mopRaiseEnable = if (enable) "on" else "off"
    val robotControlSet = RobotControlSet(robotControl = RobotControlBean(mopRaise = MopRaiseBean(
        enabled = mopRaiseEnable
    )
    )
    )
    val resp = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.devID,
        RobotControlManager.devType,
        RobotControlManager.listType,
        robotControlSet
    )
    // The callback is reached after every request, with the error code unchanged.
    withContext(Dispatchers.Main) {
        MethodTrace.enter(48924)
        callback.onFinish(resp.error)
        MethodTrace.exit(48924)
    }
    MethodTrace.exit(48971)
}
