package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotAppointmentBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapForbidInfoBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CarpetAvoidBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResMapListBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

object RobotControlManager {

    class GetAppointmentInfoCoroutine (val callback: RobotControlCallback) {
        suspend fun run() {
            MethodTrace.enter(38594)
            val robotControlGetFull = RobotControlGet(CommonGetBean(null,
                arrayListOf("appointment_time")))
            with(TPDeviceInfoStorageContext.sendRequest(devID,
                devType, listType, robotControlGetFull)) {
                // On a nonzero error the stored appointments are left as they were.
                if (error == 0) {
                    val robotControlGet = TPGson.fromJson(data, RobotControlResMapListBean::class.java)

                    var appointment_list = ArrayList<RobotAppointmentBean>()
                    robotControlGet?.robotControl?.get("appointment_time")?.let { list ->
                        val appointment_key = "appointment_time" + "_"
                        appointment_list = ArrayList()

                        for(i in list.indices){
                            for (entry in list[i].entries) {
                                if (entry.key.startsWith(appointment_key)) {
                                    try {
                                        val number = entry.key.substring(appointment_key.length)
                                        // The result is discarded; the call only checks that the
                                        // key ends in a number, so a non-numeric suffix throws and
                                        // the entry is skipped.
                                        Integer.parseInt(number)
                                        with(entry.value) {

                                            var suction = parseSuction(this["suction"])
                                            var water_yield = parseWaterYield(this["water_yield"])
                                            // A missing "clean_times" counts as one pass; other
                                            // missing numeric fields default to 0.
                                            var clean_times = this["clean_times"]?.let { it1 -> toIntSafe(it1) } ?: 1
                                            var clean_method = this["clean_method"]?.let { it1 -> toIntSafe(it1) } ?: 0
                                            var wash_and_dry_mode = parseWashAndDryMode(this["mopping_mode"])

                                            var app_end_time = 0
                                            var app_start_time = 0
                                            var app_plan_mode = 0

                                            this["plan"]?.let { decodeToUTF8(it) }?.let {
                                                it.split(",")
                                            }?.let {
                                                // Only a plan of exactly two comma-separated parts
                                                // is used, for example "<range>,1" gives plan mode
                                                // 1; any other shape leaves start, end and plan mode
                                                // at 0.
                                                if (it.size == 2) { // time range and plan mode
                                                    app_plan_mode = toIntSafe(it[1])
                                                    with(parseTimeRange(it[0])) {
                                                        // Start and end are set only when the range parses
                                                        // to exactly two values; otherwise both stay 0.
                                                        if (this?.size == 2) {
                                                            app_start_time = this[0]
                                                            app_end_time = this[1]
                                                        }
                                                    }
                                                }
                                            }
                                            appointment_list.add(
                                                RobotAppointmentBean(
                                                     appointmentID = this["appointment_id"]?.let { toIntSafe(it) } ?: 0
                                                    , app_enable = this["enabled"] == "on"
                                                    , app_start_time = app_start_time
                                                    , app_end_time = app_end_time
                                                    , app_plan_mode = app_plan_mode
                                                    , clean_mode = this["clean_mode"]?.let { toIntSafe(it) } ?: 0
                                                    , clean_area_list = parseIdList(this["clean_area"] ?: "")
                                                    , map_id = this["map_id"]?.let { toIntSafe(it) } ?: 0
                                                    , clean_parameter = this["clean_param"]?.let { toIntSafe(it) } ?: 0
                                                    , suction = suction
                                                    , water_yield = water_yield
                                                    , app_clean_times = clean_times
                                                    , clean_method = clean_method
                                                    , wash_and_dry_mode = wash_and_dry_mode
                                                )
                                            )
                                        }
                                        // Only the first numbered appointment key in each list
                                        // element is read; any others in the same element are
                                        // ignored.
                                        break
                                    } catch (e: NumberFormatException) {
                                        e.printStackTrace()
                                        // A non-numeric suffix also ends the scan of this element
                                        // rather than trying its later keys.
                                        break
                                    }
                                }
                            }
                        }
                    }
                   (RobotStatus.getInstance() as RobotStatus).appointments.let { it ->
                         it.clear()
                         var appointment_list_to_save = ArrayList<RobotAppointmentBean>()
                         for (i in 0..< appointment_list.size) {
                             if (appointment_list[i].appointmentID != 0) {
                                 appointment_list_to_save.add(appointment_list[i])
                             }
                         }
                        it.addAll(appointment_list_to_save)
                    }
                }
                // The callback runs on the main thread after the status has been updated, and also
                // on failure with the nonzero error.
                withContext(Dispatchers.Main) {
                    callback.onFinish(error)
                }
            }
            MethodTrace.exit(38594)
        }
    }

