/*
 * Converts the caller's attribute-cleaning beans into protocol beans, writing enabled as on or off
 * and turning suction, water yield and mopping mode into names. It sends them to the current
 * device as one do-request under the map's attribute_cleaning key. The response error goes to the
 * callback on Dispatchers.Main, and RobotStatus is not updated.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotMapAttributeCleaningBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.MapAttributeCleaningBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlDo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * Coroutine body for setMapAttributeCleaning.
 */
internal suspend fun setMapAttributeCleaningCoroutine(
    areaCleaningInfos: ArrayList<RobotMapAttributeCleaningBean>,
    mapId: Int,
    callback: RobotControlCallback
) {
    MethodTrace.enter(48559)

    val mapAreaCleaningInfoBeans = ArrayList<MapAttributeCleaningBean>()
    mapAreaCleaningInfoBeans.clear()

    // The input order is kept in the request, and an empty input list is still sent.
    for (bean in areaCleaningInfos) {
        val mapAreaCleaningInfoBean = MapAttributeCleaningBean(
            bean.attributeID,
            if (bean.isEnabled) "on" else "off",
            bean.cleanMethod,
            RobotControlManager.suctionLevelName(bean.suction),
            RobotControlManager.waterLevelName(bean.waterYield),
            RobotControlManager.cleanModeName(bean.moppingMode),
            bean.cleanTimes
        )
        mapAreaCleaningInfoBeans.add(mapAreaCleaningInfoBean)
    }

    val settingName = RobotControlManager.buildMapKey(mapId, "attribute_cleaning")
    val map = HashMap<String, Any>()
    map.clear()
    // Only this one key is set, so each request carries the settings of a single map.
    map[settingName] = mapAreaCleaningInfoBeans

    val robotControlBean = RobotControlBean(setAttributeCleaning = map)
    val robotControlDo = RobotControlDo(robotControlBean)
    val response = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.getDevID(),
        RobotControlManager.getDevType(),
        RobotControlManager.getListType(),
        robotControlDo
    )

    withContext(Dispatchers.Main) {
        callback.onFinish(response.error)
    }

    MethodTrace.exit(48559)
}
