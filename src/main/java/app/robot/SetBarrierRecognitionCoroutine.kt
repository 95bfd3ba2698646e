package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.BarrierRecognitionBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sets barrier recognition to "on" or "off" on the current device and reports
 * the response error code to [callback] on the main thread.
 */
suspend fun setBarrierRecognition(enable: Boolean, callback: RobotControlCallback) {
    // The request is wrapped in RobotControlSet, unlike the multi-floor and map calls, which use
    // RobotControlDo; the device receives the flag as the string "on" or "off", not a boolean.
    val setRequest = RobotControlSet(
        RobotControlBean(
            barrierRecognition = BarrierRecognitionBean(
                enabled = if (enable) "on" else "off"
            )
        )
    )
    // The target device comes from RobotControlManager's shared fields, so they must be set before
    // this runs.
    val devResponse = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.devID, RobotControlManager.devType, RobotControlManager.listType,
        setRequest
    )
    // The response is read on the calling dispatcher, and only the callback is switched to the
    // main thread.
    withContext(Dispatchers.Main) {
        callback.onFinish(devResponse.error)
    }
}
