/*
 * Sends a do-request holding an UpdateWifiMapBean for the given index to the device identified by
 * RobotControlManager's shared devID, devType and listType, then passes the response error to the
 * callback.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlDo
import com.jaltatia.tprobotimplmodule.bean.protocolbean.UpdateWifiMapBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteWifiMap(index: Int, callback: RobotControlCallback) {
    val result = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.devID, RobotControlManager.devType, RobotControlManager.listType, RobotControlDo(
            RobotControlBean(updateWifiMap = UpdateWifiMapBean(index))
        )
    )
    // The callback runs on the main dispatcher, and only after sendRequest has returned.
    withContext(Dispatchers.Main) {
        callback.onFinish(result.error)
    }
}
