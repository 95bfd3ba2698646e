/*
 * Reads the robot's timing upgrade setting from the device into the shared RobotStatus instance,
 * then reports the response's error code to the callback on the main thread. Only on error code 0
 * are the JSON reply's enabled flag and hyphenated plan string copied, with parsePlanTimes turning
 * the plan into hour and minute fields.
 */
package app.robot

import com.jaltatia.gson.TPGson
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun getTimingUpgrade(callback: RobotControlCallback) {
    MethodTrace.enter(43531)
    val res = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.getDevID(), RobotControlManager.getDevType(), RobotControlManager.getListType(), RobotControlGet(
            CommonGetBean(
                listOf("timing_upgrade")
            )
        )
    )
    if (res.error == 0) {
        // If fromJson gives null or the field is absent, RobotStatus stays unchanged, yet the
        // callback still reports code 0.
        TPGson.fromJson(res.data, RobotControlResBean::class.java)?.let {
            it.robotControl?.timingUpgrade?.let { upgrade ->
                RobotStatus.instance.timingUpgrade.isEnabled = upgrade.enabled == "on"
                upgrade.plan?.let { plan ->
                    // start hour, start minute, end hour, end minute
                    val planTime = IntArray(4) { 0 }
                    parsePlanTimes(plan.split("-"), planTime)
                    RobotStatus.instance.timingUpgrade.let { timingUpgrade ->
                        timingUpgrade.planStartHour = planTime[0]
                        timingUpgrade.planStartMinute = planTime[1]
                        timingUpgrade.planEndHour = planTime[2]
                        timingUpgrade.planEndMinute = planTime[3]
                    }
                }
            }
        }
    }
    withContext(Dispatchers.Main) {
        callback.onFinish(res.error)
    }
    MethodTrace.exit(43531)
}

/** "hh:mm" start and end parts into [start hour, start minute, end hour, end minute]; a part that does not parse stays 0. */
private fun parsePlanTimes(parts: List<String>, planTime: IntArray) {
    // Index 0 fills slots 0 and 1, and index 1 fills slots 2 and 3: if parseTimeRange gives [22,
    // 0] and [6, 30] for "22:00-06:30", planTime becomes [22, 0, 6, 30].
    parts.take(2).forEachIndexed { i, part ->
        RobotControlManager.parseTimeRange(part)?.takeIf { it.size == 2 }?.let { planTime[2 * i] = it[0]; planTime[2 * i + 1] = it[1] }
    }
}
