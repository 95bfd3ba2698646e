package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CarpetPressurizeBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * Sends the carpet-pressurize switch as the string "on" or "off" to the device named by
 * RobotControlManager, then reports the request's error code to the callback.
 */
suspend fun devReqSetCarpetPressurize(setOn: Boolean, callback: RobotControlCallback) {
    MethodTrace.enter(46370)
    val value = if (setOn) {
        "on"
    } else {
        "off"
    }
    val request =
        RobotControlSet(RobotControlBean(carpetPressurize = CarpetPressurizeBean(value)))
    val response = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.getDevID(),
        RobotControlManager.getDevType(),
        RobotControlManager.getListType(),
        request
    )
    // The callback always runs on the main thread, even when the request failed; only the error
    // code is passed on.
    withContext(Dispatchers.Main) {
        MethodTrace.enter(46294)
        callback.onFinish(response.error)
        MethodTrace.exit(46294)
    }
    MethodTrace.exit(46370)
}
