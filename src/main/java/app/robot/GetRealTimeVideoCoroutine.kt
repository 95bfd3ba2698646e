/*
 * Queries the real_time_video setting and records its enabled flag through
 * RobotControlManager.updateRealTimeVideo. The response's error code then goes to the callback on
 * the main thread via RealTimeVideoFinishCoroutine. The device comes from the constructor, not
 * from the manager's current selection, so any device can be addressed.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * 获取扫地机器人实时视频开关状态Coroutine
 */
class GetRealTimeVideoCoroutine(
    private val devID: String,
    private val devType: Int,
    private val listType: Int,
    private val callback: RobotControlCallback) {
    suspend fun run() {
        MethodTrace.enter(43331)
        val robotGetControl = RobotControlGet(CommonGetBean(listOf("real_time_video")))
        val getRsp = TPDeviceInfoStorageContext.sendRequest(devID , devType , listType , robotGetControl)
        if (getRsp.error == 0){
            val responseProtocolBean = TPGson.fromJson(getRsp.data, RobotControlResBean::class.java)
            // A successful reply that lacks robotControl, realTimeVideo or enabled is recorded as
            // 0. For example, an absent enabled leads to updateRealTimeVideo(devID, 0).
            var enabled = 0
            responseProtocolBean?.robotControl?.let {
                val realTimeVideo = it.realTimeVideo
                realTimeVideo?.enabled?.toInt()?.let {
                    enabled = it
                }
            }
            // Only reached when error is 0, so a failed request leaves the stored flag as it was.
            RobotControlManager.updateRealTimeVideo(devID,enabled)
        }
        withContext(Dispatchers.Main) {
            RealTimeVideoFinishCoroutine(callback, getRsp).run()
        }
        MethodTrace.exit(43331)
    }
}
