/*
 * Requests the device's video warning setting using the device identity held in
 * RobotControlManager. It maps the returned level to a number stored in
 * RobotStatus.instance.cleanCount, then reports the error code to the callback on the main thread.
 * On a nonzero error, or when the response has no video warning entry, cleanCount keeps its
 * previous value.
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

private suspend fun getVideoWarningLevelTask(callback: RobotControlCallback) {
    MethodTrace.enter(43638)
    val getVideoWarningData = RobotControlGet(CommonGetBean(arrayListOf("video_warning")))
    val getVideoWarningRes = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.devID, RobotControlManager.devType, RobotControlManager.listType, getVideoWarningData
    )
    if (getVideoWarningRes.error == 0) {
        val robotVideoWarningResBean = TPGson.fromJson(getVideoWarningRes.data, RobotControlResBean::class.java)
        robotVideoWarningResBean?.robotControl?.videoWarning?.let {
            // "medium" -> 1, "strong" -> 2, anything else -> 0
            RobotStatus.instance.cleanCount =
                when(it.level) {
                    "medium" -> 1
                    "strong" -> 2
                    else -> 0
                }
        }
    }
    // The callback fires whether or not the request succeeded, so the caller must check the code
    // itself.
    withContext(Dispatchers.Main) {
        callback.onFinish(getVideoWarningRes.error)
    }
    MethodTrace.exit(43638)
}
