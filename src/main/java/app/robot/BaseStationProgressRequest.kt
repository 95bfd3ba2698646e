/*
 * Requests the robot's charge_base_work_progress section from the device named by
 * RobotControlManager. Any parsed progress is cached in RobotStatus.instance, and the request's
 * error code then goes to the callback on the main dispatcher.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotBaseStationWorkProgressBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun devReqGetBaseStationWorkProgress(callback: RobotControlCallback) {
    MethodTrace.enter(38904)
    val response = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.devID,
        RobotControlManager.devType,
        RobotControlManager.listType,
        RobotControlGet(CommonGetBean(listOf("charge_base_work_progress")))
    )
    // The reply is parsed only when error is 0. On any other code the cached progress stays
    // unchanged, but the callback still runs.
    if (response.error == 0) {
        val res = TPGson.fromJson(response.data, RobotControlResBean::class.java)
        // Missing fields default to 0, so a reply carrying only workTimeLeft = 120 stores (0, 120,
        // 0). If the nested section is absent, nothing is stored.
        res?.robotControl?.baseStationWorkProgress?.let {
            RobotStatus.instance.baseStationWorkProgress = (
                RobotBaseStationWorkProgressBean(
                    it.totalWorkTime ?: 0, it.workTimeLeft ?: 0, it.workType ?: 0
                )
            )
        }
    }
    withContext(Dispatchers.Main) {
        MethodTrace.enter(38818)
        callback.onFinish(response.error)
        MethodTrace.exit(38818)
    }
    MethodTrace.exit(38904)
}
