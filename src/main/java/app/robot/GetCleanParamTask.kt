/*
 * Fetches one clean parameter from the device, stores it for that device, then reports the
 * request's error code to the callback on the main thread. The key comes from buildMapKey with the
 * index and "clean_param" and is sent in a get request. On success, the value is read from the
 * parsed response under that key and field.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResMapStrBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun getCleanParamTask(
    index: Int,
    devID: String, devType: Int, listType: Int, callback: RobotControlCallback
) {
    MethodTrace.enter(39881)
    val cleanParamKey = RobotControlManager.buildMapKey(index, "clean_param")
    val reqString = RobotControlGet(
        CommonGetBean(arrayListOf(cleanParamKey))
    )
    val getCleanParamRes = TPDeviceInfoStorageContext.sendRequest(devID, devType, listType, reqString)
    if (getCleanParamRes.error == 0) {
        val resBean = TPGson.fromJson(getCleanParamRes.data, RobotControlResMapStrBean::class.java)
        // A null parse result or a missing key or field falls back to 0, and that 0 is still
        // saved.
        val cleanParam = resBean?.robotControl?.get(cleanParamKey)?.get("clean_param")?.toIntSafe() ?: 0
        RobotControlManager.saveCleanParam(devID, cleanParam)
    }
    // The callback runs even when the request failed, receiving the nonzero error.
    withContext(Dispatchers.Main) {
        callback.onFinish(getCleanParamRes.error)
    }
    MethodTrace.exit(39881)
}
