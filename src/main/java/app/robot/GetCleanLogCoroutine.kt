/*
 * Fetches the clean_log field from the device that RobotControlManager currently targets and
 * copies its area, time and clean-count totals into the shared RobotStatus singleton.
 * GetCleanLogFinish then runs on the main thread and gets the raw response, whether the request
 * succeeded or failed.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotCleanLogBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * Reads the clean_log field from the device currently selected in RobotControlManager and stores
 * its totals in RobotStatus.
 */
class GetCleanLogCoroutine(private val callback:RobotControlCallback){
    suspend fun run(){
        MethodTrace.enter(39495)
        val robotGetControl = RobotControlGet( CommonGetBean(listOf("clean_log")))
        val getRsp = TPDeviceInfoStorageContext.sendRequest(RobotControlManager.getDevID(), RobotControlManager.getDevType(), RobotControlManager.getListType(), robotGetControl)
        // On a nonzero error code RobotStatus.cleanLog is not touched and keeps the totals from an
        // earlier call.
        if(getRsp.error == 0) {
            val responseProtocolBean =
                TPGson.fromJson(getRsp.data, RobotControlResBean::class.java)
            // The bean is replaced before parsing, so a reply without robotControl or cleanLog
            // leaves fresh defaults rather than the old totals.
            RobotStatus.instance.cleanLog = RobotCleanLogBean()
            responseProtocolBean?.robotControl?.let { robotControlBean ->
                robotControlBean.cleanLog?.let {
                    // Missing fields become 0. For example, totalArea null and totalTime 120 store
                    // area 0 and time 120.
                    RobotStatus.instance.cleanLog.totalArea = it.totalArea ?: 0
                    RobotStatus.instance.cleanLog.totalTime = it.totalTime ?: 0
                    RobotStatus.instance.cleanLog.totalCleanNum = it.totalCleanNum ?: 0
                }
            }
        }
        withContext(Dispatchers.Main) { GetCleanLogFinish(callback, getRsp).run()}
        MethodTrace.exit(39495)
    }
}
