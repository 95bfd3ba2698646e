package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotMapAreaCleaningInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMaintainBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.MapAreaCleaningBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RenameMapBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlDo
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

object RobotControlManager : RobotManager() {
    /**
     * Fetches the "maintain" block from the device, stores it in RobotStatusManager and reports
     * that stored bean with the request's error code.
     */
    suspend fun getMaintainCoroutine(callback: RobotControlCallback) {
        MethodTrace.enter(41425)
        val getBean = RobotControlGet(CommonGetBean(arrayListOf("maintain")))
        val devResponse =
            TPDeviceInfoStorageContext.sendRequest(devID, devType, listType, getBean)
        // On a nonzero error the cached maintenance state is left untouched, and the callback
        // below still receives whatever was cached before together with the error code.
        if (devResponse.error == 0) {
            val commonResponse =
                TPGson.fromJson(devResponse.data, RobotControlResBean::class.java)
            // Reset the cached maintenance state before applying the response
            RobotStatusManager.getInstance().maintain = RobotMaintainBean()
            // A null response, missing robotControl or missing maintain block leaves the freshly
            // reset bean in place, so the callback then reports all-default values rather than the
            // previous state.
            commonResponse?.robotControl?.maintain?.let { maintainBean ->
                RobotStatusManager.getInstance().maintain.filterScreen = maintainBean.filterScreen ?: 0
                RobotStatusManager.getInstance().maintain.sideBrush = maintainBean.sideBrush ?: 0
                RobotStatusManager.getInstance().maintain.mainBrush = maintainBean.mainBrush ?: 0
                RobotStatusManager.getInstance().maintain.deviceKeepClean = maintainBean.deviceKeepClean ?: 0
                RobotStatusManager.getInstance().maintain.hepaClean = maintainBean.hepaClean ?: 0
                RobotStatusManager.getInstance().maintain.mopClean = maintainBean.mopClean ?: 0
                RobotStatusManager.getInstance().maintain.filterScreenUsage = maintainBean.filterScreenUsage ?: 0
                RobotStatusManager.getInstance().maintain.sideBrushUsage = maintainBean.sideBrushUsage ?: 0
                RobotStatusManager.getInstance().maintain.mainBrushUsage = maintainBean.mainBrushUsage ?: 0
                RobotStatusManager.getInstance().maintain.keepCleanUsage = maintainBean.keepCleanUsage ?: 0
                RobotStatusManager.getInstance().maintain.hepaCleanUsage = maintainBean.hepaCleanUsage ?: 0
                RobotStatusManager.getInstance().maintain.mopCleanUsage = maintainBean.mopCleanUsage ?: 0
                // Only the exact string "1" counts as needing cleaning; null, "0" or any other
                // text yields false.
                RobotStatusManager.getInstance().maintain.dustBoxNeedClean = maintainBean.dustBoxNeedClean == "1"
                RobotStatusManager.getInstance().maintain.sweepTimeWithoutCleanDustBox =
                    maintainBean.sweepTimeWithoutCleanDustBox ?: 0
                RobotStatusManager.getInstance().maintain.mopNumWithoutSimpleTankClean =
                    maintainBean.mopNumWithoutSimpleTankClean ?: 0
                RobotStatusManager.getInstance().maintain.mopNumWithoutDeepTankClean =
                    maintainBean.mopNumWithoutDeepTankClean ?: 0
            }
        }
        // The callback runs on the main dispatcher whether the request succeeded or failed;
        // callers distinguish the outcome only by the error code passed through.
        withContext(Dispatchers.Main) {
            maintainCallbackCoroutine(callback, devResponse)
        }
        MethodTrace.exit(41425)
    }

    /**
     * Hands the shared cached bean to the callback, so later writes to RobotStatusManager are
     * visible through the same reference if the bean object is kept.
     */
    private fun maintainCallbackCoroutine(callback: RobotControlCallback, devResponse: DevResponse) {
        MethodTrace.enter(41266)
        callback.onGetMaintainFinish(RobotStatusManager.getInstance().maintain, devResponse.error)
        MethodTrace.exit(41266)
    }

    /**
     * Renames the map with the given id; the result carries no data beyond the error code passed
     * to the callback.
     */
    suspend fun renameMapCoroutine(
        id: Int,
        mapName: String,
        callback: RobotControlCallback
    ) {
        MethodTrace.enter(44771)
        val robotControlDo = RobotControlDo(
            RobotControlBean(
                renameMap = RenameMapBean(
                    id,
                    mapName
                )
            )
        )
        val devResponse = TPDeviceInfoStorageContext.sendRequest(
            devID,
            devType,
            listType,
            robotControlDo
        )
        withContext(Dispatchers.Main) {
            renameMapCallbackCorountine(callback, devResponse)
        }
        MethodTrace.exit(44771)
    }

    private fun renameMapCallbackCorountine(callback: RobotControlCallback, devResponse: DevResponse) {
        MethodTrace.enter(44694)
        callback.onFinish(devResponse.error)
        MethodTrace.exit(44694)
    }

    /**
     * Sends the full area cleaning list for one map in a settingReset request and reports only the
     * device's error code back.
     */
    suspend fun setMapAreaCleaningCoroutine(
        areaInfos: ArrayList<RobotMapAreaCleaningInfoBean>,
        id: Int,
        callback: RobotControlCallback
    ) {
        MethodTrace.enter(48437)
        val areaCleaningBean = ArrayList<MapAreaCleaningBean>()
        areaCleaningBean.clear()
        // Entries keep the input order; an empty list still sends the key with an empty array.
        for (i in areaInfos) {
            val item = MapAreaCleaningBean(
                areaID = i.areaID,
                isPreferenceEnabled = if (i.isPreferenceEnabled) "on" else "off",
                cleanTimes = i.cleanTimes,
                suction = suctionLevelName(i.suction),
                waterYield = waterLevelName(i.waterYield),
                moppingMode = cleanModeName(i.moppingMode),
                cleanMethod = i.cleanMethod
            )
            areaCleaningBean.add(item)
        }
        // The setting is keyed per map, so only that map's area cleaning entry is replaced by this
        // request.
        val mapKey = buildMapKey(id, "area_cleaning")
        val settingResetMap = HashMap<String, ArrayList<MapAreaCleaningBean>>()
        settingResetMap.clear()
        settingResetMap[mapKey] = areaCleaningBean
        val mapAreaCleaningSet = RobotControlDo(
            RobotControlBean(
                settingReset = settingResetMap
            )
        )
        val devResponse = TPDeviceInfoStorageContext.sendRequest(
            devID,
            devType,
            listType,
            mapAreaCleaningSet
        )
        withContext(Dispatchers.Main) {
            setMapAreaCleaningCallbackCoroutine(
                callback,
                devResponse
            )
        }
        MethodTrace.exit(48437)
    }

    private fun setMapAreaCleaningCallbackCoroutine(
        callback: RobotControlCallback,
        devResponse: DevResponse
    ) {
        MethodTrace.enter(48337)
        callback.onFinish(devResponse.error)
        MethodTrace.exit(48337)
    }

    private fun assignLocationCallback(
        callback: RobotControlCallback,
        devResponse: DevResponse
    ) {
        MethodTrace.enter(37389)
        callback.onFinish(devResponse.error)
        MethodTrace.exit(37389)
    }

}
