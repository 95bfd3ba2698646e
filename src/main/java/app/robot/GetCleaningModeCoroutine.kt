/*
 * Fetches the robot's cleaning mode for one device, maps the protocol's mode string to a numeric
 * RobotCleaningModeBean and stores it through RobotControlManager. A get request naming only the
 * cleaning_mode key goes through TPDeviceInfoStorageContext, and on error 0 the JSON data is
 * parsed. Point or area details are parsed only for the modes that carry them. The callback gets
 * the raw error code on the main dispatcher, whether or not the request succeeded.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotexportmodule.bean.RobotCleaningModeBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun getCleaningModeCoroutine(devID: String, devType: Int, listType: Int, callback: RobotControlCallback) {
    MethodTrace.enter(40029)
    val devResponse: DevResponse
    val request = RobotControlGet(CommonGetBean(listOf("cleaning_mode")))
    devResponse = TPDeviceInfoStorageContext.sendRequest(devID, devType, listType, request)
    if (devResponse.error == 0) {
        val bean = TPGson.fromJson(devResponse.data, RobotControlResBean::class.java)
        val robotCleaningModeBean = RobotCleaningModeBean()
        // If the response, its robot control block or its cleaning mode is missing, the bean stays
        // as constructed but is still saved below.
        bean?.robotControl?.cleaningMode?.let {
            // mode codes: 1 area, 2 point, 3 part, 4 fast map, 0 for anything else or no mode
            it.mode?.let { mode ->
                when (mode) {
                    "part_clean" -> {
                        robotCleaningModeBean.mode = 3
                    }
                    "point_clean" -> {
                        robotCleaningModeBean.mode = 2
                        // Missing point strings reach parsePointArray as empty strings rather than
                        // null.
                        robotCleaningModeBean.marqueePointOne = RobotControlManager.parsePointArray(it.cleanAreaPointOne?: "")
                        robotCleaningModeBean.marqueePointTwo = RobotControlManager.parsePointArray(it.cleanAreaPointTwo?: "")
                    }
                    "fast_map" -> {
                        robotCleaningModeBean.mode = 4
                    }
                    "area_clean" -> {
                        robotCleaningModeBean.mode = 1
                        // A missing area ID string is passed to parseIdList as an empty string.
                        robotCleaningModeBean.areaIDList = RobotControlManager.parseIdList(it.areaCleanID?: "")
                    }
                    else -> {
                        robotCleaningModeBean.mode = 0
                    }
                }
            }?: kotlin.run {
                robotCleaningModeBean.mode = 0
            }
        }
        // This is reached only when error is 0, so a failed request never calls saveCleaningMode.
        RobotControlManager.saveCleaningMode(devID, robotCleaningModeBean)
    }
    // onFinish runs on the main thread, and a nonzero error is reported without anything being
    // saved.
    withContext(Dispatchers.Main) {
        callback.onFinish(devResponse.error)
    }
    MethodTrace.exit(40029)
}
