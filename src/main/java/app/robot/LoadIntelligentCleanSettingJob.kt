/*
 * Builds a list of intelligent-clean setting names from the robot capability flags and asks the
 * device for all of them in one batch request. On success it parses the reply and passes its
 * robotControl section to the matching RobotControlManager apply methods. If the batch fails, it
 * collects one getter lambda per supported setting and lets RobotControlManager.loadWithFallback
 * run them and produce the error code. Either way, the resulting code reaches the callback on the
 * main dispatcher after the device calls have returned.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.LoadSettingGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.LoadSettingResBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * Loads the intelligent clean settings the robot supports in one request; if that request
 * fails, each supported setting is requested on its own instead.
 */
internal suspend fun loadIntelligentCleanSetting(callback: RobotControlCallback) {
    MethodTrace.enter(45567)
    // Stays 0 unless the fallback branch runs, so a successful batch reply that fails to parse or
    // has no robotControl still reports 0.
    var error = 0
    val fetchList = ArrayList<String>()
    // This one capability snapshot drives the request list, the apply calls and the fallback
    // getters, so all three cover the same settings.
    val robotCapability = RobotControlManager.getRobotCapability()
    if (robotCapability.isSupportCornerDetailClean) {
        fetchList.add("corner_detail_clean")
    }
    if (robotCapability.isSupportIntelligentResweep) {
        fetchList.add("intelligent_resweep")
    }
    if (robotCapability.isSupportDustDetect) {
        fetchList.add("dust_detect_mode")
    }
    if (robotCapability.isSupportCarpetAvoid) {
        fetchList.add("carpet_avoid")
    }
    if (robotCapability.isSupportCarpetPressurize) {
        fetchList.add("carpet_pressurize")
    }
    if (robotCapability.isSupportCarpetMopRaise) {
        fetchList.add("carpet_mop_raise")
    }
    // If no capability flag is set, the list is empty and the request is still sent.
    val request = LoadSettingGet(robotControl = CommonGetBean(fetchList))
    val loadSettingResponse = TPDeviceInfoStorageContext.sendRequest(RobotControlManager.getDevID(), RobotControlManager.getDevType(), RobotControlManager.getListType(), request)
    // Only this batch error picks the branch; its value is never copied into error.
    if (loadSettingResponse.error == 0) {
        // A null parse result or a null robotControl skips every apply call without changing
        // error.
        val responseBean = TPGson.fromJson(loadSettingResponse.data, LoadSettingResBean::class.java)
        if (responseBean != null) {
            val robotControl = responseBean.robotControl
            if (robotControl != null) {

                // Each apply call is gated by the same flag that added its setting name, so only
                // settings that were requested are read back from the reply.
                if (robotCapability.isSupportCornerDetailClean) {
                    RobotControlManager.applyCornerDetailClean(robotControl)
                }
                if (robotCapability.isSupportIntelligentResweep) {
                    RobotControlManager.applyIntelligentResweep(robotControl)
                }
                if (robotCapability.isSupportDustDetect) {
                    RobotControlManager.applyDustDetectMode(robotControl)
                }
                if (robotCapability.isSupportCarpetAvoid) {
                    RobotControlManager.applyCarpetAvoid(robotControl)
                }
                if (robotCapability.isSupportCarpetPressurize) {
                    RobotControlManager.applyCarpetPressurize(robotControl)
                }
                if (robotCapability.isSupportCarpetMopRaise) {
                    RobotControlManager.applyCarpetMopRaise(robotControl)
                }
            }
        }
    } else {
        // Each lambda below wraps one single-setting getter from RobotControlManager and is only
        // built here, not run; the list order follows the same flag order as the batch request.
        val funcList = ArrayList<() -> DevResponse>()
        if (robotCapability.isSupportCornerDetailClean) {
            // The getter sits inside two nested trace pairs, which are closed in the reverse order
            // of opening.
            val cornerDetailCleanFunc = fun(): DevResponse {
                MethodTrace.enter(45101)
                MethodTrace.enter(45099)
                val result = RobotControlManager.devReqGetCornerDetailCleanFunc()
                MethodTrace.exit(45099)
                MethodTrace.exit(45101)
                return result
            }
            funcList.add(cornerDetailCleanFunc)
        }
        if (robotCapability.isSupportIntelligentResweep) {
            val intelligentResweepFunc = fun(): DevResponse {
                MethodTrace.enter(45119)
                MethodTrace.enter(45117)
                val result = RobotControlManager.devReqGetIntelligentResweepFunc()
                MethodTrace.exit(45117)
                MethodTrace.exit(45119)
                return result
            }
            funcList.add(intelligentResweepFunc)
        }
        if (robotCapability.isSupportDustDetect) {
            val dustDetectModeFunc = fun(): DevResponse {
                MethodTrace.enter(45129)
                MethodTrace.enter(45127)
                val result = RobotControlManager.devReqGetDustDetectModeFunc()
                MethodTrace.exit(45127)
                MethodTrace.exit(45129)
                return result
            }
            funcList.add(dustDetectModeFunc)
        }

        if (robotCapability.isSupportCarpetAvoid) {
            val carpetAvoidFunc = fun(): DevResponse {
                MethodTrace.enter(45137)
                MethodTrace.enter(45136)
                val result = RobotControlManager.devReqGetCarpetAvoidFunc()
                MethodTrace.exit(45136)
                MethodTrace.exit(45137)
                return result
            }
            funcList.add(carpetAvoidFunc)
        }
        if (robotCapability.isSupportCarpetPressurize) {
            val carpetPressurizeFunc = fun(): DevResponse {
                MethodTrace.enter(45150)
                MethodTrace.enter(45147)
                val result = RobotControlManager.devReqGetCarpetPressurizeFunc()
                MethodTrace.exit(45147)
                MethodTrace.exit(45150)
                return result
            }
            funcList.add(carpetPressurizeFunc)
        }
        if (robotCapability.isSupportCarpetMopRaise) {
            val carpetMopRaiseFunc = fun(): DevResponse {
                MethodTrace.enter(45163)
                MethodTrace.enter(45161)
                val result = RobotControlManager.devReqGetCarpetMopRaiseFunc()
                MethodTrace.exit(45161)
                MethodTrace.exit(45163)
                return result
            }
            funcList.add(carpetMopRaiseFunc)
        }
        // This is the only place error is assigned, so on this path the callback gets whatever
        // code loadWithFallback returns.
        error = RobotControlManager.loadWithFallback(funcList)
    }
    // The switch to Dispatchers.Main runs onFinish on the main thread, and this function resumes
    // only after that block completes.
    withContext(Dispatchers.Main) {
        MethodTrace.enter(45182)
        callback.onFinish(error)
        MethodTrace.exit(45182)
    }
    MethodTrace.exit(45567)
}
