/*
 * Sends a set request carrying only the dry mop setting for the device held in
 * RobotControlManager, then reports the outcome to the callback on the main dispatcher.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.DryMopBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun setDryMopModeCoroutine(dryMopMode: Int, callback: RobotControlCallback) {
    MethodTrace.enter(47594)
    val devResponse: DevResponse
    // only the dry mop field (the 45th) is set, everything else stays unset
    val request = RobotControlSet(RobotControlBean(null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null, DryMopBean(dryMopMode)))
    // Device ID, type and list type come from RobotControlManager's current values, not from
    // parameters.
    devResponse = TPDeviceInfoStorageContext.sendRequest(RobotControlManager.devID,
        RobotControlManager.devType, RobotControlManager.listType, request)
    // The success check and the callback both run on the main thread, so the RobotStatus update on
    // error 0 is done before onFinish is called.
    withContext(Dispatchers.Main) {
        if (devResponse.error == 0) {
            RobotStatus.getInstance().mapVersion = dryMopMode
        }
        callback.onFinish(devResponse.error)
    }
    MethodTrace.exit(47594)
}
