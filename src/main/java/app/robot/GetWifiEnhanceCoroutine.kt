/*
 * Reads the wireless_cascade setting for the device currently held in RobotControlManager, maps it
 * into a RobotWifiEnhanceBean and stores it on the RobotStatus singleton. The callback gets the
 * error code on the main dispatcher after any update.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotWifiEnhanceBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun getWifiEnhanceCoroutine(callback: RobotControlCallback) {
    MethodTrace.enter(43817)
    val devResponse: DevResponse
    val request = RobotControlGet(CommonGetBean(listOf("wireless_cascade")))
    devResponse = TPDeviceInfoStorageContext.sendRequest(RobotControlManager.devID, RobotControlManager.devType,
        RobotControlManager.listType, request)
    if (devResponse.error == 0) {
        val bean = TPGson.fromJson(devResponse.data, RobotControlResBean::class.java)
        val robotWifiEnhanceBean = RobotWifiEnhanceBean()
        bean?.robotControl?.wifiEnhance?.let {
            // Any value other than exactly "on", including null, gives false.
            robotWifiEnhanceBean.enabled = it.enabled == "on"
            // A missing condition defaults to 1; a non-numeric string makes toInt throw
            // NumberFormatException.
            robotWifiEnhanceBean.enhanceCondition = it.enhanceCondition?.toInt() ?: 1
        }
        // On success the status is replaced even when the block was absent, leaving a freshly
        // constructed bean.
        RobotStatus.getInstance().wifiEnhance = robotWifiEnhanceBean
    }
    withContext(Dispatchers.Main) {
        callback.onFinish(devResponse.error)
    }
    MethodTrace.exit(43817)
}
