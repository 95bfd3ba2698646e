package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlDo
import com.jaltatia.tprobotimplmodule.bean.protocolbean.SetMultiFloorsConfigBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sets multi-floor mode to "on" or "off" together with [floorCount] on the given
 * device and reports the response error code to [callback] on the main thread.
 */
suspend fun setMultiFloors(
    enable: Boolean,
    floorCount: Int?,
    devId: String,
    devType: Int,
    listType: Int,
    callback: RobotControlCallback
) {
    // A null floorCount is passed through unchanged, so disabling need not supply a count.
    val bean = SetMultiFloorsConfigBean(
        enabled = if (enable) "on" else "off",
        mapID = floorCount
    )
    // Only the multi-floor field of RobotControlBean is set; the others keep their defaults.
    val request = RobotControlDo(
        RobotControlBean(
        setMultiFloorConfig = bean)
    )
    // The device is chosen by the caller's arguments rather than RobotControlManager's shared
    // fields.
    val result = TPDeviceInfoStorageContext.sendRequest(
        devId, devType, listType, request
    )
    // The callback runs on the main thread whatever dispatcher the caller used.
    withContext(Dispatchers.Main) {
        callback.onFinish(result.error)
    }
}
