/*
 * Polls the robot for base-station work progress of one work type and reports each advance to the
 * callback on the main dispatcher. Progress is kept in RobotStatus: it is reset at the start and
 * overwritten only when a reply shows a higher percentage. A failed request is reported once and
 * ends polling; otherwise polling stops on scope cancellation, when the time limit passes, or at
 * 100 percent.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotBaseStationWorkProgressBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun reqGetBaseStationWorkProgressPolling(scope: CoroutineScope, workType: Int, callback: RobotControlCallback) {
    MethodTrace.methodEnter(50086)
    (RobotStatus.getInstance() as RobotStatus).baseStationWorkProgress = RobotBaseStationWorkProgressBean()
    val robotControlGet = RobotControlGet(
        CommonGetBean(
            listOf("charge_base_work_progress"))
        )
    val startTimeMills = System.currentTimeMillis()
    // Poll every 500 ms for at most 100 s
    while (scope.isActive && (System.currentTimeMillis() - startTimeMills) < 100000L) {
        // The request runs on the caller's dispatcher; only the callbacks switch to the main
        // thread.
        @Suppress("BlockingMethodInNonBlockingContext")
        val stationResult = TPDeviceInfoStorageContext.sendRequest(
            RobotControlManager.devID,
            RobotControlManager.devType,
            RobotControlManager.listType,
            robotControlGet
        )
        // Any nonzero error ends polling after one callback carrying that code.
        if (stationResult.error != 0) {
            withContext(Dispatchers.Main) {
                MethodTrace.methodEnter(49995)
                callback.onFinish(stationResult.error)
                MethodTrace.methodExit(49995)
            }
            MethodTrace.methodExit(50086)
            return
        }
        // 进度处理：
        // 1. 进度非百分百，更新百分比，回调进度给App；
        // 2. 进度是百分百则不再回调进度
        // 3. 进度百分比倒转直接丢掉
        val robotControlResBean = TPGson.fromJson(stationResult.data, RobotControlResBean::class.java)
        val baseStationWorkProgress = robotControlResBean?.robotControl?.baseStationWorkProgress
        if (baseStationWorkProgress != null) {
            // Replies for another work type are ignored, and missing times default to 0.
            if (baseStationWorkProgress.workType == workType) {
                val bean = RobotBaseStationWorkProgressBean(
                    baseStationWorkProgress.totalWorkTime ?: 0,
                    baseStationWorkProgress.workTimeLeft ?: 0,
                    workType
                )
                val baseStationWorkPercentage =
                    (RobotStatus.getInstance() as RobotStatus).baseStationWorkProgress.baseStationWorkPercentage
                // Only a strictly greater percentage counts, so an equal or lower one is dropped
                // without a callback. On this path the error passed on is always 0.
                if (baseStationWorkPercentage < bean.baseStationWorkPercentage) {
                    (RobotStatus.getInstance() as RobotStatus).baseStationWorkProgress = bean
                    withContext(Dispatchers.Main) {
                        MethodTrace.methodEnter(49959)
                        callback.onFinish(stationResult.error)
                        MethodTrace.methodExit(49959)
                    }
                    if (bean.baseStationWorkPercentage == 100) {
                        break
                    }
                }
            }
        }
        // Reached after every non-error reply, including ignored ones, unless 100 percent
        // triggered the break.
        delay(500L)
    }
    MethodTrace.methodExit(50086)
}
