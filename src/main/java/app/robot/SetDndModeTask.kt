/*
 * Converts a list of do-not-disturb schedules into the device protocol form and sends them all in
 * one set request, then reports the error code to the callback on the main thread. Each schedule
 * becomes its id, an "on" or "off" switch, and a string joining the formatted start and end times
 * with its rule. The device identity comes from RobotControlManager.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotDndModeBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.DndModeBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlDo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun setDndModeTask(dndModes: ArrayList<RobotDndModeBean>, callback: RobotControlCallback) {
    MethodTrace.enter(47489)
    val res : DevResponse

    val dndModeList: ArrayList<DndModeBean> = ArrayList()
    dndModeList.clear()

    dndModes.forEach {
        // Each time is passed as an [hour, minute] pair, so the third field reads start-end,rule
        // using whatever text formatTimeRange returns for each pair.
        val startTimeStr = RobotControlManager.formatTimeRange(arrayListOf(it.planStartHour, it.planStartMinute))
        val endTimeStr = RobotControlManager.formatTimeRange(arrayListOf(it.planEndHour, it.planEndMinute))
        val dndModeBean = DndModeBean(
            it.dndID,
            if (it.isEnabled) "on" else "off",
            "${startTimeStr}-${endTimeStr},${it.planRule}"
        )
        dndModeList.add(dndModeBean)
    }

    val paramMap = HashMap<String, Any>()
    paramMap.clear()
    // All schedules go under the single "dnd_mode" key, so the device receives the whole list at
    // once. An empty input sends an empty list.
    paramMap["dnd_mode"] = dndModeList
    val reqStr = RobotControlDo(
        robotControl = RobotControlBean(
            setDndMode = paramMap,
        )
    )

    res = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.devID, RobotControlManager.devType, RobotControlManager.listType, reqStr
    )
    // The callback receives the raw error code on the main thread, whatever the result.
    withContext(Dispatchers.Main) {
        callback.onFinish(res.error)
    }
    MethodTrace.exit(47489)
}
