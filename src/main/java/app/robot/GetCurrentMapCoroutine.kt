/*
 * Queries a device for its current map, turns the reply into a RobotCurrentMapBean, saves it
 * through RobotControlManager and then calls back with the error code on the main thread. Unlike
 * the other request coroutines here, it takes the device identity as parameters instead of reading
 * it from the manager.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotexportmodule.bean.RobotCurrentMapBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun GetCurrentMapCoroutine(devID: String, devType: Int, listType: Int, callback: RobotControlCallback) {
    MethodTrace.enter(40512)
    val get = RobotControlGet(CommonGetBean(arrayListOf("current_map")))
    val result = TPDeviceInfoStorageContext.sendRequest(devID, devType, listType, get)
    if (result.error == 0) {
        val mapInfo = TPGson.fromJson(result.data, RobotControlResBean::class.java)
        val currentMapInfo = RobotCurrentMapBean()
        mapInfo?.robotControl?.currentMap?.let {
            // A missing mapID is stored as -3.
            currentMapInfo.mapID = it.mapID ?: -3
            // The ID, name and time lists are parsed only when mapNum is positive; a missing field
            // is parsed from an empty string. For mapNum 0 they keep the bean's defaults, and for
            // a null mapNum, mapNum itself is also left unset.
            it.mapNum?.run {
                currentMapInfo.mapNum = this
                if (this > 0) {
                    currentMapInfo.allMapID = RobotControlManager.parseIdList(it.allMapID ?: "")
                    currentMapInfo.allMapName = RobotControlManager.parseNameMap(it.mapName ?: "")
                    currentMapInfo.allUpdateTime = RobotControlManager.parseNameMap(it.updateTime ?: "")
                    currentMapInfo.allMapUUID = RobotControlManager.parseNameMap(it.fileUpdateTime ?: "")
                }
            }
        }
        // The bean is saved on every successful request, even when the reply did not parse, in
        // which case a default bean is stored.
        RobotControlManager.saveCurrentMap(devID, currentMapInfo)
    }
    withContext(Dispatchers.Main) {
        MethodTrace.enter(40421)
        callback.onFinish(result.error)
        MethodTrace.exit(40421)
    }
    MethodTrace.exit(40512)
}
