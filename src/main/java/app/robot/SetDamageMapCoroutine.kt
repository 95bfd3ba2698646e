package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.MapDamageBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * Sends a damage map setting with map number 0 and an empty map name, then reports the result
 * code on the main thread.
 */
internal suspend fun setDamageMap(callback: RobotControlCallback) {
    MethodTrace.enter(47336)
    val res = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.devID,
        RobotControlManager.devType,
        RobotControlManager.listType,
        RobotControlSet(
            RobotControlBean(
                mapDamage = MapDamageBean(
                    mapNum = 0,
                    mapName = ""
                )
            )
        )
    )
    // The callback is invoked on every request result, successful or not, so callers can finish
    // their pending state.
    withContext(Dispatchers.Main) {
        callback.onFinish(res.error)
    }
    MethodTrace.exit(47336)
}
