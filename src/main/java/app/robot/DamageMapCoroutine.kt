/*
 * Fetches the robot's damaged-map information. A get request naming "map_damage" is sent through
 * the device storage context, using the device id, type and list type held by RobotControlManager.
 * A successful reply is parsed into a RobotDamageMapBean, which replaces the shared value on
 * RobotStatus.instance. The error code is then handed to the callback on the main thread.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotDamageMapBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun devReqGetDamageMap(
    onFinish: RobotControlCallback
) {
    MethodTrace.enter(40797)
    val request = RobotControlGet(
        CommonGetBean(
            mutableListOf("map_damage")
        )
    )
    val response = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.devID, RobotControlManager.devType, RobotControlManager.listType,
        request
    )
    // Only error code 0 replaces the stored damage map; on any other code the previous value
    // stays, and the callback still runs.
    if (response.error == 0) {
        val robotControlRes = TPGson.fromJson(response.data, RobotControlResBean::class.java)
        val damageMap = RobotDamageMapBean()
        if (robotControlRes != null) {
            // If mapNum is missing, the block is skipped, but an empty default RobotDamageMapBean
            // is still stored.
            robotControlRes.robotControl?.mapDamage?.mapNum?.run {
                damageMap.mapNum = this.toInt()
                // Names are parsed only for a positive count, and a null mapName is passed as an
                // empty string.
                if (damageMap.mapNum > 0) {
                    damageMap.allMapName = RobotControlManager.parseNameMap(
                        robotControlRes.robotControl!!.mapDamage!!.mapName ?: ""
                    )
                }
            }
        }
        RobotStatus.instance.damageMap = damageMap
    }
    // The callback runs after the store, so code it triggers reads the new RobotStatus value.
    withContext(Dispatchers.Main) {
        onFinish.onFinish(response.error)
    }
    MethodTrace.exit(40797)
}
