/*
 * Asks the device for its `maintain_max_hour` values and, when the error code is 0, parses the
 * response into the shared `RobotStatus` singleton. It then reports the error code to the callback
 * on the main dispatcher.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotMaintainMaxHourBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun devReqGetMaintainMaxHour(callback: RobotControlCallback) {
    MethodTrace.enter(41498)
    // Only this one key is requested, so the response is expected to carry only the
    // maintain-max-hour block.
    val rcg = RobotControlGet(CommonGetBean(listOf("maintain_max_hour")))
    val response = TPDeviceInfoStorageContext.sendRequest(RobotManagerImpl.devID, RobotManagerImpl.devType, RobotManagerImpl.listType, rcg)
    // On a nonzero error `RobotStatus` keeps its previous values, but the callback still receives
    // the error.
    if(response.error == 0) {
        // `rcd` may be null, and its inner fields may be absent; in either case the reset below
        // leaves the defaults in place.
        val rcd = TPGson.fromJson(response.data, RobotControlResBean::class.java)
        // Reset to defaults before applying the values reported by the device
        RobotStatus.instance.maintainMaxHour = RobotMaintainMaxHourBean()
        rcd?.robotControl?.maintainMaxHour?.let { bean->
            RobotStatus.instance.maintainMaxHour.filterScreen = bean.filterScreen?:0
            RobotStatus.instance.maintainMaxHour.sideBrush = bean.sideBrush?:0
            RobotStatus.instance.maintainMaxHour.mainBrush = bean.mainBrush?:0
            RobotStatus.instance.maintainMaxHour.deviceKeepClean = bean.deviceKeepClean?:0
            RobotStatus.instance.maintainMaxHour.hepaClean = bean.hepaClean?:0
            RobotStatus.instance.maintainMaxHour.mopClean = bean.mopClean?:0
        }
    }
    // The callback fires after `RobotStatus` is updated, so code in `onFinish` reads the new
    // values.
    withContext(Dispatchers.Main) {
        MethodTrace.enter(41452)
        callback.onFinish(response.error)
        MethodTrace.exit(41452)
    }
    MethodTrace.exit(41498)
}
