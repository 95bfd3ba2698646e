/*
 * Turns a list of robot appointments into protocol appointment beans and sends them all in one
 * control request through TPDeviceInfoStorageContext. The request uses the device ID, type and
 * list type held by RobotControlManager. Each appointment's enabled flag becomes "on" or "off".
 * Its suction, water and mopping values are mapped to names by RobotControlManager. The response's
 * error code is then handed to the callback on the main dispatcher.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotAppointmentBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.AppointmentBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlDo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun setAppointmentInfo(appointmentList: ArrayList<RobotAppointmentBean>, callback: RobotControlCallback){
    MethodTrace.enter(45834)
    var appointmentBeanList:ArrayList<AppointmentBean> = arrayListOf()
    appointmentBeanList.clear()
    appointmentList.forEach {
        var time: String? = null
        var appointmentBean: AppointmentBean? = null

        // The apply scope lets formatTimeRange and joinIds resolve as RobotControlManager members.
        RobotControlManager.apply {
            // The plan string is the formatted hour and minute followed by a comma and the rule.
            // For hour 8, minute 30 and rule R, it is formatTimeRange([8, 30]) followed by ",R".
            time = formatTimeRange(arrayListOf(it.planHour, it.planMinute)) + ",${it.planRule}"
            appointmentBean = AppointmentBean(
                appointmentID = it.appointmentID,
                enabled = if (it.isEnabled) "on" else "off",
                plan = time,
                cleanMode = it.cleanMode,
                cleanArea = joinIds(it.cleanAreaList),
                mapID = it.mapID,
                cleanParam = it.cleanParam,
                suction = RobotControlManager.suctionLevelName(
                    it.suction
                ),
                waterYield = RobotControlManager.waterLevelName(it.waterYield),
                cleanTimes = it.cleanTimes,
                cleanMethod = it.cleanMethod,
                moppingMode = RobotControlManager.cleanModeName(it.moppingMode)
            )
        }
        // appointmentBean is always assigned in the apply block just above, so the assertion
        // holds. The output keeps the input order.
        appointmentBeanList.add(appointmentBean!!)
    }
    var appointmentMap: HashMap<String, Any>? = HashMap()
    appointmentMap!!.clear()
    // Every appointment goes under the single "appointment_time" key, so one request carries the
    // whole list.
    appointmentMap!!.put("appointment_time", appointmentBeanList!!)
    var robotControlDo = RobotControlDo(RobotControlBean(setAppointmentTime = appointmentMap))

    var resp = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.devID,
        RobotControlManager.devType,
        RobotControlManager.listType,
        robotControlDo
    )
    // Only the callback switches to Main; the error code is passed on as is, zero or not.
    withContext(Dispatchers.Main){
        callback.onFinish(resp.error)
    }
    MethodTrace.exit(45834)
}