    class GetMapForbidInfoCoroutine(val mapId:Int, val callback: RobotControlCallback) {
        suspend fun run() {
            MethodTrace.enter(42524)
            // The same key names the request field and, with "_" and a number appended, each zone
            // entry in the reply.
            val forbid_key = buildMapKey(mapId, "forbid_info")
            val robotControlGet = RobotControlGet(CommonGetBean(null,
                arrayListOf(forbid_key)))
            with(TPDeviceInfoStorageContext.sendRequest(devID,
                devType, listType,
                robotControlGet)) {
                if (error == 0) {
                    with(TPGson.fromJson(data, RobotControlResMapListBean::class.java)) {
                        (RobotStatus.getInstance() as RobotStatus).getForbidZones().remove(mapId)
                        this?.robotControl?.get(forbid_key)?.let { list ->
                            val dynamic_key = forbid_key + "_"
                            val forbid_list = ArrayList<RobotMapForbidInfoBean>()
                            (RobotStatus.getInstance() as RobotStatus).getForbidZones()[mapId] = forbid_list

                            for(i in list.indices) {
                                for (entry in list[i].entries) {
                                    if (entry.key.startsWith(dynamic_key)) {
                                        try {
                                            val number = entry.key.substring(dynamic_key.length)
                                            // The value is discarded; this only rejects keys whose
                                            // suffix after "<forbid_key>_" is not a number.
                                            Integer.parseInt(number)
                                            with(entry.value) {

                                                forbid_list.add(
                                                    RobotMapForbidInfoBean(
                                                        forbid_area_id = this["forbid_area_id"]?.let { toIntSafe(it) } ?: 0,
                                                        point_upper_left = parsePointArray(this["point_upper_left"] ?: ""),
                                                        point_lower_left = parsePointArray(this["point_lower_left"] ?: ""),
                                                        point_upper_right = parsePointArray(this["point_upper_right"] ?: ""),
                                                        point_lower_right = parsePointArray(this["point_lower_right"] ?: ""))
                                                )
                                            }
                                        } catch (e: NumberFormatException) {
                                            e.printStackTrace()
                                        }
                                        // Unlike the appointment scan, this break runs whether or
                                        // not the suffix parsed, so each element yields at most
                                        // one zone.
                                        break
                                    }

                                }
                            }
                        }
                    }
                }

                withContext(Dispatchers.Main) {
                    callback.onFinish(error)
                }
            }
            MethodTrace.exit(42524)
        }
    }

    class SetCarpetAvoidCoroutine(val enabled: Boolean, val callback: RobotControlCallback) {
        suspend fun run() {
            MethodTrace.enter(46153)
            val carpetAvoidBean = CarpetAvoidBean(if(enabled) "on" else "off")
            // Every field but the last is null so that only the carpet avoidance setting is
            // included in the request.
            val robotControlBean = RobotControlBean(null,null,
                null, null,
                null,null,
                null, null,
                null, null,
                null,null,
                null, null,
                null, null,
                null, null, null, null, null, null,
                null, null,null,
                null,
                null, null, null, null, null,
                null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, carpetAvoidBean)
            val robotControlSet = RobotControlSet(robotControlBean)
            with(TPDeviceInfoStorageContext.sendRequest(devID,
                devType, listType,
                robotControlSet)) {
                // The callback gets the request's error code whether or not it succeeded; no reply
                // data is read.
                withContext(Dispatchers.Main) {
                    callback.onFinish(error)
                }
            }
            MethodTrace.exit(46153)
        }
    }
}
