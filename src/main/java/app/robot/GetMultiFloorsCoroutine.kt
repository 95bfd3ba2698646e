/*
 * Reads a device's multi_floors setting and stores whether it is on through RobotControlManager.
 * The callback then gets the request's error code on the main thread. The save runs before the
 * callback fires.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getMultiFloors(deviceId: String, devType: Int, listType: Int, callback: RobotControlCallback) {
    val robotControlGet = RobotControlGet(CommonGetBean(mutableListOf("multi_floors")))
    val tpReqResponse = TPDeviceInfoStorageContext.sendRequest(
        deviceId,
        devType,
        listType,
        robotControlGet
    )


    // Only an error of 0 parses and saves. Any other error skips saveMultiFloors and only reports
    // the code.
    if (tpReqResponse.error == 0) {
        val bean = TPGson.fromJson<RobotControlResBean>(
            tpReqResponse.data,
            RobotControlResBean::class.java
        )

        // A null bean or field, or any value other than "on", saves false.
        val enable =
            bean?.robotControl?.multiFloors?.enabled == "on"
        RobotControlManager.saveMultiFloors(deviceId, enable)
    }

    withContext(Dispatchers.Main) {
        callback.onFinish(tpReqResponse.error)
    }
}
